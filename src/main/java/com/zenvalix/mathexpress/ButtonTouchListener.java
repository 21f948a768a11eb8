/*
 * Swaps a view's background drawable as a finger goes down and then up, which gives a button a
 * pressed look without a selector.
 */
package com.zenvalix.mathexpress;

import android.view.MotionEvent;
import android.view.View;

class ButtonTouchListener implements View.OnTouchListener
{
	final UiHelper helper;
	private final int pressedBackground;
	private final int releasedBackground;

	ButtonTouchListener(UiHelper helper, int pressedBackground, int releasedBackground)
	{
		this.helper = helper;

		this.pressedBackground = pressedBackground;
		this.releasedBackground = releasedBackground;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Only down and up are handled, so a move or a cancelled gesture leaves whatever
		// background the last down or up set.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			v.setBackgroundResource(pressedBackground);
		else if (event.getAction() == MotionEvent.ACTION_UP)
			v.setBackgroundResource(releasedBackground);
		// Returning false leaves the event unconsumed, so the view's own touch handling, including
		// its click callback, still runs.
		return false;
	}
}
