/*
 * Launches MainActivity under Robolectric while a local HTTP server publishes a version document.
 * It checks three things: a published versionCode above the installed 1 starts an ACTION_VIEW
 * intent for the APK address, an equal one starts nothing, and a failed SDK init shows a toast.
 * The update check runs on its own thread and posts its result to the main looper, so the tests
 * poll that looper. APK_UPDATE_URL is a shared static, so each test points it at its own server
 * and the After step restores it.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quickgame.android.sdk.QuickGameManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Start and the APK update check, through MainActivity as Android launches it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String APK = "http://127.0.0.1/xslz-2.apk";
    private HttpServer server;

    /** Publishes versionCode on a local server, then launches the app; the manifest's is 1. */
    private MainActivity launchWithPublished(int versionCode) throws Exception {
        final byte[] body = ("{\"versionCode\": " + versionCode + ", \"url\": \"" + APK + "\"}").getBytes("UTF-8");
        // Port 0 lets the system choose a free port, which getAddress reads back when the URL is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        MainActivity.APK_UPDATE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/version.json";
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the first started intent, or null once millis have passed. Each 20 ms pass idles the
     * main looper so the Runnable that the check thread posts with runOnUiThread gets to run.
     * Without that step the intent is never started.
     */
    private static Intent startedWithin(MainActivity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        Intent started = shadowOf(activity).getNextStartedActivity();
        while (started == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    @After
    public void stopServer() {
        server.stop(0);
        MainActivity.APK_UPDATE_URL = "YOUR_APK_UPDATE_URL";
    }

    @Test
    public void startAfterSdkInitSendsUserToNewerApk() throws Exception {
        Intent started = startedWithin(launchWithPublished(2), 5000);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(APK, started.getDataString());
    }

    @Test
    public void publishedVersionNotAboveInstalledLetsGameGoOn() throws Exception {
        // 1 is not above the installed 1, so nothing starts and the test waits the full 2000 ms.
        assertNull(startedWithin(launchWithPublished(1), 2000));
    }

    @Test
    public void failedSdkInitShowsToast() throws Exception {
        launchWithPublished(1);
        // QuickGameManager.init always reports true, so the stored callback is called here with
        // false by hand.
        QuickGameManager.getInstance().callback.onInitFinished(false);
        assertEquals("quick sdk init failed", ShadowToast.getTextOfLatestToast());
    }
}
