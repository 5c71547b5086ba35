/*
 * Walks the start path from the manifest's launcher entry. It checks that the splash is a
 * SplashActivity with a black background, then lets its one-second timer run. It then builds
 * AppActivity from the intent the splash started, and sends the first sdk_init. Unlike AppTest,
 * the game activity here comes from the splash's own intent, so that intent's target is checked as
 * well.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app's start, as the README's start command runs it: launcher, splash, game, first request. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherSplashHandsOverToAppActivityWhichAnswersSdkInit() throws Exception {
        // Echoes Robolectric's log to stdout for this test only.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is read from the launch intent, so the assertions below fail if the manifest
        // launches anything other than SplashActivity.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(splash instanceof SplashActivity);
        assertEquals(Color.BLACK, ((ColorDrawable) ((ViewGroup) splash.findViewById(android.R.id.content))
                .getChildAt(0).getBackground()).getColor());

        // One second of main-looper time lets the delayed onSplashStop run, since
        // GameSplashActivity posts it 1000 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        // AppActivity.onCreate stored this very activity in the static instance.
        assertSame(game, AppActivity.instance);
        System.out.println("started: " + launch.getComponent().getClassName() + " -> " + next.getComponent().getClassName());

        MySDKBridge.callFromJs("sdk_init", "");
        AppTest.assertLastReply("sdk_init", "success", "");
        // stream is static, so it is cleared to stop the echo in later tests.
        ShadowLog.stream = null;
    }
}
