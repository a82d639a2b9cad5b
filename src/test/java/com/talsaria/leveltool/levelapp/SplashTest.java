/*
 * Tests Splash's buttons and ads against the AdView and InterstitialAd in this document. The
 * banner counts as loading once it has a request. The interstitial's show() closes at once through
 * its listener, which is how the Let's Go test sees that it was shown. tap() clicks the first
 * touchable button with exactly the given text, and fails if there is none.
 */
package com.talsaria.leveltool.levelapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private Splash splash;

    @Before
    public void open() {
        splash = Robolectric.buildActivity(Splash.class).setup().get();
    }

    private void tap(String text) {
        for (View view : splash.getWindow().getDecorView().getTouchables()) {
            if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void opensWithTheBannerAndTheInterstitialLoading() {
        assertTrue(((AdView) splash.findViewById(R.id.adView_main)).isLoading());
        // mInterstitialAd is a static field of AdsManager, so its state carries across the
        // activities built in this class.
        assertTrue(AdsManager.mInterstitialAd.isLoaded());
    }

    @Test
    public void letsGoStartsTheLevelAndShowsTheLoadedInterstitial() {
        boolean[] shown = {false};
        // Replaces any listener Splash set. The interstitial calls onAdClosed inside show(), so
        // shown[0] is set before tap() returns; an array lets the inner class write it.
        AdsManager.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                shown[0] = true;
            }
        });
        tap("Let's Go");
        assertEquals(SpiritLevelModel.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown[0]);
    }

    @Test
    public void privacyPolicyOpensABrowserOnlyWhenOneResolves() {
        tap("Privacy Policy");
        // With no activity resolving the view intent, Splash starts nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Registers a browser activity with a filter for VIEW, DEFAULT and https, so the same tap
        // now resolves and starts it.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
        shadowOf(splash.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(splash.getPackageManager()).addIntentFilterForActivity(browser, filter);
        tap("Privacy Policy");
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://levelapp.example/privacy-policy", started.getDataString());
    }
}
