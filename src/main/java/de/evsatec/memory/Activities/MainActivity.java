/*
 * Shows the main menu: it prepares the shared preferences for the rating prompt and the
 * statistics, sizes the play and statistics buttons, and sends a tap on either one to
 * DifficultyActivity after a pulse, a click sound and a one-second delay. Which button was tapped
 * reaches DifficultyActivity only through its static toGoToStats flag, which is set just before
 * the delayed start. A first back press opens a two-second window in which a second press exits.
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
import android.widget.Toast;

import de.evsatec.memory.Configuration;
import de.evsatec.memory.R;
import de.evsatec.memory.Utilities.Dimen;
import de.evsatec.memory.Utilities.IntentUtils;
import de.evsatec.memory.Utilities.Rate;
import de.evsatec.memory.Utilities.Statistics;

public class MainActivity extends Activity {

    /**
     * Cleared by the first tap on either button and never set back, so extra taps during the
     * one-second delay start no second sound or navigation; the activity finishes right after.
     */
    private boolean clickable = true;
    private MediaPlayer mediaPlayer;
    /**
     * True only within two seconds after a back press; onBackPressed reads it to decide between
     * warning and exiting.
     */
    private boolean backPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Shares the package-named preferences file, private to the app, with Statistics.
        Rate.onStart(this,getApplicationContext().getSharedPreferences(getPackageName(),MODE_PRIVATE),Configuration.RATE_TITLE,Configuration.RATE_MSG,Configuration.RATE_ANSWER_YES,Configuration.RATE_ANSWER_NO,Configuration.RATE_ANSWER_LATER);
        Statistics.sharedPreferences = getApplicationContext().getSharedPreferences(getPackageName(),MODE_PRIVATE);

        final ImageView play = findViewById(R.id.play);
        final ImageView stats = findViewById(R.id.statistik);
        final Animation pulse = AnimationUtils.loadAnimation(this,R.anim.pulse);


        // Both menu buttons get the same square size from Dimen.menuBtnsSize, and requestLayout
        // makes the changed params take effect.
        RelativeLayout.LayoutParams playParams = (RelativeLayout.LayoutParams) play.getLayoutParams();
        playParams.width = Dimen.menuBtnsSize(this);
        playParams.height = Dimen.menuBtnsSize(this);
        play.requestLayout();

        RelativeLayout.LayoutParams statsParams = (RelativeLayout.LayoutParams) stats.getLayoutParams();
        statsParams.width = Dimen.menuBtnsSize(this);
        statsParams.height = Dimen.menuBtnsSize(this);
        stats.requestLayout();

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickable){
                    clickable = false;
                    playSound();
                    play.startAnimation(pulse);
                    // Set before the delayed start, so the flag is already in place when
                    // DifficultyActivity is created.
                    DifficultyActivity.toGoToStats = false;
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(MainActivity.this,DifficultyActivity.class));
                            overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_exit);
                            // Finishing takes the menu off the back stack; the back handlers of
                            // the other screens start a fresh MainActivity instead of returning to
                            // this one.
                            MainActivity.this.finish();
                        }
                    };
                    new Handler().postDelayed(runnable,1000);
                }
            }
        });

        stats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickable){
                    clickable = false;
                    playSound();
                    stats.startAnimation(pulse);
                    DifficultyActivity.toGoToStats = true;
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(MainActivity.this,DifficultyActivity.class));
                            overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_exit);
                            MainActivity.this.finish();
                        }
                    };
                    new Handler().postDelayed(runnable,1000);
                }
            }
        });



    }

    @Override
    public void onBackPressed() {
        // Example: a press at t=0 shows the toast and sets the flag, and a press at t=1.5 s exits;
        // a press at t=2.5 s only shows the toast again, because the runnable cleared the flag at
        // 2 s.
        if (backPressed){
            IntentUtils.exit(this);
        }else{
            backPressed = true;
            Toast.makeText(this,"Press back again to leave",Toast.LENGTH_SHORT).show();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    backPressed = false;
                }
            };
            new Handler().postDelayed(runnable,2000);
        }

    }

    private void playSound(){
        Thread playThread = new Thread(){
            @Override
            public void run() {
                // One tap makes the player (clickable locks out more); onDestroy releases it.
                mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.sound);
                mediaPlayer.start();
            }
        };
        playThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if no button was tapped, because playSound is the only place that creates the
        // player.
        if (mediaPlayer != null){
            mediaPlayer.release();
        }
    }
}
