/*
 * Stand-in for the channel SDK, a sign-in and billing service that is not rebuilt here: the
 * notifier of init's result.
 */
package com.youchenguc.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String msg, String ext);
}
