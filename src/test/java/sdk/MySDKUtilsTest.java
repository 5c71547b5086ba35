/*
 * Calls MySDKUtils through callFromJs and callbackToJs, then checks the outcome in Robolectric's
 * shadows of the vibrator, the clipboard and the latest dialog, or in the replies parsed by
 * AppTest. vibrate and open_webview send no reply, so those tests count the replies to check that
 * none went out.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MySDKUtilsTest extends AppTest {
    @Test
    public void vibrateRunsTheVibratorForParamMilliseconds() throws Exception {
        MySDKUtils.callFromJs("vibrate", "50");
        assertEquals(50, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(0, replies().size());
    }

    @Test
    public void copiedTextPastesBackAndAnEmptyOrNonTextClipboardFails() throws Exception {
        // The clipboard starts empty, so a paste before any copy fails.
        MySDKUtils.callFromJs("paste_text", "p0");
        assertLastReply("paste_text", "failed", "p0");
        MySDKUtils.callFromJs("copy_text", "邀请码 X1");
        assertLastReply("copy_text", "success", "邀请码 X1");
        MySDKUtils.callFromJs("paste_text", "p1");
        assertLastReply("paste_text", "success", "邀请码 X1");
        // copy_text writes to the system clipboard, where the copied text can be read back
        // directly.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 X1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A clip holding an Intent has no text, so the paste fails although the clipboard is not
        // empty.
        clipboard.setPrimaryClip(ClipData.newIntent("i", new Intent()));
        MySDKUtils.callFromJs("paste_text", "p2");
        assertLastReply("paste_text", "failed", "p2");
    }

    @Test
    public void gameVersionRepliesTheVersion() throws Exception {
        MySDKUtils.callFromJs("game_version", "");
        assertLastReply("game_version", "success", "1.30.0.134");
    }

    @Test
    public void openWebViewShowsTheUrlWithTheRefererIfGiven() throws Exception {
        MySDKUtils.callFromJs("open_webview", "url" + A + "https://example.test/a" + P + "Referer" + A + "game.test");
        WebView webView = shownWebView();
        assertEquals("https://example.test/a", shadowOf(webView).getLastLoadedUrl());
        assertEquals("http://game.test", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
        assertEquals(0, replies().size());

        MySDKUtils.callFromJs("open_webview", "url" + A + "https://example.test/b" + P + "Referer" + A + "http://game.test/r");
        assertEquals("http://game.test/r", shadowOf(shownWebView()).getLastAdditionalHttpHeaders().get("Referer"));

        MySDKUtils.callFromJs("open_webview", "url" + A + "https://example.test/c");
        assertEquals("https://example.test/c", shadowOf(shownWebView()).getLastLoadedUrl());
        // With no Referer key, no Referer header is sent.
        assertEquals(null, shadowOf(shownWebView()).getLastAdditionalHttpHeaders().get("Referer"));
    }

    private static WebView shownWebView() {
        // The page is the first child of the latest dialog's content view.
        return (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void callbackEscapesQuotesAndBackslashesAndNestsAnObjectParam() throws Exception {
        // Quotes and backslashes are escaped for the JS string literal and come back unchanged
        // after the parser unescapes them.
        MySDKUtils.callbackToJs("m1", "it's", "a\\b'c\"d");
        assertLastReply("m1", "it's", "a\\b'c\"d");
        // A JSONObject param is nested as an object, not as a string, and its escaped text
        // survives too.
        MySDKUtils.callbackToJs("m2", "ok", new JSONObject().put("k", "it's \\ \""));
        JSONObject reply = lastReply();
        assertEquals("m2", reply.getString("method"));
        assertEquals("it's \\ \"", reply.getJSONObject("param").getString("k"));
    }
}
