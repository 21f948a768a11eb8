/*
 * Stand-in for the ad service's request and its builder (the ad SDK is a service and is not
 * rebuilt here). addTestDevice(String) names a test device; the stand-in asks no server, so it
 * keeps none.
 */
package com.google.android.gms.ads;

public class AdRequest
{
	/** The emulator's test-device name. */
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder
	{
		public Builder addTestDevice(String testDevice)
		{
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
