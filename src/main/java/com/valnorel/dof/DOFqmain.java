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

/**
 * Quick mode screen: the mode spinner, set to its own position, and the banner.
 */
public class DOFqmain extends Activity {

    // This screen's position in the mode spinner
    int mode = 0;

    // The screens in the order of the mode spinner's entries
    private static final Class<?>[] screens = {DOFqmain.class, DOFmain.class, DOFavmain.class, DOFrvmain.class, DOFhelp.class};

    // Switches to the screen picked in the mode spinner
    private AdapterView.OnItemSelectedListener mModeListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position == mode) {
                return;
            }
            if (position == 5) {
                // Upgrade selected
                Intent goProPage = new Intent(Intent.ACTION_VIEW);
                goProPage.setData(Uri.parse("market://details?id=com.valnorel.dofpro"));
                startActivity(goProPage);
                return;
            }
            startActivity(new Intent(DOFqmain.this, screens[position]));
            finish();
        }

        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mode);

        Spinner modeSpinner = (Spinner) findViewById(R.id.Spinner01);
        modeSpinner.setSelection(mode);
        modeSpinner.setOnItemSelectedListener(mModeListener);

        AdView ad = (AdView) findViewById(R.id.adView);
        ad.loadAd(new AdRequest.Builder().build());
    }
}
