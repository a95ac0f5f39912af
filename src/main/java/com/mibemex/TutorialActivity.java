/*
 * Shows a how-to screen with two panels that open explanation screens for results, a back control,
 * a native ad card and a banner, all styled with one shared font. onCreate wires the clicks and
 * starts InitTask, which inflates the ad card off the main thread and then attaches and fills it
 * on the main thread through progress codes. The back press, the interstitial callback and the
 * cmsShouldExit flag work together so the screen closes either at once or after the back
 * interstitial closes.
 */
package com.mibemex;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kovacnicaCmsLibrary.CMSActivity;
import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.CMSAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mibemex.customComponents.AutoResizeTextView;
import com.mibemex.helpers.FontsHelper;

public class TutorialActivity extends CMSActivity{

	/**
	 * Request code passed for both the add and the resize explanation screens.
	 */
	static int noWidgetsExpReqCode = 231;
	RelativeLayout addWidget,resizeWidget;
	AutoResizeTextView back;
	RelativeLayout nativeAdContainer;
	CMSAd cmsAd;
	/**
	 * Set by the first back press that asks for an interstitial; later back presses and the
	 * interstitial-closed callback finish the activity only once it is true.
	 */
	boolean cmsShouldExit = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
		
		addWidget =(RelativeLayout)findViewById(R.id.addWidget);
		addWidget.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				Intent explanation = new Intent(TutorialActivity.this,ExplanationActivity.class);
				startActivityForResult(explanation,noWidgetsExpReqCode);
			}
		});
		
		resizeWidget=(RelativeLayout)findViewById(R.id.resizeWidget);
		resizeWidget.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				Intent explanation = new Intent(TutorialActivity.this,ResizeWidgetActivity.class);
				startActivityForResult(explanation,noWidgetsExpReqCode);
			}
		});
		
		back =(AutoResizeTextView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
		nativeAdContainer =(RelativeLayout)findViewById(R.id.nativeAdContainer);
		// The ad comes from a static on MainActivity and may be null; InitTask reads this field
		// and hides the card in that case.
		cmsAd = MainActivity.NATIVE_AD;
        // From API 11 the task goes to the thread pool so it runs alongside other AsyncTasks;
        // older versions use execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            new InitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
        } else new InitTask().execute((Void) null);
		
		((AutoResizeTextView)findViewById(R.id.howTo)).setTypeface(FontsHelper.getInstance(this).getFont());
		((AutoResizeTextView)findViewById(R.id.addWidgetTextView)).setTypeface(FontsHelper.getInstance(this).getFont());
		((AutoResizeTextView)findViewById(R.id.resizeWidgetTextView)).setTypeface(FontsHelper.getInstance(this).getFont());
		((AutoResizeTextView)findViewById(R.id.back)).setTypeface(FontsHelper.getInstance(this).getFont());
		
		setBackgroundsAndResources();
	}
	
	
	/**
	 * Drawables are looked up by name at runtime; if a name is not found getIdentifier gives 0,
	 * and setBackgroundResource(0) clears the background.
	 */
	public void setBackgroundsAndResources(){
		findViewById(R.id.rootlayout).setBackgroundResource(
					getResources().getIdentifier("background", "drawable", getPackageName())
				);
		
		findViewById(R.id.addWidget).setBackgroundResource(getResources().getIdentifier("my_background_selector", "drawable", getPackageName()));
		findViewById(R.id.resizeWidget).setBackgroundResource(getResources().getIdentifier("my_background_selector", "drawable", getPackageName()));
	}
	
	/**
	 * Builds and fills the same ad card as InitTask, but all on the calling thread.
	 */
	public void addNative() {
		RelativeLayout nativeAdHolder = (RelativeLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.native_ad2, null);
		nativeAdHolder.setVisibility(View.GONE);
		nativeAdContainer.addView(nativeAdHolder);
		nativeAdHolder.setVisibility(View.VISIBLE);

		// Without an ad the card is added and then hidden, so the container keeps an empty child.
		if(cmsAd != null){
			//Setovanje icon-a
			ImageView iconI = (ImageView)nativeAdHolder.findViewById(R.id.iconI);
			try {
				ImageLoader.getInstance().displayImage(cmsAd.getPictureLink("icon"), iconI);
			} catch (Exception e) {
			}
			
			//Setovanje title-a
			AutoResizeTextView adTitle = (AutoResizeTextView)nativeAdHolder.findViewById(R.id.adTitle);
			adTitle.setText(cmsAd.getName());

			//Setovanje button-a
			Button buttonAd = (Button)nativeAdHolder.findViewById(R.id.buttonAd);
			buttonAd.setText(cmsAd.getButtonTitle());
			
			cmsAd.registerViewForInteraction(this, buttonAd);

			// The library may return no mandatory view; only a non-null one is added to chViewId.
			View mustView = cmsAd.mustIncludeView(getApplicationContext());
			RelativeLayout chViewId = (RelativeLayout)nativeAdHolder.findViewById(R.id.chViewId);
			if(mustView != null)chViewId.addView(mustView);
			
		} else{
			nativeAdHolder.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed() {
		// When CMSMain consumes the press, the activity finishes only if an earlier press already
		// set the flag. Otherwise the flag is set and the back interstitial is requested: if none
		// is shown the activity finishes now, else fullScreenADclosedForActionID finishes it.
		// Example: first press, interstitial shown, no finish; user closes it, callback sees the
		// matching ID and the set flag and finishes.
		if(CMSMain.onBackPressed()){
			if(cmsShouldExit) finish();
		} else {
			cmsShouldExit = true;
			if(!CMSMain.showInterstitialForActionID(this, getString(R.string.cms_back_how_to))) finish();
		}
	}
	
	@Override
	public void fullScreenADclosedForActionID(String actionID) {
		// Closes for other action IDs, or before any back press, leave the screen open.
		if(actionID.equalsIgnoreCase(getString(R.string.cms_back_how_to)) && cmsShouldExit) finish();
	}
	
	@Override
	public void bannerAvaiableForActionID(String actionID) {
		// The actionID argument is not checked; the cms_banner banner is always requested, and
		// removeAllViews makes repeated callbacks replace the banner instead of stacking them.
		ViewGroup banner = CMSMain.bannerViewForActionID(this, getString(R.string.cms_banner));
		if(banner != null){
			RelativeLayout bannerR = (RelativeLayout) findViewById(R.id.bannerR);
		    bannerR.removeAllViews();
		    bannerR.addView(banner);
		}
	}
	
   /**
    * doInBackground only inflates and publishes codes; onProgressUpdate runs on the main thread
    * and does all view work in publish order: 10 attaches the card, then either 20 and 30 fill it
    * or 40 hides it.
    */
   public class InitTask extends AsyncTask<Void, Integer, Boolean> {

	    ImageView iconI;
	    RelativeLayout nativeAd;
	        
	   @Override
	   protected void onPreExecute() {
	   }

       @Override
       protected Boolean doInBackground(Void... params) {
    	   // Inflated with a null parent, so the root's layout_ attributes are dropped when it is
    	   // added to the container.
    	   nativeAd = (RelativeLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.native_ad2, null);
   		publishProgress(10);
   		
   		if(cmsAd != null){
   			publishProgress(20);
   			publishProgress(30);
   		} else{
   			publishProgress(40);
   		}
        return true;
       }

       @Override
       protected void onCancelled() {
          
       }
       
	   @Override
       protected void onProgressUpdate(Integer... values) {
    	   // Each publishProgress call passes one code, read from values[0].
    	   if(values[0] == 10){
    		   nativeAd.setVisibility(View.GONE);
    		   nativeAdContainer.addView(nativeAd);
    		   nativeAd.setVisibility(View.VISIBLE);
   			} 
    	   else if(values[0] == 20){
    			nativeAdContainer.setVisibility(View.VISIBLE);
    			
    			//Setovanje icon-a
    			iconI = (ImageView)nativeAd.findViewById(R.id.iconI);
    			// An image failure is logged only, so step 30 still fills the title and button.
    			try {
    				ImageLoader.getInstance().displayImage(cmsAd.getPictureLink("icon"), iconI);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		} 
    	   else if(values[0] == 30){
		    			
			//Setovanje title-a
			AutoResizeTextView adTitle = (AutoResizeTextView)nativeAd.findViewById(R.id.adTitle);
			adTitle.setText(cmsAd.getName());

			//Setovanje button-a
			Button buttonAd = (Button)nativeAd.findViewById(R.id.buttonAd);
			buttonAd.setText(cmsAd.getButtonTitle());
				
			cmsAd.registerViewForInteraction(TutorialActivity.this, buttonAd);

			View mustView = cmsAd.mustIncludeView(getApplicationContext());
			RelativeLayout chViewId = (RelativeLayout)nativeAd.findViewById(R.id.chViewId);
			if(mustView != null)chViewId.addView(mustView);
    		   
   		} else if(values[0] == 40){
   			nativeAd.setVisibility(View.GONE);
   		}
       super.onProgressUpdate(values);
   }
       
       @Override
       protected void onPostExecute(Boolean result) {
    	   
       }
		
   }
}
