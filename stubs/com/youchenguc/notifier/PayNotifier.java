/*
 * Stand-in for the channel SDK, a sign-in and billing service that is not rebuilt here: the
 * notifier of a payment's result.
 */
package com.youchenguc.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderId, String cpOrderId, String extras);

    void onCancel(String cpOrderId);

    void onFailed(String msg, String ext, String cpOrderId);
}
