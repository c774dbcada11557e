package de.evsatec.memory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;

import de.evsatec.memory.Activities.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Starts the app from its launcher and follows it from screen to screen as the user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The players that the app's sound threads created, in order. */
    protected final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();

    @Before
    public void registerMedia() {
        // Every source reports a 100 ms duration and no preparation delay, so any raw resource can
        // be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Copy-on-write because sound threads add players while played() iterates the list.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
    }

    protected static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static void idle(long millis) {
        // Advances the main looper's clock, running posted work that falls due within the span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the screen that the given one asked for, checking it is the expected one. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Takes the intent off the queue, so a later call sees the next started screen or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static int shownResId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Whether a sound thread played the raw resource, waiting up to 5 s for it. */
    protected boolean played(int resId) throws InterruptedException {
        // 500 rounds of 10 ms give the 5 s limit; polling is needed because sounds start on other
        // threads.
        for (int i = 0; i < 500; i++) {
            for (ShadowMediaPlayer player : players) {
                if (player.getSourceResId() == resId && player.getState() == ShadowMediaPlayer.State.STARTED) {
                    return true;
                }
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The game's deal: its cards grouped by letter, ignoring case. */
    @SuppressWarnings("unchecked")
    protected static Map<Character, List<ImageView>> deal(Activity game) throws Exception {
        // Reads the game's private card map by its name; renaming that field breaks every test
        // that uses deal().
        Field field = game.getClass().getDeclaredField("shuffledGameState");
        field.setAccessible(true);
        Map<Character, List<ImageView>> cards = new TreeMap<>();
        for (Map.Entry<ImageView, Character> card : ((Map<ImageView, Character>) field.get(game)).entrySet()) {
            // A pair's two cards may differ in case; lowering puts both in one list, and the
            // TreeMap keeps the letters sorted.
            cards.computeIfAbsent(Character.toLowerCase(card.getValue()), k -> new ArrayList<>()).add(card.getKey());
        }
        return cards;
    }

    /** Solves every pair without a miss; returns the number of moves. */
    protected static int solve(Activity game) throws Exception {
        int moves = 0;
        for (List<ImageView> pair : deal(game).values()) {
            pair.get(0).performClick();
            pair.get(1).performClick();
            // 800 ms is when unmatched cards turn back, so the game is ready for the next pair.
            idle(800);
            moves++;
        }
        return moves;
    }
}
