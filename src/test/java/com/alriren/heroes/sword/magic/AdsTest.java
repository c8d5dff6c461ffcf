/*
 * Checks the ad calls that the game makes on MainActivity, each run through fromGame so that it
 * starts on a game thread and ends only after the main looper has run what it posted. CAS.fillCpm,
 * set before initCAS, decides whether the banner and the fullscreen ads fill and at what CPM. When
 * it is left at null, as the harness resets it, nothing fills. Each test then reads the callbacks
 * that the game's HaxeObject recorded, through names and argsOf, and finds the banner by scanning
 * the activity's content frame.
 */
package com.alriren.heroes.sword.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cleversolutions.ads.android.CAS;
import com.cleversolutions.ads.android.CASBannerView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class AdsTest extends GameHarness {
    /**
     * The activity's android.R.id.content frame, where the tests expect initCAS to attach the
     * banner view.
     */
    private ViewGroup content;

    @Before
    public void start() throws Exception {
        content = launch().get().findViewById(android.R.id.content);
    }

    /**
     * Returns the first CASBannerView among content's direct children, or null when none is
     * attached; the hide test relies on that null.
     */
    private CASBannerView banner() {
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) instanceof CASBannerView)
                return (CASBannerView) content.getChildAt(i);
        return null;
    }

    @Test
    public void bannerSitsAtTheBottomAndReportsItsHeightAndRevenue() throws Exception {
        CAS.fillCpm = 2.5;
        fromGame(() -> MainActivity.initCAS(game, "casId", true, false, false));

        CASBannerView banner = banner();
        // Bottom gravity in the FrameLayout is what puts the banner's bottom edge on content's
        // bottom edge, checked next.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(content.getHeight(), banner.getBottom());
        assertTrue(banner.getHeight() > 0);
        assertEquals(Arrays.asList("onBannerLoaded", "onPaid"), names());
        // onBannerLoaded carries the banner's laid-out height in pixels, so the game can keep its
        // own view clear of it.
        assertEquals(banner.getHeight(), argsOf("onBannerLoaded")[0]);
        // onPaid reports one impression's revenue, and CPM is per thousand impressions: 2.5 / 1000
        // = 0.0025.
        assertEquals(0.0025, (double) argsOf("onPaid")[0], 1e-12);
    }

    @Test
    public void bannerReportsWhenTheUiThreadRunsTheInitBeforeTheGameThreadGoesOn() throws Exception {
        CAS.fillCpm = 2.5;
        // On the UI thread, runOnUiThread runs the posted init at once, as when it wins the race.
        MainActivity.initCAS(game, "casId", true, false, false);
        // Runs the banner's layout and the load that the banner posts from onLayout, as fromGame
        // would after a game-thread call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onBannerLoaded", "onPaid"), names());
    }

    @Test
    public void interstitialIsReadyOnceLoadedAndShows() throws Exception {
        // Asked before initCAS, readiness must come back false rather than throw.
        assertFalse(MainActivity.isCASInterstitialReady("menu"));
        CAS.fillCpm = 4.0;
        fromGame(() -> MainActivity.initCAS(game, "casId", false, false, false));
        assertTrue(MainActivity.isCASInterstitialReady("menu"));

        fromGame(() -> MainActivity.showCASInterstitial("menu"));
        // Showing consumes the loaded ad and reports its revenue before closing; a 4.0 CPM gives
        // 4.0 / 1000 = 0.004.
        assertEquals(Arrays.asList("onPaid", "onClosed"), names());
        assertEquals(0.004, (double) argsOf("onPaid")[0], 1e-12);
    }

    @Test
    public void rewardedIsReadyOnceLoadedAndCompletesBeforeClosing() throws Exception {
        assertFalse(MainActivity.isCASRewardedReady("shop"));
        CAS.fillCpm = 4.0;
        fromGame(() -> MainActivity.initCAS(game, "casId", false, false, false));
        assertTrue(MainActivity.isCASRewardedReady("shop"));

        fromGame(() -> MainActivity.showCASRewarded("shop"));
        // A rewarded ad adds onCompleted between the revenue and the close, in the order that
        // MediationManager's show calls them.
        assertEquals(Arrays.asList("onPaid", "onCompleted", "onClosed"), names());
    }

    @Test
    public void showWithoutFillFails() throws Exception {
        // fillCpm is still null from the harness reset, so no fullscreen ad loads.
        fromGame(() -> MainActivity.initCAS(game, "casId", false, false, false));
        assertFalse(MainActivity.isCASInterstitialReady("menu"));

        fromGame(() -> MainActivity.showCASInterstitial("menu"));
        // onFailed is the only callback: no revenue and no close follow a failed show.
        assertEquals(Arrays.asList("onFailed"), names());
    }

    @Test
    public void hideDestroysTheBannerAndDoesNothingWithoutOne() throws Exception {
        fromGame(() -> MainActivity.initCAS(game, "casId", false, false, false));
        int children = content.getChildCount();
        fromGame(MainActivity::hideCASBanner);
        // With no banner ever added, hiding must leave content's children as they were and must
        // not throw.
        assertEquals(children, content.getChildCount());

        CAS.fillCpm = 2.5;
        fromGame(() -> MainActivity.initCAS(game, "casId", true, false, false));
        View banner = banner();
        fromGame(MainActivity::hideCASBanner);
        assertNull(banner());
        // banner() only proves that no banner is a child now; this checks that the old view itself
        // was detached.
        assertNull(banner.getParent());
    }
}
