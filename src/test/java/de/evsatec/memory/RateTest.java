/*
 * Checks the rating prompt through repeated menu launches, each of which counts once toward
 * Configuration.RATE_POPUP_AFTER_X_TIMES_LAUNCHED. Each test relies on starting with empty
 * preferences. It reaches the prompting launch with launchUntilPrompt and answers with one of the
 * dialog's three buttons. It then launches again to check what the answer stored.
 */
package de.evsatec.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import de.evsatec.memory.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RateTest extends AppTest {

    /** Launches the menu until the prompt's launch and returns that launch. */
    private static MainActivity launchUntilPrompt() {
        // Starting from a count of zero, launches 1 to threshold − 1 must not prompt, and the
        // launch that reaches the threshold must.
        for (int i = 1; i < Configuration.RATE_POPUP_AFTER_X_TIMES_LAUNCHED; i++) {
            launch();
            assertFalse(promptShowing());
        }
        MainActivity main = launch();
        assertTrue(promptShowing());
        return main;
    }

    private static boolean promptShowing() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing();
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs queued main-looper work so the dialog's dismissal has taken effect before it is
        // checked.
        idle(0);
        assertFalse(promptShowing());
    }

    @Test
    public void promptAppearsAtTheCountWithTheGivenTexts() {
        launchUntilPrompt();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate *****", shadowOf(dialog).getTitle().toString());
        assertEquals("Like this app?\nRate us 5* now!", shadowOf(dialog).getMessage().toString());
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Remind me later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void yesOpensTheStorePageAndNeverAsksAgain() {
        MainActivity main = launchUntilPrompt();
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URI carries the app's package name after the details id.
        assertEquals("market://details?id=de.evsatec.memory", store.getDataString());
        // Two full rounds of launches without a prompt show that the answer set a permanent
        // opt-out rather than a reset.
        for (int i = 0; i < 2 * Configuration.RATE_POPUP_AFTER_X_TIMES_LAUNCHED; i++) {
            launch();
            assertFalse(promptShowing());
        }
    }

    @Test
    public void noNeverAsksAgain() {
        MainActivity main = launchUntilPrompt();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(main).getNextStartedActivity());
        for (int i = 0; i < 2 * Configuration.RATE_POPUP_AFTER_X_TIMES_LAUNCHED; i++) {
            launch();
            assertFalse(promptShowing());
        }
    }

    @Test
    public void laterAsksAgainAfterAnotherRound() {
        launchUntilPrompt();
        answer(DialogInterface.BUTTON_NEUTRAL);
        // Later zeroes the count, so a complete new round, with no prompt before its last launch,
        // must pass before the prompt shows again.
        launchUntilPrompt();
    }
}
