/*
 * Stand-in for the channel SDK, a sign-in and billing service that is not rebuilt here: the
 * callback of its calls.
 */
package com.youchenguc;

public interface BaseCallBack {
    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}
