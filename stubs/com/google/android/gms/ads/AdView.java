/*
 * Stand-in for the ad service's banner view. The real ad service is not rebuilt here: this view
 * inflates from XML (id adView on every screen) and, when asked to load, shows a plain
 * placeholder label where the banner would be. It fetches nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** Shows the placeholder banner in place of a served ad. */
    public void loadAd(AdRequest request) {
        setText("広告");
    }
}
