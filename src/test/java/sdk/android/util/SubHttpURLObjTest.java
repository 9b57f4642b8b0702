/*
 * Checks that a request to a server which accepts the connection but never replies ends at its
 * timeout and does not stall later requests. A loopback socket on a free port accepts on a
 * background thread and keeps every socket open, so the client connects but gets no answer.
 * HttpURLObj.read is expected to give an empty string and SubHttpURLObj.isConnected false. A later
 * check to the running PlatformStandInServer must still succeed.
 */
package sdk.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardetor.ProjectConfig;
import com.gardetor.standin.PlatformStandInServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import lorrevex.util.HttpURLObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubHttpURLObjTest {

    /** A server that takes the connection and never answers ends each request at the timeout. */
    @Test
    public void aServerThatNeverAnswersHoldsNoRequest() throws Exception {
        PlatformStandInServer.start();
        List<Socket> held = new ArrayList<Socket>();
        try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            // The accepted sockets are kept open so that the client sees a live connection with no
            // reply. accept throws once the server socket is closed at the end of the try, and
            // that ends the loop.
            Thread acceptor = new Thread(() -> {
                try {
                    while (true) held.add(silent.accept());
                } catch (Exception closed) {
                }
            });
            acceptor.start();
            String silentUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/pgp4";

            // The read runs on its own thread and the test waits at most 5 seconds for it. A read
            // that ignores its timeout then fails with a TimeoutException instead of hanging the
            // test.
            assertEquals("", Executors.newSingleThreadExecutor().submit(() -> new HttpURLObj().read(silentUrl, "PGP", 300)).get(5, TimeUnit.SECONDS));
            SubHttpURLObj sub = new SubHttpURLObj();
            assertFalse(sub.isConnected(silentUrl, 300));
            // The requests run one after another, so the next one waits for the silent one to end.
            assertTrue(sub.isConnected(ProjectConfig.PLATFORM_API_URL + "/pgp4", 3000));
        } finally {
            // This runs even when an assertion fails, so the held connections are closed and the
            // server is stopped for later tests.
            for (Socket socket : held) socket.close();
            PlatformStandInServer.stop();
        }
    }
}
