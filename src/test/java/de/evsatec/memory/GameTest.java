/*
 * Drives the memory game end to end through Robolectric. Each test walks from the menu through the
 * difficulty screen into a game or statistics screen and taps cards with the helpers in AppTest.
 * It then advances the main looper past the game's delays and checks counters, card images, played
 * sounds, saved results and the screen that follows.
 */
package de.evsatec.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.evsatec.memory.Activities.DifficultyActivity;
import de.evsatec.memory.Activities.EasyActivity;
import de.evsatec.memory.Activities.EndActivity;
import de.evsatec.memory.Activities.HardActivity;
import de.evsatec.memory.Activities.MainActivity;
import de.evsatec.memory.Activities.StatisticsActivity;
import de.evsatec.memory.Utilities.Dimen;
import de.evsatec.memory.Utilities.Statistics;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GameTest extends AppTest {

    /**
     * The one-second idle covers the menu's delay before it starts the next screen, so follow can
     * read the started intent.
     */
    private static DifficultyActivity difficulty(int menuButton) {
        MainActivity main = launch();
        main.findViewById(menuButton).performClick();
        idle(1000);
        return follow(main, DifficultyActivity.class);
    }

    /**
     * Returns the screen opened by the chosen difficulty button. The opposite button is tapped
     * straight after the first. The checks after follow require that only the first choice started
     * a screen and that the difficulty screen is finishing.
     */
    private static <T extends Activity> T choose(int menuButton, int difficultyButton, Class<T> expected) {
        DifficultyActivity difficulty = difficulty(menuButton);
        difficulty.findViewById(difficultyButton).performClick();
        difficulty.findViewById(difficultyButton == R.id.easy ? R.id.hard : R.id.easy).performClick();
        idle(1000);
        T next = follow(difficulty, expected);
        assertTrue(difficulty.isFinishing());
        assertNull(shadowOf(difficulty).getNextStartedActivity());
        return next;
    }

    private static String counter(Activity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    @Test
    public void difficultyOpensTheChosenGame() {
        EasyActivity easy = choose(R.id.play, R.id.easy, EasyActivity.class);
        assertEquals(Dimen.squareSizeEasy(easy), easy.findViewById(R.id.easy1).getLayoutParams().width);
        HardActivity hard = choose(R.id.play, R.id.hard, HardActivity.class);
        assertEquals(Dimen.squareSizeHard(hard), hard.findViewById(R.id.hard16).getLayoutParams().height);
    }

    @Test
    public void easyGameSavesItsMovesAndOpensTheEndScreen() throws Exception {
        EasyActivity easy = choose(R.id.play, R.id.easy, EasyActivity.class);
        Map<Character, List<ImageView>> deal = deal(easy);
        // TreeMap keys come out sorted, so this pins the easy deal to exactly four pairs with
        // these letters.
        assertEquals(Arrays.asList('c', 'e', 'g', 'h'), Arrays.asList(deal.keySet().toArray()));

        List<ImageView> c = deal.get('c');
        List<ImageView> e = deal.get('e');
        // Tapping the same card twice must not count a move; the counter rises only when a second,
        // different card is turned.
        c.get(0).performClick();
        c.get(0).performClick();
        assertEquals("0", counter(easy, R.id.easycounter));
        e.get(0).performClick();
        assertEquals("1", counter(easy, R.id.easycounter));
        // While two unmatched cards wait to be covered, further taps on them or on a third card
        // are ignored. The counter stays at one and the 'g' card ends up covered.
        e.get(0).performClick();
        deal.get('g').get(0).performClick();
        assertEquals("1", counter(easy, R.id.easycounter));
        // The mismatch stays visible for exactly 800 ms: at 799 ms the 'e' card is still
        // uncovered, and one more millisecond covers all three cards.
        idle(799);
        assertEquals(R.drawable.easy_uncovered, shownResId(e.get(0)));
        idle(1);
        assertEquals(R.drawable.covered, shownResId(c.get(0)));
        assertEquals(R.drawable.covered, shownResId(e.get(0)));
        assertEquals(R.drawable.covered, shownResId(deal.get('g').get(0)));

        // The counter includes the earlier c–e miss, so solving the four pairs gives 1 + 4 = 5
        // moves. The later tap on an already matched card must leave that number unchanged.
        int moves = 1 + solve(easy);
        assertEquals(R.drawable.easy_right, shownResId(c.get(0)));
        c.get(1).performClick();
        assertEquals(String.valueOf(moves), counter(easy, R.id.easycounter));

        idle(1000);
        EndActivity end = follow(easy, EndActivity.class);
        // The result is saved under easy only, as its sole entry, so the end screen reports a new
        // highscore.
        assertEquals(Arrays.asList(String.valueOf(moves)), Statistics.getStats(false));
        assertEquals("NEW HIGHSCORE!\nMoves needed: " + moves, counter(end, R.id.end_text));
    }

    @Test
    public void hardGameIsJudgedOnHardResultsAlone() throws Exception {
        HardActivity hard = choose(R.id.play, R.id.hard, HardActivity.class);
        // An easy result of 4 is recorded before the hard game ends. The hard score of 8 must
        // still be a new highscore, because only hard results are compared.
        Statistics.onGameEnd(4, false);
        Map<Character, List<ImageView>> deal = deal(hard);
        assertEquals(Arrays.asList('a', 'c', 'd', 'e', 'f', 'g', 'h', 'z'), Arrays.asList(deal.keySet().toArray()));

        List<ImageView> a = deal.get('a');
        // Re-tapping a card of a matched pair adds nothing, so one pair costs one move.
        a.get(0).performClick();
        a.get(1).performClick();
        a.get(1).performClick();
        idle(800);
        assertEquals("1", counter(hard, R.id.hardcounter));

        // Solve taps the matched 'a' pair again, which adds no move, so the saved hard result is
        // still 8.
        assertEquals(8, solve(hard));
        for (List<ImageView> pair : deal.values()) {
            assertEquals(R.drawable.hard_right, shownResId(pair.get(1)));
        }
        idle(1000);
        EndActivity end = follow(hard, EndActivity.class);
        assertEquals(Arrays.asList("8"), Statistics.getStats(true));
        assertEquals("NEW HIGHSCORE!\nMoves needed: 8", counter(end, R.id.end_text));
    }

    @Test
    public void tappedCardsPlayTheirNotes() throws Exception {
        HardActivity hard = choose(R.id.play, R.id.hard, HardActivity.class);
        Map<Character, List<ImageView>> deal = deal(hard);
        // Each tap plays its letter's raw sound, and the 'z' card plays R.raw.cc. played waits up
        // to 5 s for the sound thread.
        deal.get('z').get(1).performClick();
        assertTrue(played(R.raw.cc));
        deal.get('a').get(0).performClick();
        assertTrue(played(R.raw.a));

        EasyActivity easy = choose(R.id.play, R.id.easy, EasyActivity.class);
        deal(easy).get('h').get(0).performClick();
        assertTrue(played(R.raw.h));
        deal(easy).get('c').get(0).performClick();
        assertTrue(played(R.raw.c));
        // The player of the earlier 'h' note must have reached END, the state of a released
        // player.
        for (ShadowMediaPlayer player : players) {
            if (player.getSourceResId() == R.raw.h) {
                assertEquals(ShadowMediaPlayer.State.END, player.getState());
            }
        }
    }

    @Test
    public void homeAndBackLeadToTheMenu() throws Exception {
        EasyActivity easy = choose(R.id.play, R.id.easy, EasyActivity.class);
        // Back starts the menu at once, while the home button needs a one-second idle before its
        // start appears.
        easy.onBackPressed();
        follow(easy, MainActivity.class);
        easy.findViewById(R.id.easyhome).performClick();
        idle(1000);
        follow(easy, MainActivity.class);

        HardActivity hard = choose(R.id.play, R.id.hard, HardActivity.class);
        hard.onBackPressed();
        follow(hard, MainActivity.class);
        hard.findViewById(R.id.hardhome).performClick();
        idle(1000);
        follow(hard, MainActivity.class);
        assertTrue(hard.isFinishing());

        // The easy activity, though already left, is still driven here to reach the end screen and
        // test its home button.
        solve(easy);
        idle(1000);
        EndActivity end = follow(easy, EndActivity.class);
        end.findViewById(R.id.end_home).performClick();
        idle(1000);
        follow(end, MainActivity.class);

        StatisticsActivity stats = choose(R.id.statistik, R.id.easy, StatisticsActivity.class);
        stats.onBackPressed();
        follow(stats, MainActivity.class);
    }

    @Test
    public void statisticsShowTheChosenDifficultysResults() {
        launch();
        // Results are kept per difficulty and listed best first: hard gets 12 then 9 and must list
        // 9 before 12, while easy holds only 5.
        Statistics.onGameEnd(12, true);
        Statistics.onGameEnd(9, true);
        Statistics.onGameEnd(5, false);

        StatisticsActivity stats = choose(R.id.statistik, R.id.hard, StatisticsActivity.class);
        assertEquals("Statistics || Hard", counter(stats, R.id.textView));
        ListView list = stats.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("9", list.getAdapter().getItem(0));
        assertEquals("12", list.getAdapter().getItem(1));

        stats = choose(R.id.statistik, R.id.easy, StatisticsActivity.class);
        assertEquals("Statistics || Easy", counter(stats, R.id.textView));
        assertEquals("5", stats.<ListView>findViewById(R.id.listView).getAdapter().getItem(0));
    }
}
