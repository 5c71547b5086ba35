/*
 * Stand-in for the channel SDK, a sign-in and billing service that is not rebuilt here: init,
 * the privacy screen (taken as accepted) and exit, each answered at once.
 */
package com.youchenguc;

import android.app.Activity;

public class Sdk {
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Platform.getInstance().getInitNotifier().onSuccess();
    }

    public void showPrivace(Activity activity, BaseCallBack callBack) {
        callBack.onSuccess();
    }

    public void exit(Activity activity) {
        Platform.getInstance().getExitNotifier().onSuccess();
    }
}
