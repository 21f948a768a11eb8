/*
 * Stand-in for the ad service's full-screen ad (the ad SDK is a service and is not rebuilt here).
 * loadAd makes it ready at once; show() displays nothing, closes at once and tells the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
	private AdListener adListener;
	private boolean loaded = false;

	public InterstitialAd(Context context)
	{
	}

	/**
	 * Ignores the id; the SDK's loadAd throws if none was set.
	 */
	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener adListener)
	{
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest)
	{
		loaded = true;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		loaded = false;

		if (adListener != null)
			adListener.onAdClosed();
	}
}
