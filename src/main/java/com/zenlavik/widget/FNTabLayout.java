package com.zenlavik.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The custom view to be used as app's tabbar.<br>
 * This view holds two linearlayouts as its children, one for background, one
 * for tab's images.<br>
 * After the view is created, use setTabCount() to build the tabs first! Or
 * else its internal will not be initiated properly.
 */
public class FNTabLayout extends FrameLayout
{
	// use for background
	private LinearLayout backgroundLayout;
	// use for images of tab
	private LinearLayout tabLayout;

	// remember how many tab we may have
	int tabCount;
	// the images used or tab's text/image
	ImageView[] tabImages;
	// the background images used for different tab
	private ImageView[] backgroundImages;

	private int selectedIndex = 0; // which tab is being selected
	private boolean visible = true; // the tabbar is visible in default state

	private Context context;

	public FNTabLayout(Context context)
	{
		super(context);
		this.context = context;
		initLayouts();
	}

	public FNTabLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initLayouts();
	}

	public FNTabLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		this.context = context;
		initLayouts();
	}

	/**
	 * Initialize tabLayout and backgroundLayout ourself, user should not bother
	 * to do same thing again
	 */
	private void initLayouts()
	{
		// clear all existing children
		removeAllViews();
		// init backgroundlayout
		backgroundLayout = new LinearLayout(context);
		// The two layouts are created here but not added. setTabCount adds them, so the bar stays
		// empty until it runs.
		backgroundLayout.setOrientation(LinearLayout.HORIZONTAL);
		backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// init tablayout
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		tabLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Return the specified tab's outlayer.
	 * 
	 * @param index
	 *            the tab's specification
	 * @return the ImageView specified
	 */
	public ImageView getTabIcon(int index)
	{
		// Valid only after setTabCount, with index in 0..count-1.
		return tabImages[index];
	}

	/**
	 * Select the tab and animate the background in the duration.
	 * 
	 * @param index
	 *            the tab to be selected
	 * @param animate
	 *            to let transactions pass animated
	 */
	public void selectTab(final int index, boolean animate)
	{
		// nothing to do if the tab is already selected
		if (index == selectedIndex)
			return;
		final int duration = animate ? 300 : 0;
		// This is the width of one tab slot, which needs a nonzero tab count and a laid-out view.
		// Example: 1080 px over 4 tabs gives 270.
		int offset = backgroundLayout.getWidth() / tabCount;
		// Positive when moving left. Example: going from tab 3 to tab 1 gives 2, so the highlight
		// starts 540 px to the right and slides to 0.
		int slideStep = selectedIndex - index;
		// swap the highlighted background to the new tab and slide it there
		Drawable highlight = backgroundImages[index].getBackground();
		backgroundImages[index].setBackground(backgroundImages[selectedIndex].getBackground());
		backgroundImages[selectedIndex].setBackground(highlight);
		Animation animation = new TranslateAnimation(offset * slideStep, 0, 0, 0);
		animation.setDuration(duration);
		backgroundImages[index].startAnimation(animation);
		selectedIndex = index;
	}

	/**
	 * Show tabbar with or without window sliding animation.
	 * 
	 * @param visible
	 *            true to make the tab visible, false to hide it
	 * @param animate
	 *            true to animate window slide, false to apply instantly
	 */
	public void setBarVisible(boolean visible, boolean animate)
	{
		// A call with the current state does nothing, not even animate.
		if (this.visible != visible)
		{
			this.visible = visible;
			Animation animation;
			if (visible)
			{
				setVisibility(View.VISIBLE);
				animation = new TranslateAnimation(0.0f, 0.0f, -getHeight(), 0.0f);
			}
			else
			{
				// INVISIBLE keeps the bar's space, so getHeight still gives the slide distance
				// when it is shown again.
				setVisibility(View.INVISIBLE);
				animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -getHeight());
			}
			// A duration of 0 applies the end position at once.
			animation.setDuration(animate ? 300 : 0);
			startAnimation(animation);
		}
	}

	/**
	 * The layout that contains background images for the tabbar
	 * 
	 * @return the layout used as tabbar background
	 */
	public LinearLayout getBackgroundLayout()
	{
		return backgroundLayout;
	}

	/**
	 * Retrieve the animated background image of current selected tab.<br>
	 * Can be useful if we don't animate but still apply selection color to the
	 * tab.
	 * 
	 * @return the ImageView of specified tab
	 */
	public ImageView getTabBackgroundImage()
	{
		return backgroundImages[selectedIndex];
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Apply same enable/disable property to all tab outlayer
		for (ImageView v : tabImages)
		{
			v.setEnabled(enabled);
		}
	}

	/**
	 * The callback for treating tab view specific-click
	 */
	private View.OnClickListener tabClickHandler = new TabClickListener(this);

	/**
	 * The listener notified about tab clicks
	 */
	public TabSelectListener tabListener = new EmptyTabListener(this);

	/**
	 * Set the listener notified about tab clicks.
	 * 
	 * @param l
	 *            the callback described above
	 */
	public void setOnTabClickListener(TabSelectListener l)
	{
		tabListener = l;
	}

	/**
	 * Set total tab count and create different number of views for tab/tab's
	 * background.
	 * 
	 * @param count
	 *            Tab count
	 */
	public void setTabCount(int count)
	{
		tabCount = count;
		// Rebuilding resets the selection to the first tab, the only one given the highlight
		// colour.
		selectedIndex = 0;
		// Calling this again clears the old children. The parent checks keep each layout added
		// only once.
		backgroundLayout.removeAllViews();
		tabLayout.removeAllViews();
		backgroundImages = new ImageView[count];
		for (int i = 0; i < count; ++i)
		{
			ImageView v = new ImageView(context);
			// Weight 1 on every child splits the width evenly, which the slide offset in selectTab
			// assumes.
			v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
			if (i == 0)
			{
				v.setBackgroundResource(android.R.color.holo_orange_light);
			}
			backgroundImages[i] = v;
			backgroundLayout.addView(v);
		}
		// add background layout first so it stays below the tab images
		if (backgroundLayout.getParent() == null)
			addView(backgroundLayout);
		tabImages = new ImageView[count];
		for (int i = 0; i < count; ++i)
		{
			ImageView v = new LabelImageView(context);
			v.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
			// All tabs share one click handler.
			v.setOnClickListener(tabClickHandler);
			tabImages[i] = v;
			tabLayout.addView(v);
		}
		// then add tab layout so the images will be on top of background images
		if (tabLayout.getParent() == null)
			addView(tabLayout);
	}
}
