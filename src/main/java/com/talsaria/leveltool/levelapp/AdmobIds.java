/*
 * Holds the ad unit id string that AdsManager passes to the interstitial it builds.
 */
package com.talsaria.leveltool.levelapp;

public class AdmobIds {
    public static String ADMOB_ID = "ca-app-pub-0000000000000000/0000000000";
}
