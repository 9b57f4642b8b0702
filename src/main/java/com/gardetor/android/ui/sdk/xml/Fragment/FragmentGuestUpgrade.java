/*
 * Shows a screen where a guest user picks an account type to upgrade to (Pang, Google or Naver) or
 * closes the screen. onCreate takes the SDK's shared app and game data and builds intentKeyVO from
 * the fragment arguments. onCreateView inflates the layout by resource name through PgpLink, sets
 * texts and images, and attaches one shared click listener. It hides the Google and Naver buttons
 * unless the game data enables app login for them, then sizes the left panel by how many choices
 * are shown. Each click finishes the host activity: an upgrade button then hands off to the
 * matching Pgmp2Sdk flow, while close first runs onBackPressed so the SDK event listener is
 * notified.
 */
package com.gardetor.android.ui.sdk.xml.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.AppInfoVO;
import com.gardetor.android.ui.sdk.pgmp2sdk.model.InitGameVO;
import com.gardetor.android.ui.sdk.xml.FragmentConst;
import com.gardetor.android.ui.sdk.xml.IntentKeyVO;

public class FragmentGuestUpgrade extends Fragment {

    private int fragmentTp = 0;
    /**
     * Built from the fragment arguments in onCreate; it stays null if that read throws, because
     * the exception is only printed.
     */
    private IntentKeyVO intentKeyVO = null;

    //===================================+
    //Layout 변수설정
    //===================================+
    private RelativeLayout wrapGuestUpgradeLeft = null;
    private TextView textGuestUpgradeTitle = null;
    private ImageButton ibtnGuestUpgradePang = null;
    private ImageButton ibtnGuestUpgradeGoogle = null;
    private ImageButton ibtnGuestUpgradeNaver = null;
    private ImageButton ibtnGuestUpgradeClose = null;

    //===================================+
    //공통데이터 설정
    //===================================+
    private AppInfoVO appInfoVO = null;
    /**
     * Snapshot taken from the Pgmp2Sdk singleton in onCreate. onCreateView reads its Google and
     * Naver API maps, which relies on onCreate running first, as the fragment lifecycle does.
     */
    private InitGameVO initGameVO = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
        initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

        try {

            //***** Activity 값 전달 받기
            try {
                // getArguments can return null when the fragment was created without a Bundle. Any
                // exception here is printed and swallowed so creation continues.
                intentKeyVO = FragmentConst.setIntentKeyVO(this.getArguments());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } finally {
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_guest_upgrade"), container, false);

        // Views are found by resource name through PgpLink rather than by generated ids, so a
        // lookup can yield null when the name is not in the layout; the null checks below guard
        // each use.
        wrapGuestUpgradeLeft = (RelativeLayout) v.findViewById(PgpLink.getResourceId("wrapGuestUpgradeLeft"));
        textGuestUpgradeTitle = (TextView) v.findViewById(PgpLink.getResourceId("textGuestUpgradeTitle"));
        ibtnGuestUpgradePang = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnGuestUpgradePang"));
        ibtnGuestUpgradeGoogle = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnGuestUpgradeGoogle"));
        ibtnGuestUpgradeNaver = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnGuestUpgradeNaver"));
        ibtnGuestUpgradeClose = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnGuestUpgradeClose"));

        //Language Setting
        if (textGuestUpgradeTitle != null) {
            textGuestUpgradeTitle.setText(PgpLink.getLanguageString().getXml_textGuestUpgradeTitle());
        }

        //이미지설정
        if (ibtnGuestUpgradePang != null) {
            ibtnGuestUpgradePang.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_guest_upgrade_pang"));
        }

        if (ibtnGuestUpgradeGoogle != null) {
            ibtnGuestUpgradeGoogle.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_guest_upgrade_google"));
        }

        if (ibtnGuestUpgradeNaver != null) {
            ibtnGuestUpgradeNaver.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_guest_upgrade_naver"));
        }

        if (ibtnGuestUpgradeClose != null) {
            ibtnGuestUpgradeClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
        }

        //이벤트 설정
        if (ibtnGuestUpgradePang != null) {
            // All four buttons share one listener, which tells them apart by comparing the clicked
            // view's id with ids resolved by name.
            ibtnGuestUpgradePang.setOnClickListener(setOnClick);
        }

        if (ibtnGuestUpgradeGoogle != null) {
            ibtnGuestUpgradeGoogle.setOnClickListener(setOnClick);
        }

        if (ibtnGuestUpgradeNaver != null) {
            ibtnGuestUpgradeNaver.setOnClickListener(setOnClick);
        }

        if (ibtnGuestUpgradeClose != null) {
            ibtnGuestUpgradeClose.setOnClickListener(setOnClick);
        }


        try {

            // Counts the login choices on screen to pick the panel height below. The Pang button
            // counts whenever it was found; Google and Naver count only when enabled.
            int showLoginBtnCnt = 0;

            try {

                if (ibtnGuestUpgradePang != null) {
                    ++showLoginBtnCnt;
                }

                //구글이벤트
                if (ibtnGuestUpgradeGoogle != null && initGameVO.getGoogleApiMap() != null && initGameVO.getGoogleApiMap().getInt("use_app_login") == 1) {
                    ++showLoginBtnCnt;
                    ibtnGuestUpgradeGoogle.setVisibility(View.VISIBLE);
                } else {
                    //구글 로그인 미사용
                    ibtnGuestUpgradeGoogle.setVisibility(View.GONE);
                }

                //네이버
                if (ibtnGuestUpgradeNaver != null && initGameVO.getNaverApiMap() != null && initGameVO.getNaverApiMap().getInt("use_app_login") == 1) {
                    ++showLoginBtnCnt;
                    ibtnGuestUpgradeNaver.setVisibility(View.VISIBLE);
                } else {
                    //네이버 로그인 미사용
                    ibtnGuestUpgradeNaver.setVisibility(View.GONE);
                }

                if (wrapGuestUpgradeLeft != null) {
                    ViewGroup.LayoutParams params = wrapGuestUpgradeLeft.getLayoutParams();
                    // Without an attached activity there are no resources to read, so the height
                    // keeps its current value, but the params are still reapplied.
                    if (getActivity() != null) {
                        // Maps the count to a dimension resource. For example, Pang plus Google
                        // with Naver off gives 2 and pgmp_height_choice2, while a count of 0 or 1
                        // falls through to pgmp_height_choice1.
                        if (showLoginBtnCnt == 2) {
                            params.height = getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice2"));
                        } else if (showLoginBtnCnt == 3) {
                            params.height = getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice3"));
                        } else if (showLoginBtnCnt == 4) {
                            params.height = getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice4"));
                        } else {
                            params.height = getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice1"));
                        }
                    }
                    wrapGuestUpgradeLeft.setLayoutParams(params);
                }



            } catch (Exception ex) {
                // A failure in the visibility or height logic is only printed; the inflated view
                // is still returned with whatever state was set before the failure.
                ex.printStackTrace();
            }

        } finally {

        }


        return v;
    }


    /**
     * Handles the close button and the three upgrade buttons; the ids are resolved by name again
     * on every click.
     */
    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //닫기
            if (v.getId() == PgpLink.getResourceId("ibtnGuestUpgradeClose")) {
                // Close runs onBackPressed first, so the SDK listener hears about the close before
                // the activity is finished.
                FragmentGuestUpgrade.this.onBackPressed();
                //액티비티 종료
                if (getActivity() != null) getActivity().finish();

            }
            //회원전환(Guest to Pang)
            else if (v.getId() == PgpLink.getResourceId("ibtnGuestUpgradePang")) {
                //액티비티 종료
                if (getActivity() != null) {

                    //액티비티 종료
                    getActivity().finish();
                }
                // The activity is finished before the upgrade flow is opened, and the flow is
                // opened even when no activity is attached.
                Pgmp2Sdk.getInstance().openUpgradeGuestToPangMember();
            }
            //회원전환(Guest to Google)
            else if (v.getId() == PgpLink.getResourceId("ibtnGuestUpgradeGoogle")) {

                //액티비티 종료
                if (getActivity() != null){

                    //액티비티 종료
                    getActivity().finish();
                }
                // Same order as the Pang case: finish first, then open the Google sign-in upgrade.
                Pgmp2Sdk.getInstance().openUpgradeGuestToGooglePlusSignInActivity();
            }
            //회원전환(Guest to Naver)
            else if (v.getId() == PgpLink.getResourceId("ibtnGuestUpgradeNaver")) {

                //액티비티 종료
                if (getActivity() != null){

                    //액티비티 종료
                    getActivity().finish();
                }
                // Same order again, opening the Naver login upgrade.
                Pgmp2Sdk.getInstance().openUpgradeGuestToNaverLoginActivity();
            }



        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceStated) {
        super.onActivityCreated(savedInstanceStated);
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    //***** 단말 뒤로가기 키 호출 */
    public boolean onBackPressed(){

        if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK,GuestUpgrade. Fragment onBackPressed");

        // Not an override of a Fragment method; here it is called from the close click, and it
        // returns true in every case. At most one callback fires: a game check in progress takes
        // precedence over the not-logged-in case, and nothing is called when no event listener is
        // registered.
        if(Pgmp2Sdk.getInstance().isCheckGame() && Pgmp2Sdk.getInstance().getEventListener() != null){
            Pgmp2Sdk.getInstance().getEventListener().OnCheckActivityCloseListener();
            if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
        }    else if(!Pgmp2Sdk.getInstance().isLogined() && Pgmp2Sdk.getInstance().getEventListener() != null){
            Pgmp2Sdk.getInstance().getEventListener().OnNoLoginCloseListener();
            if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
        }

        return true;
    }



}
