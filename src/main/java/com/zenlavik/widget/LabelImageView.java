package com.zenlavik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenlavik.DrawableRes;
import com.zenlavik.R;
import com.zenlavik.StringResources;

/**
 * An image button that writes its word over its image: the word of the image it is given (its content
 * description), as the app's images are plain shapes that do not say what the button does.
 */
public class LabelImageView extends ImageView
{
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LabelImageView(Context context)
	{
		this(context, null);
	}

	public LabelImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setShadowLayer(3, 0, 0, Color.BLACK);
	}

	/** The word of a button's image; 0 for an image that is no button's. */
	static int word(int image)
	{
		switch (image)
		{
			case DrawableRes.record_start: return StringResources.live_record;
			case DrawableRes.record_stop: return R.string.btn_stop;
			case DrawableRes.capture_start: return StringResources.live_capture;
			case DrawableRes.mic_on: case DrawableRes.mic_off: return R.string.btn_mic;
			case DrawableRes.folder_local: return StringResources.title_phone_folder;
			case DrawableRes.folder_camera: return StringResources.title_camera_folder;
			case DrawableRes.select_mode: return R.string.btn_select;
			case DrawableRes.gridview: return R.string.btn_grid;
			case DrawableRes.listview: return R.string.btn_list;
			case DrawableRes.share: return R.string.btn_share;
			case DrawableRes.download: case DrawableRes.file_download: case DrawableRes.file_download_p: return StringResources.btn_download;
			case DrawableRes.delete: return StringResources.btn_delete;
			case DrawableRes.select_all: return R.string.btn_select_all;
			case DrawableRes.select_cancel: return R.string.btn_select_none;
			case DrawableRes.tab_all: case DrawableRes.tab_all_selected: return R.string.btn_all;
			case DrawableRes.tab_video: case DrawableRes.tab_video_selected: return R.string.btn_video;
			case DrawableRes.tab_photo: case DrawableRes.tab_photo_selected: return R.string.btn_photo;
			case DrawableRes.download_pause: return R.string.btn_pause;
			case DrawableRes.download_start: return R.string.btn_resume;
			default: return 0;
		}
	}

	@Override
	public void setImageResource(int resId)
	{
		super.setImageResource(resId);
		int word = word(resId);
		setContentDescription(word == 0 ? null : getContext().getString(word));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (word == null)
			return;
		String text = word.toString();
		paint.setTextSize(Math.min(getWidth(), getHeight()) * 0.28f);
		float width = paint.measureText(text);
		if (width > getWidth() * 0.95f)
			paint.setTextSize(paint.getTextSize() * getWidth() * 0.95f / width);
		canvas.drawText(text, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
	}
}
