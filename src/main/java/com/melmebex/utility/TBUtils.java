/*
 * Small static helpers: a screen-size check, a connectivity check, typed reads and writes on one
 * private SharedPreferences file, text passed through or URL-encoded, and Bundles that hold a date
 * or a time under fixed keys. getPreferences and addPreferences both go through preferences(), so
 * they share the file named by PREFERENCES. Each of them picks the typed accessor from the runtime
 * type of the value it is given. A key therefore reads back correctly only with a default of the
 * type it was written as, because SharedPreferences throws ClassCastException when the stored type
 * differs.
 */
package com.melmebex.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public final class TBUtils {

    private static final String PREFERENCES = "melmebex_prefs";

    private TBUtils() {
    }

    public static boolean isTablet(Context context) {
        // Masking screenLayout with SCREENLAYOUT_SIZE_MASK gives the size class (SMALL 1, NORMAL
        // 2, LARGE 3, XLARGE 4), so large and xlarge screens both count as tablets, while a normal
        // phone screen gives 2 and false.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the lack of an active network both give false;
        // isConnected reports the active network's link, not whether any server can be reached.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void setActivatedCompat(Context context, View view, boolean activated) {
        view.setActivated(activated);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Reads a preference of the type of its default value (String, Boolean, Integer or Long).
     */
    @SuppressWarnings("unchecked")
    public static <T> T getPreferences(String key, T defaultValue, Context context) {
        SharedPreferences prefs = preferences(context);
        Object value;
        // The branch follows the runtime type of the default; a null default goes to getString and
        // returns the stored text or null.
        if (defaultValue instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = prefs.getLong(key, (Long) defaultValue);
        } else {
            value = prefs.getString(key, (String) defaultValue);
        }
        return (T) value;
    }

    public static void addPreferences(String key, Object value, Context context) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its toString text, for example 1.5f as "1.5", and must
            // then be read with a String default; a null value goes to putString, which
            // SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // commit writes synchronously on the calling thread before it returns.
        editor.commit();
    }

    /**
     * Search text is matched against the stored text as typed: the show's texts are stored plain.
     */
    public static String dummyEncodeData1(String text) {
        return text;
    }

    /**
     * URL-encodes a value of the sync request ("" stays "").
     */
    public static String encodingData(String text) {
        // Null gives ""; otherwise Uri.encode escapes everything except letters, digits and
        // _-!.~'()*, so "a b&c" becomes "a%20b%26c".
        return text == null ? "" : Uri.encode(text);
    }

    public static Bundle getDateBundle(int year, int monthOfYear, int dayOfMonth) {
        Bundle bundle = new Bundle();
        bundle.putInt("year", year);
        // monthOfYear is stored exactly as passed, with no shift between 0-based and 1-based
        // months, and readers must use these exact keys.
        bundle.putInt("monthOfYear", monthOfYear);
        bundle.putInt("dayOfMonth", dayOfMonth);
        return bundle;
    }

    public static Bundle getTimeBundle(int hourOfDay, int minute) {
        Bundle bundle = new Bundle();
        bundle.putInt("hourOfDay", hourOfDay);
        bundle.putInt("minute", minute);
        return bundle;
    }
}
