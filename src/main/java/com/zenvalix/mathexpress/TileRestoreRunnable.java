/*
 * Delayed step that restores every enabled cell whose tag has three or more dash-separated parts.
 * Each such cell gets the drawable named by the tag's first part, and its tag is trimmed back to
 * two parts. The grid then redraws and matching resumes.
 */
package com.zenvalix.mathexpress;

class TileRestoreRunnable implements Runnable
{
	final ExpressGame game;

	TileRestoreRunnable(ExpressGame game)
	{
		this.game = game;
	}

	@Override
	public void run()
	{
		String[] tagParts;

		// Every cell is tagged with a String.
		for (Integer counter = 0; counter < game.cellCount; counter++)
		{
			// For example, the tag "a-b-c" splits into three parts, so the cell gets drawable a
			// and the tag "a-b".
			tagParts = ((String) game.cells.get(counter).getTag()).split("\\-");

			// Disabled cells and two-part tags are left alone, so running this again changes
			// nothing.
			if (game.cells.get(counter).isEnabled()
					&& tagParts.length > 2)
			{
				game.cells.get(counter).setBackgroundResource(game.getResources()
						.getIdentifier(tagParts[0], "drawable",
								game.getPackageName()));
				
				game.cells.get(counter).setTag(tagParts[0] + "-" + tagParts[1]);
			}
		}

		game.gridView.invalidateViews();
		game.matchEnabled = true;
	}
}
