/*
 * Builds and runs the settings screen of a picture display app: eight preference rows, one of them
 * a native ad slot, plus banner, interstitial, native and sticky ads driven by CMSMain callbacks.
 * onCreate starts the CMS, sets up the image loader, screen metrics and a default change interval.
 * The first onResume draws the menu, and each onActivityResult redraws it. Rows read their current
 * values from PreferencesManager, open dialogs or a pick screen, and refresh their labels when the
 * dialog is dismissed. The static IN_MAIN flag, set true in onCreate and cleared whenever another
 * screen is launched or the activity finishes, decides whether the start interstitial may be
 * shown.
 */
package com.mibemex;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSettings;
import com.kovacnicaCmsLibrary.CMSActivity;
import com.kovacnicaCmsLibrary.CMSMain;
import com.kovacnicaCmsLibrary.models.CMSAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.mibemex.customComponents.AutoResizeTextView;
import com.mibemex.customComponents.ChangeEffectDialog;
import com.mibemex.customComponents.ChangeIntervalDialog;
import com.mibemex.customComponents.PictureModeDialog;
import com.mibemex.customComponents.PictureSourceDialog;
import com.mibemex.helpers.Action;
import com.mibemex.helpers.FontsHelper;
import com.mibemex.helpers.PreferencesManager;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends CMSActivity {

	/**
	 * nativeAd is created once, either by drawMenu or by the first native callback, and is then
	 * reused by both, so ad content set by a callback survives menu redraws.
	 */
	RelativeLayout adViewR,nativeAd,tutorial;
	ProgressBar progressBar;
	LayoutInflater inflater;
	/**
	 * Public statics filled in onCreate; scale is the display density, enlarged for large screens.
	 */
	public static float scale = 0.0f;
	public static int screenWidth,screenHeight;
	public static boolean IN_MAIN = false;
	/**
	 * Set to a randomly chosen native ad just before TutorialActivity is started, or null when no
	 * native ads have arrived.
	 */
	public static CMSAd NATIVE_AD = null;
	/**
	 * onResume makes only the first resume draw the menu; cmsShouldExit records that an exit
	 * interstitial has already been requested by the back button.
	 */
	boolean onResume = false,cmsShouldExit=false;
	/**
	 * Null until the first native callback; the first entry fills the inline ad, and any entry may
	 * be handed to a dialog or the tutorial.
	 */
	public ArrayList<CMSAd> nativeAds;

		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		

		// Set before the CMS starts so that a start interstitial callback arriving early finds the
		// activity on the main screen.
		IN_MAIN = true;
		
		// The server flag is read from a string resource and compared ignoring case, so "yes" and
		// "YES" both start the CMS in server mode.
		if(getString(R.string.CMSfromServer).equalsIgnoreCase("YES"))
			CMSMain.startCMS(true);
		else
			CMSMain.startCMS(false);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_settings);

		initImageLoader();
		
		tutorial = (RelativeLayout) findViewById(R.id.tutorial); 
		
		tutorial.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A null list counts as zero ads, and the ternary below then passes null instead
				// of calling nextInt(0), which would throw.
				int numOfNativeAds = 0;
				
				if(nativeAds!=null)
					numOfNativeAds = nativeAds.size();
				
				Random rand = new Random();
				
				Intent tutorial = new Intent(MainActivity.this, TutorialActivity.class);
				
				// nextInt(n) returns an index in 0..n-1, e.g. with 3 ads one of indexes 0, 1 or 2.
				NATIVE_AD = numOfNativeAds > 0 ? nativeAds.get(rand.nextInt(numOfNativeAds)) : null; 
	
				startActivity(tutorial);
				
				IN_MAIN = false;

			}
		}); 	
		
		// getIdentifier looks the drawable up by name at run time and returns 0 when no such
		// resource exists.
		findViewById(R.id.headerR).setBackgroundResource(getResources().getIdentifier("header_with_font", "drawable", getPackageName()));
		
		adViewR = (RelativeLayout) findViewById(R.id.adViewR); 			
		
		progressBar  = (ProgressBar) findViewById(R.id.progressBar);

		progressBar.setVisibility(View.VISIBLE);
		
		inflater = getLayoutInflater();
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();

		// approximate screen diagonal in inches
		double screenInches = Math.sqrt(metrics.widthPixels * metrics.widthPixels + metrics.heightPixels * metrics.heightPixels) / metrics.densityDpi;
		
		// Worked example: 1920x1200 pixels at 240 dpi gives a diagonal of about 2264 / 240 = 9.4
		// inches, so a density of 1.5 becomes scale 3.0 in the check below.
		scale = metrics.density; 
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
			        
        // Runs only while no interval is stored, so a user's later choice is never overwritten;
        // the label and the 5000 ms value are written together so the row text matches the
        // interval.
        if (!PreferencesManager.getInstance(getApplicationContext()).isContain("changeTimeInterval")) {
			PreferencesManager.getInstance(getApplicationContext()).setStringValue("changeTimeLabel", "5 seconds");
			PreferencesManager.getInstance(getApplicationContext()).setIntValue("changeTimeInterval", 5000);
		}
		
        // Over 9 inches doubles the scale, over 6 inches multiplies it by 1.5, and smaller screens
        // keep the plain density.
        if (screenInches>9) {
	        	scale = scale*2;

		} else if(screenInches>6) {
			    scale = (float) (scale*1.5);

		}		 
        
		// Registers this device id as a test device with the ads SDK.
		AdSettings.addTestDevice("a302a2748dcefebce1d62e1a840a4bca");		
	
		((AutoResizeTextView) findViewById(R.id.tutorialTextView)).setTypeface(FontsHelper.getInstance(MainActivity.this).getFont());
        setBackgroundsAndResources();
		
	}
	
    public void setBackgroundsAndResources() {
    	
    	findViewById(R.id.rootlayout).setBackgroundResource(getResources().getIdentifier("background", "drawable", getPackageName()));
    	findViewById(R.id.headerR).setBackgroundResource(getResources().getIdentifier("header_with_font", "drawable", getPackageName()));
    	
    }	
    
    private void initImageLoader() {	
		
    	// RGB_565 stores 2 bytes per pixel instead of 4, with no alpha channel; images are also
    	// cached on disk.
    	DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();    	
        
        // Weak references let cached bitmaps be collected under memory pressure, and only one size
        // of each image is kept in memory.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
			.defaultDisplayImageOptions(defaultOptions)
			.memoryCache(new WeakMemoryCache())
			.denyCacheImageMultipleSizesInMemory();
        
         ImageLoaderConfiguration config = builder.build();
         // The ImageLoader singleton has to be initialised before displayImage is called in
         // nativeAvaiableForActionID.
         ImageLoader.getInstance().init(config);
	}
	
	private void drawMenu() {		
		
		progressBar.setVisibility(View.GONE);
		
		LinearLayout containerL = (LinearLayout) findViewById(R.id.containerL);
		
		// Clearing first also detaches the reused nativeAd view, which has to have no parent
		// before addView can take it again.
		containerL.removeAllViews();
		
		RelativeLayout optionR;
		
		// Rows are added in index order, so the row's position in the container equals its index,
		// with index 3 holding the ad slot.
		for (int i=0;i<8;i++) {
			// Inflated with a null parent, so the root's layout_ attributes in settings_item are
			// not applied and the container's defaults are used.
			optionR = (RelativeLayout) inflater.inflate(R.layout.settings_item, null);
			ImageView optionI = (ImageView) optionR.findViewById(R.id.optionI);
			final AutoResizeTextView actionNameT = (AutoResizeTextView) optionR.findViewById(R.id.actionNameT);
			actionNameT.setTypeface(FontsHelper.getInstance(MainActivity.this).getFont());
			final AutoResizeTextView actionValueT = (AutoResizeTextView) optionR.findViewById(R.id.actionValueT);	
			actionValueT.setTypeface(FontsHelper.getInstance(MainActivity.this).getFont());
			final ImageView whatIsSelected = (ImageView) optionR.findViewById(R.id.whatIsSelected);
			// Unlike the CMS flag, this resource string is compared case-sensitively with "YES".
			whatIsSelected.setVisibility(getString(R.string.what_is_select_preview).equals("YES") ? View.VISIBLE : View.GONE);
			switch(i) {
				case 0:	optionI.setImageResource(getResources().getIdentifier("icon_photos", "drawable", getPackageName()));
						 
						 actionNameT.setText(getString(R.string.picture_source));
						 
						 // "picoralbum" defaults to true, so a fresh install shows the photos
						 // label.
						 if (PreferencesManager.getInstance(MainActivity.this).getBooleanValue("picoralbum", true)) 
							 actionValueT.setText(getString(R.string.photos_label_settings));
						 else 
						     actionValueT.setText(getString(R.string.albums_label_settings));
						
						 optionR.setOnClickListener(new View.OnClickListener() {										
								
								@Override
								public void onClick(View v) {
									
									Random rand = new Random();
									
									int numOfNativeAds = 0;
									
									if(nativeAds!=null)
										numOfNativeAds = nativeAds.size();
								
									PictureSourceDialog dialog = new PictureSourceDialog(MainActivity.this, numOfNativeAds > 0 ? nativeAds.get(rand.nextInt(numOfNativeAds)) : null);	
									
									dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

										@Override
										public void onDismiss(DialogInterface dialog) {
											
											 // The preference is read again after the dialog
											 // closes, and an interstitial is shown only when
											 // albums end up selected.
											 if (PreferencesManager.getInstance(MainActivity.this).getBooleanValue("picoralbum", true)) 
												 actionValueT.setText(getString(R.string.photos_label_settings));
											 else  {		
													CMSMain.showInterstitialForActionID(MainActivity.this, getString(R.string.cms_odabir_opcije));
												    actionValueT.setText(getString(R.string.albums_label_settings));
											 }
										}
									}); 
									
									
									dialog.show();

									// Window size and fullscreen flags are applied after show,
									// once the dialog's window is displayed.
									dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
							        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);																					
								}
							});
						 
					     break;
					     
				case 1:			optionI.setImageResource(getResources().getIdentifier("icon_bg", "drawable", getPackageName()));
						
								optionR.setOnClickListener(new View.OnClickListener() {										
									
									@Override
									public void onClick(View v) {				
										
										// Intent restricted to this package, so only this app's
										// pick screen handles it; the "type" extra chooses what is
										// picked: 0 here, 1 for frames, 2 for filters.
										Intent i = new Intent(Action.ACTION_MULTIPLE_PICK);
										i.putExtra("type", 0);
										
							 		   	i.setPackage(getPackageName());
										// The same request code 102 is used for all three pick
										// types; onActivityResult ignores it and redraws the whole
										// menu.
										startActivityForResult(i, 102);
										
										IN_MAIN = false;
										
									}
								});
								
								actionNameT.setText(getString(R.string.picture_background));
								
								// The same "bgch" key holds a color string when "bgchorres" is
								// true and an int drawable id otherwise.
								if (PreferencesManager.getInstance(MainActivity.this).getBooleanValue("bgchorres",true)) {
									actionValueT.setText(getString(R.string.custom_color));
									// The stored string must be a color that Color.parseColor
									// accepts, or it throws; the default "#00000000" is fully
									// transparent.
									whatIsSelected.setBackgroundColor(Color.parseColor(PreferencesManager.getInstance(getApplicationContext()).getStringValue("bgch","#00000000")));									
								} else {
									actionValueT.setText(getString(R.string.custom_background));
									whatIsSelected.setImageResource(PreferencesManager.getInstance(getApplicationContext()).getIntValue("bgch",0));							
								}
								
								break;
								
				case 2:			optionI.setImageResource(getResources().getIdentifier("icon_frame", "drawable", getPackageName()));
								
								optionR.setOnClickListener(new View.OnClickListener() {										
									
									@Override
									public void onClick(View v) {				
										
										Intent i = new Intent(Action.ACTION_MULTIPLE_PICK);
										i.putExtra("type", 1);
										
							 		    i.setPackage(getPackageName());
										startActivityForResult(i, 102);
										
										IN_MAIN = false;
										
									}
								});
								
								actionNameT.setText(getString(R.string.picture_frame));
								
								// The stored frame id defaults to the no_frame drawable's id, and
								// matching that id means no frame is selected.
								if ( PreferencesManager.getInstance(MainActivity.this).getIntValue("frameres",getResources().getIdentifier("no_frame", "drawable", getPackageName())) == getResources().getIdentifier("no_frame", "drawable", getPackageName())) {
									actionValueT.setText(getString(R.string.no_frame));
								} else {
									actionValueT.setText(getString(R.string.custom_frame));
									whatIsSelected.setImageResource(PreferencesManager.getInstance(getApplicationContext()).getIntValue("frameres",getResources().getIdentifier("no_frame", "drawable", getPackageName())));							
								}
								
								break;
								
				// The first redraw builds a hidden native_ad2 view, which native callbacks then
				// fill; later redraws keep it with its ad.
				case 3:			if (nativeAd == null) {
									nativeAd = (RelativeLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.native_ad2, null);
									nativeAd.setVisibility(View.GONE);
								}
								break;
								
								
				case 4:			optionI.setImageResource(getResources().getIdentifier("icon_filters", "drawable", getPackageName()));
						
								optionR.setOnClickListener(new View.OnClickListener() {										
									
									@Override
									public void onClick(View v) {			
																	
										Intent i = new Intent(Action.ACTION_MULTIPLE_PICK);
										i.putExtra("type", 2); 
										
							 		    i.setPackage(getPackageName());
										startActivityForResult(i, 102);
										
										IN_MAIN = false;
										
									}
								});
								
								actionNameT.setText(getString(R.string.picture_filter));
								
								// Filter id 0 means no filter; any other id picks the drawable
								// named "filter" plus the id, e.g. 3 gives "filter3".
								if (PreferencesManager.getInstance(MainActivity.this).getIntValue("filterid",0) == 0) {
									actionValueT.setText(getString(R.string.no_filter));
								} else {
									actionValueT.setText(getString(R.string.custom_filter));
									
									whatIsSelected.setImageResource(getResources().getIdentifier("filter" + PreferencesManager.getInstance(getApplicationContext()).getIntValue("filterid",0) , "drawable", getPackageName()));							
								}
								
								break;												
				case 5:							
								optionI.setImageResource(getResources().getIdentifier("icon_pic", "drawable", getPackageName()));
								
								actionNameT.setText(getString(R.string.picture_display_mode));
								
								// true shows the fullPic label and false the fullScr label.
								actionValueT.setText(PreferencesManager.getInstance(MainActivity.this).getBooleanValue("pictureFullScr",true) ? getString(R.string.fullPic) : getString(R.string.fullScr));
								
								optionR.setOnClickListener(new View.OnClickListener() {										
									
									@Override
									public void onClick(View v) {		
										
										PictureModeDialog dialog = new PictureModeDialog(MainActivity.this);
										
										dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

											@Override
											public void onDismiss(DialogInterface dialog) {
												
												// An interstitial is requested on every dismiss of
												// this dialog, whether or not the mode changed.
												CMSMain.showInterstitialForActionID(MainActivity.this, getString(R.string.cms_odabir_opcije));
												
												actionValueT.setText(PreferencesManager.getInstance(MainActivity.this).getBooleanValue("pictureFullScr",true) ? getString(R.string.fullPic) : getString(R.string.fullScr));
											}
										});
										
										dialog.show();
										
										dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
								        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
										
									}
								});			
								break;
								
				case 6:			optionI.setImageResource(getResources().getIdentifier("icon_anima", "drawable", getPackageName()));
						
								actionNameT.setText(getString(R.string.effect_animation));
								
								// "Fade" is shown until an effect label has been stored.
								actionValueT.setText(PreferencesManager.getInstance(MainActivity.this).getStringValue("effect_label","Fade"));
								
								optionR.setOnClickListener(new View.OnClickListener() {										
									
									@Override
									public void onClick(View v) {	
										
										Random rand = new Random();
										
										int numOfNativeAds = 0;
										
										if(nativeAds!=null)
											numOfNativeAds = nativeAds.size();
										
										
										ChangeEffectDialog dialog = new ChangeEffectDialog(MainActivity.this, numOfNativeAds > 0 ? nativeAds.get(rand.nextInt(numOfNativeAds)) : null);
										
										dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

											@Override
											public void onDismiss(DialogInterface dialog) {
												
												CMSMain.showInterstitialForActionID(MainActivity.this, getString(R.string.cms_odabir_opcije));
												
												actionValueT.setText(PreferencesManager.getInstance(MainActivity.this).getStringValue("effect_label","Fade"));
											}
										});
										
										dialog.show(); 
										
										dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
								        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);																					
									}
								});				
								break;			
								
				case 7:			optionI.setImageResource(getResources().getIdentifier("icon_timer", "drawable", getPackageName()));
						
								actionNameT.setText(getString(R.string.picture_change_interval));
								// The default "5 seconds" matches the label written in onCreate.
								actionValueT.setText(PreferencesManager.getInstance(MainActivity.this).getStringValue("changeTimeLabel","5 seconds"));
								
								optionR.setOnClickListener(new View.OnClickListener() {										
									
									@Override
									public void onClick(View v) {					
										
										Random rand = new Random();
										
										int numOfNativeAds = 0;
										
										if(nativeAds!=null)
											numOfNativeAds = nativeAds.size();
										
										
										ChangeIntervalDialog dialog = new ChangeIntervalDialog(MainActivity.this, numOfNativeAds > 0 ? nativeAds.get(rand.nextInt(numOfNativeAds)) : null);
										
										dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

											@Override
											public void onDismiss(DialogInterface dialog) {
												
												CMSMain.showInterstitialForActionID(MainActivity.this, getString(R.string.cms_odabir_opcije));
												
												actionValueT.setText(PreferencesManager.getInstance(MainActivity.this).getStringValue("changeTimeLabel","5 seconds"));
											}
									    });
										
										dialog.show();
										
										dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
									    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
										
									}
								});				
								
								break;											

			}	
			
			// Row 3 has no listener or texts; the shared nativeAd view takes its place.
			if(i==3)
				containerL.addView(nativeAd);
			else
				containerL.addView(optionR);				
					
				
		}
		
	}	
	
	@Override
	public void onResume() {

		// Later redraws come from onActivityResult, which Android runs before onResume when
		// returning from the pick screen, so this flag prevents a second draw on every resume.
		if (!onResume) {
			 drawMenu();
		     
		}
		
		onResume = true;
		
		super.onResume();
	}
	
	@Override
	protected void onStop() {

		super.onStop();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		// Redraws for any request and result code, even a cancelled pick, so the row values follow
		// the stored preferences.
		drawMenu();
		
 	}	
	
	@Override
	public void bannerAvaiableForActionID(String actionId) {
				
		// The actionId argument is ignored and the banner is always fetched for cms_banner; a null
		// banner leaves any existing banner in place.
		ViewGroup banner = CMSMain.bannerViewForActionID(MainActivity.this, getString(R.string.cms_banner));

		if(banner!=null) {
			adViewR.removeAllViews();
			adViewR.addView(banner);
		}

	}
	
	
	@Override
	public void nativeAvaiableForActionID(String actionId) {
		
		// If this callback arrives before drawMenu, the view is created here from native_ad, and
		// drawMenu then keeps it instead of inflating native_ad2.
		if (nativeAd == null) 
			nativeAd = (RelativeLayout)((LayoutInflater)getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.native_ad, null);
		
		nativeAd.setVisibility(View.VISIBLE);
		
		// The list is replaced on each callback; dialogs and the tutorial pick from whatever list
		// is current when they are opened.
		nativeAds = CMSMain.getNativeAdsForActionID(MainActivity.this, actionId);
		
		if (nativeAds.size()>0) {
			
			ImageView iconI = (ImageView)nativeAd.findViewById(R.id.iconI);
			
			try {
				// An exception while loading the icon is swallowed, so the title, button and
				// mandatory view are still filled.
				ImageLoader.getInstance().displayImage(nativeAds.get(0).getPictureLink("icon"), iconI);
			} catch (Exception e) {}
			
			AutoResizeTextView adTitle = (AutoResizeTextView)nativeAd.findViewById(R.id.adTitle);
			adTitle.setText(nativeAds.get(0).getName());

			Button buttonAd = (Button)nativeAd.findViewById(R.id.buttonAd);	
			
			buttonAd.setText(nativeAds.get(0).getButtonTitle());
			
			// Only the button is registered for ad clicks, not the whole ad view.
			nativeAds.get(0).registerViewForInteraction(MainActivity.this,buttonAd);

			View mustView = nativeAds.get(0).mustIncludeView(MainActivity.this);

			RelativeLayout chViewId = (RelativeLayout)nativeAd.findViewById(R.id.chViewId);

			// A repeated callback fills the same view, so the earlier mandatory view goes first.
			chViewId.removeAllViews();
			if (mustView!=null)
				chViewId.addView(mustView);
			
		}
		else
			nativeAd.setVisibility(View.GONE);				
	}	
	
	@Override
	public void stickeeAvaiableForActionID(String actionId) {
		
		// Any exception from showing the sticky ad is swallowed so the callback never crashes the
		// activity.
		try {
		    
			CMSMain.showStickeeForActionID(MainActivity.this,getString(R.string.cms_stickeez));		
		
		} catch (Exception e) {}
		
	}

    @Override
    public void onBackPressed() {
    	
    	// When CMSMain handles the press, the activity finishes only if an exit interstitial was
    	// already requested by an earlier press.
    	if (CMSMain.onBackPressed()) {
    		
    		if (cmsShouldExit){
    			
    			IN_MAIN = false;
		    	
		    	finish();
			}
    		
    	} else {    	
    		    		
    			// Set before the interstitial is requested so that fullScreenADclosedForActionID
    			// can finish the activity when the ad closes.
    			cmsShouldExit = true;
    			
    			// If no exit interstitial is shown the activity finishes at once; otherwise
    			// finishing waits for the ad's close callback.
    			if (!CMSMain.showInterstitialForActionID(MainActivity.this, getString(R.string.cms_app_exit))) {
					IN_MAIN = false;
			    	
			    	finish();
    		 }
        }    	
    	
    }
    
	@Override
	public void fullScreenADclosedForActionID(String actionId) {
		
		// Only the exit ad's close ends the activity; closing the option-choice interstitials does
		// nothing here.
		if (actionId.equalsIgnoreCase(getString(R.string.cms_app_exit))) {
			
			if (cmsShouldExit) {
				IN_MAIN = false;
		    	
		    	finish(); 
				}				
	    } 
		
	}
	
	@Override
	public void startInterstitialAvaiableForActionID(String actionId) {
		
		// Skipped whenever IN_MAIN is false, i.e. after the tutorial or a pick screen was
		// launched, or the activity is finishing.
		if (IN_MAIN){
			
			CMSMain.showStartInterstitialForActionID(MainActivity.this, getString(R.string.cms_app_start));			
			
	    } 
		
	}		

}
