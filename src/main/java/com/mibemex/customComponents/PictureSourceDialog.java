/*
 * Shows a centred dialog with two rows for choosing a picture source: row 0 opens a multi-picture
 * picker activity, and row 1 opens AllAlbumsDialog. A checkmark marks the current source from the
 * picoralbum preference, and falls on row 0 when that preference is unset. The whatIsSelected
 * indicator shows only when the what_is_select_preview string is exactly "YES". The CMSAd given to
 * the constructor and the inherited nativeAd are handed on to the albums dialog.
 */
package com.mibemex.customComponents;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kovacnicaCmsLibrary.models.CMSAd;
import com.mibemex.R;
import com.mibemex.helpers.Action;
import com.mibemex.helpers.FontsHelper;
import com.mibemex.helpers.PreferencesManager;

public class PictureSourceDialog extends OptionDialog {
	/**
	 * Held only to pass on to AllAlbumsDialog.
	 */
	CMSAd cmsAd;
	public PictureSourceDialog(Context context,CMSAd cmsAd) {
		super(context);
		this.cmsAd=cmsAd;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setGravityCenter();
		
		for (int i = 0; i < 2; i++) {
			final int index=i;
			
			RelativeLayout optionR = (RelativeLayout) inflater
					.inflate(R.layout.dialog_option_item, null);
					optionR.findViewById(R.id.button).setBackgroundResource( mContext.getResources().getIdentifier("my_background_selector", "drawable", mContext.getPackageName()));
					optionR.findViewById(R.id.iconI).setBackgroundResource( mContext.getResources().getIdentifier("icon_anima", "drawable", mContext.getPackageName()));
					
					
					AutoResizeTextView actionNameT = (AutoResizeTextView) optionR
							.findViewById(R.id.actionNameT);
					actionNameT.setTypeface(FontsHelper.getInstance(mContext).getFont());
					ImageView whatIsSelected = (ImageView) optionR.findViewById(R.id.whatIsSelected);
					// The comparison is case-sensitive, so "yes" or "Yes" hides the indicator.
					whatIsSelected.setVisibility(mContext.getString(R.string.what_is_select_preview).equals(
							"YES") ? View.VISIBLE
							: View.GONE);
			if(i==0){			
					actionNameT.setText(mContext.getString(R.string.select_pictures));
					
						
			}else{
				
				actionNameT.setText(mContext.getString(R.string.select_albums));
			
			}

			     
			// True or unset checks row 0, false checks row 1; neither click below writes
			// picoralbum here.
			if(PreferencesManager.getInstance(
	     					mContext).getBooleanValue("picoralbum", true)){
	        	if(i==0){
	     				
	     				
	     					whatIsSelected.setScaleType(ImageView.ScaleType.FIT_CENTER);
	     				
	     				whatIsSelected.setImageResource(mContext.getResources().getIdentifier("checkbox_selected", "drawable", mContext.getPackageName()));
	     				
	     			}
	        	
	        }else{
				 if(i==1){
					 
						whatIsSelected.setScaleType(ImageView.ScaleType.FIT_CENTER);
					
					whatIsSelected.setImageResource(mContext.getResources().getIdentifier("checkbox_selected", "drawable", mContext.getPackageName()));
					
				}
	        }
			
			optionR.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(index==0){

						// Request code 101 and extra type 3 go to the picking activity, and
						// setPackage limits resolution of the action to this app. The cast needs
						// mContext to be an Activity, or a ClassCastException is thrown.
						Intent i = new Intent(Action.ACTION_MULTIPLE_PICK);
						i.putExtra("type", 3);
						i.setPackage(mContext.getPackageName());
			            ((Activity)mContext).startActivityForResult(i, 101);
			           dismiss();
					}else{
						
						AllAlbumsDialog dialog = new AllAlbumsDialog(mContext, cmsAd);
						dialog.setNativeAd(nativeAd);
						// Closing the albums dialog closes this one too, so both go away together.
						dialog.setOnDismissListener(new OnDismissListener() {
	            			
	            			@Override
	            			public void onDismiss(DialogInterface dialogInterface) {
	            				dismiss();
	            				
	            			}
	            		});
	                dialog.show();
					// Once shown, the albums dialog's window is stretched to fill the screen and
					// made fullscreen.
					dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

					dialog.getWindow().setFlags(
		                    LayoutParams.FLAG_FULLSCREEN,
		                    LayoutParams.FLAG_FULLSCREEN);
					
					}
				}
			});

			ImageView iconI = (ImageView)optionR.findViewById(R.id.iconI);
			iconI.setImageResource(mContext.getResources().getIdentifier("icon_photos", "drawable", mContext.getPackageName()));
			containerL.addView(optionR);
		}
	}
}
