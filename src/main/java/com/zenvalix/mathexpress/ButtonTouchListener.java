package com.zenvalix.mathexpress;

import android.view.MotionEvent;
import android.view.View;

class ButtonTouchListener implements View.OnTouchListener
{
	final UiHelper helper;
	private final int pressedBackground;
	private final int releasedBackground;

	ButtonTouchListener(UiHelper helper, int resource1, int resource2)
	{
		this.helper = helper;

		this.pressedBackground = resource1;
		this.releasedBackground = resource2;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			v.setBackgroundResource(pressedBackground);
		else if (event.getAction() == MotionEvent.ACTION_UP)
			v.setBackgroundResource(releasedBackground);
		// Returning false lets the button still handle its click. Actions other than down and up
		// leave the background unchanged.
		return false;
	}
}
