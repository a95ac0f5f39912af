/*
 * Shows a screen with a back button and a resize widget, giving its text views one shared font and
 * its backgrounds drawables looked up by name. Back presses go through CMSMain, which may show an
 * interstitial ad before the activity finishes. The cmsShouldExit flag links the back press to the
 * ad-closed callback. The banner callback puts a banner into its container.
 */
package com.mibemex;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.kovacnicaCmsLibrary.CMSActivity;
import com.kovacnicaCmsLibrary.CMSMain;
import com.mibemex.customComponents.AutoResizeTextView;
import com.mibemex.helpers.FontsHelper;

public class ResizeWidgetActivity extends CMSActivity {
	AutoResizeTextView back;
	/**
	 * Set when CMSMain.onBackPressed returns false, so a later back press or the ad-closed
	 * callback can finish the activity.
	 */
	boolean cmsShouldExit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resize_widget);
		back = (AutoResizeTextView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		((AutoResizeTextView)findViewById(R.id.back)).setTypeface(FontsHelper.getInstance(ResizeWidgetActivity.this).getFont());
		((AutoResizeTextView)findViewById(R.id.resizeWidgetTextView)).setTypeface(FontsHelper.getInstance(ResizeWidgetActivity.this).getFont());
		((AutoResizeTextView)findViewById(R.id.infoTextView)).setTypeface(FontsHelper.getInstance(ResizeWidgetActivity.this).getFont());
		setBackgroundsAndResources();
	}	
	
	/**
	 * Sets the backgrounds of the root layout and the resize widget button
	 */
	public void setBackgroundsAndResources() {

		// set main background
		findViewById(R.id.rootlayout).setBackgroundResource(getResources().getIdentifier("background", "drawable", getPackageName()));
		// getResources().getIdentifier returns 0 when no drawable of that name exists in the
		// package.
		findViewById(R.id.resizeWidget).setBackgroundResource(getResources().getIdentifier("my_background_selector", "drawable", getPackageName()));
		

	}
	
	@Override
	public void onBackPressed() {
		
        // When CMSMain.onBackPressed returns true, the activity finishes only if an earlier press
        // already set cmsShouldExit.
        if(CMSMain.onBackPressed()){
            if(cmsShouldExit){
            	finish();
            }
        }else{
        	cmsShouldExit = true;
        	// If no interstitial is shown for the back action, finish now. Otherwise finishing
        	// waits for fullScreenADclosedForActionID.
        	if(!CMSMain.showInterstitialForActionID(this, getString(R.string.cms_back_how_to))){
        		finish();
        	}
        }
	}

	
	@Override
	public void fullScreenADclosedForActionID(String actionId) {
		// Only the ad for the back action ends the screen, and only after a back press set
		// cmsShouldExit.
		if(actionId.equalsIgnoreCase(getString(R.string.cms_back_how_to))){
			if(cmsShouldExit){
				finish();
			}
		}
	}
	@Override
	public void bannerAvaiableForActionID(String actionId) {
		// show banner if it is available
        ViewGroup banner = CMSMain.bannerViewForActionID(this, getString(R.string.cms_banner));
        if(banner != null){
        	RelativeLayout bannerR = (RelativeLayout)findViewById(R.id.bannerR);
        	// Removing the old views first means repeated callbacks leave a single banner in the
        	// container.
        	bannerR.removeAllViews();
        	bannerR.addView(banner);
        }
		
	}
}
