/*
 * Dialog button handler that asks the main activity to open the developer's store page, whichever
 * button fired it.
 */
package com.zenvalix.mathexpress;

import android.content.DialogInterface;

class DownloadYesListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	DownloadYesListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.openDeveloperPage();
	}
}
