/*
 * Holds the logged-in user as a singleton. getUser loads the saved JSON from the "user_info"
 * preferences when needed, and saveUser updates memory and preferences together. The id, token and
 * VIP getters go through isLogin and return empty strings when nobody is logged in.
 */
package com.draletro.drawcm.loginAndVip;

import android.content.Context;
import android.content.SharedPreferences;

import com.draletro.drawcm.App;
import com.draletro.drawcm.loginAndVip.model.User;
import com.google.gson.Gson;

/**
 * The logged-in user, kept in SharedPreferences as the server's JSON so that a restart stays logged in.
 */
public class UserManager {
    public static final UserManager instance = new UserManager();
    private static final String KEY_USER = "user";

    private User user;
    private boolean loginChecked;

    public static UserManager getInstance() {
        return instance;
    }

    public static User getUserInfo() {
        return instance.getUser();
    }

    private SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    /** Reads the saved user again. */
    public void init() {
        String json = prefs().getString(KEY_USER, null);
        // With no saved entry, user stays null, which isLogin reads as logged out.
        user = json == null ? null : new Gson().fromJson(json, User.class);
    }

    public User getUser() {
        // While logged out, every call reads the preferences again.
        if (user == null) init();
        return user;
    }

    public void saveUser(User user) {
        this.user = user;
        // Putting null removes the key, so logout clears the saved user; apply writes in the
        // background.
        prefs().edit().putString(KEY_USER, user == null ? null : new Gson().toJson(user)).apply();
    }

    public void logout() {
        saveUser(null);
    }

    public boolean isLogin() {
        return getUser() != null;
    }

    public boolean isVip() {
        // isLogin has already loaded user, so it is non-null here; VIP means getIsVip equals 1.
        return isLogin() && user.getIsVip() == 1;
    }

    public String getUserId() {
        return isLogin() ? user.getId() : "";
    }

    public String getToken() {
        return isLogin() ? user.getToken() : "";
    }

    public String getVipType() {
        return isLogin() ? user.getVipType() : "";
    }

    public String getVipTitle() {
        return VipLabelHelper.getVipLableByValue(getVipType());
    }

    public String getVipDesc() {
        // vipType "0" is the permanent kind and shows no end date; any other type shows the
        // deadline.
        return "0".equals(getVipType()) ? "永久有效" : "有效期至 " + user.getVipDeadline();
    }

    public void setLoginChecked(boolean loginChecked) {
        this.loginChecked = loginChecked;
    }
}
