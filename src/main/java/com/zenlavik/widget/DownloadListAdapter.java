package com.zenlavik.widget;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlavik.DrawableRes;
import com.zenlavik.LayoutIds;
import com.zenlavik.StringResources;
import com.zenlavik.ViewIds;
import com.zenlavik.cache.FileEntry;

/**
 * Rows of the download list: one per path in DownloadDialog.downloadList.
 */
class DownloadListAdapter extends BaseAdapter {
    final DownloadDialog owner;

    DownloadListAdapter(DownloadDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public int getCount() {
        return DownloadDialog.downloadList.size();
    }

    @Override
    public Object getItem(int position) {
        return DownloadDialog.tasks.get(DownloadDialog.downloadList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadItemViewHolder holder;
        if (convertView == null) {
            holder = new DownloadItemViewHolder(owner);
            convertView = LayoutInflater.from(owner.activity).inflate(LayoutIds.adapter_downloaditem, null);
            owner.layoutHelper.scaleViewHierarchy(convertView);
            holder.iconView = (ImageView) convertView.findViewById(ViewIds.img);
            holder.nameView = (TextView) convertView.findViewById(ViewIds.txt_name);
            holder.progressBar = (ProgressBar) convertView.findViewById(ViewIds.pb);
            holder.sizeView = (TextView) convertView.findViewById(ViewIds.txt_progress);
            holder.statusView = (TextView) convertView.findViewById(ViewIds.txt_status);
            holder.actionButton = (ImageView) convertView.findViewById(ViewIds.img_pause);
            convertView.setTag(holder);
        } else {
            holder = (DownloadItemViewHolder) convertView.getTag();
        }

        DownloadTask task = (DownloadTask) getItem(position);
        FileEntry item = task.item;
        holder.item = item;

        if (item.getCacheFile().exists()) {
            holder.iconView.setImageBitmap(BitmapFactory.decodeFile(item.getCacheFile().getAbsolutePath()));
        } else {
            holder.iconView.setImageResource(item.type == FileEntry.TYPE_VIDEO ? DrawableRes.default_video : DrawableRes.default_photo);
        }
        holder.nameView.setText(item.name);
        holder.progressBar.setMax(100);
        holder.progressBar.setProgress(item.size > 0 ? (int) (item.loadedAt * 100 / item.size) : 0);
        holder.sizeView.setText(owner.formatSize(item.loadedAt) + " / " + owner.formatSize(item.size));

        // transferState: 1 waiting, 2 downloading, 3 downloaded, 4 stopped
        switch (item.transferState) {
            case 1:
                holder.statusView.setText(owner.activity.getString(StringResources.item_file_wait_download));
                holder.actionButton.setImageResource(DrawableRes.download_pause);
                break;
            case 2:
                holder.statusView.setText(owner.activity.getString(StringResources.item_file_downloading));
                holder.actionButton.setImageResource(DrawableRes.download_pause);
                break;
            case 3:
                holder.statusView.setText(owner.activity.getString(StringResources.item_file_downloaded));
                break;
            case 4:
                holder.statusView.setText(owner.activity.getString(StringResources.item_file_download_stop));
                holder.actionButton.setImageResource(DrawableRes.download_start);
                break;
        }
        holder.actionButton.setVisibility(item.transferState == 3 ? View.INVISIBLE : View.VISIBLE);
        holder.actionButton.setOnClickListener(new DownloadToggleListener(this, item, holder, task));
        return convertView;
    }
}
