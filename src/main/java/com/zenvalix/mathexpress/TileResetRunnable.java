/*
 * Delayed step that clears a matched pair of cells: both lose their background and text and are
 * disabled. The board then takes on its passed look once enough goals are counted, and matching is
 * allowed again.
 */
package com.zenvalix.mathexpress;

class TileResetRunnable implements Runnable
{
	final ExpressGame game;

	TileResetRunnable(ExpressGame game)
	{
		this.game = game;
	}

	@Override
	public void run()
	{
		game.cells.get(game.firstIndex).setBackgroundResource(
				R.drawable.transparent);
		game.cells.get(game.firstIndex).setText("");
		game.cells.get(game.firstIndex).setEnabled(false);

		game.cells.get(game.secondIndex).setBackgroundResource(
				R.drawable.transparent);
		game.cells.get(game.secondIndex).setText("");
		game.cells.get(game.secondIndex).setEnabled(false);

		// Once all pairs are cleared the board shows the passed background and sound.
		if (game.goalCount >= (game.cellCount / 2))
		{
			// With 16 cells the threshold is 8, so the eighth goal triggers it; integer division
			// means 15 cells need only 7.
			game.gridView.setBackgroundResource(R.drawable.bgpassed);
			game.playSound(R.raw.passed);
		}

		// invalidateViews makes the grid redraw the cells changed above.
		game.gridView.invalidateViews();
		game.matchEnabled = true;
	}
}
