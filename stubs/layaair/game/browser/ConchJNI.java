// Stand-in for the LayaNative engine's JNI entry: the engine itself is not rebuilt here. RunJS writes
// the script it was given to the log (tag "ConchJNI"), where the engine would run it in the game's JS.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
