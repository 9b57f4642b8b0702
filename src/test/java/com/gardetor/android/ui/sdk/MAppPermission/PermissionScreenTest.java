/*
 * Drives AppPermissionCheckActivity through a denied game permission, from the request code it is
 * started with to the messages the game receives. Each test denies a permission on the Robolectric
 * application, reaches the screen through initSdk or login, and taps the dialog buttons in order.
 * The user's answer goes through answer, which grants first and then calls
 * onRequestPermissionsResult, so the screen's own check sees the new state. The assertions compare
 * the whole received list, so an extra or missing listener call changes the string.
 */
package com.gardetor.android.ui.sdk.MAppPermission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.game.pgm.PgmTestBase;
import com.gardetor.android.ui.sdk.xml.PgmpSdkBaseActivity;
import com.igaworks.liveops.IgawLiveOps;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

/** The permission screen: a game permission denied at InitSdk (7001) or at Login (7101). */
public class PermissionScreenTest extends PgmTestBase {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String READ_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    @Test
    public void deniedAtInitIsAskedForAndTheGrantReachesTheGame() {
        // The init success message has already gone out although camera is denied, so the screen
        // runs after init rather than instead of it.
        AppPermissionCheckActivity screen = initWithCameraDenied();
        assertEquals("[OnInitSuc: ]", received().toString());
        assertEquals(7001, screen.getIntent().getIntExtra("onRequestPermissionCode", 0));

        clickDialogButton(AlertDialog.BUTTON_POSITIVE); // continue
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(7001, request.requestCode);
        assertArrayEquals(new String[] { CAMERA }, request.requestedPermissions);

        // Cleared so the next assertion sees only the calls the grant caused.
        IgawLiveOps.clearCalls();
        answer(screen, 7001, CAMERA, true);
        assertEquals("[OnInitSuc: , OnMAppPermissionAllGrantsClientGameListener: ]", received().toString());
        assertEquals("[enableService true]", IgawLiveOps.getCalls().toString());
        assertTrue(IgawLiveOps.isPushEnabled());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginWithStorageDeniedAsksWith7101AndTheGrantReachesTheGame() {
        initSdk();
        // Denied only after initSdk, so init does not ask; the login path checks storage and
        // starts the screen with 7101.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_STORAGE);
        login();
        AppPermissionCheckActivity screen = startedActivity(activity, AppPermissionCheckActivity.class);
        assertEquals(7101, screen.getIntent().getIntExtra("onRequestPermissionCode", 0));

        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        answer(screen, 7101, READ_STORAGE, true);
        assertEquals("[OnInitSuc: , OnMAppPermissionAllGrantsGameStartListener: ]", received().toString());
        // The game calls Login again: the login goes on to the terms screen.
        login();
        assertTrue(startedActivity(activity, PgmpSdkBaseActivity.class) != null);
    }

    @Test
    public void deniedAgainOffersToAskAgainOrToEndTheGame() {
        // With the rationale flag set, a denial gives the ask-again or end-the-game dialog, not
        // the settings dialog of deniedForGoodOpensTheAppSettings.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        AppPermissionCheckActivity screen = initWithCameraDenied();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        answer(screen, 7001, CAMERA, false);

        ShadowActivity.PermissionsRequest first = shadowOf(screen).getLastRequestedPermission();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE); // ask again
        // A new request object shows the screen asked the system again rather than keeping the
        // first request.
        assertTrue(shadowOf(screen).getLastRequestedPermission() != first);
        answer(screen, 7001, CAMERA, false);
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE); // end the game
        assertEquals("[OnInitSuc: , OnMAppPermissionActivityCloseListener: ]", received().toString());
        assertTrue(screen.isFinishing() && activity.isFinishing());
        // Ending the game kills the process as well as finishing both activities.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void deniedForGoodOpensTheAppSettings() {
        AppPermissionCheckActivity screen = initWithCameraDenied();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        answer(screen, 7001, CAMERA, false);

        clickDialogButton(AlertDialog.BUTTON_POSITIVE); // settings
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + screen.getPackageName(), settings.getDataString());
        assertTrue(screen.isFinishing());
        assertEquals("[OnInitSuc: ]", received().toString());
    }

    private AppPermissionCheckActivity initWithCameraDenied() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        initSdk();
        return startedActivity(activity, AppPermissionCheckActivity.class);
    }

    /** The user's answer to the system's request: the shadow's grant, then the screen's callback. */
    private void answer(AppPermissionCheckActivity screen, int code, String permission, boolean granted) {
        // Grant only on a positive answer; a denial leaves the application's permission state as
        // the test set it.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        screen.onRequestPermissionsResult(code, new String[] { permission },
                new int[] { granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED });
        // Lets the work posted by the callback run before the caller asserts.
        idle();
    }
}
