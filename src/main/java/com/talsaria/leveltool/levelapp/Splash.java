package com.talsaria.leveltool.levelapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Splash extends AppCompatActivity {

    /**
     * Duration of wait
     **/
    private static int SPLASH_TIME_OUT = 3000;
    AdView adViewMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold a view with id adView_main, or findViewById returns null and loadAd
        // throws.
        setContentView(R.layout.splash);

        adViewMain = findViewById(R.id.adView_main);
        adViewMain.loadAd(new AdRequest.Builder().build());

        // Context is set before loading because the interstitial is built from it.
        AdsManager.getInstance().SetContext(this);
        AdsManager.getInstance().loadAdmobInterstitialAds();
    }

    public void LetsGo(View view) {
        Intent intent = new Intent(this, SpiritLevelModel.class);
        // The next screen is started before the interstitial is shown, so a loaded ad appears over
        // it.
        startActivity(intent);
        AdsManager.getInstance().ShowAdmobInterstitalAds();
    }

    public void PrivacyPolicy(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://levelapp.example/privacy-policy"));

        // Verify that the intent will resolve to an activity
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
