/*
 * Sends each finger-down on a view to the game's goal check, passing along the view that was
 * touched.
 */
package com.zenvalix.mathexpress;

import android.view.MotionEvent;
import android.view.View;

class CheckGoalTouchListener implements View.OnTouchListener
{
	final ExpressGame game;

	CheckGoalTouchListener(ExpressGame game)
	{
		this.game = game;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			game.checkGoalMathExpress(v);

		// Returning true consumes every event, so the view's own click handling never runs for it.
		return true;
	}
}
