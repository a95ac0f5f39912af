package com.kovacnicaCmsLibrary.models;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Stand-in for the maker's ad service (CMS library): a native ad. CMSMain serves none, so no
 * instance is ever made; the members are the ones the app's native ad rows call.
 */
public class CMSAd {

    String name;
    String buttonTitle;

    public String getName() {
        return name;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public String getPictureLink(String kind) {
        return null;
    }

    public void registerViewForInteraction(Activity activity, View view) {
    }

    public View mustIncludeView(Context context) {
        return null;
    }
}
