/*
 * A long press turns on FileFragment's select mode, marks this entry selected, shows its select
 * icon and background, adds it to the host's selectedList, and reports selectedCount and the new
 * list size to the selection listener.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.cache.FileEntry;

class GridItemLongClickListener implements View.OnLongClickListener {
   final GridAdapter host;
   final FileEntry item;
   final GridCellHolder holder;

   GridItemLongClickListener(GridAdapter adapter, FileEntry entry, GridCellHolder viewHolder) {
     host = adapter;
     item = entry;
     holder = viewHolder;
   }

   @Override
   public boolean onLongClick(View v) {
    FileFragment.setSelectMode(true);

     item.selected = true;
     holder.selectIcon.setImageResource(DrawableRes.file_select);

     holder.selectIcon.setVisibility(View.VISIBLE);
     holder.layout.setBackgroundResource(ColorRes.file_grid_bg);
     host.host.selectedList.add(item);

     if (host.host.selectionListener != null) {
       host.host.selectionListener.onPositionChanged(host.host.selectedCount, host.host.selectedList.size());
     }
     // Returning false tells the view that the long press was not consumed.
     return false;
   }
 }
