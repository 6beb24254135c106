package com.zenlavik.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavik.LayoutIds;
import com.zenlavik.MainActivity;
import com.zenlavik.StringResources;
import com.zenlavik.ViewIds;

/**
 * The action bar on top of screen
 */
public class FNActionBar extends RelativeLayout
{
	private ImageView left1Image;
	private TextView firstText;
	private TextView secondText;
	private ImageView right1Image;
	private ImageView right2Image;
	private ImageView right3Image;

	// the singleton
	private static FNActionBar instance;
	// a reference to drawer layout, so we can change drawer layout's position
	// rule
	// dynamically
	private static DrawerLayout drawerLayout;

	public FNActionBar(Context context)
	{
		super(context);
		// load the contents
		View v = LayoutInflater.from(context).inflate(LayoutIds.ui_actionbar, this, true);
		// bind views
		bindViews(v);
	}

	public FNActionBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// load the contents
		View v = LayoutInflater.from(context).inflate(LayoutIds.ui_actionbar, this, true);
		// bind views
		bindViews(v);
	}

	public FNActionBar(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		// load the contents
		View v = LayoutInflater.from(context).inflate(LayoutIds.ui_actionbar, this, true);
		// bind views
		bindViews(v);
	}

	/**
	 * Bind views to object members
	 * 
	 * @param v
	 *            the inflated layout
	 */
	public void bindViews(View v)
	{
		// Skipped in the layout editor preview, so the view fields stay null there.
		if (!isInEditMode())
		{
			left1Image = (ImageView) v.findViewById(ViewIds.img_left1);
			right1Image = (ImageView) v.findViewById(ViewIds.img_right1);
			right2Image = (ImageView) v.findViewById(ViewIds.img_right2);
			right3Image = (ImageView) v.findViewById(ViewIds.img_right3);
			firstText = (TextView) v.findViewById(ViewIds.txt_first);
			secondText = (TextView) v.findViewById(ViewIds.txt_second);
		}
	}

	/**
	 * Get singleton instance
	 * 
	 * @return the singleton FNActionBar instance
	 */
	public static FNActionBar getInstance()
	{
		// The lookup is lazy, through MainActivity.instance's view tree. The drawer layout is
		// cached at the same moment because setCoverMode depends on it.
		synchronized (FNActionBar.class)
		{
			if (instance == null)
			{
				instance = (FNActionBar) MainActivity.instance.findViewById(ViewIds.actionbar);
				drawerLayout = (DrawerLayout) MainActivity.instance.findViewById(ViewIds.dl);
			}
		}
		return instance;
	}

	/**
	 * To set the text values of the first and second line of the actionbar.
	 * 
	 * @param value1
	 *            the text to be set in the first line of the actionbar. Set
	 *            null to hide the first line of text.
	 * @param value2
	 *            the text to be set in the second line of the actionbar. Set
	 *            null to hide the second line of text.
	 */
	public void setTexts(String value1, String value2)
	{
		// A null hides the line but leaves its old text in place. An empty string shows an empty
		// line.
		if (value1 != null)
		{
			firstText.setText(value1);
			firstText.setVisibility(VISIBLE);
		}
		else
		{
			firstText.setVisibility(GONE);
		}
		if (value2 != null)
		{
			secondText.setText(value2);
			secondText.setVisibility(VISIBLE);
		}
		else
		{
			secondText.setVisibility(GONE);
		}
	}

	public boolean isActionBarVisible()
	{
		return getVisibility() == VISIBLE;
	}

	/**
	 * Show the actionbar
	 */
	public void show()
	{
		setVisibility(VISIBLE);
	}

	/**
	 * Show the actionbar in its initial layout: the menu button, no right
	 * buttons and the app's name as the only line of text
	 */
	public void resetLayout()
	{
		show();
		right1Image.setVisibility(GONE);
		right2Image.setVisibility(GONE);
		right3Image.setVisibility(GONE);
		setTexts(getContext().getString(StringResources.app_name), null);
	}

	/**
	 * Hide the actionbar
	 */
	public void hide()
	{
		setVisibility(GONE);
	}

	public ImageView getLeft1Image()
	{
		return left1Image;
	}

	public ImageView getRight1Image()
	{
		return right1Image;
	}

	public ImageView getRight2Image()
	{
		return right2Image;
	}

	public ImageView getRight3Image()
	{
		return right3Image;
	}

	/**
	 * Clearing the singleton on detach makes the next getInstance look the bar up again instead of
	 * returning a detached view.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// clear the instance reference
		FNActionBar.instance = null;
	}

	/**
	 * To set the actionbar appear in cover mode which means the actionbar will
	 * overlap the drawerLayout and be semi-transparent.
	 * 
	 * @param enabled
	 *            true to enable cover mode, false to disable cover mode.
	 */
	public void setCoverMode(boolean enabled)
	{
		// drawerLayout is only set inside getInstance, so that must have run first. The drawer's
		// parent must be a RelativeLayout for this cast.
		final RelativeLayout.LayoutParams params = (LayoutParams) drawerLayout.getLayoutParams();
		if (enabled)
		{
			// An anchor of 0 removes the BELOW rule, so the drawer starts at the parent's top and
			// the bar covers it at 70% opacity.
			params.addRule(RelativeLayout.BELOW, 0);
			setAlpha(0.7f);
		}
		else
		{
			params.addRule(RelativeLayout.BELOW, ViewIds.actionbar);
			setAlpha(1.0f);
		}
		// Setting the params again makes the changed rule take effect in a new layout pass.
		drawerLayout.setLayoutParams(params);
	}
}
