package demo;

import org.json.JSONObject;

import layaair.game.browser.ConchJNI;

/**
 * Sends results to the JS game layer: callJS runs event(data) in the game's JS context, with data
 * passed as a JS string literal, or as null.
 */
public class JSBridge {
    public static void callJS(String event, String data) {
        ConchJNI.RunJS(event + "(" + (data == null ? "null" : JSONObject.quote(data)) + ")");
    }
}
