/*
 * Handles the quit dialog's confirm button. It tidies up the game, finishes it and shows an ad
 * before exit, then cancels and clears the countdown so that no further tick or finish callbacks
 * arrive.
 */
package com.zenvalix.mathexpress;

import android.content.DialogInterface;

class QuitDialogListener implements DialogInterface.OnClickListener
{
	final ExpressGame game;

	QuitDialogListener(ExpressGame game)
	{
		this.game = game;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		game.restartIfNeeded(false, true);
		game.finish();
		game.showAdThenExit();

		if (game.gameTimer != null)
		{
			game.gameTimer.cancel();
			game.gameTimer = null;
		}
	}
}
