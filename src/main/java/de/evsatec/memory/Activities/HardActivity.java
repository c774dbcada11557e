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

/**
 * Activity which will be started if the user chose the HARD difficulty
 */
public class HardActivity extends Activity implements View.OnClickListener {

    /**
     * Card views are the keys, so every card must be put here before any click arrives; onClick
     * treats a missing entry like DEFAULT.
     */
    private HashMap<ImageView, MemoCardState> memoCardStates = new HashMap<>();
    private GameState currentGameState = GameState.DEFAULT;
    /**
     * Maps each card to one of 16 distinct characters; two cards match when their characters are
     * equal ignoring case, so 'c' pairs with 'C'.
     */
    private HashMap<ImageView, Character> shuffledGameState;
    /**
     * Reaching 8 ends the game, since 16 cards make 8 pairs.
     */
    private int numOfCorrectPairs = 0;
    /**
     * The first card of the current turn; only meaningful while currentGameState is ONE.
     */
    private ImageView visibleImageView;
    /**
     * Static and shared by note, click and success sounds, so starting any sound stops and releases
     * the one playing, even across instances.
     */
    private static MediaPlayer mp;
    private Animation appearAnim,disappearAnim,pulseAnim;
    private TextView counterTxt;
    private ImageView[] cardViews;


    /**
     * onCreate method where all the setup happens
     * Initializing all the components
     * Load the animations
     * Set the layout to fit the screen
     * Shuffling the cards
     * @param savedInstanceState Information for the onCreate method
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hard);

        ImageView h1 = findViewById(R.id.hard1);
        ImageView h2 = findViewById(R.id.hard2);
        ImageView h3 = findViewById(R.id.hard3);
        ImageView h4 = findViewById(R.id.hard4);
        ImageView h5 = findViewById(R.id.hard5);
        ImageView h6 = findViewById(R.id.hard6);
        ImageView h7 = findViewById(R.id.hard7);
        ImageView h8 = findViewById(R.id.hard8);
        ImageView h9 = findViewById(R.id.hard9);
        ImageView h10 = findViewById(R.id.hard10);
        ImageView h11 = findViewById(R.id.hard11);
        ImageView h12 = findViewById(R.id.hard12);
        ImageView h13 = findViewById(R.id.hard13);
        ImageView h14 = findViewById(R.id.hard14);
        ImageView h15 = findViewById(R.id.hard15);
        ImageView h16 = findViewById(R.id.hard16);


        cardViews = new ImageView[]{h1, h2, h3, h4, h5, h6, h7, h8, h9, h10, h11, h12, h13, h14, h15, h16};


        appearAnim = AnimationUtils.loadAnimation(this, R.anim.appear);
        disappearAnim = AnimationUtils.loadAnimation(this, R.anim.disappear);
        pulseAnim = AnimationUtils.loadAnimation(this,R.anim.pulse);

        counterTxt = findViewById(R.id.hardcounter);
        Typeface.set(this,counterTxt);

        RelativeLayout.LayoutParams counterParams = (RelativeLayout.LayoutParams) counterTxt.getLayoutParams();
        counterParams.width = Dimen.menuBtnsSize(this);
        counterParams.height = Dimen.menuBtnsSize(this);
        counterTxt.requestLayout();

        RelativeLayout.LayoutParams homeParams = (RelativeLayout.LayoutParams) findViewById(R.id.hardhome).getLayoutParams();
        homeParams.width = Dimen.menuBtnsSize(this);
        homeParams.height = Dimen.menuBtnsSize(this);
        findViewById(R.id.hardhome).requestLayout();


        // The bound 16 must match the length of cardViews and the 16 characters in shuffle().
        for (int i = 0;i< 16;i++){
            cardViews[i].setOnClickListener(this);
            memoCardStates.put(cardViews[i],MemoCardState.DEFAULT);


            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardViews[i].getLayoutParams();
            layoutParams.width = Dimen.squareSizeHard(this);
            layoutParams.height = Dimen.squareSizeHard(this);
            cardViews[i].requestLayout();
        }

        // Runs after cardViews is filled, because shuffle() keys the map by those views.
        shuffle();
    }


    /**
     * All possible states for a memo card
     * DEFAULT = Covered, not clicked
     * UNCOVERED = Flipped over, waiting for the second card
     * CORRECT = Correct guess
     */
    private enum MemoCardState {
        DEFAULT,
        UNCOVERED,
        CORRECT
    }

    /**
     * The game can be in one of these states
     * DEFAULT = No card has been opened yet
     * ONE = One card has already been opened, waiting for the second one
     * TWO = Two cards are open and wait 800 ms to be judged; clicks are ignored until then
     */
    private enum GameState {
        DEFAULT,
        ONE,
        TWO
    }

    /**
     * Event method
     * onClick method gets executed if a card has been clicked
     * It checks if the card is already correct or uncovered, then nothing will happen
     * If no turn is active, it gets flipped over
     * If there is no active card, it gets active and waits for another card
     * If an active card is already flipped over, it flips the two cards and checks if there is a match
     * If they match they keep uncovered
     * If not, they get flipped back
     * @param view The view which has been clicked
     */
    @Override
    public void onClick(final View view) {
        // Clicks on open or solved cards are ignored, so the first card cannot be clicked again to
        // match itself.
        if (!(memoCardStates.get(view) == MemoCardState.CORRECT || memoCardStates.get(view) == MemoCardState.UNCOVERED)) {
            if (currentGameState == GameState.DEFAULT) {
                view.startAnimation(disappearAnim);
                ((ImageView) view).setImageResource(R.drawable.hard_uncovered);
                view.startAnimation(appearAnim);
                playNote((ImageView) view);
                visibleImageView = (ImageView) view;
                currentGameState = GameState.ONE;
                memoCardStates.put((ImageView) view, MemoCardState.UNCOVERED);
            } else if (currentGameState == GameState.ONE) {
                view.startAnimation(disappearAnim);
                ((ImageView) view).setImageResource(R.drawable.hard_uncovered);
                view.startAnimation(appearAnim);
                playNote((ImageView) view);
                currentGameState = GameState.TWO;
                // Only the second card of a turn counts as a move, so the counter shows turns, not
                // clicks.
                count();

                // The comparison is delayed so both cards stay visible for 800 ms before they are
                // marked right or covered again.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // A card differs from its partner only by case, so the comparison ignores
                        // case: 'g' and 'G' match, 'g' and 'a' do not.
                        if (shuffledGameState.get(view).toString().equalsIgnoreCase(shuffledGameState.get(visibleImageView).toString())) {
                            view.startAnimation(disappearAnim);
                            ((ImageView) view).setImageResource(R.drawable.hard_right);
                            view.startAnimation(appearAnim);
                            visibleImageView.startAnimation(disappearAnim);
                            visibleImageView.setImageResource(R.drawable.hard_right);
                            visibleImageView.startAnimation(appearAnim);
                            currentGameState = GameState.DEFAULT;
                            memoCardStates.put((ImageView) view, MemoCardState.CORRECT);
                            memoCardStates.put(visibleImageView, MemoCardState.CORRECT);
                            numOfCorrectPairs++;

                            // The end screen opens 1000 ms later so the success sound and last
                            // animation can be seen first.
                            if (numOfCorrectPairs == 8) {
                                playSuccess();
                                Runnable r = new Runnable() {
                                    @Override
                                    public void run() {
                                        // The move count is read back from the counter text, so
                                        // that text must always hold a plain integer.
                                        Statistics.onGameEnd(Integer.parseInt(counterTxt.getText().toString()), true);
                                        startActivity(new Intent(HardActivity.this, EndActivity.class));
                                        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

                                        // Set after startActivity; it reaches EndActivity only
                                        // because the new activity is created later on the main
                                        // thread.
                                        EndActivity.movesNeeded = Integer.parseInt(counterTxt.getText().toString());
                                        EndActivity.difficultyIsHard = true;
                                    }
                                };
                                new Handler().postDelayed(r, 1000);
                            }
                        } else {
                            view.startAnimation(disappearAnim);
                            ((ImageView) view).setImageResource(R.drawable.covered);
                            view.startAnimation(appearAnim);
                            visibleImageView.startAnimation(disappearAnim);
                            visibleImageView.setImageResource(R.drawable.covered);
                            visibleImageView.startAnimation(appearAnim);
                            currentGameState = GameState.DEFAULT;
                            memoCardStates.put((ImageView) view, MemoCardState.DEFAULT);
                            memoCardStates.put(visibleImageView, MemoCardState.DEFAULT);
                        }
                    }
                };
                // Until this runs, currentGameState is TWO, so clicks in the 800 ms are ignored.
                new Handler().postDelayed(runnable, 800);
            }
        } 
    }

    /**
     * onBackPressed method will be called before "back" will be processed
     * And will be overridden here to go back smooth
     */
    @Override
    public void onBackPressed() {
        // Opens the main menu instead of the default back action, with the same zoom transition as
        // elsewhere.
        startActivity(new Intent(this,MainActivity.class));
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    /**
     * Event method
     * onClick method gets called if you click on the home button
     * This will pulse the home button, play a sound and then go the main menu
     * @param view The view which has been clicked
     */
    public void goHome(final View view){
        // The menu opens only after 1000 ms so the pulse animation and sound can finish first.
        playSound();
        view.startAnimation(pulseAnim);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(HardActivity.this,MainActivity.class));
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                // Finishing stops Back from returning to this game.
                finish();
            }
        };
        new Handler().postDelayed(runnable,1000);
    }

    /**
     * shuffle method shuffles all the cards
     */
    private void shuffle() {

        // Each game gets a new map, so no assignment carries over.
        shuffledGameState = new HashMap<>();
        // Lower and upper case forms of the same letter make one pair; eight letters give the
        // eight pairs.
        List<Character> mList = new ArrayList<>();
        mList.add('c');
        mList.add('d');
        mList.add('e');
        mList.add('f');
        mList.add('g');
        mList.add('a');
        mList.add('h');
        mList.add('z');
        mList.add('C');
        mList.add('D');
        mList.add('E');
        mList.add('F');
        mList.add('G');
        mList.add('A');
        mList.add('H');
        mList.add('Z');

        for (int i = 0; i < 16; i++) {
            // Picking and removing a random element each round makes a random order with every
            // character used exactly once.
            Character c = mList.get(new Random().nextInt(mList.size()));
            // remove(Object) is used, not remove(int), because c is a Character, so the value is
            // removed rather than the index.
            mList.remove(c);
            shuffledGameState.put(cardViews[i],c);
        }

    }

    /**
     * playNote method plays a note on a seperate thread so there is no delay
     * @param iv Image View which holds the note id as a character
     * @return returns true if the cards have been shuffled, false otherwise
     */
    private boolean playNote(final ImageView iv){
        boolean played = false;
        // Nothing plays before shuffle() has run; the return value tells the caller whether a
        // sound started.
        if (shuffledGameState != null){
            final Character ivChar = shuffledGameState.get(iv);
            String noteString;
            // Both 'z' and 'Z' play the "cc" note, since no raw resource named z is looked up.
            if (ivChar.toString().equalsIgnoreCase("z")) {
                noteString = "cc";
            }else{
                noteString = ivChar.toString();
            }
            final int notePath = getNotePath(noteString);
            Thread playThread = new Thread(){
                @Override
                public void run() {
                    // The previous player is stopped, reset and released before a new one replaces
                    // the static field, one thread at a time, so notes never overlap or pile up.
                    synchronized (HardActivity.class) {
                        if (mp != null){
                            mp.stop();
                            mp.reset();
                            mp.release();
                        }
                        mp = MediaPlayer.create(HardActivity.this,notePath);
                        mp.start();
                    }
                }
            };
            playThread.start();
            played = true;
        }
        return played;
    }

    /**
     * playSound method plays a simple little sound on a seperate thread so there is not delay
     */
    private void playSound(){
        Thread playThread = new Thread(){
            @Override
            public void run() {
                synchronized (HardActivity.class) {
                    if (mp != null){
                        mp.stop();
                        mp.release();
                    }
                    mp = MediaPlayer.create(HardActivity.this, R.raw.sound);
                    mp.start();
                }
            }
        };
        playThread.start();
    }

    /**
     * playSuccess method plays a success sound on a seperate thread so there is not delay
     */
    private void playSuccess(){
        Thread playThread = new Thread(){
            @Override
            public void run() {
                synchronized (HardActivity.class) {
                    if (mp != null){
                        mp.stop();
                        mp.reset();
                        mp.release();
                    }
                    mp = MediaPlayer.create(HardActivity.this,R.raw.success);
                    mp.start();
                }
            }
        };
        playThread.start();
    }

    /**
     * count method counts the number of turns
     */
    private void count(){
        // Throws if the counter text is not an integer, so its starting text in the layout must be
        // a number.
        int movesCurrent = Integer.parseInt(counterTxt.getText().toString());
        int movesNew = movesCurrent + 1;
        counterTxt.setText(movesNew + "");
        counterTxt.startAnimation(pulseAnim);
    }

    /**
     * getNotePath method gets the integer id on a given parameter
     * @param note the note id string, for example "c"
     * @return returns the integer id for R.raw.? The note file
     */
    private int getNotePath(String note){
        // Matching ignores case; any string other than the eight names gives 0, which is not a
        // resource id.
        return note.equalsIgnoreCase("c")?R.raw.c:note.equalsIgnoreCase("d")?R.raw.d:note.equalsIgnoreCase("e")?
                R.raw.e:note.equalsIgnoreCase("f")?R.raw.f:note.equalsIgnoreCase("g")?R.raw.g:note.equalsIgnoreCase("a")?R.raw.a:note.equalsIgnoreCase("h")?R.raw.h:
                note.equalsIgnoreCase("cc")?R.raw.cc:0;
    }



    /**
     * getStatusBarHeight method gets the height of the status bar
     * @return returns the height of the status bar
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Reads the platform "status_bar_height" dimension; gives 0 when the resource id is not
        // found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
