/*
 * Wraps one private SharedPreferences file with string and boolean getters and setters, keyed by
 * the constants below. Missing keys read as "" or false, so until a value is saved there is no
 * login token and neither order flag is set.
 */
package com.dalnebex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the login token and the restaurant's settings from its menu.
 */
public class PreferenceStorage {

    public static final String KEY_LOGIN_TOKEN = "login_token";
    public static final String KEY_ORDER_NOW = "order_now";
    public static final String KEY_ORDER_FOR_LATER = "order_for_later";
    public static final String KEY_IS_REST_DINEIN = "is_rest_dinein";
    public static final String KEY_LOYALTY = "loyalty";
    public static final String KEY_REST_MENU_SCREEN_TYPE = "rest_menu_screen_type";
    public static final String KEY_DELIVERY_TYPE = "delivery_type";

    private final SharedPreferences preferences;

    public PreferenceStorage(Context context) {
        preferences = context.getSharedPreferences("dalnebex_preferences", Context.MODE_PRIVATE);
    }

    public void saveStringData(String key, String value) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read straight after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getStringData(String key) {
        // An empty token is what sends the splash screen to sign-in.
        return preferences.getString(key, "");
    }

    public void saveBooleanData(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanData(String key) {
        return preferences.getBoolean(key, false);
    }
}
