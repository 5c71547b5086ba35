/*
 * Stand-in for the Cocos2d-x engine's bridge into the JS runtime, which is not rebuilt here: it
 * logs each script it is handed, under the tag "evalString", instead of running it.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        // Only logs the script, whereas Cocos2d-x's native evalString runs it in the engine's JS
        // runtime.
        Log.i("evalString", script);
    }
}
