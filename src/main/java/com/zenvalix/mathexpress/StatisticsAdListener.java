/*
 * Ad callback that takes the statistics screen back to the home screen once its interstitial is
 * closed.
 */
package com.zenvalix.mathexpress;

import com.google.android.gms.ads.AdListener;

class StatisticsAdListener extends AdListener
{
	final Statistics statistics;

	StatisticsAdListener(Statistics statistics)
	{
		super();
		this.statistics = statistics;
	}

	@Override
	public void onAdClosed()
	{
		statistics.returnToMain();
	}
}
