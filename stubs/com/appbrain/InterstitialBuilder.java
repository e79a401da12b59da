// Stand-in for the AppBrain ad service's interstitial, which is not served here: it shows no ad.
package com.appbrain;

import android.app.Activity;
import android.content.Context;

public class InterstitialBuilder
{
	public static InterstitialBuilder create()
	{
		return new InterstitialBuilder();
	}

	public InterstitialBuilder setAdId(AdId adId)
	{
		return this;
	}

	/** The activity to finish when the ad closes; with no ad shown it is left alone. */
	public InterstitialBuilder setFinishOnExit(Activity activity)
	{
		return this;
	}

	/** Answers whether an ad appeared: never, here. */
	public boolean show(Context context)
	{
		return false;
	}

	/** Answers whether an ad appeared: never, here. */
	public boolean show()
	{
		return false;
	}
}
