/*
 * Runs timed rounds of a matching game on a grid of 32 buttons: half the cells show sums, the
 * other half show the same values as plain numbers or as another sum or difference, and tapping
 * two cells of equal value scores 20 points. startGame builds the buttons, and startRound resets
 * the picks and calls prepareLevel, which picks an operand range from the level and fills the
 * faces through generateBoard and setCellFace. checkGoalMathExpress reads each tapped cell's tag,
 * keeps the pair in firstValue and secondValue, and hands clearing, restoring and level advance to
 * delayed runnables. gameState gates the timer, pause and back paths, and bests, modes and the
 * five-place table live in the "MathExpress" shared preferences.
 */
package com.zenvalix.mathexpress;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class ExpressGame extends Activity {

    // ^^ START, Variables Declarations ^^
    UiHelper helper = new UiHelper();

    private AdView adView;

    GridView gridView;
    /**
     * Board size. generateBoard's depository holds exactly 32 entries, gives sums to the first
     * half and repeats those values in the second half, so this must stay even and match that
     * array.
     */
    Integer cellCount = 32;

    String[] monthNames = new String[] {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Besides these values, -1 is tested by restartIfNeeded and togglePause to start a fresh game.
     */
    Integer gameState = 0; // 0=Init, 1=Running, 3=Paused

    private Button logoButton;
    private Button playButton;
    private Button soundButton;

    private Integer cellWidth = 0;
    private Integer cellHeight = 0;

    Integer bestScore = 0;
    Integer score = 0;

    Integer timeLimitSeconds= 60;
    /**
     * Kept equal to timeLimitSeconds × 1000 by setTimeLimit.
     */
    private Integer timeLimitMillis = 60000;

    TextView bestScoreLabel;
    TextView totalScoreLabel;
    TextView timeLabel;
    TextView levelLabel;
    TextView pauseOverLabel;
    TextView enterNameLabel;
    EditText nameInput;

    Integer level = 1;
    Integer goalCount = 0;

    CountDownTimer gameTimer;

    private Integer expressMode = 5;

    /**
     * -1 means no pick. Cell values are sums of non-negative ints, so -1 never equals a real
     * value.
     */
    private Integer firstValue = -1;
    private Integer secondValue = -1;

    /**
     * Positions of the picks in cells. A match needs them to differ, so tapping one cell twice
     * cannot score.
     */
    Integer firstIndex = -1;
    Integer secondIndex = -1;

    private Integer textSize = 0;
    ArrayList<Button> cells = new ArrayList<Button>();

    MediaPlayer goalSound;
    MediaPlayer passedSound;
    MediaPlayer gameOverSound;

    Boolean newHighScore = false;

    TableLayout gameOverTable;
    Button pauseButton;

    /**
     * Set to false as soon as a pair is decided, which blocks further picks while it is being
     * resolved; startGame sets it back to true.
     */
    Boolean matchEnabled = true;
    // ^^ END, Variables Declarations ^^

    // ^^ START, ExpressGame, Functions ^^
    private Integer indexOfCell(View v) {
        // Linear scan by reference over the current, shuffled list; a view that is not in cells
        // gives -1.
        Integer cellIndex = -1;

        for (Integer z = 0; z < cellCount; z++) {
            if (cells.get(z) == v) {
                cellIndex = z;
                break;
            }
        }

        return cellIndex;
    }

    /**
     * The timer starts here only when a round is already running, as on level advance; a fresh
     * game waits for the first tap or the pause button.
     */
    void startRound(Integer duration, Boolean refreshBoard) {
        firstValue = -1;
        secondValue = -1;

        firstIndex = -1;
        secondIndex = -1;

        goalCount = 0;
        newHighScore = false;

        levelLabel.setText("Level " + level.toString());
        nameInput.setVisibility(View.INVISIBLE);
        enterNameLabel.setVisibility(View.INVISIBLE);

        gridView.setBackgroundResource(R.drawable.bggrid);

        // Must come before startTimer, because it sets timeLimitMillis for the mode.
        setTimeLimit();
        updateScoreLabel(totalScoreLabel, score, "SCORE: ", "score");

        if (gameState == 1) {
            startTimer(timeLimitMillis, 1);
        }

        // prepareLevel reshuffles cells, so the grid is invalidated afterwards to redraw in the
        // new order.
        prepareLevel(refreshBoard);
        gridView.invalidateViews();
    }

    private void startGame(Integer state) {
        // The finished game's score is folded into bestScore before score is zeroed below.
        if(bestScore < score) {
            bestScore = score;
        }

        // With the "best" caption this call also writes a higher best to the preferences.
        updateScoreLabel(bestScoreLabel, bestScore, "BEST: ", "best");

        gameOverTable.setVisibility(View.INVISIBLE);
        gridView.setVisibility(View.VISIBLE);

        // Reset score and level
        score = 0;
        level = 1;
        matchEnabled = true;

        gameState = state;
        // Fresh buttons replace the old list; each one gets its own touch listener bound to this
        // activity.
        cells = new ArrayList<Button>();

        cellWidth = getIntPref("scaleWidth", 0);
        cellHeight = getIntPref("scaleHeight", 0);

        float scale = getResources().getDisplayMetrics().density;

        // Text height is 40% of the cell height, converted to density-independent units. Example:
        // cellHeight 100 px at density 2.0 gives 100/2.5 = 40, then 40/2 = 20. With no saved size
        // it is 0.
        textSize = (int)((cellHeight / 2.5) / scale);

        for (Integer counter = 0; counter < cellCount; ++counter) {
            Button tv = new Button(this);
            // Without a saved size the buttons keep their default layout.
            if(cellWidth > 0) {
                tv.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellHeight));
            }
            // Ids 1 to 32 are set before any shuffle, so each id stays with its button.
            tv.setId(counter + 1);
            tv.setTextSize(textSize);
            tv.setEnabled(true);
            tv.setOnTouchListener(new CheckGoalTouchListener(this));
            cells.add(tv);
        }

        // The board is filled and shuffled before the adapter is attached, so the adapter sees the
        // final list.
        startRound(1, true);

        gridView.setAdapter(new GridAdapter(this));
    }

    /**
     * Compares against one stored slot of the mode's five-place table: slot 2 for mode 5, slot 3
     * for mode 2 and slot 5 otherwise. The result is true only when the score is strictly greater.
     * Example: mode 2 with express2score3 = 400 and a score of 420 returns true.
     */
    public Boolean isNewHighScore(Integer score)
    {
        Integer rank = 5;

        if (expressMode == 5) {
            rank = 2;
        }

        if (expressMode == 2) {
            rank = 3;
        }

        Integer currentHighScore = getIntPref("express" + expressMode.toString() + "score" + rank.toString(), 0);

        if (score > currentHighScore) {
            return true;
        }

        return false;
    }

    public Integer getIntPref(String sKey, Integer iDefault) {
        // Every read and write in this class uses the private "MathExpress" file, which
        // ExpressMode also writes "expressmode" to.
        SharedPreferences settings = getApplicationContext().getSharedPreferences("MathExpress", Context.MODE_PRIVATE);

        return settings.getInt(sKey, iDefault);
    }

    public String getStringPref(String sKey, String sDefault) {
        SharedPreferences settings = getApplicationContext().getSharedPreferences("MathExpress", Context.MODE_PRIVATE);

        return settings.getString(sKey, sDefault);
    }

    /**
     * When the ad is shown, leaving is left to the close callback, handleAdEvent. Otherwise a new
     * load is requested for next time and the screen leaves at once.
     */
    public void showAdThenExit() {
        // If Interstitial Ad is loaded then display it.
        if ((interstitialAd != null) && (interstitialAd.isLoaded())) {
            interstitialAd.show();
        } else {
            // If Ad not ready or loaded return to express modes
            if (!interstitialAd.isLoaded()) {
                // Create ad request.
                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

                // Begin loading your interstitial.
                interstitialAd.loadAd(adRequest);
            }

            returnToModes();
        }
    }

    /**
     * Called when the interstitial closes: the game returns to the modes screen.
     */
    public void handleAdEvent() {
        returnToModes();
    }

    public void playSound(int id) {
        // A new player is created on each call and released by MediaReleaseListener when playback
        // ends, or at once when it is not played. soundFlag 1, the default, means sound on.
        MediaPlayer soundToPlay = MediaPlayer.create(this, id);
        Integer soundFlag = getIntPref("soundFlag", 1);

        if  ((soundToPlay != null) && ((soundFlag == 1))) {
            soundToPlay.start();
            soundToPlay.setOnCompletionListener(new MediaReleaseListener(this)); // Release Media
        } else if (soundToPlay != null) {
            soundToPlay.release();
        }
    }

    /**
     * For "best", the label shows the larger of itemValue and the mode's stored best, and a higher
     * value is saved with the current level. Example: stored 300 and itemValue 280 shows 300;
     * itemValue 320 saves 320 and shows it. Other captions show itemValue unchanged.
     */
    public void updateScoreLabel(TextView lblTarget, Integer itemValue, String captionPrefix, String  caption) {
        // Update Best Score, if Required.
        if (caption == "best") {
            Integer iLocalBest = getIntPref("bestscore" + expressMode.toString(), 0);

            if (itemValue > iLocalBest) {
                savePref("bestscore" + expressMode.toString(), itemValue, "");
                savePref("bestlevel" + expressMode.toString(), level, "");
            } else {
                itemValue = iLocalBest;
            }
        }

        helper.setScoreText(lblTarget, itemValue, captionPrefix);
    }

    /**
     * Only mode 1 mixes in subtraction. The number passed on is the exclusive bound for each
     * operand: level 1 uses 0..8, levels 2–3 use 0..9, 4–5 use 0..19, 6–9 use 0..29, 10–19 use
     * 0..59, 20–29 use 0..79, and 30 and up use 0..99. Level 1 yields exactly the 16 sums 1..16,
     * which is just enough.
     */
    public void prepareLevel(Boolean refreshBoard) {
        Boolean bAdditionOnly = true;

        if (expressMode == 1) {
            bAdditionOnly = false;
        }

        if (level == 1) {
            generateBoard(9, bAdditionOnly, refreshBoard);
        } else if ((level >= 2) && (level < 4)) {
            generateBoard(10, bAdditionOnly, refreshBoard);
        } else if ((level >= 4) && (level < 6)) {
            generateBoard(20, bAdditionOnly, refreshBoard);
        } else if ((level >= 6) && (level < 10)) {
            generateBoard(30, bAdditionOnly, refreshBoard);
        } else if ((level >= 10) && (level < 20)) {
            generateBoard(60, bAdditionOnly, refreshBoard);
        } else if ((level >= 20) && (level < 30)) {
            generateBoard(80, bAdditionOnly, refreshBoard);
        } else {
            generateBoard(100, bAdditionOnly, refreshBoard);
        }
    }

    /**
     * Acts only after game over (-1) or when showIntAd is true. A pending high score is saved
     * under the trimmed name, or "Player" if it is blank, and the keyboard is hidden. resetTimer
     * also starts a new game in state 0 with the resume icon.
     */
    public void restartIfNeeded(Boolean resetTimer, Boolean showIntAd) {
        if ((gameState == -1) || (showIntAd == true)) {
            if (newHighScore == true) {
                boolean isNameInputEmpty = nameInput.getText().toString().trim().length() == 0;
                String playerName = "Player";

                if (!isNameInputEmpty) {
                    playerName = nameInput.getText().toString().trim();
                }

                insertHighScore(score, level, playerName);

                // Hide Soft Keyboard
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
            }

            if (resetTimer == true) {
                pauseButton.setBackgroundResource(R.drawable.resume);

                startGame(0);
            }
        }
    }

    /**
     * Fills 32 faces so that each value appears on exactly two cells, then shuffles them.
     */
    public void generateBoard(Integer value, Boolean isAdditionOnly, Boolean refreshBoard) {
        Integer[] depository = new Integer[] { 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
                0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0
        };

        Integer counter = 0;
        Integer firstOperand = 0;
        Integer secondOperand = 0;

        Random rand = new Random();

        // Generate first series
        for (counter = 0; counter < (cellCount / 2); counter++) {
            firstOperand = rand.nextInt(value);
            secondOperand = rand.nextInt(value);

            Integer result = firstOperand + secondOperand;

            // Redraws until the sum is unused. The unfilled slots are still 0, so a sum of 0
            // always counts as taken and 0+0 never appears.
            while( (Arrays.asList(depository).contains(result))) {
                firstOperand = rand.nextInt(value);
                secondOperand = rand.nextInt(value);

                result = firstOperand + secondOperand;
            }

            String expression = firstOperand.toString() + "+" + secondOperand.toString();

            depository[counter] = result;

            setCellFace(counter, depository[counter], expression);
        }

        // Construct second series
        for (counter = (cellCount / 2); counter < cellCount; counter++)
        {
            // Cell 16+k repeats the value of cell k; the first-half values are distinct, so every
            // value ends up on exactly two cells.
            depository[counter] = depository[counter - (cellCount / 2)];
            String currentExpression = depository[counter].toString();

            // Subtraction mode: a random x in [0, value) gives "x-(x-v)" when x exceeds v, or
            // "x+(v-x)" otherwise. Both equal v and show no negative number. Example: v 7 with x
            // 10 gives "10-3"; x 4 gives "4+3".
            if (!isAdditionOnly) {
                firstOperand = rand.nextInt(value);

                Integer result = 0;

                if (firstOperand > depository[counter]){
                    result = firstOperand - depository[counter];
                    currentExpression = firstOperand.toString() + "-" + result.toString();
                } else {
                    result = depository[counter] - firstOperand;
                    currentExpression = firstOperand.toString() + "+" + result.toString();
                }
            }

            setCellFace(counter, depository[counter], currentExpression);
        }

        // Faces are assigned by index before this, so the shuffle scatters each pair; list
        // positions, and so indexOfCell results, change every round.
        Collections.shuffle(cells); // Shuffle (Re-Randomize) Cells
    }

    /**
     * Ticks every 1000 ms for duration ms. Only cancelPrevious 1 cancels an existing timer before
     * the reference is replaced.
     */
    public void startTimer(Integer duration, Integer cancelPrevious) {
        if ((gameTimer != null) && (cancelPrevious == 1)) {
            gameTimer.cancel();
            gameTimer = null;
        }

        gameTimer = new GameTimer(this,duration, 1000).start();
    }

    /**
     * The tag is "<skin>-<value>", where value is the cell value. checkGoalMathExpress splits the
     * tag on '-', so values must never be negative.
     */
    public void setCellFace(Integer cellIndex, Integer value, String displayValue) {
        // nextInt(5) yields 0..4 and 0 maps to 5, so skins run from 1 to 5. Example: a value of 14
        // on skin 3 gives the tag "expressbtn3-14".
        Integer t = new Random().nextInt(5);
        String strNewImage = "expressbtn" + (t == 0 ? Integer.valueOf(5) : t).toString();

        cells.get(cellIndex).setBackgroundResource(getResources().getIdentifier(strNewImage, "drawable", getPackageName()));
        cells.get(cellIndex).setTag(strNewImage + "-" + value.toString());
        cells.get(cellIndex).setText(displayValue);
        cells.get(cellIndex).setEnabled(true);
    }

    /**
     * Created and loading from onCreate through loadInterstitial.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * Each call builds a new interstitial, starts its load and attaches ExpressGameAdListener
     * bound to this activity.
     */
    public  void loadInterstitial(String screen) {
        String adUnitId = getString(R.string.interstitial_ad_unit_id);

        // Create the interstitial.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(adUnitId);

        // Load the interstitial ad.
        if (!interstitialAd.isLoaded()) {
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }

        // Set an ad listener for the interstitial.
        interstitialAd.setAdListener(new ExpressGameAdListener(this));
    }

    public void savePref(String key, Integer value, String strValue) {
        Editor editor;

        SharedPreferences settings = getApplicationContext().getSharedPreferences("MathExpress", Context.MODE_PRIVATE);
        editor = settings.edit();

        // Pass "" to store an int; any other strValue is written as a string. commit writes
        // synchronously.
        if (strValue.length() > 0) {
            editor.putString(key, strValue);
        } else {
            editor.putInt(key, value);
        }

        editor.commit();
    }

    /**
     * Inches: pixels divided by dots per inch on each axis, then Pythagoras. Example: 1080×1920 at
     * 420 dpi gives 2.57 and 4.57 inches, so the diagonal is about 5.24.
     */
    public Double getScreenDiagonal() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        return Math.sqrt(x + y);
    }

    /**
     * Operation 0 only shows the stored state. Any other value flips soundFlag, saves it, and
     * plays goalSound as a sample when sound is turned on.
     */
    public void updateSoundButton(Integer operation) {
        Integer soundFlag = getIntPref("soundFlag", 1);

        if (operation == 0) {
            if (soundFlag == 1) {
                soundButton.setBackgroundResource(R.drawable.soundon);
            } else {
                soundButton.setBackgroundResource(R.drawable.soundoff);
            }
        } else {
            if (soundFlag == 1) {
                soundButton.setBackgroundResource(R.drawable.soundoff);
                savePref("soundFlag", 0, "");
            } else {
                soundButton.setBackgroundResource(R.drawable.soundon);
                savePref("soundFlag", 1, "");
                if (goalSound != null) {
                    goalSound.start();
                }
            }
        }
    }

    /**
     * Loads the mode's five entries and finds the first slot with a strictly lower score. It
     * shifts the entries below that slot down one, dropping the fifth, inserts the new entry and
     * rewrites all five. Example: 500, 400, 300, 0, 0 with a new 350 becomes 500, 400, 350, 300,
     * 0. A score that beats no entry, including a tie, changes nothing.
     */
    public void insertHighScore(Integer score, Integer level, String playerName) {
        String[] highestNames = new String[] {"unknown","unknown","unknown","unknown","unknown"};
        Integer[] highestLevels = new Integer[] { 0,0,0,0,0 };
        Integer[] highestScores = new Integer[] { 0,0,0,0,0 };

        Integer newScorePosition = -1;

        for (Integer d = 0; d < 5; d++) {
            highestScores[d] = getIntPref("express" + expressMode.toString() + "score" + (d + 1), 0);
            highestLevels[d] = getIntPref("express" + expressMode.toString() + "level" + (d + 1), 0);
            highestNames[d] = getStringPref("express" + expressMode.toString() + "name" + (d + 1), "unknown");

            if ((score > highestScores[d]) && (newScorePosition == -1)) {
                newScorePosition = d;
            }
        }

        if (newScorePosition > -1) {
            // Re-alignment
            for (Integer b = 4; b >= (newScorePosition + 1); b--) {
                highestScores[b] = highestScores[b - 1];
                highestLevels[b] = highestLevels[b - 1];
                highestNames[b] = highestNames[b - 1];
            }

            highestScores[newScorePosition] = score;
            highestLevels[newScorePosition] = level;
            highestNames[newScorePosition] = playerName;

            for (Integer b = 1; b <= 5; b++) {
                savePref("express" + expressMode.toString() + "score" + (b), highestScores[b - 1], "");
                savePref("express" + expressMode.toString() + "level" + (b), highestLevels[b - 1], "");
                // The name goes through savePref's string branch, so the 0 passed here is not
                // stored.
                savePref("express" + expressMode.toString() + "name" + (b), 0, highestNames[b - 1]);
            }
        }
    }

    /**
     * Mode 1 gets 60 s, mode 2 gets 120 s and any other mode, including the default 5, gets 300 s;
     * the clock label and logo are reset to match.
     */
    public void setTimeLimit() {
        if (expressMode == 1) {
            timeLimitSeconds = 60;
            timeLimitMillis = 60000;

            timeLabel.setText("01:00");
            logoButton.setBackgroundResource(R.drawable.logo_express1);
        } else if (expressMode == 2) {
            timeLimitSeconds = 120;
            timeLimitMillis = 120000;

            timeLabel.setText("02:00");
            logoButton.setBackgroundResource(R.drawable.logo_express2);
        } else {
            timeLimitSeconds = 300;
            timeLimitMillis = 300000;

            timeLabel.setText("05:00");
            logoButton.setBackgroundResource(R.drawable.logo_express5);
        }
    }
    // ^^ END, ExpressGame, Functions ^^

    // ^^ START, ExpressGame, Accessible Functions ^^
    public void changeSoundFlag(View v) {
        updateSoundButton(1);
    }

    /**
     * The first tap while waiting starts the clock. Each accepted tap stores the tag's value and
     * marks the cell with the "<skin>s" drawable and a "-s" suffix. Example: "expressbtn3-14"
     * gives value 14, the drawable "expressbtn3s" and the tag "expressbtn3-14-s".
     */
    public void checkGoalMathExpress(View v) {
        Integer cell = indexOfCell(v);

        if (gameState == 0) {
            pauseButton.setBackgroundResource(R.drawable.pause);

            gameState = 1;
            startTimer(timeLimitMillis, 0);
        }

        String tag = (String)cells.get(cell).getTag();

        String[] tagParts = tag.split("\\-");

        // A marked tag still has at least two parts, so a selected cell can be picked again; the
        // index check below keeps that from scoring.
        if (((firstValue == -1) || (secondValue == -1)) && (matchEnabled == true) && (tagParts.length >= 2)) {
            if (firstValue == -1) {
                firstValue = Integer.valueOf(tagParts[1]);
                firstIndex = cell;
            } else {
                secondValue = Integer.valueOf(tagParts[1]);
                secondIndex = cell;
            }

            cells.get(cell).setBackgroundResource(getResources().getIdentifier(tagParts[0] + "s" , "drawable", getPackageName()));
            cells.get(cell).setTag(tag + "-s");

            gridView.invalidateViews();
        }

        // Scoring, goal count and sound apply only while gameTimer is set.
        if ((firstValue.equals(secondValue)) && (firstValue != -1) && (firstIndex != secondIndex) && (matchEnabled == true)) {
            firstValue = -1;
            secondValue = -1;

            matchEnabled = false;

            if (gameTimer != null) {
                score = score + 20;
                goalCount++;

                updateScoreLabel(totalScoreLabel, score, "SCORE: ", "score");

                if (bestScore < score) {
                    bestScore = score;
                }

                updateScoreLabel(bestScoreLabel, bestScore, "BEST: ", "best");

                playSound(R.raw.getgoal);

                new Handler().postDelayed(new TileResetRunnable(this), 100); // Delayed tile clearance.

                // Sixteen goals use up the board: the timer stops and LevelAdvanceRunnable is
                // posted 1.5 s later.
                if (goalCount >= (cellCount / 2)) {
                    gameTimer.cancel();
                    gameTimer = null;

                    new Handler().postDelayed(new LevelAdvanceRunnable(this), 1500);
                }
            }
        } else if ((firstValue != -1) && (secondValue != -1)) {
            firstValue = -1;
            secondValue = -1;

            matchEnabled = false;

            new Handler().postDelayed(new TileRestoreRunnable(this), 10);
        }
    }

    /**
     * Running with a timer pauses: the timer is cancelled and the grid is swapped for the overlay.
     * Paused resumes with a new timer of timeLimitSeconds × 1000 ms. Waiting starts the clock, and
     * game over (-1) restarts.
     */
    public void togglePause() {
        if ((timeLimitSeconds > 0) && (gameTimer != null) && (gameState == 1)) {
            gameTimer.cancel();

            gameState = 3;

            pauseButton.setBackgroundResource(R.drawable.resume);
            pauseOverLabel.setBackgroundResource(R.drawable.gamepaused);

            playButton.setVisibility(View.INVISIBLE);
            gameOverTable.setVisibility(View.VISIBLE);

            gridView.setVisibility(View.INVISIBLE);
        } else if ((timeLimitSeconds > 0) && (gameState == 3)) {
            pauseButton.setBackgroundResource(R.drawable.pause);

            gameState = 1;

            gridView.setVisibility(View.VISIBLE);
            gameOverTable.setVisibility(View.INVISIBLE);
            pauseOverLabel.setBackgroundResource(R.drawable.timeout);

            playButton.setVisibility(View.VISIBLE);
            startTimer(timeLimitSeconds * 1000, 0);
        } else if (gameState == 0) {
            pauseButton.setBackgroundResource(R.drawable.pause);

            gameState = 1;
            startTimer(timeLimitMillis, 0);
        } else if (gameState == -1) {
            restartIfNeeded(true, false);
        }
    }

    public void displayStatistics(View v) {
        // Show Statistics
        Intent intent = new Intent(this, Statistics.class);
        startActivity(intent);
    }

    /**
     * finish does not stop this method, so the modes screen is still started.
     */
    public void returnToModes() {
        // Return to Express Modes
        finish();
        Intent intent = new Intent(this, ExpressMode.class);
        startActivity(intent);
    }

    public void exitGame(View v) {
        // Exit Application
        System.exit(0);
    }

    public void howtoplay(View v) {
        // Display How to Play
        Intent intent = new Intent(this, Howtoplay.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Computed first so restartIfNeeded can save the score on leaving.
        newHighScore = isNewHighScore(score);

        // During a running or paused game, the game is paused and QuitDialogListener handles
        // "Yes"; otherwise any high score is saved (showIntAd true forces that), the screen closes
        // and the timer stops.
        if((gameState == 1) || (gameState == 3))
        {
            if (gameState == 1) {
                togglePause();
            }

            new AlertDialog.Builder(this)
                    .setMessage("Confirm to exit Express " + expressMode.toString() + "?")
                    .setPositiveButton("Yes", new QuitDialogListener(this))
                    .setNegativeButton("No", null)
                    .show();
        }
        else
        {
            restartIfNeeded(false, true);

            finish();

            if(gameTimer != null)
            {
                gameTimer.cancel();
                gameTimer = null;
            }
        }
    }

    /**
     * Views must be found before startGame, which uses the labels, grid and buttons. The stored
     * expressmode sets the time, logo and score keys.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.express_game);

        cellWidth = getIntPref("scaleWidth", 0);

        expressMode = getIntPref("expressmode", 5);

        helper = new UiHelper();
        adView = (AdView)this.findViewById(R.id.adView);

        // The banner is loaded only on screens with a diagonal of at least 3.3 inches.
        if (getScreenDiagonal() >= 3.3) {
            helper.loadAd(this, adView, "game");
        } else {
            adView.setEnabled(false);
            adView.setVisibility(View.INVISIBLE);
        }

        gridView = (GridView)findViewById(R.id.gridview);
        bestScoreLabel = (TextView)findViewById(R.id.lbl_best_score);
        totalScoreLabel = (TextView)findViewById(R.id.lbl_total_score);
        levelLabel = (TextView)findViewById(R.id.lbl_level);
        timeLabel = (TextView)findViewById(R.id.lbl_time_left);
        enterNameLabel = (TextView)findViewById(R.id.lbl_enter_name);
        pauseOverLabel = (TextView)findViewById(R.id.lbl_pause_over);

        nameInput = (EditText)findViewById(R.id.txt_fullname);

        soundButton = (Button)findViewById(R.id.btn_soundflag);
        playButton = (Button)findViewById(R.id.btn_letsplay_game);

        logoButton = (Button)findViewById(R.id.main_express_logo);
        pauseButton = (Button)findViewById(R.id.btn_pause);

        gameOverTable = (TableLayout)findViewById(R.id.gameOverTable);

        helper.setTouchBackgrounds(playButton, R.drawable.replay, R.drawable.replays);

        // Load interstitial ads.
        loadInterstitial("fullscreen");

        goalSound = MediaPlayer.create(this, R.raw.getgoal);
        passedSound = MediaPlayer.create(this, R.raw.passed);
        gameOverSound = MediaPlayer.create(this, R.raw.gameover);

        // State 0 leaves the board waiting for the first tap.
        startGame(0);
        updateSoundButton(0);
    }

    @Override
    protected void onDestroy() {
        // The players made in onCreate are released with the screen.
        if (goalSound != null) {
            goalSound.release();
        }
        if (passedSound != null) {
            passedSound.release();
        }
        if (gameOverSound != null) {
            gameOverSound.release();
        }
        super.onDestroy();
    }

    public void pauseGame(View v) {
        togglePause();
    }

    public void restartGame(View v) {
        restartIfNeeded(true, false);
    }
    // ^^ END, ExpressGame, Accessible Functions ^^
}
