/*
 * Settings screen that loads the preference fragment into the content area and shows AppBrain ads.
 */
package com.obsarex.kenya;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.appbrain.AdId;
import com.appbrain.AppBrain;
import com.appbrain.InterstitialBuilder;

public class Preferences extends PreferenceActivity{

    @SuppressWarnings("deprecation")
	@Override  
    protected void onCreate(Bundle savedInstanceState)   
    {  
        super.onCreate(savedInstanceState);
        // The interstitial shows only while OpenActivity.mDisplay is set, and clearing it
        // afterwards stops it showing again on a later open.
        if (OpenActivity.mDisplay == true) {
        	OpenActivity.interstitial.show();
        }
        
        OpenActivity.mDisplay = false;
        
        getFragmentManager().beginTransaction().replace(android.R.id.content, new PrefFragment()).commit();
 
        AppBrain.init(this);
        
    }

    @Override
    public void onBackPressed() {
        // When the exit ad is shown, the default back handling is skipped.
        if (InterstitialBuilder.create().setAdId(AdId.EXIT).setFinishOnExit(
                this).show(this)) {
            // AppBrain ad will finish the activity when it is closed
            return;
        }
        super.onBackPressed();
    }
}
