/*
 * Keeps each finished game's move count in the static sharedPreferences, which must be assigned
 * before any call. Each difficulty has its own key prefix, and slots count down from 999999.
 * onGameEnd writes to the first empty slot, getStats reads the filled slots in a row, and
 * isNewHighscore compares a count against them.
 */
package de.evsatec.memory.Utilities;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Statistics {

    private static final String KEY_EASY = "STATS_TRIES_NEEDED_EASY";
    private static final String KEY_HARD = "STATS_TRIES_NEEDED_HARD";
    public static SharedPreferences sharedPreferences;

    public static void onGameEnd(int movesNeeded, boolean difficultyIsHard) {
        if (difficultyIsHard) {
            int i = 999999;
            // getInt returns the default 0 for a missing key, so a stored 0 also counts as empty.
            // If 999999 and 999998 are filled, the write goes to 999997.
            while (sharedPreferences.getInt(KEY_HARD + i, 0) != 0) {
                i--;
            }
            // apply updates the in-memory preferences at once, so the next getStats sees the value
            // even before the disk write finishes.
            sharedPreferences.edit().putInt(KEY_HARD + i, movesNeeded).apply();
        } else {
            int i = 999999;
            while (sharedPreferences.getInt(KEY_EASY + i, 0) != 0) {
                i--;
            }
            sharedPreferences.edit().putInt(KEY_EASY + i, movesNeeded).apply();
        }
    }

    public static List<String> getStats(boolean difficultyIsHard) {
        List<String> list = new ArrayList<>();
        if (difficultyIsHard) {
            int i = 999999;
            // Reading stops at the first missing or zero slot, so any slot below it is never read.
            while (sharedPreferences.getInt(KEY_HARD + i, 0) != 0) {
                list.add(sharedPreferences.getInt(KEY_HARD + i, 0) + "");
                i--;
            }
        } else {
            int i = 999999;
            while (sharedPreferences.getInt(KEY_EASY + i, 0) != 0) {
                list.add(sharedPreferences.getInt(KEY_EASY + i, 0) + "");
                i--;
            }
        }
        // Reversing gives newest first: slots 999999=12 and 999998=9 yield ["9", "12"].
        Collections.reverse(list);
        return list;
    }

    // true if no stored result is smaller than movesNeeded and at most one stored result equals it
    public static boolean isNewHighscore(boolean difficultyIsHard, int movesNeeded) {
        List<String> stats = getStats(difficultyIsHard);
        List<Integer> statsInts = new ArrayList<>();
        for (int i = 0; i < stats.size(); i++) {
            statsInts.add(Integer.parseInt(stats.get(i)));
        }
        boolean doubleIsOk = false; // one equal entry is tolerated
        for (int i = 0; i < statsInts.size(); i++) {
            // With stored [9, 12] and movesNeeded 9, the first 9 sets doubleIsOk and 12 is larger,
            // so the result is true. A second stored 9 would return false.
            if (statsInts.get(i) < movesNeeded) {
                return false;
            } else if (statsInts.get(i) == movesNeeded) {
                if (doubleIsOk) {
                    return false;
                } else {
                    doubleIsOk = true;
                }
            }
        }
        return true;
    }
}
