/*
 * Stores login state and user details in the app-private preferences file named bspd, with one
 * getter and one setter per key. Missing keys read as an empty string or false, so a fresh install
 * reports that no one is logged in.
 */
package com.solratro.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public PrefsManager(Context context) {
        preferences = context.getSharedPreferences("bspd", Context.MODE_PRIVATE);
        // One editor is created here and reused by every setter.
        editor = preferences.edit();
    }

    public String getToken() {
        return preferences.getString("token", "");
    }

    public void setToken(String token) {
        editor.putString("token", token);
        // commit writes synchronously before it returns, so each setter blocks the calling thread
        // on disk and a read that follows sees the new value.
        editor.commit();
    }

    public void setLoginStatus(boolean loginStatus) {
        editor.putBoolean("login_status", loginStatus);
        editor.commit();
    }

    public String getUserType() {

        return preferences.getString("usertype", "");
    }

    public void setUserType(String userType) {
        editor.putString("usertype", userType);
        editor.commit();
    }

    public void setEventClicksToAdmin(boolean eventClicksToAdmin) {
        editor.putBoolean("seteventsclickstoadmin", eventClicksToAdmin);
        editor.commit();
    }

    public String getUserId() {
        return preferences.getString("userid", "");
    }

    public void setUserId(String userid) {
        editor.putString("userid", userid);
        editor.commit();
    }

    public String getUserName() {
        return preferences.getString("username", "");
    }

    public void setUserName(String userName) {
        editor.putString("username", userName);
        editor.commit();
    }


    /**
     * Reads the flag stored by setLoginStatus; it is not derived from whether a token exists.
     */
    public boolean isLoggedIn() {
        return preferences.getBoolean("login_status", false);
    }

    public boolean isEventClicksToAdmin() {
        return preferences.getBoolean("seteventsclickstoadmin", false);
    }


}
