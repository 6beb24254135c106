/*
 * Callback interface that receives a loaded file list, with or without its load status and path.
 */
package com.zenlavik.cache;

import java.util.ArrayList;

public interface FileListCallback
{
	public void onListLoadedWithStatus (boolean success, String path, ArrayList list);
	public void onListLoaded (ArrayList list);
}
