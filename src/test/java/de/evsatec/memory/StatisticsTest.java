/*
 * Checks when a finished game counts as a new best score for its difficulty.
 */
package de.evsatec.memory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.evsatec.memory.Utilities.Statistics;

import org.junit.Test;

public class StatisticsTest extends AppTest {

    @Test
    public void fewerMovesIsANewHighscoreMoreOrATieIsNot() {
        launch();
        Statistics.onGameEnd(20, false);
        // Each check follows recording that same score, so the current result is already stored. A
        // lone 20 counts as best, a tie with an earlier 15 does not, and hard, with no results,
        // accepts 30.
        assertTrue(Statistics.isNewHighscore(false, 20));
        Statistics.onGameEnd(15, false);
        assertTrue(Statistics.isNewHighscore(false, 15));
        Statistics.onGameEnd(30, false);
        assertFalse(Statistics.isNewHighscore(false, 30));
        Statistics.onGameEnd(15, false);
        assertFalse(Statistics.isNewHighscore(false, 15));
        assertTrue(Statistics.isNewHighscore(true, 30));
    }
}
