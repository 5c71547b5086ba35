/*
 * Replacement for the obfuscated permission check that MySDKBridge calls: the framework's own check
 * of whether this process holds the permission.
 */
package a.a.a.b;

import android.content.Context;
import android.os.Process;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
