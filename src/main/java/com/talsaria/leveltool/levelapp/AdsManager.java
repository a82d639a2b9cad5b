/*
 * Loads and shows one interstitial ad through a single shared instance. SetContext must run before
 * loadAdmobInterstitialAds, because the ad is built from the stored context and then requested.
 */
package com.talsaria.leveltool.levelapp;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsManager {

    Context context;
    private static AdsManager ourInstance = new AdsManager();
    static InterstitialAd mInterstitialAd;

    public static AdsManager getInstance() {
        return ourInstance;
    }

    public void SetContext (Context context){
        this.context=context;
    }

    public void loadAdmobInterstitialAds() {
        try{
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(AdmobIds.ADMOB_ID);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Requests a fresh ad as soon as one closes, so a later show call finds one
                    // loading or ready.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }catch (Exception ignored){}

    }
    public void ShowAdmobInterstitalAds() {
        try{
            // Any exception, including a null ad when nothing was loaded yet, is swallowed, so the
            // call then just does nothing.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }catch (Exception ignored){}

    }
}
