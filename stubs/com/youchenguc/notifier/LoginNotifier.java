/*
 * Stand-in for the channel SDK, a sign-in and billing service that is not rebuilt here: the
 * notifier of login's result.
 */
package com.youchenguc.notifier;

import com.youchenguc.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String msg, String ext);
}
