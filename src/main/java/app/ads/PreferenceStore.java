/*
 * Wraps the "my_prefs" SharedPreferences file behind a lazily created singleton. Primitives are
 * stored natively and other objects as Gson JSON. init must run before get or put, because both
 * use the preferences, editor and Gson it creates. get picks a getter by the requested class,
 * while put picks an editor method by the value's runtime class, so a key must be read with the
 * class it was written as.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

public class PreferenceStore {
    public static PreferenceStore instance;

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public Gson gson;

    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }

        return instance;
    }

    public void init(Context context) {
        this.preferences = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
        this.gson = new Gson();
    }

    public <T> T get(String key, Class<T> type) {
        if (type == Integer.class) {
            return (T) Integer.valueOf(this.preferences.getInt(key, 0));
        } else if (type == Boolean.class) {
            return (T) Boolean.valueOf(this.preferences.getBoolean(key, false));
        } else if (type == Float.class) {
            return (T) Float.valueOf(this.preferences.getFloat(key, 0.0f));
        } else if (type == String.class) {
            return (T) this.preferences.getString(key, "");
        } else if (type == Long.class) {
            return (T) Long.valueOf(this.preferences.getLong(key, 0L));
        } else if (type == Double.class) {
            // A Double is kept as its 64-bit pattern inside a long, so a missing key yields 0.0.
            return (T) Double.valueOf(Double.longBitsToDouble(this.preferences.getLong(key, Double.doubleToLongBits(0.0d))));
        }
        // Any other class is read back from JSON; a missing or empty string gives null rather than
        // a default object.
        String json = this.preferences.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return this.gson.fromJson(json, type);
    }

    public PreferenceStore put(String key, Object value) {
        // A null value writes and commits nothing, so any existing entry is kept.
        if (value != null) {
            if (value instanceof Integer) {
                this.editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                this.editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                this.editor.putFloat(key, (Float) value);
            } else if (value instanceof String) {
                this.editor.putString(key, (String) value);
            } else if (value instanceof Long) {
                this.editor.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                double doubleValue = (Double) value;
                this.editor.putLong(key, Double.doubleToRawLongBits(doubleValue));
            } else {
                String json = this.gson.toJson(value);
                this.editor.putString(key, json);
            }

            // commit writes synchronously before returning.
            this.editor.commit();
        }
        // Returns this so calls can be chained.
        return this;
    }
}
