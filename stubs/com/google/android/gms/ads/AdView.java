// Stand-in for the Google Mobile Ads SDK (AdMob), written for this project: no network, no real ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrotia.rltradingpost.R;

/**
 * A banner view. Its size and ad unit come from setAdSize / setAdUnitId or, declared in a layout,
 * from ads:adSize and ads:adUnitId (R.styleable.AdsAttrs). loadAd refuses a banner without both,
 * as the SDK does; otherwise it shows a plain grey "Ad" placeholder and reports the ad as loaded
 * on the main thread; a click on the placeholder opens the ad (onAdOpened), with nothing drawn.
 */
public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray declared = context.obtainStyledAttributes(attrs, R.styleable.AdsAttrs);
        String size = declared.getString(R.styleable.AdsAttrs_adSize);
        adSize = size == null ? null : AdSize.fromAttribute(size);
        adUnitId = declared.getString(R.styleable.AdsAttrs_adUnitId);
        declared.recycle();
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adSize == null || adUnitId == null || adUnitId.isEmpty()) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getChildCount() == 0) {
                TextView placeholder = new TextView(getContext());
                placeholder.setText("Ad");
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setTextColor(Color.DKGRAY);
                placeholder.setBackgroundColor(Color.LTGRAY);
                placeholder.setOnClickListener(v -> {
                    if (adListener != null) adListener.onAdOpened();
                });
                float density = getResources().getDisplayMetrics().density;
                addView(placeholder, new LayoutParams(Math.round(adSize.getWidth() * density), Math.round(adSize.getHeight() * density)));
            }
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }
}
