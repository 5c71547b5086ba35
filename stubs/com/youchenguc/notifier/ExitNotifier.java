/*
 * Stand-in for the channel SDK, a sign-in and billing service that is not rebuilt here: the
 * notifier of exit's result.
 */
package com.youchenguc.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String msg, String ext);
}
