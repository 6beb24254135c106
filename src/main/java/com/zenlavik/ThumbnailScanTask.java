/*
 * Background job that creates missing thumbnails for a page's video and image entries, visible
 * entries first. After a 500 ms pause it orders the candidates. Then, for each entry without a
 * cache file, it either asks fileManager for a camera thumbnail or renders a 440x440 JPEG and
 * broadcasts BROADCAST_FLASH_FILE_INFO with the source path. It stops once the page is no longer
 * the current tab or the thread is interrupted. When the loop completes or breaks, it clears
 * page.scanThread and calls startScan again if restartPending is set.
 */
package com.zenlavik;

import android.content.Intent;
import android.graphics.Bitmap;

import com.zenlavik.cache.FileEntry;
import com.zenlavik.download.ThumbnailHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

class ThumbnailScanTask implements Runnable {
   ThumbnailScanTask(FileListFragment fragment) {
     page = fragment;
   }
 
   final FileListFragment page;
 
   @Override
   public void run()
   {
     try {
       Thread.sleep(500L);
     } catch (Exception e) {
       // Restoring the interrupt flag makes the Thread.interrupted() check below see it, so an
       // interrupted sleep skips the scan.
       Thread.currentThread().interrupt();
     }
     int firstIndex = 0;
     int lastIndex = -1;
     ArrayList subList;
     
     if (page.isCurrentTab() && (!Thread.interrupted())) {
    	 subList = new ArrayList();
    	 if (page.viewMode == 0) {
    		 // The list-mode visible range is shifted back by one row and clamped at 0. For
    		 // example, visible positions 3..8 give indices 2..7 into displayList.
    		 firstIndex = page.listView.getFirstVisiblePosition() - 1;
    		 if (firstIndex < 0) {
    			 firstIndex = 0;
    		 }
    		 lastIndex = page.listView.getLastVisiblePosition() - 1;
    	 } else if (page.viewMode == 1) {
    		 // Grid mode shifts by one row of columns. For example, with 4 columns and visible
    		 // positions 8..19, indices 4..15 are treated as visible.
    		 firstIndex = page.gridView.getFirstVisiblePosition() - page.gridView.getNumColumns();
    		 if (firstIndex < 0) {
    			 firstIndex = 0;
    		 }
    		 lastIndex = page.gridView.getLastVisiblePosition() - page.gridView.getNumColumns();
    	 } else {
    		 // An unknown view mode ends the task at once, with the same scanThread reset and
    		 // restart check as the normal end.
    		 page.scanThread = null;
    		 if (page.restartPending) {
    			 page.startScan();
    		 }
    		 return;
    	 }
       int counter = 0;
     
     // Queue visible items first so their thumbnails are made before the rest
     for (int i = 0; i < page.displayList.size(); i++) {
    	 FileEntry info = (FileEntry)page.displayList.get(i);
    	 if ((info.type == FileEntry.TYPE_VIDEO) || (info.type == FileEntry.TYPE_IMAGE)) {
    		 if ((i >= firstIndex) && (i <= lastIndex)) {
    			 // Inserting at counter keeps visible entries in their list order at the front,
    			 // while the rest are appended. For example, visible indices 5 and 6 land at
    			 // positions 0 and 1.
    			 subList.add(counter, info);
    			 counter++;
    		 } else {
    			 subList.add(info);
    		 }
    	 }
     }
       
       Iterator iterator = subList.iterator();
       while (iterator.hasNext()) {
         FileEntry info = (FileEntry)iterator.next();
         // An existing cache file counts as done, so entries that already have thumbnails are
         // skipped.
         if (!info.getCacheFile().exists()) {
           if (page.isCamera) {
             // Camera entries are only requested from fileManager; no local rendering or broadcast
             // happens here.
             page.fileManager.requestThumbnailFor(info);
           } else if (info.type == FileEntry.TYPE_VIDEO) {
             // The thumbnail is written to a .tmp file and renamed afterwards, so the cache file
             // that the check above tests appears only once it is complete.
             File file = new File(info.getCacheFile().getAbsolutePath() + ".tmp");
             File result = ThumbnailHelper.saveVideoThumbnail(file, info.path, 440, 440, Bitmap.CompressFormat.JPEG, 50);
 
             if (result.exists()) {
               file.renameTo(info.getCacheFile());
               // Thread.interrupted() also clears the flag, so each check consumes an interrupt it
               // sees. Breaking here skips the broadcast for this entry but still reaches the
               // scanThread reset.
               if ((!page.isCurrentTab()) || (Thread.interrupted()))
                 break;
               page.activity.sendBroadcast(new Intent("BROADCAST_FLASH_FILE_INFO").putExtra("srcPath", info.path));
             }
           }
           else if (info.type == FileEntry.TYPE_IMAGE) {
             File file = new File(info.getCacheFile().getAbsolutePath() + ".tmp");
             File result = ThumbnailHelper.saveImageThumbnail(file, info.path, 440, 440, Bitmap.CompressFormat.JPEG, 50);
 
             if (result.exists()) {
               file.renameTo(info.getCacheFile());
               if ((!page.isCurrentTab()) || (Thread.interrupted()))
                 break;
               page.activity.sendBroadcast(new Intent("BROADCAST_FLASH_FILE_INFO").putExtra("srcPath", info.path));
             }
 
           }
 
         }
 
         // Checked after every entry, including skipped ones, so leaving the tab or interrupting
         // the thread stops the loop within one entry.
         if ((!page.isCurrentTab()) || (Thread.interrupted()))
         {
           return;
         }
       }
     }
     page.scanThread = null;
     if (page.restartPending) {
       page.startScan();
     }
   }
 }
