package com.obsarex.kenya;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * The wallpaper's settings, from R.xml.prefs. Preferences shows it.
 */
public class PrefFragment extends PreferenceFragment
{
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
	}
}
