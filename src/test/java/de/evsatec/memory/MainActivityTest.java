/*
 * Checks the main menu. Its two buttons are sized from Dimen, and play opens the difficulty screen
 * once after a one-second delay. Back must be pressed twice within two seconds to send an intent
 * with the action, category and flag that IntentUtils.exit sets.
 */
package de.evsatec.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import de.evsatec.memory.Activities.DifficultyActivity;
import de.evsatec.memory.Activities.MainActivity;
import de.evsatec.memory.Utilities.Dimen;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    @Test
    public void menuShowsBothButtonsSizedByDimen() {
        MainActivity main = launch();
        for (int id : new int[]{R.id.play, R.id.statistik}) {
            View button = main.findViewById(id);
            assertEquals(Dimen.menuBtnsSize(main), button.getLayoutParams().width);
            assertEquals(Dimen.menuBtnsSize(main), button.getLayoutParams().height);
            assertEquals(View.VISIBLE, button.getVisibility());
        }
    }

    @Test
    public void playOpensDifficultyOnceAfterASecond() throws Exception {
        MainActivity main = launch();
        // Three quick taps, two on play and one on statistics, must still start a single screen:
        // the difficulty screen for play, with toGoToStats left false.
        main.findViewById(R.id.play).performClick();
        main.findViewById(R.id.play).performClick();
        main.findViewById(R.id.statistik).performClick();
        // Nothing has started at 999 ms; the start is due at exactly 1000 ms.
        idle(999);
        assertNull(shadowOf(main).getNextStartedActivity());
        idle(1);
        follow(main, DifficultyActivity.class);
        assertFalse(DifficultyActivity.toGoToStats);
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        // The tap also plays R.raw.sound on a sound thread.
        assertTrue(played(R.raw.sound));
    }

    @Test
    public void backTwiceLeavesToTheHomeScreen() {
        MainActivity main = launch();
        main.onBackPressed();
        assertEquals("Press back again to leave", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        // A second press at 1999 ms is still inside the two-second window, so it leaves the app.
        idle(1999);
        main.onBackPressed();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAfterTwoSecondsOnlyWarnsAgain() {
        MainActivity main = launch();
        main.onBackPressed();
        // At 2000 ms the window has closed, so the press only shows the toast again and nothing is
        // started.
        idle(2000);
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }
}
