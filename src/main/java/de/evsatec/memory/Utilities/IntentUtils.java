package de.evsatec.memory.Utilities;

import android.app.Activity;
import android.content.Intent;

public class IntentUtils {

    /**
     * Leaves the game: sends the user to the home screen and finishes the calling activity.
     */
    public static void exit(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // The home screen runs in its own task, so it is started as a new task, not on top of the
        // game.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
