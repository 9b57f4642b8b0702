/*
 * Turns native SDK events into messages for the Unity object named PgmSdk, each sent under the
 * same method name as the Java method. Events without data send an empty string, and purchase
 * results pass their text through unchanged. Login, cafe, screenshot and recording events pack
 * their values into a Hashtable that Gson turns into a JSON object. PgmActivity keeps one instance
 * and calls it from its SDK callbacks and its Back dialog.
 */
package com.game.pgm;

import com.igaworks.gson.Gson;
import com.gardetor.android.ui.sdk.igaworks.IGAWroksPlugin;
import com.unity3d.player.UnityPlayer;

import java.util.Hashtable;
import java.util.Map;

public class PgmListener {
    /**
     * Must match the name of the Unity GameObject that receives every message sent from this
     * class.
     */
    static final String GameObjectName = "PgmSdk";

    /**
     * Result of PgmActivity._InitSdk, sent after the permission step.
     */
    public void OnInitSuc() {
        UnityPlayer.UnitySendMessage(GameObjectName, "OnInitSuc", "");
    }

    public void OnInitFail() {
        UnityPlayer.UnitySendMessage(GameObjectName, "OnInitFail", "");
    }

    public void OnLoginListener(String p_play_uid, String p_is_pgm, String email,String idsort) {

        // Hashtable throws NullPointerException on a null value, so every argument here must be
        // non-null. Its iteration order, and so the JSON field order, is not fixed. The is_pgm
        // value goes under the key is_guest.
        Map<String, Object> data = new Hashtable<String, Object>();

        data.put("guid", p_play_uid);
        data.put("is_guest", p_is_pgm);
        data.put("email", email);
        data.put("idsort", idsort);

        Gson gson = new Gson();
        String jsonStr = gson.toJson(data);
        UnityPlayer.UnitySendMessage(GameObjectName, "OnLoginListener", jsonStr);
    }

    public void OnLogoutListener() {
        UnityPlayer.UnitySendMessage(GameObjectName, "OnLogoutListener", "");
    }

    public void OnNoLoginCloseListener() {
        UnityPlayer.UnitySendMessage(GameObjectName, "OnNoLoginCloseListener", "");
    }

    public void OnNoAgreeNoLoginCloseListener() {
        UnityPlayer.UnitySendMessage(GameObjectName, "OnNoAgreeNoLoginCloseListener", "");
    }

    public void OnAllFirstAgreeNoLoginCloseListener() {
        UnityPlayer.UnitySendMessage(GameObjectName, "OnAllFirstAgreeNoLoginCloseListener", "");
    }

    public void OnCheckActivityCloseListener() {
        UnityPlayer.UnitySendMessage(GameObjectName, "OnCheckActivityCloseListener", "");
    }

    public void OnMAppPermissionActivityCloseListener() {
        UnityPlayer.UnitySendMessage(GameObjectName, "OnMAppPermissionActivityCloseListener", "");
    }

    public void OnMAppPermissionAllGrantsClientGameListener() {
        UnityPlayer.UnitySendMessage(GameObjectName, "OnMAppPermissionAllGrantsClientGameListener", "");
        // Besides notifying Unity, this path turns push on in IGAWroksPlugin, which the game-start
        // variant below does not.
        IGAWroksPlugin.getInstance().pushEnable(true);
    }

    public void OnMAppPermissionAllGrantsGameStartListener() {
        UnityPlayer.UnitySendMessage(GameObjectName, "OnMAppPermissionAllGrantsGameStartListener", "");
    }

    /**
     * result_code carries whatever text PgmActivity passes; for this callback and
     * PurchaseSuccessListener that is <auth payload>||<purchase JSON>.
     */
    public void NotCompleteConsumeListener(String result_code) {
        UnityPlayer.UnitySendMessage(GameObjectName, "NotCompleteConsumeListener", result_code);
    }

    public void PurchaseSuccessListener(String result_code) {
        UnityPlayer.UnitySendMessage(GameObjectName, "PurchaseSuccessListener", result_code);
    }

    public void PurchaseFailListener(String result_code) {
        UnityPlayer.UnitySendMessage(GameObjectName, "PurchaseFailListener", result_code);
    }

    public void CompleteConsumeListener(String result_code) {
        UnityPlayer.UnitySendMessage(GameObjectName, "CompleteConsumeListener", result_code);
    }

    public void OnJoinedListener(String p_p_play_uid, String p_p_is_pgm, String p_email) {
        // The same keys as a login minus idsort, and the same non-null rule applies to every
        // value.
        Map<String, Object> data = new Hashtable<String, Object>();
        data.put("guid", p_p_play_uid);
        data.put("is_guest", p_p_is_pgm);
        data.put("email", p_email);

        Gson gson = new Gson();
        String jsonStr = gson.toJson(data);
        UnityPlayer.UnitySendMessage(GameObjectName, "OnJoinedListener", jsonStr);
    }

    public void OnPostedArticleListener(String p_p_play_uid, String p_p_is_pgm, String p_email, int p_menuId, int p_imageCount, int p_videoCount) {

        Map<String, Object> data = new Hashtable<String, Object>();
        data.put("guid", p_p_play_uid);
        data.put("is_guest", p_p_is_pgm);
        data.put("email", p_email);
        // The int values are boxed and come out as JSON numbers, for example "imageCount":2.
        data.put("menuId", p_menuId);
        data.put("imageCount", p_imageCount);
        data.put("videoCount", p_videoCount);

        Gson gson = new Gson();
        String jsonStr = gson.toJson(data);
        UnityPlayer.UnitySendMessage(GameObjectName, "OnPostedArticleListener", jsonStr);
    }

    public void OnPostedCommentListener(String p_p_play_uid, String p_p_is_pgm, String p_email, int p_articleId) {

        Map<String, Object> data = new Hashtable<String, Object>();
        data.put("guid", p_p_play_uid);
        data.put("is_guest", p_p_is_pgm);
        data.put("email", p_email);
        data.put("articleId", p_articleId);

        Gson gson = new Gson();
        String jsonStr = gson.toJson(data);
        UnityPlayer.UnitySendMessage(GameObjectName, "OnPostedCommentListener", jsonStr);
    }

    public void OnVotedListener(String p_p_play_uid, String p_p_is_pgm, String p_email, int p_articleId) {

        Map<String, Object> data = new Hashtable<String, Object>();
        data.put("guid", p_p_play_uid);
        data.put("is_guest", p_p_is_pgm);
        data.put("email", p_email);
        data.put("articleId", p_articleId);

        Gson gson = new Gson();
        String jsonStr = gson.toJson(data);
        UnityPlayer.UnitySendMessage(GameObjectName, "OnVotedListener", jsonStr);
    }

    public void setOnWidgetScreenshotClickListener(long p_p_play_uid, int p_p_is_pgm, String path) {
        Map<String, Object> data = new Hashtable<String, Object>();
        // Here the uid arrives as a long and is_pgm as an int, unlike the string forms above, so
        // Gson writes both as JSON numbers.
        data.put("guid", p_p_play_uid);
        data.put("is_guest", p_p_is_pgm);
        data.put("path", path);

        Gson gson = new Gson();
        String jsonStr = gson.toJson(data);
        UnityPlayer.UnitySendMessage(GameObjectName, "setOnWidgetScreenshotClickListener", jsonStr);
    }

    public void setOnRecordFinishListener(long p_p_play_uid, int p_p_is_pgm, String uri) {
        Map<String, Object> data = new Hashtable<String, Object>();
        // Same shape as the screenshot message, with uri in place of path.
        data.put("guid", p_p_play_uid);
        data.put("is_guest", p_p_is_pgm);
        data.put("uri", uri);

        Gson gson = new Gson();
        String jsonStr = gson.toJson(data);
        UnityPlayer.UnitySendMessage(GameObjectName, "setOnRecordFinishListener", jsonStr);
    }

    public void onExitGame() {
        // PgmActivity sends this from the positive button of its Back confirmation dialog, with no
        // data attached.
        UnityPlayer.UnitySendMessage(GameObjectName, "onExitGame", "");
    }


}
