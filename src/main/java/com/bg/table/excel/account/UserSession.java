package com.bg.table.excel.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.bg.table.excel.App;
import com.bg.table.excel.loginAndVip.model.User;
import com.google.gson.Gson;

/**
 * The signed-in user. It is kept in SharedPreferences as Gson JSON, so loadUser() at launch
 * brings back the user of the last session. The user is null while logged out.
 */
public class UserSession {
    private static final String PREFS_NAME = "user_session";
    private static final String KEY_USER = "user";
    private static final UserSession INSTANCE = new UserSession();

    private User user;

    private UserSession() {
    }

    public static UserSession getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the saved user, or null when none is saved.
     */
    public void loadUser() {
        String json = prefs().getString(KEY_USER, null);
        user = json == null ? null : new Gson().fromJson(json, User.class);
    }

    /**
     * Makes the user the current one and saves it for later launches.
     */
    public void saveUser(User user) {
        this.user = user;
        prefs().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public User getUser() {
        return user;
    }

    public User getCurUser() {
        return user;
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public boolean isVip() {
        return user != null && user.getIsVip() == 1;
    }

    /**
     * Forgets the current user, here and in SharedPreferences.
     */
    public void logout() {
        user = null;
        prefs().edit().remove(KEY_USER).apply();
    }

    private SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
