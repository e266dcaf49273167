/*
 * Static helpers over one SharedPreferences file named after the package, plus an in-memory map of
 * ad unit ids that Global.applyAdSettings replaces each time settings are applied.
 */
package records;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's preferences, and the ad unit ids of the config in force.
 */
public class PrefsHelper {
    /** 0 shows photo frames, 1 wallpapers; the category list sends it as frame_type. */
    public static final String KEY_WALLPAPER_MODE = "wallpaper_mode";
    /** 1 shows the wallpaper card on the home screen. */
    public static final String KEY_WALLPAPER_VISIBLE = "wallpaper_visible";

    private static Map<String, String> adUnitIds = new HashMap<>();

    public static void putInt(String key, int value, Context context) {
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so a getInt right after it sees the value.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defaultValue, Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void setAdUnitIds(Map<String, String> ids) {
        // Stores the caller's map itself, not a copy; ids must not be null, since getAdUnitId
        // reads it directly.
        adUnitIds = ids;
    }

    /** The ad unit id kept under the key, or "" where the config has none. */
    public static String getAdUnitId(String key) {
        String id = adUnitIds.get(key);
        return id == null ? "" : id;
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
