package com.kovacnicaCmsLibrary;

import android.support.v4.app.FragmentActivity;

import java.util.Date;

/**
 * Stand-in for the maker's ad service (CMS library), which can't be had here: a support
 * FragmentActivity whose ad callbacks do nothing. CMSMain serves no ad, so none of them is ever
 * called.
 */
public class CMSFragmentActivity extends FragmentActivity {

    public void onCMSReady(boolean success) {
    }

    public void bannerAvaiableForActionID(String actionId) {
    }

    public void nativeAvaiableForActionID(String actionId) {
    }

    public void stickeeAvaiableForActionID(String actionId) {
    }

    public void fullScreenADdisplayedForActionID(String actionId) {
    }

    public void fullScreenADclosedForActionID(String actionId) {
    }

    public void startInterstitialAvaiableForActionID(String actionId) {
    }

    public void onRewardForVideo() {
    }

    public void onGetCurrentServerTime(Date currentTime) {
    }
}
