/*
 * Reads and writes the session token in a private preferences file named session.
 */
package com.valmerix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's session, kept in the app's SharedPreferences.
 */
public class SessionManager {

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    /**
     * Returns an empty string, not null, when no token has been stored.
     */
    public String getToken() {
        return preferences.getString("token", "");
    }

    /** The sign-in step, which is not part of this code, stores the token here. */
    public void setToken(String token) {
        // apply() writes to disk in the background, but later reads see the new value at once.
        preferences.edit().putString("token", token).apply();
    }
}
