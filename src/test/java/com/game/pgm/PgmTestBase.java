package com.game.pgm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.gardetor.ProjectConfig;
import com.gardetor.android.ui.sdk.PgpLink;
import com.gardetor.android.ui.sdk.WidgetMenu;
import com.gardetor.android.ui.sdk.igaworks.IGAWroksPlugin;
import com.gardetor.android.ui.sdk.pay.PayPlugin;
import com.gardetor.android.ui.sdk.pgmp2sdk.Pgmp2Sdk;
import com.gardetor.android.ui.sdk.xml.PgmpSdkBaseActivity;
import com.gardetor.android.ui.sdk.xml.Activity.WebSiteActivity;
import com.gardetor.android.ui.sdk.xml.Fragment.FragmentFirstAgree;
import com.gardetor.standin.PlatformStandInServer;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays the Unity game's part for the job tests: the platform stand-in runs, PgmActivity is
 * created as the launcher activity and the game calls its static methods. Robolectric keeps one
 * class loader across tests, so the SDK's singletons are set back to a new instance's fields or
 * dropped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PgmTestBase {
    protected static final String[] GAME_PERMISSIONS = {
            Manifest.permission.GET_ACCOUNTS, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /** The stand-in's web pages, as the SDK addresses them. */
    protected static final String PAGES = ProjectConfig.PLATFORM_API_URL + "/pgp4/pgmp/webviewlib";

    protected ActivityController<PgmActivity> controller;
    protected PgmActivity activity;

    @Before
    public void startGame() throws Exception {
        renew(Pgmp2Sdk.getInstance());
        renew(WidgetMenu.getInstance());
        for (Class<?> plugin : new Class<?>[] { PayPlugin.class, IGAWroksPlugin.class }) {
            Field instance = plugin.getDeclaredField("_plugin");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        UnityPlayer.clearMessages();
        PlatformStandInServer.reset();
        PlatformStandInServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(GAME_PERMISSIONS);
        controller = Robolectric.buildActivity(PgmActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopPlatform() {
        PlatformStandInServer.stop();
    }

    /** InitSdk as the game calls it, then lets the UI thread run. */
    protected void initSdk() {
        PgmActivity.InitSdk();
        idle();
    }

    /** Login as the game calls it, then lets the UI thread run. */
    protected static void login() {
        PgmActivity.Login();
        idle();
    }

    /** The first Login of a new player: terms agreed on screen 410. */
    protected void agreeToTheTerms() {
        login();
        agreeOn(startedActivity(activity, PgmpSdkBaseActivity.class));
    }

    /** Checks that the terms screen (410) shows and ticks both terms. */
    protected static void agreeOn(Activity terms) {
        assertTrue(fragmentOf(terms) instanceof FragmentFirstAgree);
        click(terms, "ibtnUseLaw");
        click(terms, "ibtnPrivacy");
    }

    /**
     * The first Login as a new player: terms agreed on screen 410, Login again, guest on the
     * choice screen 440, "yes" on the guest result screen 470, which logs in with the new guest.
     */
    protected void loginAsGuest() {
        agreeToTheTerms();
        login();
        click(startedActivity(activity, PgmpSdkBaseActivity.class), "ibtnChoiceLoginGuest");
        click(startedActivity(activity, PgmpSdkBaseActivity.class), "ibtnGuestLoginYes");
        startedActivity(activity, PgmpSdkBaseActivity.class);
    }

    /** Login, Pang on the choice screen 440 and the account entered on 4120, which it returns. */
    protected PgmpSdkBaseActivity pangLogin(String id, String passwd) {
        login();
        click(startedActivity(activity, PgmpSdkBaseActivity.class), "ibtnChoiceLoginPang");
        PgmpSdkBaseActivity pang = startedActivity(activity, PgmpSdkBaseActivity.class);
        enterPangAccount(pang, id, passwd);
        return pang;
    }

    /** Enters id and password on the Pang login screen (4120) and presses its confirm button. */
    protected static void enterPangAccount(Activity pang, String id, String passwd) {
        ((EditText) pang.findViewById(PgpLink.getResourceId("eTextPangLoginId"))).setText(id);
        ((EditText) pang.findViewById(PgpLink.getResourceId("eTextPangLoginPass"))).setText(passwd);
        click(pang, "ibtnPangLoginYes");
    }

    /** OpenCenterActivity as the game calls it: the SDK screen it starts (the CS centre once logged in). */
    protected PgmpSdkBaseActivity openCsCentre() {
        PgmActivity.OpenCenterActivity();
        idle();
        return startedActivity(activity, PgmpSdkBaseActivity.class);
    }

    protected static void click(Activity screen, String idName) {
        screen.findViewById(PgpLink.getResourceId(idName)).performClick();
        idle();
    }

    /** Presses a button (AlertDialog.BUTTON_*) of the dialog shown last, then lets the UI thread run. */
    protected static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the UI thread run until done holds, for up to five seconds: work off the UI thread posts its end there. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** What the game received, as "method: message" lines. */
    protected static List<String> received() {
        List<String> lines = new ArrayList<String>();
        for (String line : UnityPlayer.getMessages()) {
            lines.add(line.substring(line.indexOf('.') + 1));
        }
        return lines;
    }

    /** The last line the game received. */
    protected static String lastReceived() {
        List<String> lines = received();
        return lines.get(lines.size() - 1);
    }

    /** The fragment an SDK screen shows. */
    protected static Fragment fragmentOf(Activity screen) {
        return screen.getFragmentManager().findFragmentById(PgpLink.getResourceId("pgmpsdk_fragment_place"));
    }

    /** Waits for the screen's web view to load, checks the URL start and returns what the stand-in answers. */
    protected static String page(Activity screen, String webViewId, String urlStart) throws Exception {
        WebView view = screen.findViewById(PgpLink.getResourceId(webViewId));
        idleUntil(() -> shadowOf(view).getLastLoadedUrl() != null);
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith(urlStart));
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The page the web screen started last loads, checked to be the stand-in's page at path. */
    protected String webPage(String path) throws Exception {
        return webPage(startedActivity(activity, WebSiteActivity.class), path);
    }

    /** The page the web screen loads, checked to be the stand-in's page at path. */
    protected static String webPage(WebSiteActivity web, String path) throws Exception {
        return page(web, "webViewWebSite", PAGES + path + "?&appdata=");
    }

    /** Calls a method of the JS bridge object the page would call, then lets the UI thread run. */
    protected static void callBridge(Activity screen, String webViewId, String bridgeName, String method, String... args) throws Exception {
        WebView view = screen.findViewById(PgpLink.getResourceId(webViewId));
        Object bridge = shadowOf(view).getJavascriptInterface(bridgeName);
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
        idle();
    }

    /**
     * Posts the form of a stand-in page as the page would: its hidden appdata/netdata with the given
     * name, value pairs. Returns the answer page.
     */
    protected static String submit(String page, String... namesAndValues) throws Exception {
        Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\">").matcher(page);
        assertTrue(page, form.find());
        StringBuilder body = new StringBuilder();
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page);
        while (hidden.find()) {
            body.append('&').append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2), StandardCharsets.UTF_8));
        }
        for (int i = 0; i < namesAndValues.length; i += 2) {
            body.append('&').append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection post = (HttpURLConnection) new URL(ProjectConfig.PLATFORM_API_URL + form.group(1)).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Calls the web screen's bridge as the answer page's script does: webViewResponse(action, encdata, isFinish). */
    protected static void answerToBridge(Activity web, String answer) throws Exception {
        Matcher call = Pattern.compile("pgmpsdk_bridge\\.webViewResponse\\('([^']*)', '([^']*)', '([^']*)'\\)").matcher(answer);
        assertTrue(answer, call.find());
        callBridge(web, "webViewWebSite", "pgmpsdk_bridge", "webViewResponse", call.group(1), call.group(2), call.group(3));
    }

    /** The activity the SDK started last, created and resumed. */
    protected static <T extends Activity> T startedActivity(Activity from, Class<T> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        T started = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return started;
    }

    protected static void renew(Object singleton) throws Exception {
        Constructor<?> constructor = singleton.getClass().getDeclaredConstructor();
        constructor.setAccessible(true);
        Object fresh = constructor.newInstance();
        for (Field field : singleton.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                Object value = field.get(fresh);
                // Listeners of inner classes stay bound to the singleton they were made in.
                if (value == null || value.getClass().getEnclosingClass() != singleton.getClass()) {
                    field.set(singleton, value);
                }
            }
        }
    }
}
