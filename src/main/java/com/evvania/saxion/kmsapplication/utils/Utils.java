/*
 * Static helpers that the screens share: relative-time and duration formatting, the share sheet,
 * the clipboard, a generic error dialog and the 360 mark, plus storage in the private preferences
 * file named by PREFERENCES. getSavedList and saveAtTop work as a pair on one key: the list is
 * read, changed by the caller or by saveAtTop, and written back joined with newlines.
 */
package com.evvania.saxion.kmsapplication.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.evvania.kaltura.kmssdk.KMS;
import com.evvania.kaltura.kmssdk.Models.KMSEntry;
import com.evvania.kaltura.kmssdk.Models.KMSUserAccess;
import com.evvania.saxion.kmsapplication.KMSApplication;
import com.evvania.saxion.kmsapplication.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class Utils {

    private static final String PREFERENCES = "kms";
    /**
     * Shares the preferences file with the lists of getSavedList and saveAtTop, so no list key may
     * equal it.
     */
    private static final String LAST_USER_ID = "lastUserId";

    /** The time passed since createdAt (seconds since the epoch), e.g. "5 minutes ago". */
    public static String getFormatterTimePassedFromDate(long createdAt, Context context) {
        // Seconds are scaled to milliseconds, and the minute resolution means the text counts
        // whole minutes at the finest.
        return DateUtils.getRelativeTimeSpanString(createdAt * 1000, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Drops the portal data that the app holds for the previous user; the screens fetch it anew
     * when they open.
     */
    public static void clearCachedDataAndFetch() {
        KMSApplication app = KMSApplication.getInstance();
        app.setCurrentComment(null);
        app.setPlaylistData(null, null, 0, "", "", false);
    }

    public static void setLastUserId(Context context, KMSUserAccess userAccess) {
        preferences(context).edit().putString(LAST_USER_ID, userAccess.getUserId()).apply();
    }

    public static int getAppColor(Context context) {
        return ContextCompat.getColor(context, R.color.app_color);
    }

    public static void copyToClipboard(String label, String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    /** m:ss, or h:mm:ss from an hour on. */
    public static String secondsToFormattedTime(int seconds) {
        if (seconds >= 3600) {
            // E.g. 3725 gives 1:02:05; Locale.US keeps the digits ASCII whatever the device locale
            // is.
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        // E.g. 754 gives 12:34 and 65 gives 1:05; the minutes are not padded.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** Opens the system share sheet with the entry's link on the instance. */
    public static void onShareClick(Activity activity, KMSEntry entry) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, KMS.getInstance(activity).getInstanceUrl() + "/media/" + entry.getId());
        activity.startActivity(Intent.createChooser(send, entry.getName()));
    }

    /** Marks the duration of a 360 entry with the 360 icon, and clears the mark for any other. */
    public static void set360Icon(Context context, KMSEntry entry, TextView durationView) {
        // Resource 0 removes the drawable, which clears the mark on a recycled view that showed a
        // 360 entry before.
        durationView.setCompoundDrawablesWithIntrinsicBounds(entry.is360() ? R.drawable.icon_360 : 0, 0, 0, 0);
    }

    public static void generateAlert(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.error_title)
                .setMessage(R.string.error_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static ArrayList<String> getSavedList(Context context, String key) {
        String saved = preferences(context).getString(key, "");
        // Splitting an empty string would give one empty item, so a missing or empty value yields
        // an empty list; the result is a fresh ArrayList that callers may change.
        return saved.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(saved.split("\n")));
    }

    /** Puts value, unless null, at the top of the list, once, and saves the list. */
    public static void saveAtTop(Context context, String key, ArrayList<String> list, String value) {
        if (value != null) {
            // Removing first keeps the value only once: [b, a] with a becomes [a, b]; a null value
            // saves the list unchanged.
            list.remove(value);
            list.add(0, value);
        }
        // The newline join is what getSavedList splits on, so items must not contain a newline.
        preferences(context).edit().putString(key, TextUtils.join("\n", list)).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
