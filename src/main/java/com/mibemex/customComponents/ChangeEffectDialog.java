/*
 * Lets the user pick a transition effect from a fixed list and stores the choice in preferences.
 * The constructor fills six label and key pairs. onCreate turns each pair into a tappable row in
 * the OptionDialog container and places one ad block after the fourth row. A tap writes the
 * preferences, broadcasts the FrameWidgetProvider.UpdateService update action and closes the
 * dialog.
 */
package com.mibemex.customComponents;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kovacnicaCmsLibrary.models.CMSAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mibemex.FrameWidgetProvider;
import com.mibemex.MainActivity;
import com.mibemex.R;
import com.mibemex.helpers.FontsHelper;
import com.mibemex.helpers.PreferencesManager;

import java.util.ArrayList;

public class ChangeEffectDialog extends OptionDialog  {

    /**
     * Label and key pairs in display order; the row index in onCreate is the position in this
     * list.
     */
    private ArrayList<Effect> effects = new ArrayList<Effect>();
    RelativeLayout nativeAd;
    CMSAd cmsAd;

    public ChangeEffectDialog(Context context,CMSAd cmsAd) {
        super(context);
        this.cmsAd = cmsAd;
        // The "none" key is handled differently: choosing it switches animation off instead of
        // storing an effect key.
        effects.add(new Effect("None","none"));
        effects.add(new Effect("Left In Right Out","left_to_right"));
        effects.add(new Effect("Right In Left Out","right_to_left"));
        effects.add(new Effect("Rotate","rotate"));
        effects.add(new Effect("Fade","fade"));
        effects.add(new Effect("Scale","scale"));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        for (int i = 0; i < effects.size(); i++) {
            final int index = i;
            final RelativeLayout optionR = (RelativeLayout) inflater.inflate(R.layout.dialog_option_item, null);



            optionR.findViewById(R.id.button).setBackgroundResource(mContext.getResources().getIdentifier("my_background_selector", "drawable", mContext.getPackageName()));

            optionR.findViewById(R.id.iconI).setBackgroundResource(mContext.getResources().getIdentifier("icon_anima", "drawable", mContext.getPackageName()));

            AutoResizeTextView actionNameT = (AutoResizeTextView) optionR.findViewById(R.id.actionNameT);
            actionNameT.setTypeface(FontsHelper.getInstance(mContext).getFont());
            actionNameT.setText(effects.get(i).getLabel());

            optionR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                // Choosing None stores its label and sets animationOnOff to false, but leaves the
                // "effect" key unchanged, so the last real effect stays stored. Any other choice
                // stores the label and the key and turns animation on.
                if (effects.get(index).getName().equals("none")) {
                        PreferencesManager.getInstance(mContext).setBooleanValue("animationOnOff", false);
                        PreferencesManager.getInstance(mContext).setStringValue("effect_label", effects.get(index).getLabel());

                    } else {
                            PreferencesManager.getInstance(mContext).setStringValue("effect_label", effects.get(index).getLabel());
                            PreferencesManager.getInstance(mContext).setStringValue("effect", effects.get(index).getName());
                        PreferencesManager.getInstance(mContext).setBooleanValue("animationOnOff", true);

                    }

                    mContext.sendBroadcast(new Intent(FrameWidgetProvider.UpdateService.UPDATE));
                    dismiss();
                }
            });
            ImageView iconI = (ImageView)optionR.findViewById(R.id.iconI);
            iconI.setImageResource(mContext.getResources().getIdentifier("icon_anima","drawable",mContext.getPackageName()));
            containerL.addView(optionR);

            // Index 3 is Rotate, so the ad block sits between Rotate and Fade. When no ad was
            // passed in, the block is hidden.
            if (i == 3 )
            {
                nativeAd = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.native_ad2, null);
                nativeAd.setVisibility(View.GONE);
                containerL.addView(nativeAd);
                nativeAd.setVisibility(View.VISIBLE);

                if (cmsAd != null) {

                    ImageView iconI2 = (ImageView) nativeAd.findViewById(R.id.iconI);
                    // Ignoring an icon load failure lets the title and button still be filled.
                    try {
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
     * A pair of the text shown on a row and the key written to the "effect" preference.
     */
    private class  Effect
    {
       private String label;
        private String name;

        /**
         * name holds the effect key, for example "fade".
         */
        public Effect(String label,String name)
        {this.label = label;
            this.name = name;
        }

        public String getLabel() {
            return label;
        }

        public String getName() {
            return name;
        }
    }

}
