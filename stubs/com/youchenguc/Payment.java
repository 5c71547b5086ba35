/*
 * Stand-in for the channel SDK, a sign-in and billing service that is not rebuilt here:
 * billing, which answers unpaid unless a test's own call has set the next payment paid.
 */
package com.youchenguc;

import android.app.Activity;

import com.youchenguc.entity.GameRoleInfo;
import com.youchenguc.entity.OrderInfo;

import java.util.UUID;

public class Payment {
    private static final Payment instance = new Payment();
    private boolean nextPaid;
    private OrderInfo orderInfo;

    public static Payment getInstance() {
        return instance;
    }

    /** For a test's own call only: the next payment is paid. */
    public void setNextPaid(boolean nextPaid) {
        this.nextPaid = nextPaid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        this.orderInfo = orderInfo;
        if (nextPaid) {
            nextPaid = false;
            Platform.getInstance().getPayNotifier().onSuccess(UUID.randomUUID().toString(), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        } else {
            Platform.getInstance().getPayNotifier().onFailed("unpaid", "", orderInfo.getCpOrderID());
        }
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }
}
