/*
 * Stand-in for the channel SDK, a sign-in and billing service that is not rebuilt here: the
 * channel's types and its functions 103 and 104 (show and hide the floating window, which is not
 * drawn) and 105 (the signed-in account's real-name info).
 */
package com.youchenguc;

import android.app.Activity;

import com.youchenguc.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getParentChannelType() {
        return 1;
    }

    public int getChannelType() {
        return 2;
    }

    public boolean isFunctionSupported(int functionId) {
        return functionId >= 103 && functionId <= 105;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int functionId, BaseCallBack callBack, Object... params) {
        if (functionId != 105) {
            callBack.onSuccess();
            return;
        }
        UserInfo userInfo = User.getInstance().getUserInfo(activity);
        if (userInfo == null) {
            callBack.onFailed("not signed in");
            return;
        }
        try {
            callBack.onSuccess(new JSONObject().put("uid", userInfo.getUID()).put("age", 0)
                    .put("realName", false).put("resumeGame", true).put("other", ""));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
