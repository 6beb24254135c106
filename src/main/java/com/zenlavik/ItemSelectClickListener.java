/*
 * A tap on a cell toggles the entry's selection while FileFragment is in select mode. Otherwise it
 * opens PreviewFragment for the entry; on camera pages that happens only when
 * CameraState.canDownload(true) allows it.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.cache.FileEntry;
import com.zenlavik.camera.CameraState;

class ItemSelectClickListener implements View.OnClickListener {
     final GridAdapter host;
     final FileEntry item;
     final GridCellHolder holder;
 
     ItemSelectClickListener(GridAdapter adapter, FileEntry entry, GridCellHolder viewHolder) {
       host = adapter;
       item = entry;
       holder = viewHolder;
     }
 
     @Override
     public void onClick(View v) {
       if (FileFragment.isSelectModeActive()) {
         item.selected = (!item.selected);
         holder.selectIcon.setImageResource(DrawableRes.file_select);
 
         holder.selectIcon.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
         holder.layout.setBackgroundResource(ColorRes.file_grid_bg);
 
         // Adding on true and removing on false keeps selectedList in step with this entry's flag,
         // so the size reported below tracks the toggles.
         if (item.selected) {
           host.host.selectedList.add(item);
         } else {
           host.host.selectedList.remove(item);
         }
 
         // The listener gets selectedCount first and the selectedList size second, the same order
         // GridItemLongClickListener uses.
         if (host.host.selectionListener != null)
           host.host.selectionListener.onPositionChanged(host.host.selectedCount, host.host.selectedList.size());
       }
       else if (host.host.isCamera) {
         if (CameraState.canDownload(true)) {
           PreviewFragment.show(true, host.host.isCamera, host.host.fileType, item);
         }
 
       }
       else
         PreviewFragment.show(true, host.host.isCamera, host.host.fileType, item);
     }
   }
