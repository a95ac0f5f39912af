/*
 * Offers two choices, YES and NO, that turn the animationOnOff preference on or off. onCreate adds
 * both rows to the container inherited from OptionDialog. A tap stores the choice, broadcasts the
 * FrameWidgetProvider.UpdateService update action and then closes the dialog.
 */
package com.mibemex.customComponents;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mibemex.FrameWidgetProvider;
import com.mibemex.R;
import com.mibemex.helpers.FontsHelper;
import com.mibemex.helpers.PreferencesManager;

public class AnimationOnOffDialog extends OptionDialog  {

    public AnimationOnOffDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, because that is where containerL is looked up.
        setGravityCenter();

        // Index 0 is YES and stores true; index 1 is NO and stores false.
        for (int i = 0; i < 2; i++) {
            final int index = i;
            RelativeLayout optionR = (RelativeLayout) inflater.inflate(R.layout.dialog_option_item,null);

            optionR.findViewById(R.id.button).setBackgroundResource(mContext.getResources().getIdentifier("my_background_selector", "drawable", mContext.getPackageName()));

           optionR.findViewById(R.id.iconI).setBackgroundResource(mContext.getResources().getIdentifier("icon_anima", "drawable", mContext.getPackageName()));


            AutoResizeTextView actionNameT = (AutoResizeTextView) optionR.findViewById(R.id.actionNameT);
            actionNameT.setTypeface(FontsHelper.getInstance(mContext).getFont());

            ImageView iconI = (ImageView) optionR.findViewById(R.id.iconI);
            iconI.setImageResource(mContext.getResources().getIdentifier("icon_anima", "drawable", mContext.getPackageName()));

            if (i == 0)
                actionNameT.setText("YES");
            else
                actionNameT.setText("NO");


            optionR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (index == 0) {
                        PreferencesManager.getInstance(mContext).setBooleanValue("animationOnOff",true);
                    } else {
                        PreferencesManager.getInstance(mContext).setBooleanValue("animationOnOff",false);
                    }

                    // Broadcast after the preference is written, so receivers of the update action
                    // read the new value.
                    mContext.sendBroadcast(new Intent(FrameWidgetProvider.UpdateService.UPDATE));


                    dismiss();
                }
            });
            containerL.addView(optionR);
        }
    }


}
