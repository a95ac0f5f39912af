package com.kovacnicaCmsLibrary;

import android.app.Activity;

/**
 * Stand-in for the maker's ad service (CMS library), which can't be had here: an Activity whose
 * ad callbacks do nothing. CMSMain serves no ad, so none of them is ever called.
 */
public class CMSActivity extends Activity {

    public void bannerAvaiableForActionID(String actionId) {
    }

    public void nativeAvaiableForActionID(String actionId) {
    }

    public void stickeeAvaiableForActionID(String actionId) {
    }

    public void fullScreenADclosedForActionID(String actionId) {
    }

    public void startInterstitialAvaiableForActionID(String actionId) {
    }
}
