/*
 * Stand-in for the Naver login SDK's settings holder (Naver login can't be reached here).
 */
package com.nhn.android.naverlogin;

public class OAuthLoginDefine {

    public static boolean DEVELOPER_VERSION = false;
}
