/*
 * Rescales a view tree laid out for a reference screen size to the actual display. The constructor
 * derives one factor for portrait and one for landscape. scaleViewHierarchy walks the tree
 * depth-first, and applyScale multiplies each view's positive sizes, margins, padding and text
 * size by the factor the mode selects. Values are multiplied in place, so scaling the same tree
 * twice compounds the effect.
 */
package com.zenlavik.download;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewScaler {

	private int mode = 0;
	private double scaleLand = 0;
	private double scalePort = 0;

	private Activity activity;

	/**
	 * width and height are the reference sizes. Mode 0 selects the portrait factor and mode 1 the
	 * landscape factor, while any other mode leaves views unchanged.
	 */
	public ViewScaler(Activity activity, int width, int height, int mode) {
		this.activity = activity;
		this.mode = mode;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The short display side is divided by the reference width and the long side by the
		// reference height, whatever the current orientation. Example: a 1080x1920 display with a
		// 360 by 640 reference gives 3.0 for both factors.
		if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
			scalePort = 1.0 * displayMetrics.widthPixels / width;
			scaleLand = 1.0 * displayMetrics.heightPixels / height;
		} else {
			scalePort = 1.0 * displayMetrics.heightPixels / width;
			scaleLand = 1.0 * displayMetrics.widthPixels / height;
		}
	}

	/**
	 * Truncates toward zero but stops a non-zero value from collapsing to 0. For example, 0.4
	 * becomes 1, -0.4 becomes -1, and 2.7 becomes 2.
	 */
	private int roundToInt(double value) {
		if (value == 0) {
			return 0;
		} else if (value > 0 && value < 1) {
			return 1;
		} else if (value < 0 && value > -1) {
			return -1;
		} else {
			return (int) value;
		}
	}
    
    private View applyScale(View view) {
    	
    	if (this.mode == 0) {
    		
    		ViewGroup.MarginLayoutParams layoutParams = null;
    		// A view with no parameters gives null, and parameters that are not MarginLayoutParams
    		// throw and are caught. In both cases only the padding and text are scaled.
    		try {
    			layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
    		} catch (Exception e) {
    			layoutParams = null;
    		}
    		if (layoutParams != null) {
	    		// Only positive sizes are scaled, so MATCH_PARENT and WRAP_CONTENT, which are
	    		// negative, keep their meaning.
	    		if (layoutParams.width > 0 ) {
	    			layoutParams.width = roundToInt(layoutParams.width * this.scalePort);
	    		}
	    		if (layoutParams.height > 0 ) {
	    			layoutParams.height = roundToInt(layoutParams.height * this.scalePort);
	    		}
	    		
	    		layoutParams.topMargin = roundToInt(layoutParams.topMargin * this.scalePort);
	    		layoutParams.bottomMargin = roundToInt(layoutParams.bottomMargin * this.scalePort);
	    		layoutParams.leftMargin = roundToInt(layoutParams.leftMargin * this.scalePort);
	    		layoutParams.rightMargin = roundToInt(layoutParams.rightMargin * this.scalePort);
	    		
	    		view.setLayoutParams(layoutParams);
    		}
    		
    		view.setPadding(
    				roundToInt(view.getPaddingLeft() * this.scalePort),
    				roundToInt(view.getPaddingTop() * this.scalePort), 
    				roundToInt(view.getPaddingRight() * this.scalePort),
    				roundToInt(view.getPaddingBottom() * this.scalePort));
    		
    		// getTextSize returns pixels, so the new size is set in pixels to avoid a second
    		// density conversion.
    		if (view instanceof TextView) {
    			((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (((TextView) view).getTextSize() * this.scalePort));
    		}

    	} else if (this.mode == 1) {
    		
    		ViewGroup.MarginLayoutParams layoutParams = null;
    		try {
    			layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
    		} catch (Exception e) {
    			layoutParams = null;
    		}
    		if (layoutParams != null) {
	    		if (layoutParams.width > 0 ) {
	    			layoutParams.width = roundToInt(layoutParams.width * this.scaleLand);
	    		}
	    		if (layoutParams.height > 0 ) {
	    			layoutParams.height = roundToInt(layoutParams.height * this.scaleLand);
	    		}
	    		
	    		layoutParams.topMargin = roundToInt(layoutParams.topMargin * this.scaleLand);
	    		layoutParams.bottomMargin = roundToInt(layoutParams.bottomMargin * this.scaleLand);
	    		layoutParams.leftMargin = roundToInt(layoutParams.leftMargin * this.scaleLand);
	    		layoutParams.rightMargin = roundToInt(layoutParams.rightMargin * this.scaleLand);
	    		
	    		view.setLayoutParams(layoutParams);
    		}
    		
    		view.setPadding(
    				roundToInt(view.getPaddingLeft() * this.scaleLand),
    				roundToInt(view.getPaddingTop() * this.scaleLand), 
    				roundToInt(view.getPaddingRight() * this.scaleLand),
    				roundToInt(view.getPaddingBottom() * this.scaleLand));
    		
    		if (view instanceof TextView) {
    			((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (((TextView) view).getTextSize() * this.scaleLand));
    		}
    	}
    	
    	return view;
    }

	public void scaleViewHierarchy(View view) {

		if (view instanceof ViewGroup) {
			// A container is scaled before its children are visited.
			view = this.applyScale(view);

			ViewGroup container = (ViewGroup) view;
			for (int i = 0; i < container.getChildCount(); i++) {
				View child = container.getChildAt(i);
				this.scaleViewHierarchy(child);
			}
		} else {
			view = this.applyScale(view);
		}
	}
}
