/*
 * Base for the Robolectric tests: each test gets a freshly set up AppActivity. The helpers turn
 * every log item under the evalString tag into a JSONObject, so that assertions can compare its
 * method, result and param keys. P and A are the bridge's two separators, used to build and read
 * param strings.
 */
package sdk;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts AppActivity as the splash hands over to it, and reads what the bridges sent to JS. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String P = MySDKUtils.PARAM_SPLIT;
    protected static final String A = MySDKUtils.ATTR_SPLIT;
    protected AppActivity activity;

    @Before
    public void startApp() {
        // setup() runs create, start, resume and visible, so onCreate and onResume have both
        // reached MySDKBridge before a test body runs.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Each window.sdkCB('...') that reached the engine, read back as JS reads the literal. */
    protected static List<JSONObject> replies() throws JSONException {
        List<JSONObject> replies = new ArrayList<JSONObject>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("evalString")) {
            // Cuts the 14-character prefix and the 2-character suffix by length alone, so a
            // message shorter than 16 characters throws.
            String literal = item.msg.substring("window.sdkCB('".length(), item.msg.length() - "')".length());
            // Undoes one level of escaping: a backslash and the character after it become that
            // character alone, so it\'s reads as it's and \\ as one backslash.
            replies.add(new JSONObject(literal.replaceAll("\\\\(.)", "$1")));
        }
        return replies;
    }

    protected static JSONObject lastReply() throws JSONException {
        List<JSONObject> replies = replies();
        // When no reply was sent, this asks for index -1 and throws.
        return replies.get(replies.size() - 1);
    }

    /**
     * getString throws JSONException for a missing key, so a reply without result or param fails
     * rather than comparing null.
     */
    protected static void assertLastReply(String method, String result, String param) throws JSONException {
        JSONObject reply = lastReply();
        assertEquals(method, reply.getString("method"));
        assertEquals(result, reply.getString("result"));
        assertEquals(param, reply.getString("param"));
    }
}
