/*
 * Holds one cell's views, its FileEntry (plus secondaryItem) and the owning page together, so the
 * click listeners can restyle that exact cell without looking its views up again.
 */
package com.zenlavik;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavik.cache.FileEntry;

class GridCellHolder {
   final FileListFragment page;
   public FileEntry item;
   public FileEntry secondaryItem;
   public RelativeLayout layout;
   public TextView infoText;
   public TextView nameText;
   public ImageView thumbnail;
   public ImageView selectIcon;
   public ImageView lockIcon;
   public ImageView folderIcon;
 
   GridCellHolder(FileListFragment fragment) {
     page = fragment;
   }
 }
