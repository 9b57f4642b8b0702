/*
 * Drives ObbFilePlugin.obbFileDownload against an HTTP server on a free local port, whose handler
 * answers each path with "data of <name>;" and records the name. The listener built in start
 * writes each callback as a line in heard, so tests compare the whole sequence; download waits
 * until the last line is no longer progress. part1Missing makes main.1 fail so the saved resume
 * index can be checked. Denied storage sends the call through ObbFilePermissionCheckActivity with
 * request code 88501 before anything reaches the server.
 */
package com.gardetor.android.ui.sdk.obbfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.game.pgm.PgmTestBase;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** ObbFilePlugin.obbFileDownload as the game calls it: parts from a local HTTP server. */
public class ObbDownloadTest extends PgmTestBase {

    private static final String[] STORAGE = { Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    private HttpServer server;
    /**
     * Synchronized because the server's handler thread adds to it while the test thread reads it.
     */
    private final List<String> served = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile since the handler thread reads it; true makes main.1 answer 404 with no body.
     */
    private volatile boolean part1Missing = false;
    private final List<String> heard = new ArrayList<String>();
    private File obbDir;

    @Before
    public void startFileServer() throws Exception {
        // Port 0 lets the system pick a free port, read back in start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            served.add(name);
            byte[] body = ("data of " + name + ";").getBytes(StandardCharsets.UTF_8);
            boolean missing = part1Missing && name.equals("main.1");
            // A length of -1 sends no body, so the 404 is empty; a 200 carries the exact byte
            // count.
            exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : body.length);
            if (!missing) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        obbDir = new File(activity.getFilesDir(), "obb");
    }

    @After
    public void stopFileServer() {
        server.stop(0);
    }

    @Test
    public void downloadsThePartsIntoTheTargetFile() throws Exception {
        download();
        File target = new File(obbDir, "main.obb");
        // Two parts give progress 0/2 and 1/2, then complete with the target's absolute path.
        assertEquals("[progress 0/2, progress 1/2, complete " + target.getAbsolutePath() + "]", heard.toString());
        assertEquals("data of main.0;data of main.1;", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        // Only the target remains in the directory, and the saved continue index is back to 0.
        assertEquals(1, obbDir.list().length);
        assertEquals(0, ObbFilePlugin.getInstance().obbFileGetPrefContinueIndex("main.obb"));
    }

    @Test
    public void aFailedDownloadResumesAfterTheLastCompletePart() throws Exception {
        part1Missing = true;
        download();
        assertTrue(heard.get(heard.size() - 1).startsWith("fail "));
        // Part 0 arrived and part 1 failed, so the saved index 1 names the next part to fetch.
        assertEquals(1, ObbFilePlugin.getInstance().obbFileGetPrefContinueIndex("main.obb"));

        part1Missing = false;
        served.clear();
        heard.clear();
        download();
        // The second run requests only main.1, yet the file still holds both parts in order.
        assertEquals("[main.1]", served.toString());
        assertEquals("data of main.0;data of main.1;",
                new String(Files.readAllBytes(new File(obbDir, "main.obb").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void deniedStorageIsAskedForBeforeAnyDownload() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        ObbFilePermissionCheckActivity screen = askForStorage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        answer(screen, PackageManager.PERMISSION_GRANTED);
        // The game hears the grant with its request code, but no part was requested, so
        // obbFileDownload must be called again.
        assertEquals("[granted 88501]", heard.toString());
        assertTrue(screen.isFinishing());
        assertEquals("[]", served.toString());

        heard.clear();
        download();
        assertTrue(heard.get(heard.size() - 1).startsWith("complete "));
    }

    @Test
    public void refusedStorageClosesTheScreenAndTellsTheGame() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        ObbFilePermissionCheckActivity screen = askForStorage();
        answer(screen, PackageManager.PERMISSION_DENIED);
        // After the denial, the negative button closes the screen; the only line heard is a fail.
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, heard.size());
        assertTrue(heard.get(0).startsWith("fail "));
        assertTrue(screen.isFinishing());
    }

    private ObbFilePermissionCheckActivity askForStorage() {
        start();
        ObbFilePermissionCheckActivity screen = startedActivity(activity, ObbFilePermissionCheckActivity.class);
        assertEquals(88501, screen.getIntent().getIntExtra("onRequestPermissionCode", 0));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        return screen;
    }

    private void answer(ObbFilePermissionCheckActivity screen, int result) {
        // Both permissions get the same answer, one result per requested name.
        screen.onRequestPermissionsResult(88501, STORAGE, new int[] { result, result });
        idle();
    }

    /** obbFileDownload, then waits until the listener hears the end. */
    private void download() throws Exception {
        start();
        // Polls until a complete or fail line ends the list.
        idleUntil(() -> !heard.isEmpty() && !heard.get(heard.size() - 1).startsWith("progress"));
    }

    private void start() {
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ObbFilePlugin.getInstance().obbFileDownload(activity, obbDir.getAbsolutePath(), "main.obb",
                new String[] { base + "main.0", base + "main.1" }, new ObbFileListener() {
                    public void OnObbFileDownloadProgressListener(int partIndex, int partCount, int percent) {
                        String line = "progress " + partIndex + "/" + partCount;
                        // The percent is dropped and each part's line is kept once, so repeated
                        // progress calls for a part leave the list unchanged.
                        if (!heard.contains(line)) {
                            heard.add(line);
                        }
                    }

                    public void OnObbFileDownloadCompleteListener(String filePath) {
                        heard.add("complete " + filePath);
                    }

                    public void OnObbFileDownloadFailListener(String message) {
                        heard.add("fail " + message);
                    }

                    public void OnObbFilePermissionAllGrantsListener(int onRequestPermissionCode) {
                        heard.add("granted " + onRequestPermissionCode);
                    }
                }, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        idle();
    }
}
