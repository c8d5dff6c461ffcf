// Stand-in for the CAS ads SDK's banner view (no registry serves the SDK, and the ad network is a
// service): a plain grey bar of its ad size. With autoload on, it loads once it is laid out: filled
// when the network has fill (CAS.fillCpm), else failed.
package com.cleversolutions.ads.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.cleversolutions.ads.AdError;
import com.cleversolutions.ads.AdSize;
import com.cleversolutions.ads.AdStatusHandler;
import com.cleversolutions.ads.AdViewListener;
import com.cleversolutions.ads.MediationManager;

public class CASBannerView extends View {
    private AdViewListener listener;
    private AdSize size;
    private boolean autoload, loading, destroyed;

    /**
     * Ignores the manager; the SDK's banner loads its ads through it.
     */
    public CASBannerView(Context context, MediationManager manager) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    public void setAdListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void setAutoloadEnabled(boolean autoload) {
        this.autoload = autoload;
    }

    public void setSize(AdSize size) {
        this.size = size;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (size == null)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else
            setMeasuredDimension(size.widthPixels(getContext()), size.heightPixels(getContext()));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Loads once, after the first layout; the SDK's banner can also refresh itself on an
        // interval.
        if (autoload && !loading && !destroyed) {
            loading = true;
            post(this::load);
        }
    }

    /**
     * fillCpm decides at once, and loaded and presented fire together with no network request,
     * where the SDK reports them as the request and the impression happen.
     */
    private void load() {
        if (destroyed || listener == null)
            return;
        Double cpm = CAS.fillCpm;
        if (cpm == null) {
            listener.onAdViewFailed(this, new AdError(AdError.NO_FILL, "No Fill"));
        } else {
            listener.onAdViewLoaded(this);
            listener.onAdViewPresented(this, new AdStatusHandler(cpm));
        }
    }

    public void destroy() {
        destroyed = true;
        if (getParent() instanceof ViewGroup)
            ((ViewGroup) getParent()).removeView(this);
    }
}
