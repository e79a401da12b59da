// Stand-in for the AppBrain ad service, which is not served here: it keeps the app's calls
// compiling and running, and connects to no ad network.
package com.appbrain;

import android.content.Context;

public class AppBrain
{
	/** The stand-in has no service to start. */
	public static void init(Context context)
	{
	}
}
