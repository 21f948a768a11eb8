/*
 * Moves the game on to the next level: it sets the playing state, raises the level, then starts
 * that level's round.
 */
package com.zenvalix.mathexpress;

class LevelAdvanceRunnable implements Runnable
{
	final ExpressGame game;

	LevelAdvanceRunnable(ExpressGame game)
	{
		this.game = game;
	}

	@Override
	public void run()
	{
		game.gameState = 1;
		game.level++;
		game.startRound(1, true);
	}
}
