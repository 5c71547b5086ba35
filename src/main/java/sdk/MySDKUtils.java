/*
 * Helpers shared by the JavaScript bridge: a second command dispatcher for device utilities
 * (vibration, clipboard, version, web view), the parser for the key/value parameter format, and
 * callbackToJs, which delivers results to the JavaScript function window.sdkCB. Commands run on
 * the Android UI thread, while scripts run on the Cocos2d-x GL thread. The string overload of
 * callbackToJs is called from UI-thread code and from SDK callbacks, and hands scripts across
 * through the shared cbList queue.
 */
package sdk;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Vector;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class MySDKUtils {
    /**
     * cbList is a Vector, so its methods are synchronized. It holds scripts that have been built
     * but not yet run on the GL thread.
     */
    private static final Vector<String> cbList = new Vector<String>();
    /**
     * A parameter string looks like "k1~;=;~v1~;~;~k2~;=;~v2". String.split takes these as regular
     * expressions, but none of their characters are special, so they match literally.
     */
    public static final String PARAM_SPLIT = "~;~;~";
    public static final String ATTR_SPLIT = "~;=;~";
    /**
     * Sent back as the param of the game_version command.
     */
    public static final String GAME_VERSION = "1.30.0.134";

    public static void callFromJs(final String method, final String param) {
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (method.equals("vibrate")) {
                    MySDKUtils.vibrate(method, param);
                } else if (method.equals("copy_text")) {
                    MySDKUtils.copyText(method, param);
                } else if (method.equals("paste_text")) {
                    MySDKUtils.pasteText(method, param);
                } else if (method.equals("game_version")) {
                    MySDKUtils.callbackToJs(method, "success", GAME_VERSION);
                } else if (method.equals("open_webview")) {
                    MySDKUtils.openWebView(method, param);
                }
            }
        });
    }

    /**
     * Each call queues one script and posts one drain task. A task that finds the queue already
     * emptied by an earlier task does nothing, and scripts run in the order they were added.
     * Backslashes are doubled before quotes are escaped, so the quote escapes are not doubled
     * again.
     */
    public static void callbackToJs(final String method, String result, String param) {
        HashMap<String, String> callbackParam = new HashMap<String, String>();
        callbackParam.put("method", method);
        callbackParam.put("result", result);
        callbackParam.put("param", param);
        JSONObject jsonCallbackParam = new JSONObject(callbackParam);

        // escape for the single-quoted JS string literal
        String escaped = jsonCallbackParam.toString().replace("\\", "\\\\").replace("'", "\\'");
        String func = "window.sdkCB('" + escaped + "')";
        cbList.add(func);
        AppActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                while (cbList.size() > 0)
                    Cocos2dxJavascriptJavaBridge.evalString(cbList.remove(0));
            }
        });
    }


    /**
     * Nests param as a JSON object instead of a string. Everything is built on the GL thread
     * without the queue, and a JSONException is rethrown unchecked.
     */
    public static void callbackToJs(final String method, String result, JSONObject param) {

        AppActivity.instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> callbackParam = new HashMap<String, String>();
                callbackParam.put("method", method);
                callbackParam.put("result", result);
                JSONObject jsonCallbackParam = new JSONObject(callbackParam);
                try {
                    jsonCallbackParam.put("param", param);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                // escape for the single-quoted JS string literal
                String escaped = jsonCallbackParam.toString().replace("\\", "\\\\").replace("'", "\\'");
                Cocos2dxJavascriptJavaBridge.evalString("window.sdkCB('" + escaped + "')");
            }
        });
    }

    /**
     * Puts the param on the clipboard as plain text and echoes it back.
     */
    private static void copyText(String method, String param) {
        ClipboardManager clipboard = (ClipboardManager) AppActivity.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", param);
        clipboard.setPrimaryClip(clip);
        callbackToJs(method, "success", param);
    }

    /**
     * The param is a duration in milliseconds, e.g. "50". No callback is sent, and a non-numeric
     * param throws NumberFormatException.
     */
    private static void vibrate(String method, String param) {
        Vibrator v = (Vibrator) AppActivity.instance.getSystemService(AppActivity.VIBRATOR_SERVICE);
        if (v != null) v.vibrate(Integer.parseInt(param));
    }

    /**
     * Example: "a~;=;~1~;~;~b~;=;~2" gives {a=1, b=2}. A segment that does not split into exactly
     * two parts is skipped; since split drops trailing empty strings, an empty value such as
     * "a~;=;~" is skipped too. If a key repeats, the last value wins.
     */
    public static HashMap<String, String> getParam(String param) {
        String[] paramsStrings = param.split(PARAM_SPLIT);
        HashMap<String, String> paramMap = new HashMap<String, String>();
        for (int i = 0; i < paramsStrings.length; i++) {
            String[] kv = paramsStrings[i].split(ATTR_SPLIT);
            if (kv.length == 2) paramMap.put(kv[0].trim(), kv[1].trim());
        }
        return paramMap;
    }

    /**
     * Sends no callback. The Referer key is matched exactly, with case.
     */
    private static void openWebView(String method, String param) {
        HashMap<String, String> paramMap = getParam(param);
        String url = paramMap.get("url");
        String referer = paramMap.get("Referer");
        if (referer != null && !referer.startsWith("http://")) referer = "http://" + referer;
        HashMap<String, String> headers = new HashMap<String, String>();
        if (referer != null) headers.put("Referer", referer);
        WebView webView = new WebView(AppActivity.instance);
        webView.loadUrl(url, headers);
        // shown in a dialog over the game, so that Back closes it
        Dialog dialog = new Dialog(AppActivity.instance);
        dialog.setContentView(webView);
        dialog.show();
    }

    private static void pasteText(String method, String param) {
        ClipboardManager clipboard = (ClipboardManager) AppActivity.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        String result = "failed";
        // When the clipboard has no text, the result is "failed" and the param goes back
        // unchanged.
        if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0
                && clipboard.getPrimaryClip().getItemAt(0).getText() != null) {
            result = "success";
            param = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        }
        callbackToJs(method, result, param);
    }
}
