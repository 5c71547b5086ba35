/*
 * Routes string commands from the game's JavaScript layer to the platform SDK and reports each
 * outcome back through MySDKUtils.callbackToJs. callFromJs posts every command to the UI thread
 * and dispatches on its name. Commands that finish later (login, pay, exit) save their method name
 * and parameter in static fields, and the notifiers that initInActivity registers read those
 * fields when the SDK answers. initInActivity has to run before those commands, and a second login
 * or pay sent before the first answers overwrites the saved values. Parameters use the key/value
 * format parsed by MySDKUtils.getParam, and results come back as plain words or in that same
 * format.
 */
package sdk;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.youchenguc.BaseCallBack;
import com.youchenguc.Extend;
import com.youchenguc.Payment;
import com.youchenguc.Platform;
import com.youchenguc.Sdk;
import com.youchenguc.User;
import com.youchenguc.entity.GameRoleInfo;
import com.youchenguc.entity.OrderInfo;
import com.youchenguc.entity.UserInfo;
import com.youchenguc.notifier.ExitNotifier;
import com.youchenguc.notifier.InitNotifier;
import com.youchenguc.notifier.LoginNotifier;
import com.youchenguc.notifier.LogoutNotifier;
import com.youchenguc.notifier.PayNotifier;
import com.youchenguc.notifier.SwitchAccountNotifier;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class MySDKBridge {
    /**
     * productKey and productCode are read in one place only: the Sdk.init call in initSDK.
     */
    private static final String productKey = "YOUR_PRODUCT_KEY";
    private static final String productCode = "YOUR_PRODUCT_CODE";
    /**
     * loginMethod and loginParam are set by login and echoed by the LoginNotifier; payMethod and
     * exitMethod work the same way for pay and exit. Each stays empty until its first command, so
     * a callback that arrives before then reports under an empty method name.
     */
    private static String loginMethod = "";
    private static String payMethod = "";
    private static String exitMethod = "";
    private static String loginParam = "";
    /**
     * payCbOrder holds the game's order id from the last pay call. It is the whole param on cancel
     * or failure and the first field of the success result.
     */
    private static String payCbOrder = "";
    private static String exitParam = "";
    /**
     * reqPermission is set by showPrivacy and is never reset. permissionRetryCount limits the
     * phone-state request to one per process; after that, initSDK initializes whether or not the
     * permission was granted.
     */
    private static boolean reqPermission = false;
    private static int permissionRetryCount = 0;

    /**
     * JavaScript calls this with a command name and a raw parameter string. The work runs on the
     * Android UI thread, which the dialogs need, and both arguments are final so the Runnable can
     * capture them. An unknown name is ignored and gets no callback.
     */
    public static void callFromJs(final String method, final String param) {
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (method.equals("sdk_set_role_info")) {
                    MySDKBridge.setRoleInfo(method, param);
                } else if (method.equals("sdk_init")) {
                    MySDKBridge.initSDK();
                } else if (method.equals("sdk_login")) {
                    MySDKBridge.login(method, param);
                } else if (method.equals("sdk_slience_login")) {
                    MySDKBridge.slienceLogin(method, param);
                } else if (method.equals("sdk_set_logout_callback")) {
                    MySDKBridge.setLogoutCallback(method, param);
                } else if (method.equals("sdk_logout")) {
                    MySDKBridge.logout(method, param);
                } else if (method.equals("sdk_pay")) {
                    MySDKBridge.pay(method, param);
                } else if (method.equals("sdk_preventing_addiction")) {
                    MySDKBridge.preventingAddiction(method, param);
                } else if (method.equals("sdk_show_privacy")) {
                    MySDKBridge.showPrivacy(method, param);
                } else if (method.equals("sdk_exit")) {
                    MySDKBridge.exit(method, param);
                } else if (method.equals("sdk_show_float")) {
                    MySDKBridge.showFloat(method, param);
                } else if (method.equals("test_api")) {
                    // Echoes the param back with the current time in milliseconds as the result,
                    // which lets JavaScript check a full round trip through the bridge.
                    MySDKUtils.callbackToJs(method, System.currentTimeMillis() + "",param);
                }
            }
        });
    }

    /**
     * Saves the name and param for the ExitNotifier. If the platform shows its own exit dialog,
     * exit is called directly; otherwise a local confirm dialog is shown first. Pressing Cancel
     * dismisses it and sends nothing to JavaScript.
     */
    private static void exit(String method, String param) {
        exitMethod = method;
        exitParam = param;
        if (Platform.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(AppActivity.instance);
        } else {
            new AlertDialog.Builder(AppActivity.instance)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 点击“确认”后的操作
                            Sdk.getInstance().exit(AppActivity.instance);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    /**
     * Builds the login result string: "success" followed by seven key/value pairs, each prefixed
     * by PARAM_SPLIT, e.g. "success~;~;~uid~;=;~42~;~;~name~;=;~...". loginType carries the parent
     * channel type and channelId the channel type. slience is true only when called from
     * slienceLogin.
     */
    private static String getUserInfoString(UserInfo user, boolean slience) {
        String id = user.getUID();
        String displayName = user.getUserName();
        String token = user.getToken();
        String channelToken = user.getChannelToken();
        int channel = Extend.getInstance().getParentChannelType();
        int channel_id = Extend.getInstance().getChannelType();
        String result = "success";
        result += MySDKUtils.PARAM_SPLIT + "uid" + MySDKUtils.ATTR_SPLIT + id;
        result += MySDKUtils.PARAM_SPLIT + "name" + MySDKUtils.ATTR_SPLIT + displayName;
        result += MySDKUtils.PARAM_SPLIT + "token" + MySDKUtils.ATTR_SPLIT + token;
        result += MySDKUtils.PARAM_SPLIT + "loginType" + MySDKUtils.ATTR_SPLIT + channel;
        result += MySDKUtils.PARAM_SPLIT + "slience" + MySDKUtils.ATTR_SPLIT + slience;
        result += MySDKUtils.PARAM_SPLIT + "channelId" + MySDKUtils.ATTR_SPLIT + channel_id;
        result += MySDKUtils.PARAM_SPLIT + "channel_token" + MySDKUtils.ATTR_SPLIT + channelToken;
        Log.e("mmc", result);
        return result;
    }

    /**
     * Kept empty on purpose; all SDK setup happens in initInActivity.
     */
    public static void initInApplication(Application context) {
    }
    /**
     * Registers one notifier per SDK event, and these must be in place before sdk_init or any
     * login, pay or exit command. Init, logout and switch-account results go out under fixed
     * method names. Login, pay and exit results reuse the method name and param saved by the
     * command that started them.
     */
    public static void initInActivity() {
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onFailed(String msg, String ext) {
                // SDK 初始化失败回调
                MySDKUtils.callbackToJs("sdk_init", "failed", "");
                // The SDK's message is only logged; JavaScript receives just "failed" and an empty
                // param.
                Log.e("mmc_test", msg);
            }

            @Override
            public void onSuccess() {
                // SDK 初始化成功回调
                MySDKUtils.callbackToJs("sdk_init", "success", "");
            }
        });

        Platform.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onCancel() {
                // 取消登录回调。
                MySDKUtils.callbackToJs(loginMethod, "cancel", loginParam);
            }

            @Override
            public void onFailed(String msg, String ext) {
                // 登录失败回调。
                MySDKUtils.callbackToJs(loginMethod, "failed", loginParam);
                Log.e("mmc_test", msg);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                // Takes the same path as slienceLogin, so both produce the same result format,
                // with slience set to false here.
                loginSuccess(loginMethod, loginParam, false, userInfo);
            }
        });

        Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onFailed(String msg, String ext) {
                // 注销失败回调
                MySDKUtils.callbackToJs("sdk_logout", "failed", "");
            }

            @Override
            public void onSuccess() {
                // 注销成功回调
                MySDKUtils.callbackToJs("sdk_logout", "success", "");
            }
        });

        // No command in callFromJs starts an account switch; its results arrive under the fixed
        // name switch_account.
        Platform.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onCancel() {
                // 取消切换账号
                MySDKUtils.callbackToJs("switch_account", "cancel", "");
            }

            // Unlike the other failure handlers, this one passes the SDK's message as the param.
            @Override
            public void onFailed(String msg, String ext) {
                // 切换账号登录失败
                MySDKUtils.callbackToJs("switch_account", "failed", msg);
            }

            // The user string, which itself starts with "success", goes in the param here. For
            // login it goes in the result instead.
            @Override
            public void onSuccess(UserInfo userInfo) {
                // 切换账号登录成功
                MySDKUtils.callbackToJs("switch_account", "success", getUserInfoString(userInfo, false));
            }
        });


        Platform.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onCancel(String s) {
                // 用户取消支付。
                MySDKUtils.callbackToJs(payMethod, "cancel", payCbOrder);
            }

            @Override
            public void onFailed(String msg, String ext, String s2) {
                // 支付失败。
                MySDKUtils.callbackToJs(payMethod, "failed", payCbOrder);
            }

            // Joins the game's order id, the SDK order id and the two extra values with
            // PARAM_SPLIT, e.g. "A1~;~;~ORD9~;~;~x~;~;~y".
            @Override
            public void onSuccess(String orderId, String s1, String s2) {
                // 支付成功
                String result = payCbOrder + MySDKUtils.PARAM_SPLIT + orderId;
                result += MySDKUtils.PARAM_SPLIT + s1;
                result += MySDKUtils.PARAM_SPLIT + s2;
                MySDKUtils.callbackToJs(payMethod, "success", result);
            }
        });

        // Both outcomes echo the param saved by exit. A cancelled platform dialog reaches neither
        // handler here.
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onFailed(String msg, String ext) {
                // 退出失败。
                MySDKUtils.callbackToJs(exitMethod, "failed", exitParam);
            }

            @Override
            public void onSuccess() {
                // 退出成功回调。
                MySDKUtils.callbackToJs(exitMethod, "success", exitParam);
            }
        });

    }

    /**
     * Builds the role from the param and passes its new_create flag, which tells the SDK whether
     * the role was just created.
     */
    private static void setRoleInfo(String method, String param) {
        GameRoleInfo roleInfo = new GameRoleInfo();
        boolean new_create = loadGameRoleInfo(roleInfo, param);
        User.getInstance().setGameRoleInfo(AppActivity.instance, roleInfo, new_create);
    }


    public static void initSDK() {
        // reqPermission is set only by showPrivacy with a param starting with "true", so
        // sdk_show_privacy must come before sdk_init to have any effect here.
        if (reqPermission) {
            // On the first attempt without the permission, the method requests it and returns
            // without initializing, so sdk_init has to be sent again. By then permissionRetryCount
            // is 1, so init runs even if the permission was denied.
            if (ContextCompat.checkSelfPermission(AppActivity.instance, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                if (permissionRetryCount < 1) {
                    // request the permission once before initializing
                    ActivityCompat.requestPermissions(AppActivity.instance, new String[]{Manifest.permission.READ_PHONE_STATE}, 1996);
                    permissionRetryCount++;
                    return;
                }
            }
        }

        // The outcome arrives through the InitNotifier set in initInActivity, as sdk_init success
        // or failed.
        Sdk.getInstance().init(AppActivity.instance, productCode, productKey);
    }

    /**
     * Empty lifecycle hooks; nothing here depends on pause or resume.
     */
    public static void onPause() {
    }

    public static void onResume() {
    }

    /**
     * Fills roleInfo from a getParam-style string. Absent keys keep the defaults below, unknown keys
     * are ignored, and a repeated key keeps its last value. Returns true only when new_create is
     * exactly "true".
     */
    private static boolean loadGameRoleInfo(GameRoleInfo roleInfo, String param) {
        // These defaults fill any key the param leaves out, so the SDK always gets a complete
        // role.
        String role_id = "";
        String role_name = "馆长";
        String role_level = "1";
        // The default is the current time in milliseconds, which has 13 digits, so the
        // 10-character cut below leaves whole seconds.
        String role_create_tm = "" + new Date().getTime();
        String server_id = "1";
        String server_name = "首服";
        String vip = "0";
        String guild_name = "无";
        String balance = "0";
        String role_power = "0";
        boolean new_create = false;
        // Keys are matched exactly, with case, after the trimming that getParam does.
        HashMap<String, String> paramMap = MySDKUtils.getParam(param);
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            //<editor-fold defaultstate="collapsed" desc="skip it">
            if (k.equals("balance")) {
                balance = v;
            } else if (k.equals("role_id")) {
                role_id = v;
            } else if (k.equals("role_name")) {
                role_name = v;
            } else if (k.equals("role_level")) {
                role_level = v;
            } else if (k.equals("role_create_time")) {
                role_create_tm = v;
            } else if (k.equals("role_power")) {
                role_power = v;
            } else if (k.equals("server_id")) {
                server_id = v;
            } else if (k.equals("server_name")) {
                server_name = v;
            } else if (k.equals("vip_level")) {
                vip = v;
            } else if (k.equals("guild_id")) {
                // guild_id is ignored; the party id is always "0"
            } else if (k.equals("guild_name")) {
                guild_name = v;
            } else if (k.equals("new_create")) {
                new_create = v.equals("true");
            }
            //</editor-fold>
        }
        // Only the values above come from the param; the party, gender, profession and friend-list
        // fields below are the same constants for every role.
        roleInfo.setServerID(server_id);       //区服ID
        roleInfo.setServerName(server_name);   //区服名称
        roleInfo.setGameRoleName(role_name);       //角色名称
        roleInfo.setGameRoleID(role_id);         //角色ID
        roleInfo.setGameBalance(balance);             //游戏币余额
        roleInfo.setVipLevel(vip);               //vip等级
        roleInfo.setGameUserLevel(role_level);           //角色等级
        roleInfo.setPartyName(guild_name);          //帮派
        // Keeps the first 10 characters, the seconds of a millisecond time; e.g. "1700000000" is
        // kept whole. A value shorter than 10 characters throws StringIndexOutOfBoundsException.
        roleInfo.setRoleCreateTime(role_create_tm.substring(0, 10)); //游戏创建角色时间
        roleInfo.setPartyId("0");               //帮派id
        roleInfo.setGameRoleGender("男");         //性别
        roleInfo.setGameRolePower(role_power);             //角色战力
        roleInfo.setPartyRoleId("0");           //帮派角色id
        roleInfo.setPartyRoleName("帮主");         //帮派角色
        roleInfo.setProfessionId("0");          //职业
        roleInfo.setProfession("成员");          //职业名
        roleInfo.setFriendlist("无");             //好友关系列表
        return new_create;
    }

    /**
     * method and param are ignored. The result always reports as sdk_logout through the
     * LogoutNotifier, whatever name JavaScript used.
     */
    private static void logout(String method, String param) {
        User.getInstance().logout(AppActivity.instance);
    }

    /**
     * One param carries both role keys and order keys. loadGameRoleInfo takes the role keys and
     * ignores the rest, and the loop below does the reverse. Its new_create result is not used
     * here.
     */
    private static void pay(String method, String param) {
        GameRoleInfo roleInfo = new GameRoleInfo();
        loadGameRoleInfo(roleInfo, param);

        OrderInfo orderInfo = new OrderInfo();
        // Defaults used when the param leaves out a key: one unit of goods id "1" at 0.01, with no
        // order id.
        String amount = "0.01";
        String goods_id = "1";
        String goods_name = "";
        String goods_desc = "";
        String order = "";
        String extras = "";
        int count = 1;
        HashMap<String, String> paramMap = MySDKUtils.getParam(param);
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            //<editor-fold defaultstate="collapsed" desc="skip it">
            if (k.equals("amount")) {
                amount = v;
            } else if (k.equals("count")) {
                // A count that is not an integer throws NumberFormatException out of the UI-thread
                // Runnable, and no callback is sent. The same holds for a non-numeric amount at
                // parseDouble.
                count = Integer.parseInt(v);
            } else if (k.equals("order")) {
                order = v;
            } else if (k.equals("extras")) {
                extras = v;
            } else if (k.equals("name")) {
                goods_name = v;
            } else if (k.equals("desc")) {
                goods_desc = v;
            } else if (k.equals("goods_id")) {
                goods_id = v;
            }
            //</editor-fold>
        }
        orderInfo.setCpOrderID(order);
        orderInfo.setCount(count);
        // The same value is set as both amount and price, so with amount 6 and count 2 the price
        // is 6, not 3.
        orderInfo.setAmount(Double.parseDouble(amount));//支付金额
        orderInfo.setPrice(Double.parseDouble(amount));
        orderInfo.setGoodsID(goods_id);                //道具id
        orderInfo.setGoodsName(goods_name);            //道具名
        orderInfo.setGoodsDesc(goods_desc);             //道具描述
        orderInfo.setExtrasParams(extras);

        // Saved after the order is built and just before the pay call, so the PayNotifier reports
        // against this order.
        payMethod = method;
        payCbOrder = order;
        Log.i("sdk_pay", param);
        Payment.getInstance().pay(AppActivity.instance, orderInfo, roleInfo);
    }

    /**
     * A param starting with "show" shows the floating window; any other value hides it. Show also
     * reads the side: a param ending in "left", such as "show_left", passes true, and anything
     * else passes false. Every callback echoes the param.
     */
    private static void showFloat(String method, String param) {
        if (param.startsWith("show")) {
            // 103: show the floating window
            if (Extend.getInstance().isFunctionSupported(103)) {
                // If the call with the extra side argument throws, the same function is called
                // again without it, so the side choice is dropped.
                try {
                    boolean left = param.endsWith("left");

                    Extend.getInstance().callFunctionWithParamsCallBack(AppActivity.instance, 103, new BaseCallBack() {
                        @Override
                        public void onFailed(Object... objects) {
                            MySDKUtils.callbackToJs(method, "failed", param);
                        }

                        @Override
                        public void onSuccess(Object... objects) {
                            MySDKUtils.callbackToJs(method, "success", param);
                        }
                    }, left);
                } catch (Exception e) {
                    Extend.getInstance().callFunctionWithParamsCallBack(AppActivity.instance, 103, new BaseCallBack() {
                        @Override
                        public void onFailed(Object... objects) {
                            MySDKUtils.callbackToJs(method, "failed", param);
                        }

                        @Override
                        public void onSuccess(Object... objects) {
                            MySDKUtils.callbackToJs(method, "success", param);
                        }
                    });
                }
            } else {
                MySDKUtils.callbackToJs(method, "not_support", param);
            }
        } else {
            // 104: dismiss the floating window
            if (Extend.getInstance().isFunctionSupported(104)) {
                Extend.getInstance().callFunctionWithParamsCallBack(AppActivity.instance, 104, new BaseCallBack() {
                    @Override
                    public void onFailed(Object... objects) {
                        MySDKUtils.callbackToJs(method, "failed", param);
                    }

                    @Override
                    public void onSuccess(Object... objects) {
                        MySDKUtils.callbackToJs(method, "success", param);
                    }
                });
            } else {
                MySDKUtils.callbackToJs(method, "not_support", param);
            }
        }
    }

    /**
     * When the function is unsupported, no callback is sent at all, unlike showFloat's
     * not_support.
     */
    private static void preventingAddiction(String method, String param) {
        // 105: anti-addiction / real-name info
        if (Extend.getInstance().isFunctionSupported(105)) {
            Extend.getInstance().callFunctionWithParamsCallBack(AppActivity.instance, 105, new BaseCallBack() {
                @Override
                public void onSuccess(Object... args) {
                    // A null or empty argument list ends the call with no callback to JavaScript.
                    if (args == null) return;
                    if (args.length > 0) {
                        // Only JSONException is caught, so a first argument that is not a
                        // JSONObject throws ClassCastException out of the callback.
                        JSONObject jobj = (JSONObject) args[0];
                        Log.d("json", "==========" + jobj.toString());
                        try {
                            // uid must be present, its value is not forwarded
                            jobj.getString("uid");
                            int age = jobj.getInt("age");
                            boolean realName = jobj.getBoolean("realName");
                            boolean resumeGame = jobj.getBoolean("resumeGame");
                            String other = jobj.getString("other");

                            // The SDK's data goes in the result, e.g.
                            // "age~;=;~18~;~;~real_name~;=;~true~;~;~resume_game~;=;~false~;~;~other~;=;~x",
                            // and the command's param is echoed.
                            String result = "age" + MySDKUtils.ATTR_SPLIT + age;
                            result += MySDKUtils.PARAM_SPLIT + "real_name" + MySDKUtils.ATTR_SPLIT + realName;
                            result += MySDKUtils.PARAM_SPLIT + "resume_game" + MySDKUtils.ATTR_SPLIT + resumeGame;
                            result += MySDKUtils.PARAM_SPLIT + "other" + MySDKUtils.ATTR_SPLIT + other;
                            MySDKUtils.callbackToJs(method, result, param);
                        } catch (JSONException e) {
                            // Reached when any of the five keys is missing or has the wrong type.
                            MySDKUtils.callbackToJs(method, "exception", param);
                        }
                    }
                }

                @Override
                public void onFailed(Object... args) {
                    MySDKUtils.callbackToJs(method, "failed", param);
                }
            });
        }
    }

    private static void showPrivacy(String method, String param) {
        // Any prefix match counts, so both "true" and "true_x" set the flag.
        if (param != null && param.startsWith("true")) {
            reqPermission = true;
        }
        Sdk.getInstance().showPrivace(AppActivity.instance, new BaseCallBack() {
            @Override
            public void onSuccess(Object... objects) {
                MySDKUtils.callbackToJs(method, "success", param);
            }

            @Override
            public void onFailed(Object... objects) {
                MySDKUtils.callbackToJs(method, "failed", param);
            }
        });
    }

    /**
     * Kept empty on purpose: the logout notifier is already installed by initInActivity.
     */
    private static void setLogoutCallback(String method, String param) {
    }

    /**
     * Login data goes in the result slot, and the caller's param is echoed unchanged.
     */
    private static void loginSuccess(String method, String param, boolean slience, UserInfo userInfo) {
        String result = MySDKBridge.getUserInfoString(userInfo, slience);
        MySDKUtils.callbackToJs(method, result, param);
    }

    private static void login(String method, String param) {
        loginMethod = method;
        loginParam = param;
        User.getInstance().login(AppActivity.instance);
    }

    /**
     * Asks the SDK for an already logged-in user without showing any login UI; when there is none,
     * it reports "failed".
     */
    private static void slienceLogin(String method, String param) {
        UserInfo userInfo = User.getInstance().getUserInfo(AppActivity.instance);
        if (userInfo != null) {
            loginSuccess(method, param, true, userInfo);
        } else {
            MySDKUtils.callbackToJs(method, "failed", param);
        }
    }
}
