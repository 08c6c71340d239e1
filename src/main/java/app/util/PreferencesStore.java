/*
 * Stores per-TV settings and a few app-wide values in the private SharedPreferences of the
 * Activity passed in. Per-TV keys are built as "TV_" + index + a suffix, so each index keeps its
 * own hidden flags, model and category. The ads timestamp and visit counter use single app-wide
 * keys. Every setter saves with commit(), which writes synchronously; its boolean result is
 * ignored. getPreferences names its file after the activity's class, so values written through one
 * activity class are not seen when a different one is passed.
 */
package app.util;

import android.app.Activity;
import android.content.SharedPreferences;

import app.presets.ProfileConfig;

public class PreferencesStore {

    /**
     * Writes the key "TV_<index>_modeHidden", so index 2 uses "TV_2_modeHidden". isModeHidden
     * reads the same key.
     */
    public static void setModeHidden(Activity activity, int index, boolean active) {
        SharedPreferences.Editor editor = activity.getPreferences(Activity.MODE_PRIVATE).edit();
        editor.putBoolean("TV_" + index + "_modeHidden", active);
        editor.commit();
    }

    /**
     * Returns false when nothing has been stored for this index.
     */
    public static boolean isModeHidden(Activity activity, int index) {
        SharedPreferences sharedPref = activity.getPreferences(Activity.MODE_PRIVATE);
        return sharedPref.getBoolean("TV_" + index + "_modeHidden", false);
    }

    public static void setInfoHidden(Activity activity, int index, boolean active) {
        SharedPreferences.Editor editor = activity.getPreferences(Activity.MODE_PRIVATE).edit();
        editor.putBoolean("TV_" + index + "_infoHidden", active);
        editor.commit();
    }

    public static boolean isInfoHidden(Activity activity, int index) {
        SharedPreferences sharedPref = activity.getPreferences(Activity.MODE_PRIVATE);
        return sharedPref.getBoolean("TV_" + index + "_infoHidden", false);
    }

    /**
     * Returns 0 for an index with no stored model.
     */
    public static int getTvModel(Activity activity, int index) {
        SharedPreferences sharedPref = activity.getPreferences(Activity.MODE_PRIVATE);
        return sharedPref.getInt("TV_" + index + "_model", 0);
    }

    public static void setTvModel(Activity activity, int index, int tvModel) {
        SharedPreferences.Editor editor = activity.getPreferences(Activity.MODE_PRIVATE).edit();
        editor.putInt("TV_" + index + "_model", tvModel);
        editor.commit();
    }

    /**
     * Only indices 0 and 1 read a stored value, defaulting to CATEGORY_SAMSUNG. Every other index
     * gets CATEGORY_OTHERS, even if setTvCategory stored something else for it.
     */
    public static int getTvCategory(Activity activity, int index) {
        if (index == 0 || index == 1) {
            SharedPreferences sharedPref = activity.getPreferences(Activity.MODE_PRIVATE);
            return sharedPref.getInt("TV_" + index + "_category", ProfileConfig.CATEGORY_SAMSUNG);
        } else {
            return ProfileConfig.CATEGORY_OTHERS;
        }
    }

    /**
     * Writes for any index, although getTvCategory reads the key back only for indices 0 and 1.
     */
    public static void setTvCategory(Activity activity, int index, int category) {
        SharedPreferences.Editor editor = activity.getPreferences(Activity.MODE_PRIVATE).edit();
        editor.putInt("TV_" + index + "_category", category);
        editor.commit();
    }

    /**
     * Returns 0 when nothing has been recorded. The unit is whatever the caller passed to
     * setAdsLastShown.
     */
    public static long getAdsLastShown(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Activity.MODE_PRIVATE);
        return sharedPref.getLong("AdsLastShown", 0L);
    }

    public static void setAdsLastShown(Activity activity, long adsLastShown) {
        SharedPreferences.Editor editor = activity.getPreferences(Activity.MODE_PRIVATE).edit();
        editor.putLong("AdsLastShown", adsLastShown);
        editor.commit();
    }

    public static int getVisitCount(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Activity.MODE_PRIVATE);
        return sharedPref.getInt("VisitCounter", 0);
    }

    /**
     * Reads the count, adds one and writes it back: 4 becomes 5, and a first call stores 1.
     */
    public static void incrementVisitCount(Activity activity) {
        SharedPreferences sharedPref = activity.getPreferences(Activity.MODE_PRIVATE);
        int visitCounter = sharedPref.getInt("VisitCounter", 0) + 1;
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("VisitCounter", visitCounter);
        editor.commit();
    }
}
