package com.gardetor.android.ui.sdk.xml;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.webkit.WebView;

import com.gardetor.ProjectConfig;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.pgmp2sdk.NetDataUtils;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;

import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import lorrevex.util.Utils;

import org.json.simple.JSONObject;

/** What the screen tests read off the SDK's screens and their web views. */
public final class Screens {

    /** The stand-in's web pages, as the SDK addresses them. */
    public static final String PAGES = ProjectConfig.PLATFORM_API_URL + "/pgp4/pgmp/webviewlib";

    private Screens() {
    }

    public static Fragment fragmentOf(Activity screen) {
        return screen.getFragmentManager().findFragmentById(PgpLink.getResourceId("pgmpsdk_fragment_place"));
    }

    /** Waits for the screen's web view to load, checks the URL start and returns what the stand-in answers. */
    public static String page(Activity screen, String webViewId, String urlStart) throws Exception {
        WebView view = screen.findViewById(PgpLink.getResourceId(webViewId));
        for (int i = 0; i < 200 && shadowOf(view).getLastLoadedUrl() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith(urlStart));
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Calls a method of the JS bridge object the page would call, then lets the UI thread run. */
    public static void callBridge(Activity screen, String webViewId, String bridgeName, String method, String... args) throws Exception {
        WebView view = screen.findViewById(PgpLink.getResourceId(webViewId));
        Object bridge = shadowOf(view).getJavascriptInterface(bridgeName);
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a platform page hands to the bridge: an API reply envelope, url-encoded. */
    public static String envelope(int code) {
        JSONObject result = new JSONObject();
        result.put("api_result", code);
        result.put("api_result_msg", "");
        JSONObject envelope = new JSONObject();
        envelope.put("keytype", 1);
        envelope.put("return", NetDataUtils.encryptJson(Pgmp2Sdk.getInstance().getInitGameVO().getNetkey(), result));
        return Utils.urlEncode(envelope.toJSONString());
    }
}
