package sdk.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Each name is one private SharedPreferences file. read/write without a key use one fixed entry
 * in it; write with a key, readAll and removeAll work on all of its entries.
 */
public class SharedPreferencesUtils {

    private static final String VALUE_KEY = "value";

    private static SharedPreferencesUtils _instance;

    public static SharedPreferencesUtils getInstance() {
        if (_instance == null)
            _instance = new SharedPreferencesUtils();
        return _instance;
    }

    private SharedPreferences getPreferences(String name, Context ctx) {
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // "" when nothing is stored.
    public String read(String name, Context ctx) {
        return getPreferences(name, ctx).getString(VALUE_KEY, "");
    }

    public Map<String, ?> readAll(String name, Context ctx) {
        return getPreferences(name, ctx).getAll();
    }

    // The writes and removeAll commit synchronously and return whether the commit succeeded.
    public boolean write(String name, String value, Context ctx) {
        return getPreferences(name, ctx).edit().putString(VALUE_KEY, value).commit();
    }

    public boolean write(String name, String key, String value, Context ctx) {
        return getPreferences(name, ctx).edit().putString(key, value).commit();
    }

    public boolean removeAll(String name, Context ctx) {
        return getPreferences(name, ctx).edit().clear().commit();
    }
}
