/*
 * Frame layout that is sized and placed to match the content area of an FNHeaderGridView, inside
 * the grid's left and right padding.
 */
package com.zenlavik.widget;

import android.content.Context;
import android.widget.FrameLayout;

class HeaderPaddingLayout extends FrameLayout {
    final FNHeaderGridView gridView;

    public HeaderPaddingLayout(FNHeaderGridView headerGridView, Context context) {
        super(context);
        gridView = headerGridView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Moves itself so its left edge sits at the grid's left padding plus its own. For example,
        // grid padding 16 and own padding 8 put it at 24. The shift happens before the children
        // are laid out.
        int expectedLeft = gridView.getPaddingLeft() + getPaddingLeft();
        if (expectedLeft != left) {
            offsetLeftAndRight(expectedLeft - left);
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width becomes the grid's measured width minus both of its paddings, keeping the parent's
        // measure mode; e.g. 1080 wide with 20 on each side gives 1040.
        super.onMeasure(MeasureSpec.makeMeasureSpec(gridView.getMeasuredWidth() - gridView.getPaddingLeft() - gridView.getPaddingRight(), MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
    }
}
