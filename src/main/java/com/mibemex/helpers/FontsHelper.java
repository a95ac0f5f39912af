/*
 * Loads font.otf from assets once, on first request, and shares that Typeface. Only the first
 * caller's Context is used, and the synchronized getInstance keeps the font from loading twice.
 */
package com.mibemex.helpers;

import android.content.Context;
import android.graphics.Typeface;

public class FontsHelper {
    private static FontsHelper sInstance;

	private Typeface font;
	private FontsHelper(Context mContext) {
		font = Typeface
				.createFromAsset(mContext.getAssets(), "font.otf");
	}
	
	public static synchronized FontsHelper getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new FontsHelper(context);
        }
        return sInstance;
    }
	
	
	
	
	public Typeface getFont(){
		return font;
	}
}
