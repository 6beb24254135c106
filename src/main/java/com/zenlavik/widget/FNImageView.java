/*
 * Shows a drawable that can be dragged with one finger and pinch-zoomed with two by editing
 * baseMatrix and passing it to setImageMatrix. onMeasure records the view and drawable sizes,
 * derives minScale and fits the image. Each gesture copies baseMatrix into savedMatrix when it
 * starts, and every move rebuilds the matrix from that copy, so offsets and scales are measured
 * from the start of the gesture and do not add up. When a finger lifts, adjustMatrix limits the
 * zoom and centerImage keeps the image centred or against the view edges.
 */
package com.zenlavik.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MASK;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;

public class FNImageView extends ImageView
{
	public float viewHeight; // the view's height
	public float imageHeight; // the drawable's intrinsic height
	public float viewWidth;
	public float imageWidth;
	public float contentHeight;
	public float contentWidth;
	public float contentTop;
	public float contentBottom;
	public float contentLeft;
	public float contentRight;

	private int measuredHeight;
	private int measuredWidth;
	private Matrix baseMatrix = new Matrix(); // A transformation to display the
	// image
	private Matrix savedMatrix = new Matrix(); // A cache for the baseMatrix
	private float minScale = 1; // the scale that fits the image into the view
	/**
	 * Mode 2 is set only when the second finger lands more than 10 px from the first; adjustMatrix
	 * checks for it to know that a pinch has just ended.
	 */
	private int touchMode; // 0:no touching, 1:dragging image, 2:zooming image
	private PointF lastPoint = new PointF(); // the dragging's last touch point
	private PointF midPoint = new PointF(); // the zooming center point(middle)
	private float oldDistance = 1.f; // the distance of two fingers when zooming starts

	public FNImageView(Context context)
	{
		super(context);
	}

	public FNImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Straight-line distance between pointers 0 and 1, so it is only called when two pointers are
	 * down.
	 */
	private float spacing(MotionEvent event)
	{
		final double x = event.getX(0) - event.getX(1);
		final double y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPointOf(PointF retpt, MotionEvent event)
	{
		final float x = event.getX(0) + event.getX(1);
		final float y = event.getY(0) + event.getY(1);
		retpt.set(x / 2, y / 2);
	}

	/**
	 * Only MSCALE_X is checked because every scale applied here is uniform.
	 */
	private void adjustMatrix()
	{
		float[] values = new float[9];
		baseMatrix.getValues(values);
		if (touchMode == 2)
		{
			if (values[Matrix.MSCALE_X] < minScale)
			{
				baseMatrix.setScale(minScale, minScale);
				// Example: a 1080x1920 view and a 2160x1080 image give minScale 0.5, so the image
				// is 1080x540 on screen; i = 0 and j = (1920 - 540) / 2 = 690.
				float i = viewWidth > imageWidth * minScale ? (viewWidth - (imageWidth * minScale)) / 2 : 0;
				float j = viewHeight > imageHeight * minScale ? (viewHeight - (imageHeight * minScale)) / 2 : 0;
				baseMatrix.postTranslate(i, j);
				setImageMatrix(baseMatrix);
				return;
			}
			else if (values[Matrix.MSCALE_X] > 15.0f)
			{
				// Above 15x the whole pinch is thrown away and the matrix from the start of the
				// gesture comes back.
				baseMatrix.set(savedMatrix);
				setImageMatrix(baseMatrix);
			}
		}
		centerImage();
	}

	/**
	 * Maps the image rectangle through baseMatrix to get its on-screen bounds. On each axis, an
	 * image smaller than the view is centred; otherwise any gap at an edge is closed. Example:
	 * view width 1080, bounds from 100 to 2260, so the offset is -100.
	 */
	private void centerImage()
	{
		float centerHeightOffset = 0;
		float centerWidthOffset = 0;
		Matrix adjustMatrix = new Matrix();
		adjustMatrix.set(baseMatrix);
		RectF bound = new RectF(0, 0, imageWidth, imageHeight);
		adjustMatrix.mapRect(bound);
		if (bound.width() < viewWidth)
		{
			centerWidthOffset = viewWidth / 2 - (bound.left + (bound.width() / 2));
		}
		else if (bound.left > 0)
		{
			centerWidthOffset = -bound.left;
		}
		else if (bound.right < viewWidth)
		{
			centerWidthOffset = viewWidth - bound.right;
		}
		if (bound.height() < viewHeight)
		{
			centerHeightOffset = viewHeight / 2 - (bound.top + (bound.height() / 2));
		}
		else if (bound.top > 0)
		{
			centerHeightOffset = -bound.top;
		}
		else if (bound.bottom < viewHeight)
		{
			centerHeightOffset = viewHeight - bound.bottom;
		}
		baseMatrix.postTranslate(centerWidthOffset, centerHeightOffset);
		setImageMatrix(baseMatrix);
		// Translation does not change the size, so the width and height come straight from bound,
		// while the edges include the shift.
		contentWidth = bound.width();
		contentHeight = bound.height();
		contentTop = bound.top + centerHeightOffset;
		contentBottom = bound.bottom + centerHeightOffset;
		contentLeft = bound.left + centerWidthOffset;
		contentRight = bound.right + centerWidthOffset;
	}

	public void resetToFit()
	{
		// Reset to it's initial scale.
		baseMatrix.set(getImageMatrix());
		// setScale replaces the whole matrix, which drops any pan or zoom and leaves the fitted
		// image at the top-left corner until centerImage moves it.
		baseMatrix.setScale(minScale, minScale);
		setImageMatrix(baseMatrix);
		// Center the image
		centerImage();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = View.MeasureSpec.getSize(widthMeasureSpec);
		int h = View.MeasureSpec.getSize(heightMeasureSpec);
		Drawable drawable = getDrawable();
		// Fits again only when the view size or the drawable's intrinsic size changes, so repeated
		// measure passes keep the user's zoom and position.
		if (measuredWidth != w || measuredHeight != h || drawable != null && (imageWidth != drawable.getIntrinsicWidth() || imageHeight != drawable.getIntrinsicHeight()))
		{
			measuredWidth = w;
			measuredHeight = h;
			viewWidth = w;
			viewHeight = h;
			if (drawable != null)
			{
				imageWidth = drawable.getIntrinsicWidth();
				imageHeight = drawable.getIntrinsicHeight();
				// Example: min(1080/2160, 1920/1080) = min(0.5, 1.78) = 0.5, so the whole image
				// fits inside the view.
				minScale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
			}
			resetToFit();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction() & ACTION_MASK)
		{
			case ACTION_DOWN:
				savedMatrix.set(baseMatrix);
				lastPoint.set(event.getX(), event.getY());
				touchMode = 1;
				break;
			case ACTION_POINTER_DOWN:
				// If the fingers are 10 px apart or less, the mode stays at 1 and the drag goes
				// on.
				oldDistance = spacing(event);
				if (spacing(event) > 10f)
				{
					savedMatrix.set(baseMatrix);
					midPointOf(midPoint, event);
					touchMode = 2;
				}
				break;
			case ACTION_UP:
			case ACTION_POINTER_UP:
				// Lifting any finger ends the gesture, so a finger left on the screen does nothing
				// until a new down event.
				adjustMatrix();
				touchMode = 0;
				break;
			case ACTION_MOVE:
				if (touchMode == 1)
				{
					// Drag the image.
					baseMatrix.set(savedMatrix);
					// Example: a start point of (100,200) and a current point of (130,180) move
					// the start matrix by (30,-20).
					baseMatrix.postTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
					centerImage();
				}
				else if (touchMode == 2)
				{
					// Zoom the image.
					float distance = spacing(event);
					if (distance > 10f)
					{
						baseMatrix.set(savedMatrix);
						// Example: 200 px at the start and 300 px now give a scale of 1.5 around
						// the midpoint fixed when the pinch began.
						float scale = distance / oldDistance;
						baseMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
				}
				setImageMatrix(baseMatrix);
				break;
		}
		// Consumes every event so the view keeps getting the rest of the gesture.
		return true;
	}
}
