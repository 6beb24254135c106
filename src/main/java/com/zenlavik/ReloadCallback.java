/*
 * FileListCallback for one page. Both result callbacks call page.reloadFiles(), ignoring success,
 * message and the delivered list.
 */
package com.zenlavik;

import com.zenlavik.cache.FileListCallback;

import java.util.ArrayList;

class ReloadCallback implements FileListCallback {
     ReloadCallback(FileListFragment fragment) {
       page = fragment;
     }
 
     final FileListFragment page;
 
     @Override
     public void onListLoaded(ArrayList files) {
       page.reloadFiles();
     }
 
     @Override
     public void onListLoadedWithStatus(boolean success, String message, ArrayList files) {
       page.reloadFiles();
     }
   }
