package com.mibemex.customComponents;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.mibemex.ExplanationActivity;

/**
 * A TextView kept to one line shrinks its text, never growing past the size it was given, until the
 * text fits its width. Other TextViews wrap as usual.
 */
public class AutoResizeTextView extends TextView {

	/** The size the layout gave; 0 while the TextView constructor sets the first text. */
	private float maxTextSize;

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitText();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		fitText();
	}

	private void fitText() {
		int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		String text = getText().toString();
		if (maxTextSize == 0 || getMaxLines() != 1 || width <= 0 || text.length() == 0) {
			return;
		}
		TextPaint paint = new TextPaint(getPaint());
		paint.setTextSize(maxTextSize);
		float size = maxTextSize;
		if (paint.measureText(text) > width) {
			size = Math.min(maxTextSize, ExplanationActivity.findMaxFontSizeToFitWidth(text, width, Integer.MAX_VALUE, paint));
		}
		if (size != getTextSize()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
