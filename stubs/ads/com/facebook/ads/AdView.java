// Stand-in for the Facebook Audience Network banner (an ad service, not rebuilt): only the members the app calls.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

// A plain grey strip of the banner's height that says it stands in for an ad.
public class AdView extends TextView {

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setHeight((int) (size.height * context.getResources().getDisplayMetrics().density));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void loadAd() {
        setText("Ad (stand-in)");
    }

    public void destroy() {
    }
}
