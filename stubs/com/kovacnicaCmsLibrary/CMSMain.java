package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.view.ViewGroup;

import com.kovacnicaCmsLibrary.models.CMSAd;

import java.util.ArrayList;

/**
 * Stand-in for the maker's ad service (CMS library), which can't be had here. It serves no ad:
 * no interstitial, banner, native ad or stickee is ever shown, and Back is never consumed.
 */
public class CMSMain {

    public static void startCMS(boolean fromServer) {
    }

    public static void pause(Activity activity) {
    }

    /** Answers whether an interstitial was shown: never. */
    public static boolean showInterstitialForActionID(Activity activity, String actionId) {
        return false;
    }

    public static void showStartInterstitialForActionID(Activity activity, String actionId) {
    }

    public static void showStickeeForActionID(Activity activity, String actionId) {
    }

    public static ViewGroup bannerViewForActionID(Activity activity, String actionId) {
        return null;
    }

    public static ArrayList<CMSAd> getNativeAdsForActionID(Activity activity, String actionId) {
        return new ArrayList<CMSAd>();
    }

    /** Answers whether the ad service took the Back press: never. */
    public static boolean onBackPressed() {
        return false;
    }
}
