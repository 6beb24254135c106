/*
 * Supplies one row per entry of the fragment's files list, reading that list, suffixedFiles and
 * currentIndex straight from the fragment rather than keeping a copy. getView inflates and scales
 * a row once, caches its child views in a PreviewRowHolder stored as the view tag, and on every
 * bind resets each widget from the entry: thumbnail or placeholder chosen by type, duration, lock
 * icon, name and a details line. The details line joins time of day, formatted size and a
 * resolution part with two spaces between pieces, and the row background marks the entry at
 * currentIndex.
 */
package com.zenlavik;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavik.cache.FileEntry;

import java.text.SimpleDateFormat;

/**
 * Counts and items come from fragment.files on each call, so the fragment has to call
 * notifyDataSetChanged after changing that list for the ListView to query it again.
 */
class FileListAdapter extends BaseAdapter {
    final PreviewFragment fragment;

    FileListAdapter(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return this.fragment.files.size();
    }

    @Override
    public Object getItem(int position) {
        return this.fragment.files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id does not follow an entry if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileEntry item = (FileEntry) this.fragment.files.get(position);
        // The companion entry is keyed by the lower-cased name, so the match ignores case; it is
        // only stored in the holder here.
        FileEntry secondary = (FileEntry) this.fragment.suffixedFiles.get(item.name.toLowerCase());
        PreviewRowHolder holder;
        // A null convertView means no recycled row is available: inflate, scale and look up the
        // children once, then keep them in the tag so later binds of this view skip findViewById.
        if (convertView == null) {
            holder = new PreviewRowHolder(this.fragment);
            convertView = LayoutInflater.from(this.fragment.activity).inflate(LayoutIds.adapter_listitem, (ViewGroup) null);
            this.fragment.viewScaler.scaleViewHierarchy(convertView);
            holder.layout = (RelativeLayout) convertView.findViewById(ViewIds.adapter_listitem);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(ViewIds.rl_item);
            holder.titleText = (TextView) convertView.findViewById(ViewIds.txt_title);
            holder.firstText = (TextView) convertView.findViewById(ViewIds.txt_first);
            holder.secondText = (TextView) convertView.findViewById(ViewIds.txt_second);
            holder.durationText = (TextView) convertView.findViewById(ViewIds.txt_duration);
            holder.thumbnail = (ImageView) convertView.findViewById(ViewIds.img);
            holder.lockIcon = (ImageView) convertView.findViewById(ViewIds.img_lock);
            holder.downloadIcon = (ImageView) convertView.findViewById(ViewIds.img_download);
            convertView.setTag(holder);
        } else {
            holder = (PreviewRowHolder) convertView.getTag();
        }

        // A recycled row still shows the previous entry's state, so every widget touched below is
        // set on each bind; the visibility values are View constants (0 VISIBLE, 4 INVISIBLE, 8
        // GONE).
        holder.item = item;
        holder.secondaryItem = secondary;
        holder.titleText.setVisibility(8);
        holder.itemLayout.setVisibility(0);
        holder.downloadIcon.setVisibility(8);
        // Type 0 and type 1 both decode the cached thumbnail file on the UI thread when it exists
        // and fall back to a video or photo placeholder; only type 0 can show a duration.
        if (item.type == 0) {
            if (item.getCacheFile().exists()) {
                holder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(item.getCacheFile().getAbsolutePath()));
            } else {
                holder.thumbnail.setImageResource(DrawableRes.default_video);
            }

            // A duration of zero is still shown; a negative one hides the text with INVISIBLE so
            // the row layout keeps its space.
            if (item.durationSec >= 0) {
                holder.durationText.setText(this.fragment.formatSeconds(item.durationSec));
                holder.durationText.setVisibility(0);
            } else {
                holder.durationText.setVisibility(4);
            }
        } else if (item.type == 1) {
            if (item.getCacheFile().exists()) {
                holder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(item.getCacheFile().getAbsolutePath()));
            } else {
                holder.thumbnail.setImageResource(DrawableRes.default_photo);
            }

            holder.durationText.setVisibility(4);
        } else {
            // Any other type gets a black fill and no duration.
            holder.thumbnail.setImageResource(ColorRes.black);
            holder.durationText.setVisibility(4);
        }

        holder.thumbnail.setVisibility(0);
        holder.lockIcon.setVisibility(item.locked ? 0 : 8);
        holder.firstText.setText(item.name != null ? item.name : "");
        holder.firstText.setVisibility(0);

        String time = "";
        // A modified value of zero or less leaves time empty; otherwise it is formatted as epoch
        // milliseconds showing only hours, minutes and seconds in the default time zone, so
        // 3,723,000 with a UTC zone gives 01:02:03.
        if (item.modified > 0L) {
            time = "" + new SimpleDateFormat("HH:mm:ss").format(item.modified);
        }

        // The separator before the size is added only when a time exists, so the line reads either
        // the size alone or the time, two spaces, then the size.
        String details = time + (time.equals("") ? this.fragment.formatSize(item.size)
                : "  " + this.fragment.formatSize(item.size));

        // Known resolutions are shown as short labels such as 4K, 1080P or 20M
        int labelFound;
        // Short labels are only used when isAlphaVariant returns true; upper-casing first lets a
        // value such as 1920x1080 match 1920X1080.
        if (MyApplication.isAlphaVariant() && item.resolution != null) {
            String resolution = item.resolution.toUpperCase();
            // For type 0, the 4K and 2K labels stand alone, while every other matched label is
            // followed by the rotation value with an F suffix when it is positive, e.g. 1280x720
            // with rotation 30 appends 720P and then 30F.
            if (item.type == 0) {
                if (resolution.equals("2880X2160")) {
                    details += details.equals("") ? "4K" : "  4K";
                    labelFound = 1;
                } else if (resolution.equals("2560X1440")) {
                    details += details.equals("") ? "2K" : "  2K";
                    labelFound = 1;
                } else if (resolution.equals("1920X1080")) {
                    details += details.equals("") ? "1080P" : "  1080P";
                    if (item.rotation > 0) {
                        details += details.equals("") ? item.rotation + "F" : "  " + item.rotation + "F";
                    }
                    labelFound = 1;
                } else if (resolution.equals("1920X1080")) {
                    details += details.equals("") ? "1080P" : "  1080P";
                    if (item.rotation > 0) {
                        details += details.equals("") ? item.rotation + "F" : "  " + item.rotation + "F";
                    }
                    labelFound = 1;
                } else if (resolution.equals("1280X720")) {
                    details += details.equals("") ? "720P" : "  720P";
                    if (item.rotation > 0) {
                        details += details.equals("") ? item.rotation + "F" : "  " + item.rotation + "F";
                    }
                    labelFound = 1;
                } else if (resolution.equals("1280X720")) {
                    details += details.equals("") ? "720P" : "  720P";
                    if (item.rotation > 0) {
                        details += details.equals("") ? item.rotation + "F" : "  " + item.rotation + "F";
                    }
                    labelFound = 1;
                } else if (resolution.equals("1280X720")) {
                    details += details.equals("") ? "720P" : "  720P";
                    if (item.rotation > 0) {
                        details += details.equals("") ? item.rotation + "F" : "  " + item.rotation + "F";
                    }
                    labelFound = 1;
                } else if (resolution.equals("848X480")) {
                    details += details.equals("") ? "WVGA" : "  WVGA";
                    if (item.rotation > 0) {
                        details += details.equals("") ? item.rotation + "F" : "  " + item.rotation + "F";
                    }
                    labelFound = 1;
                } else if (resolution.equals("640X480")) {
                    details += details.equals("") ? "VGA" : "  VGA";
                    if (item.rotation > 0) {
                        details += details.equals("") ? item.rotation + "F" : "  " + item.rotation + "F";
                    }
                    labelFound = 1;
                } else if (resolution.equals("640X480")) {
                    details += details.equals("") ? "VGA" : "  VGA";
                    if (item.rotation > 0) {
                        details += details.equals("") ? item.rotation + "F" : "  " + item.rotation + "F";
                    }
                    labelFound = 1;
                } else if (resolution.equals("320X240")) {
                    details += details.equals("") ? "QVGA" : "  QVGA";
                    if (item.rotation > 0) {
                        details += details.equals("") ? item.rotation + "F" : "  " + item.rotation + "F";
                    }
                    labelFound = 1;
                } else {
                    labelFound = 0;
                }
            } else if (item.type == 1) {
                // Type 1 resolutions map to megapixel labels, e.g. 4608X3456 gives 16M; rotation
                // is never appended for a labelled photo.
                if (resolution.equals("5120X3840")) {
                    details += details.equals("") ? "20M" : "  20M";
                    labelFound = 1;
                } else if (resolution.equals("4608X3456")) {
                    details += details.equals("") ? "16M" : "  16M";
                    labelFound = 1;
                } else if (resolution.equals("4320X3240")) {
                    details += details.equals("") ? "14M" : "  14M";
                    labelFound = 1;
                } else if (resolution.equals("4032X3024")) {
                    details += details.equals("") ? "12M" : "  12M";
                    labelFound = 1;
                } else if (resolution.equals("3648X2736")) {
                    details += details.equals("") ? "10M" : "  10M";
                    labelFound = 1;
                } else if (resolution.equals("3264X2448")) {
                    details += details.equals("") ? "8M" : "  8M";
                    labelFound = 1;
                } else if (resolution.equals("2592X1944")) {
                    details += details.equals("") ? "5M" : "  5M";
                    labelFound = 1;
                } else if (resolution.equals("2048X1536")) {
                    details += details.equals("") ? "3M" : "  3M";
                    labelFound = 1;
                } else if (resolution.equals("640X480")) {
                    details += details.equals("") ? "VGA" : "  VGA";
                    labelFound = 1;
                } else {
                    labelFound = 0;
                }
            } else {
                labelFound = 0;
            }
        } else {
            labelFound = 0;
        }

        // Without a label, the raw resolution is shown with X turned into a multiplication sign,
        // so 1920x1080 becomes 1920×1080, and a positive rotation follows with a P suffix; the
        // rotation is shown even when the resolution is null.
        if (labelFound == 0) {
            if (item.resolution != null) {
                details += details.equals("") ? item.resolution.toUpperCase().replace("X", "\u00d7")
                        : "  " + item.resolution.toUpperCase().replace("X", "\u00d7");
            }

            if (item.rotation > 0) {
                details += details.equals("") ? item.rotation + "P" : "  " + item.rotation + "P";
            }
        }

        holder.secondText.setText(details);
        holder.secondText.setVisibility(0);
        // The background is set on every bind, since a recycled view may carry the selected colour
        // from another position.
        holder.layout.setBackgroundResource(position == this.fragment.currentIndex
                ? ColorRes.file_list_item_bg_selected : ColorRes.file_list_item_bg);
        return convertView;
    }
}
