/*
 * Robolectric tests of both activities: launching OpenActivity must show an OnoroView and set the
 * shared flag and builder, and a Preferences opened after a launch must show the interstitial
 * once, clear the flag, host PrefFragment and finish on back.
 */
package com.obsarex.kenya;

import static org.junit.Assert.*;

import android.view.ViewGroup;

import com.appbrain.InterstitialBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest
{
	private int interstitialsShown = 0;

	@Test
	public void launcherShowsFlag()
	{
		// Cleared first, so the assertion below proves onCreate sets it.
		OpenActivity.mDisplay = false;
		OpenActivity activity = Robolectric.buildActivity(OpenActivity.class).setup().get();

		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof OnoroView);
		assertTrue(OpenActivity.mDisplay);
		assertNotNull(OpenActivity.interstitial);
	}

	@Test
	public void settingsShowInterstitialOnceAndBackCloses()
	{
		Robolectric.buildActivity(OpenActivity.class).setup();
		// Replaced after OpenActivity's setup, which made its own builder, so Preferences reaches
		// this counting subclass.
		OpenActivity.interstitial = new InterstitialBuilder()
		{
			@Override
			public boolean show()
			{
				interstitialsShown++;
				return super.show();
			}
		};

		Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().get();
		assertEquals(1, interstitialsShown);
		assertFalse(OpenActivity.mDisplay);
		assertTrue(preferences.getFragmentManager().findFragmentById(android.R.id.content) instanceof PrefFragment);

		preferences.onBackPressed();
		assertTrue(preferences.isFinishing());

		// With mDisplay already cleared, a second Preferences must not show it again, so the count
		// stays at 1.
		Robolectric.buildActivity(Preferences.class).setup();
		assertEquals(1, interstitialsShown);
	}
}
