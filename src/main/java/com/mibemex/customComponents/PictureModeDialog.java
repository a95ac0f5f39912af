/*
 * Shows a centred dialog with two option rows that set the pictureFullScr preference: the first
 * row stores true, the second stores false. Each row is inflated from the shared option item
 * layout, given the app font and drawables looked up by name, and added to the inherited
 * containerL. A tap saves the choice, broadcasts the UPDATE action of
 * FrameWidgetProvider.UpdateService and then closes the dialog.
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

public class PictureModeDialog extends OptionDialog {
	public PictureModeDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setGravityCenter();
		
		for (int i = 0; i < 2; i++) {
			// The loop counter is copied to a final local so the anonymous click listener below
			// can read it.
			final int index=i;
			RelativeLayout optionR = (RelativeLayout) inflater
					.inflate(R.layout.dialog_option_item, null);
					optionR.findViewById(R.id.button).setBackgroundResource( mContext.getResources().getIdentifier("my_background_selector", "drawable", mContext.getPackageName()));
					optionR.findViewById(R.id.iconI).setBackgroundResource( mContext.getResources().getIdentifier("icon_anima", "drawable", mContext.getPackageName()));
					
					
					ImageView iconI = (ImageView)optionR.findViewById(R.id.iconI);
					iconI.setImageResource(mContext.getResources().getIdentifier("icon_pic", "drawable", mContext.getPackageName()));
					
					AutoResizeTextView actionNameT = (AutoResizeTextView) optionR
							.findViewById(R.id.actionNameT);
					actionNameT.setTypeface(FontsHelper.getInstance(mContext).getFont());
			if(i==0){			
					actionNameT.setText(mContext.getString(R.string.fullPic));
					
						
			}else{
				actionNameT.setText(mContext.getString(R.string.fullScr));
				
			
			}

			optionR.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(index==0){
					PreferencesManager.getInstance(mContext)
					.setBooleanValue("pictureFullScr", true);
					
					}else{
						PreferencesManager.getInstance(mContext)
						.setBooleanValue("pictureFullScr", false);
						
					}
					// Sent only after the preference write, so whatever receives UPDATE reads the
					// value just chosen.
					mContext.sendBroadcast(new Intent(FrameWidgetProvider.UpdateService.UPDATE));
					dismiss();
				}
			});

			containerL.addView(optionR);
		}
		
	}

}
