/*
 * Hosts the Cocos2d-x game and passes its lifecycle on to MySDKBridge. onCreate sets the static
 * instance before the bridge's in-activity init runs. Pause and resume reach the bridge after the
 * engine has handled them, and permission answers lead back into SDK init.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import sdk.MySDKBridge;

public class AppActivity extends Cocos2dxActivity {
    public static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        MySDKBridge.initInActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MySDKBridge.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MySDKBridge.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer to the READ_PHONE_STATE request that MySDKBridge.initSDK makes
        if (requestCode == 1996) {
            // grantResults is never read, so a denied permission initializes the SDK as well.
            MySDKBridge.initSDK();
        }
    }
}
