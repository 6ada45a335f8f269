// Stand-in for the Google Mobile Ads banner, which can't be had here: a plain view that a layout
// inflates, showing a placeholder once a request is loaded. No ad service is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
