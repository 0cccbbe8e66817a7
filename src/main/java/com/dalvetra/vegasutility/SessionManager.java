/*
 * Reads a stored profile picture URL from the app's private VegasSession preferences.
 */
package com.dalvetra.vegasutility;

import android.content.Context;

public class SessionManager {
    private Context context;

    public SessionManager(Context context) {
        this.context = context;
    }

    public String getProfilePicUrl0() {
        // Returns null when nothing was saved under that key.
        return context.getSharedPreferences("VegasSession", Context.MODE_PRIVATE).getString("ProfilePicUrl0", null);
    }
}
