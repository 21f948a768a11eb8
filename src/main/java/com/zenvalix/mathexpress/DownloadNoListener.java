/*
 * Handles the No answer to the main menu's question by finishing the MainActivity it was built
 * with.
 */
package com.zenvalix.mathexpress;

import android.content.DialogInterface;

class DownloadNoListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	DownloadNoListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// No closes the main menu, as Back would have without the question.
		activity.finish();
	}
}
