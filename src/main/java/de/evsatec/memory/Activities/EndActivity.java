/*
 * Shows the result of a finished game: the move count and whether it is a new high score. The
 * result comes from movesNeeded and difficultyIsHard, which the game screen sets before this
 * activity is created. The home button plays a sound, pulses, and after 1000 ms returns to
 * MainActivity.
 */
package de.evsatec.memory.Activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.evsatec.memory.R;
import de.evsatec.memory.Utilities.Dimen;
import de.evsatec.memory.Utilities.Statistics;
import de.evsatec.memory.Utilities.Typeface;

public class EndActivity extends Activity {
    private MediaPlayer mSoundPlayer;
    /**
     * Both fields are static and are read only in onCreate, so the game screen must write them
     * before this screen is created.
     */
    public static int movesNeeded = 0;
    public static boolean difficultyIsHard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end);

        final TextView textView = findViewById(R.id.end_text);

        RelativeLayout.LayoutParams layoutParamsHomeBtn = (RelativeLayout.LayoutParams)
                findViewById(R.id.end_home).getLayoutParams();
        layoutParamsHomeBtn.width = Dimen.menuBtnsSize(this);
        layoutParamsHomeBtn.height = Dimen.menuBtnsSize(this);
        findViewById(R.id.end_home).requestLayout();

        String textToSet;
        // Judged on the results of the difficulty played, set by the game beside movesNeeded.
        if (Statistics.isNewHighscore(difficultyIsHard, movesNeeded)) {
            // For example, 12 moves that beat the stored best show "NEW HIGHSCORE!" above "Moves
            // needed: 12".
            textToSet = "NEW HIGHSCORE!\nMoves needed: " + movesNeeded;
        } else {
            textToSet = "Well done!\nMoves needed: " + movesNeeded;
        }

        textView.setText(textToSet);
        Typeface.set(this, textView);
    }

    public void goHome(View v) {
        playSound();
        Animation pulse = AnimationUtils.loadAnimation(this, R.anim.pulse);
        v.startAnimation(pulse);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(EndActivity.this, MainActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                finish();
            }
        };
        // The 1000 ms delay lets the pulse and the sound play before the screen changes; finish
        // removes this screen from the back stack.
        new Handler().postDelayed(r, 1000);
    }

    private void playSound() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Locked like onDestroy; the previous player is released before a new one is made,
                // so repeated taps do not pile up players.
                synchronized (EndActivity.this) {
                    if (mSoundPlayer != null) {
                        mSoundPlayer.release();
                    }
                    mSoundPlayer = MediaPlayer.create(EndActivity.this, R.raw.sound);
                    mSoundPlayer.start();
                }
            }
        };

        thread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            if (mSoundPlayer != null) {
                mSoundPlayer.release();
            }
        }
    }
}
