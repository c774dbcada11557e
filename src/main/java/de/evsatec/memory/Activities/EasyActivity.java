/*
 * Runs the easy memory game on eight card views, each holding one of eight letters that form four
 * pairs of one lowercase and one uppercase letter. shuffle deals the letters at start. onClick
 * turns cards face up, plays each card's note, and uses GameState to allow at most two face-up
 * cards per turn. A delayed Runnable then marks the two cards as a pair or covers them again.
 * After four pairs the move count is stored through Statistics and EndActivity opens. Sound
 * players are replaced on background threads under the activity's lock, the same lock onDestroy
 * uses to release them.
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
import android.widget.TextView;

import de.evsatec.memory.R;
import de.evsatec.memory.Utilities.Dimen;
import de.evsatec.memory.Utilities.Statistics;
import de.evsatec.memory.Utilities.Typeface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class EasyActivity extends Activity implements View.OnClickListener {

    /**
     * DEFAULT is covered, UNCOVERED is the first card of a turn, CORRECT is matched. The second
     * card of a turn stays DEFAULT until it is judged; GameState.TWO is what blocks taps
     * meanwhile.
     */
    private HashMap<ImageView, MemoCardState> memoCardStates = new HashMap<>();
    private enum MemoCardState {
        DEFAULT, UNCOVERED, CORRECT
    }
    /**
     * notePlayer plays card notes; btnSoundPlayer plays the button and success sounds. Both are
     * created and replaced only inside blocks synchronized on this activity.
     */
    private MediaPlayer notePlayer;
    private Animation appearAnim;
    private Animation disappearAnim;
    private Animation pulseAnim;
    private MediaPlayer btnSoundPlayer;
    private TextView counterTxt;
    private ImageView[] cardViews;
    private enum GameState {
        /**
         * ONE means exactly one card is face up and stored in visibleImageView; TWO means a second
         * card is face up and the pair waits to be judged, so taps are ignored until then.
         */
        DEFAULT, ONE, TWO
    }
    private GameState currentGameState = GameState.DEFAULT;
    /**
     * Maps each card view to its dealt letter; it stays null until shuffle runs.
     */
    private HashMap<ImageView, Character> shuffledGameState;
    /**
     * Counts matched pairs; reaching 4 means all eight cards are matched and the game ends.
     */
    private int numOfCorrectPairs = 0;
    /**
     * The first card turned in the current turn, compared against the second one when the turn is
     * judged.
     */
    private ImageView visibleImageView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy);

        ImageView e1 = findViewById(R.id.easy1);
        ImageView e2 = findViewById(R.id.easy2);
        ImageView e3 = findViewById(R.id.easy3);
        ImageView e4 = findViewById(R.id.easy4);
        ImageView e5 = findViewById(R.id.easy5);
        ImageView e6 = findViewById(R.id.easy6);
        ImageView e7 = findViewById(R.id.easy7);
        ImageView e8 = findViewById(R.id.easy8);
        cardViews = new ImageView[]{e1, e2, e3, e4, e5, e6, e7, e8};

        counterTxt = findViewById(R.id.easycounter);
        Typeface.set(this, counterTxt);

        RelativeLayout.LayoutParams layoutParamsCounterTxt = (RelativeLayout.LayoutParams)
                counterTxt.getLayoutParams();
        layoutParamsCounterTxt.width = Dimen.menuBtnsSize(this);
        layoutParamsCounterTxt.height = Dimen.menuBtnsSize(this);
        counterTxt.requestLayout();

        RelativeLayout.LayoutParams layoutParamsHomeBtn = (RelativeLayout.LayoutParams)
                findViewById(R.id.easyhome).getLayoutParams();
        layoutParamsHomeBtn.width = Dimen.menuBtnsSize(this);
        layoutParamsHomeBtn.height = Dimen.menuBtnsSize(this);
        findViewById(R.id.easyhome).requestLayout();

        appearAnim = AnimationUtils.loadAnimation(this, R.anim.appear);
        disappearAnim = AnimationUtils.loadAnimation(this, R.anim.disappear);
        pulseAnim = AnimationUtils.loadAnimation(this, R.anim.pulse);

        // Eight matches the size of cardViews and the eight letters dealt by shuffle.
        for (int i = 0; i < 8; i++) {
            cardViews[i].setOnClickListener(this);
            memoCardStates.put(cardViews[i], MemoCardState.DEFAULT);

            RelativeLayout.LayoutParams layoutParamsImageView = (RelativeLayout.LayoutParams)
                    cardViews[i].getLayoutParams();
            layoutParamsImageView.width = Dimen.squareSizeEasy(this);
            layoutParamsImageView.height = Dimen.squareSizeEasy(this);
            cardViews[i].requestLayout();
        }

        RelativeLayout.LayoutParams layoutParamsNoteImageView = (RelativeLayout.LayoutParams)
                findViewById(R.id.easynote).getLayoutParams();
        layoutParamsNoteImageView.width = Dimen.squareSizeEasy(this);
        layoutParamsNoteImageView.height = Dimen.squareSizeEasy(this);
        findViewById(R.id.easynote).requestLayout();

        // Must run after cardViews is filled, because the deal maps each of those views to a
        // letter.
        shuffle();
    }

    @Override
    public void onClick(final View v) {
        // Taps on a matched card, or on the face-up first card of the turn, are ignored, so the
        // same card can't be counted as both halves of a pair.
        if (memoCardStates.get(v) != MemoCardState.CORRECT && memoCardStates.get(v) != MemoCardState.UNCOVERED) {
            if (currentGameState == GameState.DEFAULT) {
                v.startAnimation(disappearAnim);
                ((ImageView) v).setImageResource(R.drawable.easy_uncovered);
                v.startAnimation(appearAnim);
                playNote((ImageView) v);
                visibleImageView = (ImageView) v;
                currentGameState =  GameState.ONE;
                memoCardStates.put((ImageView) v, MemoCardState.UNCOVERED);
            } else if (currentGameState == GameState.ONE) {
                v.startAnimation(disappearAnim);
                ((ImageView) v).setImageResource(R.drawable.easy_uncovered);
                v.startAnimation(appearAnim);
                playNote((ImageView) v);
                // TWO makes further taps do nothing until the delayed Runnable sets the state back
                // to DEFAULT.
                currentGameState = GameState.TWO;

                // A move is counted for each pair of cards turned, at the second tap and before
                // the match is judged.
                count();

                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // Letters are compared ignoring case, so 'c' pairs with 'C'. For example,
                        // 'G' against 'g' turns both cards to easy_right, while 'G' against 'e'
                        // covers both again.
                        if (shuffledGameState.get(v).toString().equalsIgnoreCase(shuffledGameState.get(visibleImageView).toString())) {
                            v.startAnimation(disappearAnim);
                            ((ImageView) v).setImageResource(R.drawable.easy_right);
                            v.startAnimation(appearAnim);

                            visibleImageView.startAnimation(disappearAnim);
                            visibleImageView.setImageResource(R.drawable.easy_right);
                            visibleImageView.startAnimation(appearAnim);

                            currentGameState = GameState.DEFAULT;
                            memoCardStates.put((ImageView) v, MemoCardState.CORRECT);
                            memoCardStates.put(visibleImageView, MemoCardState.CORRECT);
                            numOfCorrectPairs++;

                            // Four pairs cover all eight cards. The success sound starts at once,
                            // and the end screen opens 1000 ms later so the sound can play.
                            if (numOfCorrectPairs == 4) {
                                playSuccess();
                                Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        // The final move count is read back from the counter text;
                                        // false here matches the difficultyIsHard value given to
                                        // EndActivity below.
                                        Statistics.onGameEnd(Integer.parseInt(counterTxt.getText().toString()), false);

                                        Intent i = new Intent(EasyActivity.this, EndActivity.class);
                                        startActivity(i);
                                        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

                                        // startActivity only queues the launch, so these fields
                                        // are set on the main thread before EndActivity.onCreate
                                        // reads them.
                                        EndActivity.movesNeeded = Integer.parseInt(counterTxt.getText().toString());
                                        EndActivity.difficultyIsHard = false;
                                    }
                                };
                                new Handler().postDelayed(r, 1000);                            }
                        } else {
                            // On a mismatch both cards are covered and return to DEFAULT, so
                            // either can be tapped again in a later turn.
                            v.startAnimation(disappearAnim);
                            ((ImageView) v).setImageResource(R.drawable.covered);
                            v.startAnimation(appearAnim);

                            visibleImageView.startAnimation(disappearAnim);
                            visibleImageView.setImageResource(R.drawable.covered);
                            visibleImageView.startAnimation(appearAnim);

                            currentGameState = GameState.DEFAULT;
                            memoCardStates.put((ImageView) v, MemoCardState.DEFAULT);
                            memoCardStates.put(visibleImageView, MemoCardState.DEFAULT);
                        }
                    }
                };

                // The 800 ms delay keeps both cards visible before they are judged.
                new Handler().postDelayed(r, 800);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    /**
     * Plays the button sound and pulses the view, then after 1000 ms opens MainActivity and
     * finishes this screen.
     */
    public void goHome(View v) {
        playSound();
        v.startAnimation(pulseAnim);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(EasyActivity.this, MainActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                finish();
            }
        };
        new Handler().postDelayed(r, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same lock as the sound threads, so a release can't interleave with a thread
        // replacing a player.
        synchronized (this) {
            if (notePlayer != null) {
                notePlayer.release();
            }
            if (btnSoundPlayer != null) {
                btnSoundPlayer.release();
            }
        }
    }

    private void shuffle() {
        // Deals without replacement: each pass picks a random index among the letters left and
        // removes that letter, so the first pass picks from 8 and the last from 1, and every
        // letter lands on exactly one card.
        shuffledGameState = new HashMap<ImageView, Character>();
        List<Character> mList = new ArrayList<Character>();

        mList.add('c'); mList.add('e'); mList.add('g'); mList.add('h');
        mList.add('C'); mList.add('E'); mList.add('G'); mList.add('H');

        for (int i = 0; i < 8; i++) {
            Character c = mList.get(new Random().nextInt(mList.size()));
            // c is a Character, so the remove(Object) overload runs and removes that element, not
            // the element at an index.
            mList.remove(c);
            shuffledGameState.put(cardViews[i], c);
        }
    }

    private boolean playNote(final ImageView iv) {
        // Returns false only before shuffle has built the map; onClick does not use the result.
        if (shuffledGameState != null) {
            Character ivChar = shuffledGameState.get(iv);
            // The resource is resolved on the calling thread before the worker starts, so the
            // thread only touches the player.
            final int notePath = getNotePath(ivChar.toString());
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // One thread at a time replaces the players, so none is lost or used once
                    // released.
                    synchronized (EasyActivity.this) {
                        if (notePlayer != null) {
                            // Stops and frees the previous note so quick taps do not stack
                            // overlapping notes or pile up players.
                            notePlayer.stop();
                            notePlayer.release();
                        }
                        notePlayer = MediaPlayer.create(EasyActivity.this, notePath);
                        notePlayer.start();
                    }
                }
            };

            thread.start();
            return true;
        } else {
            return false;
        }
    }

    private void playSound() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                synchronized (EasyActivity.this) {
                    // Stops the current note without releasing it; the next playNote or onDestroy
                    // releases it. The previous button player is released before it is replaced.
                    if (notePlayer != null) {
                        notePlayer.stop();
                    }
                    if (btnSoundPlayer != null) {
                        btnSoundPlayer.release();
                    }
                    btnSoundPlayer = MediaPlayer.create(EasyActivity.this, R.raw.sound);
                    btnSoundPlayer.start();
                }
            }
        };

        thread.start();
    }

    /**
     * Works like playSound but plays the success resource; it is called once, when the fourth pair
     * is found.
     */
    private void playSuccess() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                synchronized (EasyActivity.this) {
                    if (notePlayer != null) {
                        notePlayer.stop();
                    }
                    if (btnSoundPlayer != null) {
                        btnSoundPlayer.release();
                    }
                    btnSoundPlayer = MediaPlayer.create(EasyActivity.this, R.raw.success);
                    btnSoundPlayer.start();
                }
            }
        };

        thread.start();
    }

    private void count() {
        // Integer.parseInt needs the counter text to be a plain integer; for example "3" becomes
        // "4".
        int movesCurrent = Integer.parseInt(counterTxt.getText().toString());
        int movesNew = movesCurrent + 1;
        counterTxt.setText(movesNew + "");
        counterTxt.startAnimation(pulseAnim);
    }

    private int getNotePath(String note) {
        // The letter is matched ignoring case, so both cards of a pair play the same note. Any
        // other letter returns 0.
        if (note.equalsIgnoreCase("c")) {
            return R.raw.c;
        } else if (note.equalsIgnoreCase("e")) {
            return R.raw.e;
        } else if (note.equalsIgnoreCase("g")) {
            return R.raw.g;
        } else if (note.equalsIgnoreCase("h")) {
            return R.raw.h;
        }

        return 0;
    }
}
