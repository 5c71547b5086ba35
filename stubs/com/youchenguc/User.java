/*
 * Stand-in for the channel SDK, a sign-in and billing service that is not rebuilt here: a
 * local guest account that login signs in, with a fresh token at each login, and the role that the
 * game reports last.
 */
package com.youchenguc;

import android.app.Activity;

import com.youchenguc.entity.GameRoleInfo;
import com.youchenguc.entity.UserInfo;

import java.util.Random;
import java.util.UUID;

public class User {
    private static final User instance = new User();
    private final String guestId = String.valueOf(100000 + new Random().nextInt(900000));
    private UserInfo userInfo;
    private GameRoleInfo gameRoleInfo;
    private boolean create;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        userInfo = new UserInfo(guestId, "guest" + guestId, UUID.randomUUID().toString(), UUID.randomUUID().toString());
        Platform.getInstance().getLoginNotifier().onSuccess(userInfo);
    }

    public UserInfo getUserInfo(Activity activity) {
        return userInfo;
    }

    public void logout(Activity activity) {
        userInfo = null;
        Platform.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean create) {
        this.gameRoleInfo = gameRoleInfo;
        this.create = create;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public boolean isCreate() {
        return create;
    }
}
