/*
 * Base dialog shared by the option pickers. It applies the Dialog style, inflates dialog_option
 * and exposes the context, the inflater and the containerL list that subclasses fill with rows.
 * Subclasses must call super.onCreate before touching containerL, because it is only looked up
 * there.
 */
package com.mibemex.customComponents;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAd;
import com.mibemex.R;

public class OptionDialog extends Dialog {




    Context mContext;
    LayoutInflater inflater;
    LinearLayout containerL;
    NativeAd nativeAd ;

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public OptionDialog(Context context) {
        super(context, R.style.Dialog);

        mContext = context;
        inflater = getLayoutInflater();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_option);
        containerL = (LinearLayout) findViewById(R.id.containerL);
        findViewById(R.id.buttonB).setBackgroundResource(mContext.getResources().getIdentifier("my_background_selector", "drawable", mContext.getPackageName()));

    }




    /**
     * Makes the row list full width, as tall as its content and centred. Call it only after
     * onCreate has set containerL.
     */
    public void setGravityCenter() {
        FrameLayout.LayoutParams layoutWrap = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutWrap.gravity = Gravity.CENTER;
        containerL.setLayoutParams(layoutWrap);
    }



}
