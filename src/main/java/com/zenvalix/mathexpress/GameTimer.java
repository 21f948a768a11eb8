/*
 * Countdown for a timed round that writes the remaining time into the game's label on each tick
 * and ends the round when time runs out. It reads and writes the game's fields directly. On finish
 * it marks the round over and records the best score. If the score qualifies, it opens name entry
 * with the soft keyboard. It then replaces the board with the game-over table and plays the
 * game-over sound.
 */
package com.zenvalix.mathexpress;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class GameTimer extends CountDownTimer
{
	final ExpressGame game;

	GameTimer(ExpressGame game, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		this.game = game;
	}

	@Override
	public void onFinish()
	{
		// State -1 marks the round as over for the rest of the game.
		game.gameState = -1;
		game.timeLabel.setText("00:00");
		game.timeLimitSeconds = 0;

		// bestScore must be raised before its label is redrawn below.
		if (game.bestScore < game.score)
			game.bestScore = game.score;

		game.updateScoreLabel(game.bestScoreLabel, game.bestScore, "BEST: ",
				"best");

		game.newHighScore = game.isNewHighScore(game.score);

		if (game.newHighScore == true)
		{
			game.nameInput.setVisibility(View.VISIBLE);
			game.nameInput.requestFocus();

			InputMethodManager mgr = (InputMethodManager) game
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			mgr.showSoftInput(game.nameInput, InputMethodManager.SHOW_IMPLICIT);

			game.enterNameLabel.setVisibility(View.VISIBLE);
		}

		game.pauseButton.setBackgroundResource(R.drawable.resume);
		game.nameInput.requestFocus();
		game.gameOverTable.setVisibility(View.VISIBLE);
		game.gridView.setVisibility(View.INVISIBLE);

		game.playSound(R.raw.gameover);
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		String secString, minString;
		Integer seconds, minutes, nextSec;

		// Truncates to whole seconds. With 125900 ms left this gives 125, so minutes = 2 and
		// seconds = 5, shown as 02:05.
		nextSec = (int) (millisUntilFinished / 1000);

		minutes = nextSec / 60;
		minString = minutes.toString();
		if (minutes < 10)
			minString = "0" + minString;

		seconds = nextSec % 60;
		secString = seconds.toString();
		if (seconds < 10)
			secString = "0" + secString;

		game.timeLabel.setText(minString + ":" + secString);
		// Keeps the remaining seconds on the game so that a restarted timer can resume from them.
		game.timeLimitSeconds = nextSec;
	}
}
