package demo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import xslz.QuickSDKInterface;

/**
 * The game's activity. It starts the QuickGame SDK, and once the SDK is up, checks for a newer APK.
 */
public class MainActivity extends Activity {
    // Serves {"versionCode": N, "url": "..."} for the newest published APK.
    public static String APK_UPDATE_URL = "YOUR_APK_UPDATE_URL";

    private static MainActivity _inst;

    public static MainActivity getInst() {
        return _inst;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _inst = this;
        QuickSDKInterface.getInst().init(this);
    }

    /**
     * Reads the published version on a background thread. When it is newer than the installed one,
     * the user is sent to its download address; otherwise, or when the answer can't be read, the game
     * goes on.
     */
    public void checkApkUpdate(final Context context) {
        new Thread(new Runnable() {
            public void run() {
                try (InputStream in = new URL(APK_UPDATE_URL).openStream()) {
                    JSONObject published = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    if (published.getInt("versionCode") > installed) {
                        final String url = published.getString("url");
                        runOnUiThread(new Runnable() {
                            public void run() {
                                QuickSDKInterface.getInst().jumpToWeb(url);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e("xslz", "apk update check failed", e);
                }
            }
        }).start();
    }
}
