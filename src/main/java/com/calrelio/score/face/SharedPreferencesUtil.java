package com.calrelio.score.face;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the face settings saved in the app's preferences (e.g. "quality_save", the quality
 * level). The value comes back with the type of the default given.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "face_settings";

    private final SharedPreferences preferences;

    public SharedPreferencesUtil(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public Object getSharedPreference(String key, Object defaultObject) {
        if (defaultObject instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return preferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return preferences.getLong(key, (Long) defaultObject);
        }
        return preferences.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
