/*
 * Ad callback that hands control back to the game once the ad is closed.
 */
package com.zenvalix.mathexpress;

import com.google.android.gms.ads.AdListener;

class ExpressGameAdListener extends AdListener
{
	final ExpressGame game;

	ExpressGameAdListener(ExpressGame game)
	{
		super();
		this.game = game;
	}

	@Override
	public void onAdClosed()
	{
		game.handleAdEvent();
	}
}
