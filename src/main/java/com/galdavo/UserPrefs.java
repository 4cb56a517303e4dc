/*
 * Wraps the private "USER" shared-preferences file, which holds the login record and a running
 * points total. One editor is created in the constructor and reused by every write. getUserInfo
 * builds a fresh map from the stored values on each call.
 */
package com.galdavo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;

public class UserPrefs {

    Context context;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    int mode = Context.MODE_PRIVATE;

    public UserPrefs(Context context) {
        this.context = context;
        Log.d("newtag", "called");
        prefs = this.context.getSharedPreferences("USER", mode);
        editor = prefs.edit();
    }

    /**
     * Missing strings come back as null and missing points as 0, so callers must check the device
     * value for null.
     */
    public HashMap<String, Object> getUserInfo() {
        HashMap<String, Object> userinfo = new HashMap<>();
        userinfo.put("device", prefs.getString("device", null));
        userinfo.put("name", prefs.getString("name", null));
        userinfo.put("email", prefs.getString("email", null));
        userinfo.put("id", prefs.getString("id", null));
        userinfo.put("points", prefs.getLong("points", 0));
        return userinfo;
    }

    /**
     * Read-modify-write of the stored total: with 10 stored, addPoints(5) stores 15. apply()
     * writes asynchronously, whereas saveLogin uses commit(), which writes synchronously.
     */
    public void addPoints(long points) {
        long pt = prefs.getLong("points", 0);
        pt += points;
        editor.putLong("points", pt);
        editor.apply();
    }

    public void saveLogin(String deviceId, String name, String email, String user_id, int points) {
        editor.putBoolean("IsLoggedIn", true);
        editor.putString("device", deviceId);
        editor.putString("name", name);
        editor.putString("email", email);
        editor.putString("id", user_id);
        // The int points widen to long, matching the long type that getPoints and addPoints read.
        editor.putLong("points", points);
        editor.commit();
    }

    public boolean isLoggedIn() {
        // Returns false until saveLogin has stored the flag.
        return prefs.getBoolean("IsLoggedIn", false);
    }

    public long getPoints() {
        return prefs.getLong("points", 0);
    }
}
