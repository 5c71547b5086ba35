/*
 * Launch screen built on the SDK's splash activity; when the splash stops, it opens the game's
 * AppActivity and finishes itself so Back skips it.
 */
package sdk;

import android.content.Intent;
import android.graphics.Color;

import com.youchenguc.GameSplashActivity;

import org.cocos2dx.javascript.AppActivity;

public class SplashActivity extends GameSplashActivity {

    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, AppActivity.class));
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.BLACK;
    }
}
