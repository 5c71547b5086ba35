/*
 * Runs MySDKBridge's application-level init when the app process starts, before any activity is
 * created.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import sdk.MySDKBridge;

public class AppApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MySDKBridge.initInApplication(this);
    }
}
