/*
 * Asks the user to rate the app once enough launches have passed, keeping its state in the
 * SharedPreferences the caller passes in. Each onStart call raises a stored launch count. Once the
 * count reaches the threshold, it builds a three-button dialog. The dialog's listeners either set
 * a permanent opt-out flag or reset the count, and those writes decide what later calls do.
 */
package de.evsatec.memory.Utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import de.evsatec.memory.Configuration;

public class Rate {

    // Kept apart from Statistics' STATS_TRIES_NEEDED_* keys in the same preferences file.
    private static final String KEY_LAUNCHES = "RATE_LAUNCHES";
    private static final String KEY_NEVER_AGAIN = "RATE_NEVER_AGAIN";

    /**
     * Counts one launch; at Configuration.RATE_POPUP_AFTER_X_TIMES_LAUNCHED launches it asks for a
     * rating. Yes opens the store page and No ends the prompt for good; Later starts the count over.
     */
    public static void onStart(final Context context, final SharedPreferences sharedPreferences, String title,
                               String message, String yes, String no, String later) {
        // Returns before the counter is touched, so after Yes or No the stored launch count stays
        // frozen.
        if (sharedPreferences.getBoolean(KEY_NEVER_AGAIN, false)) {
            return;
        }
        // The count is stored before the threshold check so that launches below it still add up.
        // With a threshold of 3, for example, the third call reads 2, stores 3 and shows the
        // dialog.
        int launches = sharedPreferences.getInt(KEY_LAUNCHES, 0) + 1;
        sharedPreferences.edit().putInt(KEY_LAUNCHES, launches).apply();
        // Because the test is < rather than ==, a dialog dismissed without any button leaves the
        // count at or above the threshold, and the prompt reappears on every later launch.
        if (launches < Configuration.RATE_POPUP_AFTER_X_TIMES_LAUNCHED) {
            return;
        }

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Recorded before the store intent starts, so the opt-out holds even if
                        // starting it throws.
                        sharedPreferences.edit().putBoolean(KEY_NEVER_AGAIN, true).apply();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sharedPreferences.edit().putBoolean(KEY_NEVER_AGAIN, true).apply();
                    }
                })
                .setNeutralButton(later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Zeroing the count rather than removing it means a full round of launches
                        // must pass before the prompt returns.
                        sharedPreferences.edit().putInt(KEY_LAUNCHES, 0).apply();
                    }
                })
                .show();
    }
}
