/*
 * Lets the user pick how long to wait between changes, from a fixed list running from 5 seconds to
 * 1 hour. The constructor builds eleven label and millisecond pairs. onCreate adds a row for each
 * pair to the OptionDialog container, with one ad block after the fourth row. A tap stores the
 * label and the millisecond value in preferences and closes the dialog. Unlike the effect and
 * animation dialogs, it sends no update broadcast.
 */
package com.mibemex.customComponents;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kovacnicaCmsLibrary.models.CMSAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mibemex.MainActivity;
import com.mibemex.R;
import com.mibemex.helpers.FontsHelper;
import com.mibemex.helpers.PreferencesManager;

import java.util.ArrayList;

public class ChangeIntervalDialog extends OptionDialog {

    /**
     * Ordered from shortest to longest; the row index maps directly to a position in this list.
     */
    private ArrayList<TimeInterval> timeIntervals = new ArrayList<TimeInterval>();
    RelativeLayout nativeAd;

    CMSAd cmsAd;


    public ChangeIntervalDialog(Context context,CMSAd cmsAd) {
        super(context);

        this.cmsAd = cmsAd;

        // Values are in milliseconds. For example, "2 minutes" is 2 * 60000 = 120000 and "1 hour"
        // is 3600000, well inside int range.
        timeIntervals.add(new TimeInterval("5 seconds", 5000));
        timeIntervals.add(new TimeInterval("10 seconds", 10000));
        timeIntervals.add(new TimeInterval("15 seconds", 15000));
        timeIntervals.add(new TimeInterval("30 seconds", 30000));
        timeIntervals.add(new TimeInterval("1 minute", 60000));
        timeIntervals.add(new TimeInterval("2 minutes", 2 * 60000));
        timeIntervals.add(new TimeInterval("5 minutes", 5 * 60000));
        timeIntervals.add(new TimeInterval("10 minutes", 10 * 60000));
        timeIntervals.add(new TimeInterval("20 minutes", 20 * 60000));
        timeIntervals.add(new TimeInterval("30 minutes", 30 * 60000));
        timeIntervals.add(new TimeInterval("1 hour", 60 * 60000));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int i = 0; i < timeIntervals.size(); i++) {
            final int index = i;
            final RelativeLayout optionR = (RelativeLayout) inflater.inflate(R.layout.dialog_option_item, null);



            optionR.findViewById(R.id.button).setBackgroundResource(mContext.getResources().getIdentifier("my_background_selector", "drawable", mContext.getPackageName()));

            optionR.findViewById(R.id.iconI).setBackgroundResource(mContext.getResources().getIdentifier("icon_anima", "drawable", mContext.getPackageName()));

            AutoResizeTextView actionNameT = (AutoResizeTextView) optionR.findViewById(R.id.actionNameT);
            actionNameT.setTypeface(FontsHelper.getInstance(mContext).getFont());
            actionNameT.setText(timeIntervals.get(i).getLabel());

            optionR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label and the number are stored under separate keys, so both are written
                    // on the same tap to stay consistent.
                    PreferencesManager.getInstance(mContext).setStringValue("changeTimeLabel", timeIntervals.get(index).getLabel());
                    PreferencesManager.getInstance(mContext).setIntValue("changeTimeInterval", timeIntervals.get(index).getMilliseconds());
                    dismiss();
                }
            });
            ImageView iconI = (ImageView) optionR.findViewById(R.id.iconI);
            iconI.setImageResource(mContext.getResources().getIdentifier("icon_timer", "drawable", mContext.getPackageName()));
            containerL.addView(optionR);

            // Index 3 is "30 seconds", so the ad block appears between 30 seconds and 1 minute. It
            // is hidden when no ad was passed in.
            if (i == 3) {
                nativeAd = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.native_ad2, null);
                nativeAd.setVisibility(View.GONE);
                containerL.addView(nativeAd);
                nativeAd.setVisibility(View.VISIBLE);

                if (cmsAd != null) {

                    ImageView iconI2 = (ImageView) nativeAd.findViewById(R.id.iconI);
                    try {
                        // Ignoring an icon load failure lets the title and button still be filled.
                        ImageLoader.getInstance().displayImage(cmsAd.getPictureLink("icon"), iconI2);
                    } catch (Exception e) {

                    }

                    AutoResizeTextView adTitle = (AutoResizeTextView) nativeAd.findViewById(R.id.adTitle);
                    adTitle.setText(cmsAd.getName());

                    Button buttonAd = (Button) nativeAd.findViewById(R.id.buttonAd);
                    buttonAd.setText(cmsAd.getButtonTitle());


                    // Requires the context to be a MainActivity whenever an ad is given.
                    cmsAd.registerViewForInteraction(((MainActivity) mContext), buttonAd);


                    View mustView = cmsAd.mustIncludeView(mContext);

                    RelativeLayout chViewId = (RelativeLayout) nativeAd.findViewById(R.id.chViewId);

                    if (mustView != null)
                        chViewId.addView(mustView);
                } else {

                    nativeAd.setVisibility(View.GONE);
                }


            }

        }
    }

    /**
     * A pair of the row text and its delay in milliseconds, as written to changeTimeInterval.
     */
    private class TimeInterval {
        String label;
        int milliseconds;

        public TimeInterval(String label, int milliseconds) {
            this.label = label;
            this.milliseconds = milliseconds;
        }

        public String getLabel() {
            return label;
        }

        public int getMilliseconds() {
            return milliseconds;
        }
    }

}
