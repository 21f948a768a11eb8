/*
 * Stand-in for the ad service's listener (the ad SDK is a service and is not rebuilt here).
 * onAdClosed() is called when an interstitial closes.
 */
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdClosed()
	{
	}
}
