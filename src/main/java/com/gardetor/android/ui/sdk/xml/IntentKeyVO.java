/*
 * Plain holder of the values handed to a base-activity screen, with a getter and setter per field
 * and no checks or conversion.
 */
package com.gardetor.android.ui.sdk.xml;

/**
 * Values handed to a PgmpSdkBaseActivity screen. Pgmp2Sdk.executeBaseActivity writes them as
 * Intent extras and FragmentConst.setIntentKeyVO reads them back. The back key is allowed unless
 * a screen turns it off; strings stay null and numbers 0 until set.
 */
public class IntentKeyVO {
    /**
     * 0 until set, which is also what FragmentConst stores when the extra is absent.
     */
    private int orientationResId;
    /**
     * Starts true, so a screen opened without this value keeps the back key. FragmentConst gets
     * the same result by reading a missing extra as true.
     */
    private boolean isUseBackButton = true;
    private String path;
    private String appdata;
    private String netdata;
    /**
     * A long, 0 until set.
     */
    private long guid;
    private String loginkey;
    private String guest_id;
    private String upgrade_id;
    private String upgrade_email;

    public int getOrientationResId() {
        return orientationResId;
    }
    public void setOrientationResId(int orientationResId) {
        this.orientationResId = orientationResId;
    }

    public boolean isUseBackButton() {
        return isUseBackButton;
    }
    /**
     * The setter drops the "is" of the field, but the Bundle key FragmentConst reads is
     * "isUseBackButton".
     */
    public void setUseBackButton(boolean isUseBackButton) {
        this.isUseBackButton = isUseBackButton;
    }

    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }

    public String getAppdata() {
        return appdata;
    }
    public void setAppdata(String appdata) {
        this.appdata = appdata;
    }

    public String getNetdata() {
        return netdata;
    }
    public void setNetdata(String netdata) {
        this.netdata = netdata;
    }

    public long getGuid() {
        return guid;
    }
    public void setGuid(long guid) {
        this.guid = guid;
    }

    public String getLoginkey() {
        return loginkey;
    }
    public void setLoginkey(String loginkey) {
        this.loginkey = loginkey;
    }

    public String getGuest_id() {
        return guest_id;
    }
    public void setGuest_id(String guest_id) {
        this.guest_id = guest_id;
    }

    public String getUpgrade_id() {
        return upgrade_id;
    }
    public void setUpgrade_id(String upgrade_id) {
        this.upgrade_id = upgrade_id;
    }

    public String getUpgrade_email() {
        return upgrade_email;
    }
    public void setUpgrade_email(String upgrade_email) {
        this.upgrade_email = upgrade_email;
    }
}
