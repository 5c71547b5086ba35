/*
 * Replacement for the obfuscated permission request that MySDKBridge calls: the framework's own
 * request, answered in the activity's onRequestPermissionsResult.
 */
package a.a.a.a;

import android.app.Activity;

public class a_2 {
    public static void b(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
