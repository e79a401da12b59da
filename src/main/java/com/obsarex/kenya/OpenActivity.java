package com.obsarex.kenya;

import android.app.Activity;
import android.os.Bundle;

import com.appbrain.InterstitialBuilder;

/**
 * The launcher: shows the waving flag in an OnoroView.
 */
public class OpenActivity extends Activity
{
	/** Set on every launch. Preferences shows the interstitial while it is set, then clears it. */
	public static boolean mDisplay = false;
	public static InterstitialBuilder interstitial;

	private OnoroView mOnoroView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		interstitial = InterstitialBuilder.create();
		mDisplay = true;

		mOnoroView = new OnoroView(this);
		// Must be set before setRenderer, which fixes the EGL setup.
		mOnoroView.setEGLContextClientVersion(2);
		mOnoroView.setRenderer(new OnoroRenderer(this));
		setContentView(mOnoroView);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mOnoroView.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mOnoroView.onResume();
	}
}
