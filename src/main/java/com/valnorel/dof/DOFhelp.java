/*
 * Shows the help screen with a banner ad and a mode spinner for leaving it. Picking another mode
 * starts that mode's activity and finishes this one. The help entry does nothing, and the upgrade
 * entry opens a store listing without finishing. The spinner is preset to the help entry before
 * its listener is attached.
 */
package com.valnorel.dof;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class DOFhelp extends Activity {

    // Switches to the screen picked in the mode spinner
    private AdapterView.OnItemSelectedListener mModeListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Positions follow the spinner's entry order. Positions 0 to 3 each start an activity
            // and call finish, so the help screen does not stay on the back stack.
            switch (position) {
            case 0:
                // Quick Mode selected

                Intent intent2 = new Intent(DOFhelp.this, DOFqmain.class);
                startActivity(intent2);
                finish();
                break;
            case 1:
                // Main Mode selected

                Intent intent = new Intent(DOFhelp.this, DOFmain.class);
                startActivity(intent);
                finish();
                break;
            case 2:
                Intent intent20 = new Intent(DOFhelp.this, DOFavmain.class);
                startActivity(intent20);
                finish();
                break;
            case 3:
                // Reverse calcs selected

                Intent intent21 = new Intent(DOFhelp.this, DOFrvmain.class);
                startActivity(intent21);
                finish();
                break;
            case 4:
                //HELP
                break;
            case 5:
                // Upgrade selected

                Intent goProPage = new Intent(Intent.ACTION_VIEW);
                goProPage.setData(Uri.parse("market://details?id=com.valnorel.dofpro"));
                startActivity(goProPage);
                break;
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the view
        setContentView(R.layout.layout_help);

        // Setup the mode spinner

        
        Spinner modeSpinner = (Spinner) findViewById(R.id.Spinner01);
        // Preset to the help entry so that any initial selection callback lands in case 4 and
        // switches nothing.
        modeSpinner.setSelection(4);
        modeSpinner.setOnItemSelectedListener(mModeListener);
        
        AdView ad = (AdView) findViewById(R.id.adView);	
		
		// A default request with no extra options; loadAd fills the layout's ad view.
		final AdRequest adRequest = new AdRequest.Builder().build();
		
		ad.loadAd(adRequest);

    }
	// change the following variable to your Test Device ID
	private static final String TEST_DEVICE_ID = "9C766B7D4B311EE1D4342A2DB1F2B92C";

}
