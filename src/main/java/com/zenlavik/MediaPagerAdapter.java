/*
 * Builds the pages of the full-screen pager from the fragment's file list, one page per entry,
 * with a video or photo layout chosen by entry type. Each page gets a fresh PlayerViewHolder
 * stored as the view's tag, which FileInfoReceiver, HttpModeClickListener and the listeners read
 * back later. The media source depends on the fragment's download mode: either the local file at
 * the entry path, or cached copies, with downloads started for the current photo page when nothing
 * usable is cached. In download mode, destroyItem cancels a pending photo download or stops
 * prepared playback before removing the view.
 */
package com.zenlavik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenlavik.cache.FileEntry;
import com.zenlavik.cache.FileManager;
import com.zenlavik.camera.CameraApi;
import com.zenlavik.camera.CameraState;
import com.zenlavik.video.FNVideoView;
import com.zenlavik.widget.FNImageView;

import java.io.File;

class MediaPagerAdapter extends PagerAdapter {

    /**
     * Owning fragment, whose files, downloadMode, currentIndex and views are read throughout.
     */
    final PreviewFragment fragment;

    MediaPagerAdapter(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    // number of pages
    @Override
    public int getCount() {
        // One page for each entry, so the list must not change size without a notifyDataSetChanged
        // call, as ViewPager requires.
        return this.fragment.files.size();
    }

    // position of a page object; POSITION_NONE lets every page be recreated
    @Override
    public int getItemPosition(Object object) {
        // This also means notifyDataSetChanged destroys and re-creates attached pages, so their
        // holders and playback state start over.
        return POSITION_NONE;
    }

    // creates the page for the given position
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final FileEntry currentItem = (FileEntry) fragment.files.get(position);
        // Companion entry looked up by lower-cased name. It may be null, and for videos its cached
        // file is used when the entry's own is not valid.
        final FileEntry next = (FileEntry) fragment.suffixedFiles.get(currentItem.name.toLowerCase());
        final PlayerViewHolder holder = new PlayerViewHolder(fragment);
        holder.position = position;
        holder.currentItem = currentItem;
        holder.nextItem = next;
        // A new holder starts with no download in flight and no prepared player; destroyItem
        // relies on both flags.
        holder.downloading = false;
        holder.isPrepared = false;

        View v;
        // Type 0 entries get the video layout with player controls, and every other type gets the
        // photo layout.
        if (currentItem.type == 0) {
            v = LayoutInflater.from(fragment.activity).inflate(LayoutIds.adapter_videoitem, null);
            fragment.viewScaler.scaleViewHierarchy(v);
            holder.controlLayout = (RelativeLayout) v.findViewById(ViewIds.rl_control);
            holder.fnVideoView = (FNVideoView) v.findViewById(ViewIds.fnvv_preview);
            holder.videoView = (VideoView) v.findViewById(ViewIds.vv_preview);
            holder.thumbnailView = (ImageView) v.findViewById(ViewIds.img_thumbnail);
            holder.seekBar = (SeekBar) v.findViewById(ViewIds.sb);
            holder.seekThumb = (ImageView) v.findViewById(ViewIds.thumb);
            holder.playView = (ImageView) v.findViewById(ViewIds.img_play);
            holder.busyLayout = (LinearLayout) v.findViewById(ViewIds.ll_busy);
            holder.errorText = (TextView) v.findViewById(ViewIds.txt_error);
            holder.timeText = (TextView) v.findViewById(ViewIds.txt_time);
            holder.lengthText = (TextView) v.findViewById(ViewIds.txt_length);
            holder.infoText = (TextView) v.findViewById(ViewIds.txt_mode);
            // Everything except the thumbnail starts hidden; 8 is View.GONE.
            holder.busyLayout.setAnimation(null);
            holder.busyLayout.setVisibility(8);
            holder.errorText.setVisibility(8);
            holder.controlLayout.setVisibility(8);
            holder.videoView.setVisibility(8);

            // The seek bar thumb is the seekThumb image rescaled to its layout width and height,
            // so the layout must give both as positive pixel sizes; the source view is then
            // hidden.
            holder.seekBar.setThumb(new BitmapDrawable(fragment.getActivity().getResources(), Bitmap.createScaledBitmap(((BitmapDrawable) holder.seekThumb.getDrawable()).getBitmap(), holder.seekThumb.getLayoutParams().width, holder.seekThumb.getLayoutParams().height, true)));
            holder.seekThumb.setVisibility(8);
            // A default image is shown until a cached picture exists.
            if (currentItem.getCacheFile().exists()) {
                holder.thumbnailView.setImageBitmap(BitmapFactory.decodeFile(currentItem.getCacheFile().getAbsolutePath()));
            } else {
                holder.thumbnailView.setImageResource(DrawableRes.default_video);
            }

            holder.thumbnailView.setOnTouchListener(new PreviewTouchListener(this));
            holder.thumbnailView.setVisibility(0);
            // The mode label reflects the stored preference but starts hidden.
            boolean httpMode = MyApplication.getPreferences().getBoolean("httpMode", false);
            holder.infoText.setText(httpMode ? "HTTP" : "RTSP");
            holder.infoText.setVisibility(8);
            holder.infoText.setOnClickListener(new HttpModeClickListener(this));

            // Picks the playable file: outside download mode the local file at the entry path, in
            // download mode the entry's valid cache, then the companion's. It stays null when none
            // applies.
            File currentMedia = null;
            if (!fragment.downloadMode) {
                File localFile = new File(currentItem.path);
                if (localFile.exists())
                    currentMedia = localFile;
            } else {
                if (currentItem.isCacheValid()) {
                    currentMedia = currentItem.getFile();
                } else if ((next != null) && (next.isCacheValid())) {
                    currentMedia = next.getFile();
                }
            }
            // Outside download mode, a missing local file shows the error text; a plain Handler is
            // still set so later removeMessages calls have a target.
            if ((currentMedia == null) && (!fragment.downloadMode)) {
                holder.handler = new Handler();
                holder.busyLayout.setAnimation(null);
                holder.busyLayout.setVisibility(8);
                holder.playView.setVisibility(8);
                holder.errorText.setVisibility(0);
            } else if ((currentMedia == null) && (next == null) && (!CameraState.isNovatek())) {
                holder.handler = new Handler();
                holder.playView.setOnClickListener(new NoSmallFileClickListener(this));
            } else {
                // Only this branch gets a ControlsHandler and seek handling. currentMedia can
                // still be null here in download mode, and PlayButtonListener receives it together
                // with both entries.
                holder.handler = new ControlsHandler(this, holder);
                holder.seekBar.setOnSeekBarChangeListener(new SeekListener(this, holder));

                holder.playView.setOnClickListener(new PlayButtonListener(this, holder, currentMedia, currentItem, next));
            }
        } else {
            v = LayoutInflater.from(fragment.activity).inflate(LayoutIds.adapter_photoitem, null);
            fragment.viewScaler.scaleViewHierarchy(v);
            holder.imageView = (FNImageView) v.findViewById(ViewIds.img);
            holder.thumbnailView = (ImageView) v.findViewById(ViewIds.img_thumbnail);
            holder.busyLayout = (LinearLayout) v.findViewById(ViewIds.ll_busy);
            holder.errorText = (TextView) v.findViewById(ViewIds.txt_error);

            // For photos in download mode, a valid cached full file comes first, then the thumb
            // file.
            File currentMedia = null;
            if (!fragment.downloadMode) {
                File localFile = new File(currentItem.path);
                if (localFile.exists())
                    currentMedia = localFile;
            } else {
                if (currentItem.isCacheValid()) {
                    currentMedia = currentItem.getFile();
                } else {
                    if (currentItem.getThumbFile().exists()) {
                        currentMedia = currentItem.getThumbFile();
                    }
                }
            }
            // Available media is decoded off the main thread by PagerThumbnailLoader while the
            // busy indicator shows.
            if (currentMedia != null) {
                holder.busyLayout.setVisibility(0);
                holder.imageView.setVisibility(8);
                holder.thumbnailView.setVisibility(8);
                holder.errorText.setVisibility(8);

                new Thread(new PagerThumbnailLoader(this, currentMedia, holder)).start();
            } else if (fragment.downloadMode) {
                holder.busyLayout.setVisibility(0);
                holder.imageView.setVisibility(8);
                if (holder.currentItem.getCacheFile().exists()) {
                    holder.thumbnailView.setImageBitmap(BitmapFactory.decodeFile(currentItem.getCacheFile().getAbsolutePath()));
                } else {
                    holder.thumbnailView.setImageResource(DrawableRes.default_photo);
                }
                holder.thumbnailView.setVisibility(0);
                holder.errorText.setVisibility(8);
                // Downloads start only for the page at the fragment's current index, so neighbour
                // pages that the pager builds ahead fetch nothing.
                if ((holder.position == fragment.currentIndex)) {
                    if (!holder.currentItem.getCacheFile().exists()) {
                        // Each download writes to a .tmp file beside its target; the key joins
                        // size and modified time, e.g. size 2048 and modified 5 give "2048|5".
                        CameraApi.downloadFile(holder.currentItem.size + "|" + holder.currentItem.modified, new File(holder.currentItem.getCacheFile().getAbsolutePath() + ".tmp"), holder.currentItem.path, true, 0);
                    }
                    // The second download needs free space for the full size and is marked in
                    // downloading so destroyItem can cancel it.
                    if ((!holder.downloading) && (FileManager.getInstance().hasSpaceFor(currentItem.size, true))) {
                        CameraApi.downloadFile(holder.currentItem.size + "|" + holder.currentItem.modified + "|cache", new File(holder.currentItem.getThumbFile().getAbsolutePath() + ".tmp"), holder.currentItem.path, true, 1, true);
                        holder.downloading = true;
                    }
                }
            } else {
                holder.busyLayout.setVisibility(8);
                holder.imageView.setVisibility(8);
                holder.thumbnailView.setVisibility(8);
                holder.errorText.setVisibility(0);
            }

            // Gesture handling is attached even while the image view is hidden.
            holder.imageView.setOnTouchListener(new GestureTouchListener(this, holder));
        }

        // The tag lets other classes recover the holder from the pager's child views.
        v.setTag(holder);
        container.addView(v);
        return v;
    }

    // removes the page and stops its pending request or playback
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Outside download mode nothing is cancelled or stopped; the view is only removed.
        if (this.fragment.downloadMode) {
            PlayerViewHolder holder = (PlayerViewHolder) ((View) object).getTag();
            if ((holder.currentItem.type == 1) && (holder.downloading)) {
                CameraApi.cancelDownload(holder.currentItem.path, false);
                holder.downloading = false;
            } else if (holder.currentItem.type == 0) {
                // Queued messages for this page are dropped before playback stops.
                holder.handler.removeMessages(2);
                holder.handler.removeMessages(0);
                if (holder.isPrepared) {
                    // The player view that is visible is the one stopped.
                    if (holder.videoView.getVisibility() == 0) {
                        holder.videoView.stopPlayback();
                    } else if (holder.fnVideoView.getVisibility() == 0) {
                        holder.fnVideoView.stop();
                    }
                    holder.isPrepared = false;
                }
            }
        }
        container.removeView((View) object);
    }

    // whether the view belongs to the page object
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so comparing identity is
        // enough.
        return view == object;
    }
}
