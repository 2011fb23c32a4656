/*
 * getInstance hands out one shared instance built from the application context, so no activity is
 * kept. The method is synchronized, so two first calls on different threads still build only one
 * instance.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's string settings, on SharedPreferences. get returns "" for a key never put.
 */
public class Prefs {
    public static Prefs instance;

    public final SharedPreferences preferences;

    public Prefs(Context context) {
        preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static synchronized Prefs getInstance(Context context) {
        if (instance == null) {
            instance = new Prefs(context.getApplicationContext());
        }
        return instance;
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // a put sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String get(String key) {
        return preferences.getString(key, "");
    }
}
