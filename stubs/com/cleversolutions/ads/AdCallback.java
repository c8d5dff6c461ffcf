// Stand-in for the CAS ads SDK's fullscreen ad callback (no registry serves the SDK).
package com.cleversolutions.ads;

public interface AdCallback {
    void onShown(AdStatusHandler adStatusHandler);

    void onShowFailed(String message);

    void onClicked();

    void onComplete();

    void onClosed();
}
