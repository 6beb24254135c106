/*
 * A click listener bound to one FileEntry that hands the entry to openFile on the file manager
 * reached through the adapter's host.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.cache.FileEntry;

class FileItemClickListener implements View.OnClickListener {
   final GridAdapter host;
   final FileEntry item;

   FileItemClickListener(GridAdapter adapter, FileEntry entry) {
     host = adapter;
     item = entry;
   }

   @Override
   public void onClick(View view) {
     this.host.host.fileManager.openFile(item);
   }
 }
