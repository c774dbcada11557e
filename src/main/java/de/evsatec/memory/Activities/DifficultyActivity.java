/*
 * Shows two square buttons, easy and hard, and sends the player to the next screen after one tap.
 * The static toGoToStats flag, read once in onCreate, decides where the taps lead. When it is set,
 * both buttons open StatisticsActivity and record the chosen difficulty in
 * StatisticsActivity.difficultyIsHard. Otherwise the buttons start EasyActivity or HardActivity.
 * Each tap plays a sound on a background thread and pulses the button, and a Handler switches
 * screens after 1000 ms.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.evsatec.memory.R;
import de.evsatec.memory.Utilities.Dimen;

public class DifficultyActivity extends Activity {
    /**
     * Read only in onCreate, so the caller must set it before this activity is created; changing
     * it later does not affect the listeners already installed.
     */
    public static boolean toGoToStats = false;
    /**
     * Shared by both buttons; the first accepted tap clears it and nothing sets it back, so each
     * instance of this screen acts on exactly one tap.
     */
    private boolean clickable = true;
    /**
     * Written by playSound's background thread and released in onDestroy.
     */
    private MediaPlayer mSoundPlayer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_difficulty);

        final ImageView easy = findViewById(R.id.easy);
        final ImageView hard = findViewById(R.id.hard);
        final Animation pulse = AnimationUtils.loadAnimation(this, R.anim.pulse);

        // Both buttons get the same width and height from Dimen.menuBtnsSize, which makes them
        // square; requestLayout is needed so the changed params take effect.
        RelativeLayout.LayoutParams easyLayoutParams = (RelativeLayout.LayoutParams) easy.getLayoutParams();
        easyLayoutParams.width = Dimen.menuBtnsSize(this);
        easyLayoutParams.height = Dimen.menuBtnsSize(this);
        easy.requestLayout();

        RelativeLayout.LayoutParams hardLayoutParams = (RelativeLayout.LayoutParams) hard.getLayoutParams();
        hardLayoutParams.width = Dimen.menuBtnsSize(this);
        hardLayoutParams.height = Dimen.menuBtnsSize(this);
        hard.requestLayout();

        if (toGoToStats) {

            easy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (clickable) {
                        clickable = false;
                        playSound();
                        // Set before the delayed launch, so StatisticsActivity already sees the
                        // chosen difficulty when it starts.
                        StatisticsActivity.difficultyIsHard = false;
                        v.startAnimation(pulse);
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(DifficultyActivity.this, StatisticsActivity.class);
                                startActivity(i);
                                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                                finish();
                            }
                        };
                        // The 1000 ms delay lets the pulse and the sound play before the switch;
                        // the Handler is created on the main thread, so the Runnable runs there,
                        // and finish keeps Back from returning to this screen.
                        new Handler().postDelayed(r, 1000);                    }
                }
            });

            hard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (clickable) {
                        clickable = false;
                        StatisticsActivity.difficultyIsHard = true;
                        playSound();
                        v.startAnimation(pulse);
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(DifficultyActivity.this, StatisticsActivity.class);
                                startActivity(i);
                                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                                finish();
                            }
                        };
                        new Handler().postDelayed(r, 1000);
                    }
                }
            });
        } else {
            // Without the flag, each button starts its own game screen instead of the statistics.
            easy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (clickable) {
                        clickable = false;
                        playSound();
                        v.startAnimation(pulse);
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(DifficultyActivity.this, EasyActivity.class);
                                startActivity(i);
                                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                                finish();
                            }
                        };
                        new Handler().postDelayed(r, 1000);
                    }
                }
            });

            hard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (clickable) {
                        clickable = false;
                        playSound();
                        v.startAnimation(pulse);
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(DifficultyActivity.this, HardActivity.class);
                                startActivity(i);
                                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                                finish();
                            }
                        };
                        new Handler().postDelayed(r, 1000);
                    }
                }
            });
        }
    }

    /**
     * Creates and starts the player on a background thread so the click handler returns at once;
     * clickable allows one call, and onDestroy releases its player.
     */
    private void playSound() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                mSoundPlayer = MediaPlayer.create(DifficultyActivity.this, R.raw.sound);
                mSoundPlayer.start();
            }
        };

        thread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player exists only if a tap reached playSound, so it can still be null here.
        if (mSoundPlayer != null) {
            mSoundPlayer.release();
        }
    }
}
