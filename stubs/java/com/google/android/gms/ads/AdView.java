// Stand-in for the Google Mobile Ads SDK's AdView: a plain grey placeholder view as tall as its
// AdSize. There is no ad network, so loadAd only records the request.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize size) {
        adSize = size;
        float density = getContext().getResources().getDisplayMetrics().density;
        setMinimumHeight(size == null ? 0 : Math.round(size.heightDp * density));
        requestLayout();
    }

    // Plain View would fill all the height its parent offers; a banner takes only its own height.
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                resolveSize(getSuggestedMinimumHeight(), heightSpec));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
        invalidate();
    }
}
