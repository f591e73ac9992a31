/*
 * Keeps a launch count and a "don't show again" flag in the private "appirater" SharedPreferences.
 * appLaunched is meant to run once for each launch. It does nothing once the flag is set.
 * Otherwise it adds one to the count and, from the threshold on, shows a three-button AlertDialog,
 * so the context has to be one that can show a dialog. The buttons either set the flag or reset
 * the count.
 */
package com.syverix.pucqpapers.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.syverix.pucqpapers.R;

/**
 * Counts the app's launches and, from LAUNCHES_UNTIL_PROMPT on, asks the user to rate the app.
 * "Later" starts the count again; "No, thanks" and rating end the prompts for good.
 */
public class Appirater {
    public static final int LAUNCHES_UNTIL_PROMPT = 5;
    private static final String PREFS = "appirater";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String DONT_SHOW = "dont_show_again";

    public static void appLaunched(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(DONT_SHOW, false)) {
            return;
        }
        // Example: the fifth launch reads 4 and stores 5, and 5 is not below 5, so the dialog
        // shows. If the dialog is closed without pressing a button, the count keeps growing and
        // the dialog appears on every later launch.
        int launches = prefs.getInt(LAUNCH_COUNT, 0) + 1;
        // apply() writes in the background, but the new value can already be read from prefs in
        // memory.
        prefs.edit().putInt(LAUNCH_COUNT, launches).apply();
        if (launches < LAUNCHES_UNTIL_PROMPT) {
            return;
        }
        String appName = context.getString(R.string.app_name);
        new AlertDialog.Builder(context)
                .setTitle("Rate " + appName)
                .setMessage("If you enjoy using " + appName + ", would you mind taking a moment to rate it?")
                .setPositiveButton("Rate " + appName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rating ends the prompts before the store page opens, so they stop
                        // whatever happens on that page.
                        prefs.edit().putBoolean(DONT_SHOW, true).apply();
                        // Opens the Play Store listing for this app's own package name.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Setting the count back to 0 means the next prompt comes after another
                        // LAUNCHES_UNTIL_PROMPT launches.
                        prefs.edit().putInt(LAUNCH_COUNT, 0).apply();
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(DONT_SHOW, true).apply();
                    }
                })
                .show();
    }
}
