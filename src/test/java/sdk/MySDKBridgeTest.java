/*
 * Drives MySDKBridge in two ways: through callFromJs, and by firing the notifiers that it
 * registers on Platform. Each test then checks the last reply parsed from the engine log, or the
 * state left in the SDK's User and Payment singletons. Those singletons are static and keep their
 * state between tests, so some tests log in or log out first to start from a known account.
 * userString builds the login string that the bridge is expected to send for a given user.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.youchenguc.Payment;
import com.youchenguc.Platform;
import com.youchenguc.User;
import com.youchenguc.entity.GameRoleInfo;
import com.youchenguc.entity.OrderInfo;
import com.youchenguc.entity.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class MySDKBridgeTest extends AppTest {
    /**
     * Fields come in the bridge's order, joined with P between pairs and A inside each pair.
     * loginType 1 and channelId 2 equal what Extend returns from getParentChannelType and
     * getChannelType, and slience prints as true or false.
     */
    private static String userString(UserInfo user, boolean slience) {
        return "success" + P + "uid" + A + user.getUID() + P + "name" + A + user.getUserName()
                + P + "token" + A + user.getToken() + P + "loginType" + A + "1" + P + "slience" + A + slience
                + P + "channelId" + A + "2" + P + "channel_token" + A + user.getChannelToken();
    }

    @Test
    public void privacyTrueMakesInitAskForPhoneStateOnceAndThePermissionResultInitializes() throws Exception {
        // The bridge never clears these, and Robolectric keeps statics from one test to the next.
        ReflectionHelpers.setStaticField(MySDKBridge.class, "reqPermission", false);
        ReflectionHelpers.setStaticField(MySDKBridge.class, "permissionRetryCount", 0);
        // With privacy declined, init replies success at once and asks for no permission.
        MySDKBridge.callFromJs("sdk_show_privacy", "false");
        assertLastReply("sdk_show_privacy", "success", "false");
        MySDKBridge.callFromJs("sdk_init", "");
        assertLastReply("sdk_init", "success", "");
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());

        MySDKBridge.callFromJs("sdk_show_privacy", "true_1");
        assertLastReply("sdk_show_privacy", "success", "true_1");
        // After true_1, init sends no reply yet: there are still 3 replies (privacy, init,
        // privacy). Instead it requests READ_PHONE_STATE with code 1996.
        MySDKBridge.callFromJs("sdk_init", "");
        assertEquals(3, replies().size());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1996, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);

        // Even a denied result finishes init through AppActivity, which adds the fourth reply.
        activity.onRequestPermissionsResult(1996, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertLastReply("sdk_init", "success", "");
        assertEquals(4, replies().size());
    }

    @Test
    public void loginRepliesTheUserStringAndTheNotifierEchoesFailureAndCancel() throws Exception {
        MySDKBridge.callFromJs("sdk_login", "p1");
        // The expected string is read from User after the call, because every login makes a fresh
        // token.
        UserInfo user = User.getInstance().getUserInfo(activity);
        assertLastReply("sdk_login", userString(user, false), "p1");

        // These notifier calls carry no param of their own, yet the replies echo p1 from the last
        // sdk_login.
        Platform.getInstance().getLoginNotifier().onFailed("denied", "");
        assertLastReply("sdk_login", "failed", "p1");
        Platform.getInstance().getLoginNotifier().onCancel();
        assertLastReply("sdk_login", "cancel", "p1");
    }

    @Test
    public void slienceLoginRepliesTheSignedInUserOrFailed() throws Exception {
        // Logging out first clears any account left signed in by an earlier test.
        MySDKBridge.callFromJs("sdk_logout", "");
        MySDKBridge.callFromJs("sdk_slience_login", "s0");
        assertLastReply("sdk_slience_login", "failed", "s0");

        MySDKBridge.callFromJs("sdk_login", "p1");
        MySDKBridge.callFromJs("sdk_slience_login", "s1");
        assertLastReply("sdk_slience_login", userString(User.getInstance().getUserInfo(activity), true), "s1");
    }

    @Test
    public void roleInfoReachesTheSdkWithDefaultsForAbsentKeys() throws Exception {
        // The spaces around the key " role_name " and its value " 阿七 " are dropped before the
        // value reaches the SDK.
        MySDKBridge.callFromJs("sdk_set_role_info", "role_id" + A + "r7" + P + " role_name " + A + " 阿七 " + P
                + "server_id" + A + "3" + P + "server_name" + A + "三服" + P + "role_level" + A + "9" + P
                + "vip_level" + A + "2" + P + "balance" + A + "88" + P + "guild_name" + A + "g" + P
                + "guild_id" + A + "5" + P + "role_power" + A + "1234" + P + "role_create_time" + A + "1700000000"
                + P + "new_create" + A + "true");
        GameRoleInfo role = User.getInstance().getGameRoleInfo();
        assertTrue(User.getInstance().isCreate());
        assertEquals("r7", role.getGameRoleID());
        assertEquals("阿七", role.getGameRoleName());
        assertEquals("3", role.getServerID());
        assertEquals("三服", role.getServerName());
        assertEquals("9", role.getGameUserLevel());
        assertEquals("2", role.getVipLevel());
        assertEquals("88", role.getGameBalance());
        assertEquals("g", role.getPartyName());
        assertEquals("0", role.getPartyId());
        assertEquals("1234", role.getGameRolePower());
        assertEquals("1700000000", role.getRoleCreateTime());
        // No profession key is sent, so profession id and profession take the defaults 0 and 成员.
        assertEquals("0", role.getProfessionId());
        assertEquals("成员", role.getProfession());

        // Each call builds the role anew, so none of the first call's values carry over. role_name
        // with an empty value, and vip_level with no separator at all, both fall back to their
        // defaults.
        MySDKBridge.callFromJs("sdk_set_role_info", "new_create" + A + "TRUE" + P + "role_name" + A + P + "vip_level");
        role = User.getInstance().getGameRoleInfo();
        // TRUE in upper case leaves create false, where true set it.
        assertFalse(User.getInstance().isCreate());
        assertEquals("馆长", role.getGameRoleName());
        assertEquals("0", role.getVipLevel());
        assertEquals("1", role.getServerID());
        assertEquals("首服", role.getServerName());
        assertEquals("无", role.getPartyName());
    }

    @Test
    public void roleCreateTimeReachesTheSdkAsSeconds() throws Exception {
        // A 13-digit millisecond value is cut to seconds: 1700000000123 becomes 1700000000.
        MySDKBridge.callFromJs("sdk_set_role_info", "role_create_time" + A + "1700000000123");
        assertEquals("1700000000", User.getInstance().getGameRoleInfo().getRoleCreateTime());

        // With no role_create_time the current time in seconds is sent, so it must lie between the
        // two clock reads.
        long before = System.currentTimeMillis() / 1000;
        MySDKBridge.callFromJs("sdk_set_role_info", "");
        long seconds = Long.parseLong(User.getInstance().getGameRoleInfo().getRoleCreateTime());
        assertTrue(seconds >= before && seconds <= System.currentTimeMillis() / 1000);
    }

    @Test
    public void logoutRepliesWithAnEmptyParam() throws Exception {
        MySDKBridge.callFromJs("sdk_set_logout_callback", "");
        // The param x is not echoed; the logout reply carries an empty param.
        MySDKBridge.callFromJs("sdk_logout", "x");
        assertLastReply("sdk_logout", "success", "");
    }

    @Test
    public void accountSwitchFromTheSdkRepliesTheUserStringOrTheFailure() throws Exception {
        UserInfo user = new UserInfo("u2", "n2", "t2", "c2");
        // Unlike login, a switch puts success in result and the user string in param. A failure
        // puts the SDK's message, busy, in param.
        Platform.getInstance().getSwitchAccountNotifier().onSuccess(user);
        assertLastReply("switch_account", "success", userString(user, false));
        Platform.getInstance().getSwitchAccountNotifier().onFailed("busy", "");
        assertLastReply("switch_account", "failed", "busy");
    }

    @Test
    public void payHandsTheOrderToTheSdkAndEchoesTheCpOrder() throws Exception {
        // amount 6.5 reaches the SDK as both amount and price, and count 2 as an int.
        String order = "amount" + A + "6.5" + P + "count" + A + "2" + P + "order" + A + "A1" + P + "extras" + A + "x"
                + P + "name" + A + "gems" + P + "desc" + A + "60 gems" + P + "goods_id" + A + "g6" + P + "role_name" + A + "r";
        MySDKBridge.callFromJs("sdk_pay", order);
        OrderInfo info = Payment.getInstance().getOrderInfo();
        assertEquals("A1", info.getCpOrderID());
        assertEquals(2, info.getCount());
        assertEquals(6.5, info.getAmount(), 0);
        assertEquals(6.5, info.getPrice(), 0);
        assertEquals("g6", info.getGoodsID());
        assertEquals("gems", info.getGoodsName());
        assertEquals("60 gems", info.getGoodsDesc());
        assertEquals("x", info.getExtrasParams());
        // Payment answers unpaid unless the next payment was set paid, so the first pay replies
        // failed with the CP order A1.
        assertLastReply("sdk_pay", "failed", "A1");

        Payment.getInstance().setNextPaid(true);
        MySDKBridge.callFromJs("sdk_pay", order);
        // On success the param is the CP order, the SDK order, the CP order again and the extras.
        // The SDK order is a random UUID, so it is read back from the reply before comparing.
        String sdkOrder = lastReply().getString("param").split(P)[1];
        assertLastReply("sdk_pay", "success", "A1" + P + sdkOrder + P + "A1" + P + "x");

        // A non-numeric amount throws NumberFormatException out of callFromJs, and no reply
        // follows.
        assertThrows(NumberFormatException.class,
                () -> MySDKBridge.callFromJs("sdk_pay", "amount" + A + "six" + P + "order" + A + "B2"));
        // Cancel carries no order, yet A1 is echoed: the call with B2 that threw did not replace
        // it.
        Platform.getInstance().getPayNotifier().onCancel("");
        assertLastReply("sdk_pay", "cancel", "A1");
    }

    @Test
    public void preventingAddictionRepliesTheRealNameInfoOfTheSignedInAccount() throws Exception {
        // Logs in first so that Extend's function 105 finds a signed-in account.
        MySDKBridge.callFromJs("sdk_login", "");
        MySDKBridge.callFromJs("sdk_preventing_addiction", "q");
        // The SDK's JSON is flattened into A/P pairs: age 0, real_name false, resume_game true and
        // other with an empty value. uid is not passed on.
        assertLastReply("sdk_preventing_addiction",
                "age" + A + "0" + P + "real_name" + A + "false" + P + "resume_game" + A + "true" + P + "other" + A, "q");

        // Once signed out, function 105 fails and the reply is failed with q echoed.
        MySDKBridge.callFromJs("sdk_logout", "");
        MySDKBridge.callFromJs("sdk_preventing_addiction", "q");
        assertLastReply("sdk_preventing_addiction", "failed", "q");
    }

    @Test
    public void showFloatShowsAndHides() throws Exception {
        // Both show_left and hide are answered success with the param echoed.
        MySDKBridge.callFromJs("sdk_show_float", "show_left");
        assertLastReply("sdk_show_float", "success", "show_left");
        MySDKBridge.callFromJs("sdk_show_float", "hide");
        assertLastReply("sdk_show_float", "success", "hide");
    }

    @Test
    public void exitAsksFirstAndOnlyConfirmExits() throws Exception {
        MySDKBridge.callFromJs("sdk_exit", "e");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // An AlertDialog button is handled through a message on the main looper, so the looper is
        // idled before checking the dialog and the replies.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and sends nothing to JS.
        assertTrue(replies().isEmpty());

        MySDKBridge.callFromJs("sdk_exit", "e2");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // Only the positive button leads to a reply, and it echoes the second call's param e2.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertLastReply("sdk_exit", "success", "e2");
    }

    @Test
    public void testApiRepliesTheTime() throws Exception {
        long before = System.currentTimeMillis();
        MySDKBridge.callFromJs("test_api", "t");
        JSONObject reply = lastReply();
        // The result is a millisecond time as a decimal string, no earlier than the time read
        // before the call.
        assertTrue(Long.parseLong(reply.getString("result")) >= before);
        assertEquals("t", reply.getString("param"));
    }

    @Test
    public void unknownMethodsGetNoReply() throws Exception {
        // copy_text belongs to MySDKUtils and sdk_login to MySDKBridge. Each entry point ignores
        // the other's names, so nothing is sent.
        MySDKBridge.callFromJs("copy_text", "x");
        MySDKUtils.callFromJs("sdk_login", "x");
        assertTrue(replies().isEmpty());
    }
}
