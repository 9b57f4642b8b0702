/*
 * Stand-in for the Naver Cafe in-game SDK (a cafe service and its screens, not available here):
 * keeps what init, syncGameUserId and start/stop set, logs each call, and keeps the listeners of
 * the events a test plays. The fire* methods let a run or a test play what a user does in the
 * cafe (join, post, comment, vote, closing the SDK screen); each calls the registered listener on
 * the calling thread. The other listeners are taken and not kept, as nothing here fires them.
 */
package com.naver.glink.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Glink {

    public interface OnSdkStartedListener {
        void onSdkStarted();
    }

    public interface OnSdkStoppedListener {
        void onSdkStopped();
    }

    public interface OnClickAppSchemeBannerListener {
        void onClickAppSchemeBanner(String appScheme);
    }

    public interface OnJoinedListener {
        void onJoined();
    }

    public interface OnPostedArticleListener {
        void onPostedArticle(int menuId, int imageCount, int videoCount);
    }

    public interface OnPostedCommentListener {
        void onPostedComment(int articleId);
    }

    public interface OnVotedListener {
        void onVoted(int articleId);
    }

    public interface OnWidgetScreenshotClickListener {
        void onScreenshotClick();
    }

    public interface OnRecordFinishListener {
        void onRecordFinished(String uri);
    }

    private static String clientId = null;
    private static int cafeId = 0;
    private static String gameUserId = null;
    private static boolean showWidgetWhenUnloadSdk = false;
    private static boolean widgetShown = false;
    private static boolean homeStarted = false;

    private static OnSdkStoppedListener sdkStoppedListener = null;
    private static OnJoinedListener joinedListener = null;
    private static OnPostedArticleListener postedArticleListener = null;
    private static OnPostedCommentListener postedCommentListener = null;
    private static OnVotedListener votedListener = null;

    public static void init(Activity activity, String id, String secret, int cafe) {
        clientId = id;
        cafeId = cafe;
        Log.d("Glink", "init clientId=" + id + ", cafeId=" + cafe);
    }

    /**
     * True while the cafe screen (home) is open.
     */
    public static boolean isShowGlink(Activity activity) {
        return homeStarted;
    }

    public static void setUseVideoRecord(Activity activity, boolean use) {
        Log.d("Glink", "setUseVideoRecord " + use);
    }

    public static void setUseScreenshot(Activity activity, boolean use) {
        Log.d("Glink", "setUseScreenshot " + use);
    }

    public static void showWidgetWhenUnloadSdk(Activity activity, boolean show) {
        showWidgetWhenUnloadSdk = show;
        Log.d("Glink", "showWidgetWhenUnloadSdk " + show);
    }

    public static void syncGameUserId(Activity activity, String userId) {
        gameUserId = userId;
        Log.d("Glink", "syncGameUserId " + userId);
    }

    public static void startWidget(Activity activity) {
        widgetShown = true;
        Log.d("Glink", "startWidget");
    }

    public static void startHome(Activity activity) {
        homeStarted = true;
        Log.d("Glink", "startHome");
    }

    public static void stopWidget(Activity activity) {
        widgetShown = false;
        Log.d("Glink", "stopWidget");
    }

    public static void startImageWrite(Context context, String imageUri) {
        Log.d("Glink", "startImageWrite " + imageUri);
    }

    public static void startVideoWrite(Context context, String videoUri) {
        Log.d("Glink", "startVideoWrite " + videoUri);
    }

    public static void setOnSdkStartedListener(OnSdkStartedListener listener) {
    }

    public static void setOnSdkStoppedListener(OnSdkStoppedListener listener) {
        sdkStoppedListener = listener;
    }

    public static void setOnClickAppSchemeBannerListener(OnClickAppSchemeBannerListener listener) {
    }

    public static void setOnJoinedListener(OnJoinedListener listener) {
        joinedListener = listener;
    }

    public static void setOnPostedArticleListener(OnPostedArticleListener listener) {
        postedArticleListener = listener;
    }

    public static void setOnPostedCommentListener(OnPostedCommentListener listener) {
        postedCommentListener = listener;
    }

    public static void setOnVotedListener(OnVotedListener listener) {
        votedListener = listener;
    }

    public static void setOnWidgetScreenshotClickListener(OnWidgetScreenshotClickListener listener) {
    }

    public static void setOnRecordFinishListener(OnRecordFinishListener listener) {
    }

    // ---- read what the game set ----

    public static String getClientId() {
        return clientId;
    }

    public static int getCafeId() {
        return cafeId;
    }

    public static String getGameUserId() {
        return gameUserId;
    }

    public static boolean isWidgetShown() {
        return widgetShown;
    }

    public static boolean isHomeStarted() {
        return homeStarted;
    }

    // ---- play what the user does in the cafe; each returns false when no listener is set ----

    /**
     * The user closes the cafe screen: home is no longer shown, and the widget comes back when
     * showWidgetWhenUnloadSdk(true) was set.
     */
    public static boolean fireSdkStopped() {
        homeStarted = false;
        if (showWidgetWhenUnloadSdk) {
            widgetShown = true;
        }
        if (sdkStoppedListener == null) {
            return false;
        }
        sdkStoppedListener.onSdkStopped();
        return true;
    }

    public static boolean fireJoined() {
        if (joinedListener == null) {
            return false;
        }
        joinedListener.onJoined();
        return true;
    }

    public static boolean firePostedArticle(int menuId, int imageCount, int videoCount) {
        if (postedArticleListener == null) {
            return false;
        }
        postedArticleListener.onPostedArticle(menuId, imageCount, videoCount);
        return true;
    }

    public static boolean firePostedComment(int articleId) {
        if (postedCommentListener == null) {
            return false;
        }
        postedCommentListener.onPostedComment(articleId);
        return true;
    }

    public static boolean fireVoted(int articleId) {
        if (votedListener == null) {
            return false;
        }
        votedListener.onVoted(articleId);
        return true;
    }
}
