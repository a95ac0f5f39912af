/*
 * Shows a pager of instruction pages, one tab per device maker or Android version, and leaves
 * through an optional full-screen ad. onCreate sets up the layout and fonts, and sizes the title
 * with a stepwise search over measured text widths. onResume builds a fresh
 * ExplanationsSectionsPagerAdapter and opens the tab picked from the SDK level and
 * Build.MANUFACTURER. Back presses and the exit button share one path: cmsShouldExit is set, an
 * interstitial for cms_back_how_to is requested, and the activity finishes either at once or from
 * the ad callbacks. Before finishing it detaches the pager and clears the adapter's explanation
 * references, then returns RESULT_OK.
 */
package com.mibemex;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kovacnicaCmsLibrary.CMSFragmentActivity;
import com.kovacnicaCmsLibrary.CMSMain;
import com.mibemex.helpers.FontsHelper;
import com.mibemex.helpers.explanations.ExplanationsSectionsPagerAdapter;

import java.util.Date;

/**
 * Explanation activity, showing instruction tabs per device manufacturer.
 */
public class ExplanationActivity extends CMSFragmentActivity {

	/**
	 * Rebuilt by updateTabs on every resume and set to null when the activity exits.
	 */
	ExplanationsSectionsPagerAdapter mExplanationsSectionsPagerAdapter;
	ViewPager mViewPager;
	/**
	 * Set once a back press gets past CMSMain.onBackPressed() and never reset; the ad callbacks
	 * finish the activity only while it is true.
	 */
	boolean cmsShouldExit = false;

	/**
	 * Getting sections pager adapter, related to views
	 * @return ExplanationsSectionsPagerAdapter
	 */
	public ExplanationsSectionsPagerAdapter getSectionsPagerAdapter() {
		return mExplanationsSectionsPagerAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explanation);

		// Must run after setContentView, because it finds the title by ID and sizes it from the
		// text already in it.
		adjustTitleSize();


		// The same FontsHelper font is applied to both titles and the exit button.
		TextView titleTv = (TextView)findViewById(R.id.title_explanations);
		titleTv.setTypeface(FontsHelper.getInstance(this).getFont());

		titleTv = (TextView)findViewById(R.id.title_explanations_instructions);
		titleTv.setTypeface(FontsHelper.getInstance(this).getFont());

		Button exitButton = (Button)findViewById(R.id.exit_explanations);
		exitButton.setTypeface(FontsHelper.getInstance(this).getFont());

		setBackgroundsAndResources();
	}

	/**
	 * Setting background
	 */
	public void setBackgroundsAndResources() {
		View rootLayout = findViewById(R.id.rootlayout);
		// The drawable is found by the name "background" at runtime; getIdentifier yields 0 when
		// no such drawable exists, and setBackgroundResource(0) then clears the background.
		rootLayout.setBackgroundResource(getResources().getIdentifier("background", 
				"drawable", getPackageName()));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so each return gets a new adapter and the default tab is selected
		// again, replacing any tab the user moved to.
		updateTabs();
	}

	@Override
	public void onPause() {

		super.onPause();
		CMSMain.pause(this);
	}

	/**
	 * Handling back pressed event
	 */
	@Override
	public void onBackPressed() {

		// When CMSMain.onBackPressed() returns true, the activity finishes only if an exit was
		// already requested; otherwise this press does nothing more here.
		if (CMSMain.onBackPressed())
		{
			if (cmsShouldExit) {
				// Teardown before finishing: the pager is detached from its adapter and emptied,
				// the adapter's five explanation fields are cleared, and the caller gets RESULT_OK
				// with an empty Intent.
				if (mViewPager != null) {
					mViewPager.setAdapter(null);
					mViewPager.removeAllViews();
					mViewPager = null;
				}
				if (mExplanationsSectionsPagerAdapter != null) {
					mExplanationsSectionsPagerAdapter.samsungExplanation = null;
					mExplanationsSectionsPagerAdapter.htcExplanation = null;
					mExplanationsSectionsPagerAdapter.sonyExplanation = null;
					mExplanationsSectionsPagerAdapter.huaweiExplanation = null;
					mExplanationsSectionsPagerAdapter.android23Explanation = null;
					mExplanationsSectionsPagerAdapter = null;
				}
				System.gc();
				setResult(RESULT_OK, new Intent());
				finish();
			}
		} else {
			// Records the exit request so the ad callbacks can finish the activity once the
			// cms_back_how_to interstitial is displayed or closed.
			cmsShouldExit = true;

			if (!CMSMain.showInterstitialForActionID(this, getString(R.string.cms_back_how_to))) {
				// no interstitial shown, exit right away
				if (mViewPager != null) {
					mViewPager.setAdapter(null);
					mViewPager.removeAllViews();
					mViewPager = null;
				}
				if (mExplanationsSectionsPagerAdapter != null) {
					mExplanationsSectionsPagerAdapter.samsungExplanation = null;
					mExplanationsSectionsPagerAdapter.htcExplanation = null;
					mExplanationsSectionsPagerAdapter.sonyExplanation = null;
					mExplanationsSectionsPagerAdapter.huaweiExplanation = null;
					mExplanationsSectionsPagerAdapter.android23Explanation = null;
					mExplanationsSectionsPagerAdapter = null;
				}
				System.gc();
				setResult(RESULT_OK, new Intent());
				finish();
			}
		}

	}

	/**
	 * Adjusting text size of the title to fit the screen width
	 */
	private void adjustTitleSize() {
		TextView titleTv = (TextView)findViewById(R.id.title_explanations);
		String text = titleTv.getText().toString();
		Paint textPaint = titleTv.getPaint();
		// Both the width and the height limit are MainActivity.screenWidth, so the height limit
		// matters only if the text would be taller than the screen is wide.
		int newFontSize = findMaxFontSizeToFitWidth(text, MainActivity.screenWidth, MainActivity.screenWidth, textPaint);
		// The search works in pixels on the TextView's own Paint. setTextSize(float) takes scaled
		// pixels, so the result is divided by MainActivity.scale, and this call also replaces
		// whatever size the search left on that Paint.
		titleTv.setTextSize(newFontSize / MainActivity.scale);
	}

	/**
	 * Finding max font size, for some text and width
	 * @param textToPaint
	 * @param widthToFit
	 * @param heightToFit
	 * @param paint
	 * @return int
	 */
	public static int findMaxFontSizeToFitWidth(String textToPaint, int widthToFit,int heightToFit, Paint paint) {
		// Grows upperBound from 10 by delta, which starts at 50 and halves whenever the next step
		// overflows. Example, text fitting up to size 80: 60 fits, 110 and 85 overflow, 72 fits,
		// 84 overflows, 78 fits, 84 and 81 overflow, 79 and 80 fit, then 81 overflows with delta 1
		// becoming 0, and 79 is returned.
		Rect biggestTextBounds = new Rect();  
		int lowerBound = 10;
		int upperBound = lowerBound;
		int textSizeInt = upperBound;
		int delta = 50;// do coarse stepping(upperBound); so you don't check as many
		while (true) {
			textSizeInt = upperBound + delta;
			paint.setTextSize(textSizeInt);
			paint.getTextBounds(textToPaint, 0, textToPaint.length(), biggestTextBounds);
			if (biggestTextBounds.width() > widthToFit
					|| biggestTextBounds.height() > heightToFit) {
				textSizeInt = upperBound;
				// Integer halving runs 50, 25, 12, 6, 3, 1, 0; reaching 0 ends the loop.
				delta = delta / 2;
				paint.setTextSize(textSizeInt);
				paint.getTextBounds(textToPaint, 0, textToPaint.length(), biggestTextBounds);
			} else {

				upperBound += delta;// it fits
			}
			// Bounds checked here always belong to upperBound; an exact fit, equal to a limit,
			// also stops the search.
			if (delta <= 0 || (biggestTextBounds.width() >= widthToFit || biggestTextBounds.height() >= heightToFit)) {
				break;
			}
		}
		// One below the last size that fitted; since upperBound never drops below 10, the result
		// is at least 9 even when no tested size fits.
		textSizeInt = upperBound - 1;
		return textSizeInt;
	}


	/**
	 * Updating tabs
	 */
	private void updateTabs() {
		// A new adapter on each call; the previous one is simply replaced on the pager.
		mExplanationsSectionsPagerAdapter = new ExplanationsSectionsPagerAdapter(getSupportFragmentManager(), this);
		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pagerExp);
		mViewPager.setAdapter(mExplanationsSectionsPagerAdapter);
		PagerTabStrip mPagerTabStrip = (PagerTabStrip) findViewById(R.id.pager_title_strip_exp);
        mPagerTabStrip.setTabIndicatorColor(getResources().getColor(R.color.tab_indicator_color));


        // Tab titles are sized at 8 points, and tabs other than the current one are drawn at half
        // opacity.
        mPagerTabStrip.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8f);
        mPagerTabStrip.setNonPrimaryAlpha(0.5f);
		
		// Manufacturers not listed fall back to the Samsung tab, and SDK levels below Honeycomb
		// always open the Android 2.3 tab.
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
			mViewPager.setCurrentItem(ExplanationsSectionsPagerAdapter.TAB_POSITION_ANDROID_2_3);
		else
		{
			if (Build.MANUFACTURER.equalsIgnoreCase("htc"))
			{
			    mViewPager.setCurrentItem(ExplanationsSectionsPagerAdapter.TAB_POSITION_HTC);
			}
			else if (Build.MANUFACTURER.equalsIgnoreCase("huawei"))
			{
			    mViewPager.setCurrentItem(ExplanationsSectionsPagerAdapter.TAB_POSITION_HUAWEI);
			}
			else if (Build.MANUFACTURER.equalsIgnoreCase("samsung"))
			{
			    mViewPager.setCurrentItem(ExplanationsSectionsPagerAdapter.TAB_POSITION_SAMSUNG);
			}
			else if (Build.MANUFACTURER.equalsIgnoreCase("sony"))
			{
			    mViewPager.setCurrentItem(ExplanationsSectionsPagerAdapter.TAB_POSITION_SONY);
			}
			else 
			{
			    mViewPager.setCurrentItem(ExplanationsSectionsPagerAdapter.TAB_POSITION_SAMSUNG);
			}
		}
		Button exitButton = (Button)findViewById(R.id.exit_explanations);
		// The exit button goes through onBackPressed, so it takes the same
		// interstitial-then-finish path as the back key.
		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}


	@Override
	public void onCMSReady(boolean success) {

	}

	@Override
	public void bannerAvaiableForActionID(String actionId) {
		// actionId is not checked; a banner is always requested for cms_banner, and if one is
		// returned it replaces whatever bannerR held, so repeat callbacks don't stack banners.
		ViewGroup banner = CMSMain.bannerViewForActionID(this, getString(R.string.cms_banner));
		if (banner != null) {
			RelativeLayout bannerR = (RelativeLayout) findViewById(R.id.bannerR);
			bannerR.removeAllViews();
			bannerR.addView(banner);
		}
	}

	@Override
	public void stickeeAvaiableForActionID(String actionId) {
		try {
			// Any exception from showing the stickee is caught and dropped, so this callback never
			// throws.
			CMSMain.showStickeeForActionID(this, getString(R.string.cms_stickeez));
		} catch (Exception ex) {

		}

	}


	/**
	 * No native, start-interstitial, reward or server-time handling is done in this activity.
	 */
	@Override
	public void nativeAvaiableForActionID(String actionId) {

	}

	@Override
	public void fullScreenADdisplayedForActionID(String actionId) {
		// Finishes only when the displayed ad is the back-press interstitial and an exit was
		// requested; other action IDs are ignored.
		if (actionId.equalsIgnoreCase(getString(R.string.cms_back_how_to)) && cmsShouldExit) {
			mViewPager.setAdapter(null);
			mViewPager.removeAllViews();
			mViewPager = null;

			mExplanationsSectionsPagerAdapter.samsungExplanation = null;
			mExplanationsSectionsPagerAdapter.htcExplanation = null;
			mExplanationsSectionsPagerAdapter.sonyExplanation = null;
			mExplanationsSectionsPagerAdapter.huaweiExplanation = null;
			mExplanationsSectionsPagerAdapter.android23Explanation = null;
			mExplanationsSectionsPagerAdapter = null;
			System.gc();
			setResult(RESULT_OK, new Intent());
			finish();
		}

	}

	@Override
	public void fullScreenADclosedForActionID(String actionId) {
		if (actionId.equalsIgnoreCase(getString(R.string.cms_back_how_to)) && cmsShouldExit) {
			// The null checks let this run after fullScreenADdisplayedForActionID has already
			// cleared the fields for the same ad.
			if (mViewPager != null)
			{
				mViewPager.removeAllViews();
				mViewPager.setAdapter(null);
				mViewPager = null;
			}
			if (mExplanationsSectionsPagerAdapter != null)
			{
				mExplanationsSectionsPagerAdapter.samsungExplanation = null;
				mExplanationsSectionsPagerAdapter.htcExplanation = null;
				mExplanationsSectionsPagerAdapter.sonyExplanation = null;
				mExplanationsSectionsPagerAdapter.huaweiExplanation = null;
				mExplanationsSectionsPagerAdapter.android23Explanation = null;
				mExplanationsSectionsPagerAdapter = null;
			}
			System.gc();
			setResult(RESULT_OK, new Intent());
			finish();
		}

	}

	@Override
	public void startInterstitialAvaiableForActionID(String actionId) {

	}

	@Override
	public void onRewardForVideo() {
		
	}

	@Override
	public void onGetCurrentServerTime(Date currentTime) {
		
	}

}
