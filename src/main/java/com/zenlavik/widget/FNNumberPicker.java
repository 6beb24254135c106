package com.zenlavik.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

// mSelectorWheelPaint and mSelectionDivider are private fields of
// NumberPicker, so they are reached by reflection.
public class FNNumberPicker extends NumberPicker
{
	private EditText editText;

	public FNNumberPicker(Context context)
	{
		super(context);
		// find the edittext for later font size setting
		findEditText();
	}

	public FNNumberPicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// find the edittext for later font size setting
		findEditText();
	}

	public FNNumberPicker(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		// find the edittext for later font size setting
		findEditText();
	}

	/**
	 * Finds the NumberPicker's EditText view
	 */
	private void findEditText()
	{
		// The last EditText among the direct children is kept. If none exists, editText stays null
		// and the setters below return false, after the wheel paint has already changed.
		final int count = getChildCount();
		for (int i = 0; i < count; ++i)
		{
			View v = getChildAt(i);
			if (v instanceof EditText)
			{
				editText = (EditText) v;
			}
		}
	}

	/**
	 * Set the font size of the selectors
	 * 
	 * @param px
	 *            the size of the font, in pixel, not dp/sp/pt
	 * @return true if success, false if error occurred
	 */
	public boolean setSelectorTextSize(float px)
	{
		try
		{
			// The private field is looked up by name. Any lookup or access failure is caught and
			// reported as false rather than thrown.
			Field wheelField = NumberPicker.class.getDeclaredField("mSelectorWheelPaint"); //$NON-NLS-1$
			wheelField.setAccessible(true);
			Paint wheelPaint = (Paint) wheelField.get(this);
			wheelPaint.setTextSize(px);
			// Pixel units keep the edit field the same size as the wheel text.
			editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	public boolean setSelectionDividerColor(int id)
	{
		try
		{
			Field dividerField = NumberPicker.class.getDeclaredField("mSelectionDivider"); //$NON-NLS-1$
			dividerField.setAccessible(true);
			// id is a drawable resource id, not a colour.
			dividerField.set(this, getContext().getDrawable(id));
		}
		catch (Exception ex)
		{
			return false;
		}
		return true;
	}

	public boolean setSelectorTextColor(int color)
	{
		try
		{
			Field wheelField = NumberPicker.class.getDeclaredField("mSelectorWheelPaint"); //$NON-NLS-1$
			wheelField.setAccessible(true);
			Paint wheelPaint = (Paint) wheelField.get(this);
			wheelPaint.setColor(color);
			editText.setTextColor(color);
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}
}
