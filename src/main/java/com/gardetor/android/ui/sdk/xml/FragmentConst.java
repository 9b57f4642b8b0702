/*
 * Keeps the table from screen codes to the fragment classes a base activity shows for them, and
 * turns a Bundle back into the values for that screen. The table is filled once in a static block
 * and handed out through getFragmentMaps. setIntentKeyVO reads each known key from the Bundle into
 * a fresh IntentKeyVO. A key spelled differently from the one written at launch reads as its
 * default, with no error.
 */
package com.gardetor.android.ui.sdk.xml;

import android.app.Fragment;
import android.os.Bundle;

import com.gardetor.android.ui.sdk.xml.Fragment.FragmentBlockMember;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentCSCenter;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentCheckGame;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentCheckGameExpired;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentChoiceGoogleAutoLogin;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentChoiceLogin;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentChoiceNaverAutoLogin;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentDeleteMemberInfo;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentFirstAgree;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentFirstAgreeCCorp;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentGuestLoginResult;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentGuestUpgrade;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentGuestUpgradeSuccess;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentLoginAfterNotice;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentLogout;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentPangLogin;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentPopupList;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentResignGame;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentSimpleApiSdkAdWebSite;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Screen table of PgmpSdkBaseActivity and the reader of the extras Pgmp2Sdk.executeBaseActivity
 * writes.
 */
public class FragmentConst {

    /** Screen code (fragmentTp) to the fragment PgmpSdkBaseActivity shows for it. */
    private static final Map<Integer, Class<? extends Fragment>> fragmentMaps = new LinkedHashMap<Integer, Class<? extends Fragment>>();

    static {
        // Each code appears once, and putting a code again would replace its class. LinkedHashMap
        // keeps this insertion order, so iterating the table yields codes as listed, from 410
        // first to 4900 last.
        fragmentMaps.put(410, FragmentFirstAgree.class);
        fragmentMaps.put(411, FragmentFirstAgreeCCorp.class);
        fragmentMaps.put(420, FragmentBlockMember.class);
        fragmentMaps.put(430, FragmentCheckGame.class);
        fragmentMaps.put(431, FragmentCheckGameExpired.class);
        fragmentMaps.put(440, FragmentChoiceLogin.class);
        fragmentMaps.put(441, FragmentChoiceGoogleAutoLogin.class);
        fragmentMaps.put(443, FragmentChoiceNaverAutoLogin.class);
        fragmentMaps.put(450, FragmentCSCenter.class);
        fragmentMaps.put(460, FragmentDeleteMemberInfo.class);
        fragmentMaps.put(470, FragmentGuestLoginResult.class);
        fragmentMaps.put(480, FragmentGuestUpgrade.class);
        fragmentMaps.put(490, FragmentGuestUpgradeSuccess.class);
        fragmentMaps.put(4100, FragmentLoginAfterNotice.class);
        fragmentMaps.put(4110, FragmentLogout.class);
        fragmentMaps.put(4120, FragmentPangLogin.class);
        fragmentMaps.put(4130, FragmentPopupList.class);
        fragmentMaps.put(4140, FragmentResignGame.class);
        fragmentMaps.put(4900, FragmentSimpleApiSdkAdWebSite.class);
    }

    /**
     * Returns the shared map itself, not a copy, so a change made by any caller changes the table
     * for every screen.
     */
    public static Map<Integer, Class<? extends Fragment>> getFragmentMaps() {
        return fragmentMaps;
    }

    /**
     * Builds the screen values from the extras (or fragment arguments). A missing extra keeps the
     * IntentKeyVO default; a null bundle gives a VO with defaults only.
     */
    public static IntentKeyVO setIntentKeyVO(Bundle extras) {
        // A new VO is made on each call, so two screens never share one.
        IntentKeyVO intentKeyVO = new IntentKeyVO();

        if (extras != null) {
            // When a key is absent, getInt and getLong give 0 and getString gives null, which
            // equal the VO's own field defaults.
            intentKeyVO.setOrientationResId(extras.getInt("orientationResId"));
            // The explicit true keeps a missing key at the VO's default. Without it, getBoolean
            // would return false and turn the back key off.
            intentKeyVO.setUseBackButton(extras.getBoolean("isUseBackButton", true));
            intentKeyVO.setPath(extras.getString("path"));
            intentKeyVO.setAppdata(extras.getString("appdata"));
            intentKeyVO.setNetdata(extras.getString("netdata"));
            // Read as a long; an extra stored under this key with another type reads as 0.
            intentKeyVO.setGuid(extras.getLong("guid"));
            intentKeyVO.setLoginkey(extras.getString("loginkey"));
            intentKeyVO.setGuest_id(extras.getString("guest_id"));
            intentKeyVO.setUpgrade_id(extras.getString("upgrade_id"));
            intentKeyVO.setUpgrade_email(extras.getString("upgrade_email"));
        }

        return intentKeyVO;
    }
}
