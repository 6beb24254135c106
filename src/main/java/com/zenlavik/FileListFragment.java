package com.zenlavik;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenlavik.cache.FileEntry;
import com.zenlavik.cache.FileListCallback;
import com.zenlavik.cache.FileManager;
import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraApi;
import com.zenlavik.download.ViewScaler;
import com.zenlavik.widget.FNHeaderGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One tab page. It filters the file manager's list by fileType and viewMode, hides camera files
 * that carry the file prefix, and tracks the selection.
 */
public class FileListFragment extends Fragment {
	Activity activity = MainActivity.instance;
	int tabIndex = 0, fileType = 0, selectedCount = 0, viewMode;
	int lastFirstVisibleItem, lastTopItemPos;
	boolean restartPending = false, isCamera;
	FileManager fileManager;
	ViewScaler layoutScaler;
	ListView listView;
	FNHeaderGridView gridView;
	Thread scanThread;
	ArrayList<FileEntry> displayList, selectedList;
	HashMap<String, FileEntry> hiddenFiles; // Files whose name contains the file prefix, keyed by the name without the prefix
	PositionListener selectionListener;

	private BroadcastReceiver flashInfoReceiver = new FlashInfoReceiver(this);

	public static FileListFragment newInstance(int tabIndex, boolean isCamera, int filterType, int viewMode) { // Create a new instance of file list fragment in each tab
		FileListFragment fragment = new FileListFragment();
		fragment.tabIndex = tabIndex;
		fragment.isCamera = isCamera;
		fragment.fileType = filterType;
		fragment.viewMode = viewMode;
		return fragment;
	}

	/**
	 * Takes whole seconds. It gives mm:ss below an hour, e.g. 125 gives 02:05, and hh:mm:ss from
	 * an hour on, e.g. 3725 gives 01:02:05.
	 */
	String formatTime(int input) {
		int hour = input / 3600, minute = input % 3600 / 60, second = input % 60;
		if (hour == 0) return String.format("%02d:%02d", minute, second);
		else return String.format("%02d:%02d:%02d", hour, minute, second);
	}

	/**
	 * Uses binary units. A size of exactly 1 GB or 1 MB falls to the next smaller unit, e.g.
	 * 1048576 gives "1024.0 KB". Zero gives "0.0 KB" and negative sizes give "unknown".
	 */
	String formatSize(long byteSize) {
		if (byteSize > 1073741824) return String.format("%.1f GB", (float) byteSize / 1073741824);
		else if (byteSize > 1048576) return String.format("%.1f MB", (float) byteSize / 1048576);
		else if (byteSize >= 0) return String.format("%.1f KB", (float) byteSize / 1024);
		else return "unknown";
	}

	BaseAdapter listAdapter = new FileRowAdapter(this);
	BaseAdapter gridAdapter = new GridAdapter(this);

	/**
	 * viewMode 0 puts a date entry (size -1, which selectAll skips) before each day's run of
	 * files; viewMode 1 shows files only. Any other viewMode returns before scanning.
	 */
	public void reloadFiles() { // Rebuild the shown list and restart the scan thread for the current tab
		displayList.clear();
		hiddenFiles.clear();
		String lastDate = "";

		if (viewMode == 0) {
			int dirIndex = 0;
			for (int i = 0; i < fileManager.getFiles().size(); i++) {
				FileEntry file = fileManager.getFiles().get(i);
				if (file.type != 3) { // Skip files of type 3
					if (file.isDirectory == true) { // Directories are kept at the top in their order
						// Inserting at dirIndex keeps directories ahead of all date entries and
						// files, in their source order.
						displayList.add(dirIndex, file);
						dirIndex++;
					} else if ((fileType == 0 || fileType == 1) && file.type == 0) { // Video files are shown for all/video types
						if (isCamera == true && AppState.filePrefix != null && file.name.toLowerCase().contains(AppState.filePrefix + ".") == true) { // Files with the prefix are hidden
							// The key is the lowercased name with the prefix removed, so
							// getSelectedFiles can find it from the visible file's lowercased
							// name.
							hiddenFiles.put(file.name.toLowerCase().replace(AppState.filePrefix + ".", "."), file); // Store under the name without the prefix
						} else {
							// A date entry is added only when the day differs from the previous
							// shown file, so same-day files that are not adjacent get repeated
							// headers.
							String dateString = new SimpleDateFormat("yyyy/MM/dd").format(file.modified);
							if (lastDate.equals(dateString) == false) { // Date string is different from last seen date string, so add a date entry to list
								lastDate = dateString;
								displayList.add(new FileEntry(lastDate, -1, -1));
							}
							
							displayList.add(file);
						}
					} else if ((fileType == 0 || fileType == 2) && file.type == 1) { // Photo files are shown for all/photo types
						String dateString = new SimpleDateFormat("yyyy/MM/dd").format(file.modified);
						if (lastDate.equals(dateString) == false) { // Date string is different from last seen date string, so add a date entry to list
							lastDate = dateString;
							displayList.add(new FileEntry(lastDate, -1, -1));
						}
						
						displayList.add(file);
					}
				}
			}

			listAdapter.notifyDataSetChanged();
		} else if (viewMode == 1) {
			int dirIndex = 0;
			for (int i = 0; i < fileManager.getFiles().size(); i++) {
				FileEntry file = fileManager.getFiles().get(i);
				if (file.type != 3) { // Skip files of type 3
					if (file.isDirectory == true) { // Directories are kept at the top in their order
						displayList.add(dirIndex, file);
						dirIndex++;
					} else if ((fileType == 0 || fileType == 1) && file.type == 0) { // Video files are shown for all/video types
						if (isCamera == true && AppState.filePrefix != null && file.name.toLowerCase().contains(AppState.filePrefix + ".") == true) { // Files with the prefix are hidden
							hiddenFiles.put(file.name.toLowerCase().replace(AppState.filePrefix + ".", "."), file); // Store under the name without the prefix
						} else displayList.add(file);
					} else if ((fileType == 0 || fileType == 2) && file.type == 1) { // Photo files are shown for all/photo types
						displayList.add(file);
					}
				}
			}

			gridAdapter.notifyDataSetChanged();
		} else return;

		// Only the tab now shown starts a thumbnail scan.
		if (tabIndex == FileFragment.getCurrentTab()) startScan();
	}

	public boolean isCurrentTab() {
		return isVisible() && FileFragment.getCurrentTab() == tabIndex; // This tab is currently attached and opened
	}

	public void stopScan() { // Scan thread will be terminated
		if (scanThread != null && scanThread.isInterrupted() == false) scanThread.interrupt(); // Scan thread is not interrupted so it has to be terminated
		restartPending = false; // Restart is not pending
		CameraApi.removeQueued(null);
	}

	public synchronized void startScan() { // Scan thread will be started
		stopScan();

		// restartPending is true when an existing thread still reports the interrupt from
		// stopScan. A new thread is created only while scanThread is null.
		restartPending = scanThread != null && scanThread.isInterrupted() == true; // True if thread has been started before and interrupted
		if (scanThread == null) {
			scanThread = new Thread(new ThumbnailScanTask(this));
			scanThread.start();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Layout is designed at 1080x1920 and scaled to the screen.
		layoutScaler = new ViewScaler(activity, 1080, 1920, 0);
		View view = inflater.inflate(LayoutIds.fragment_filelist, container, false);
		layoutScaler.scaleViewHierarchy(view);

		listView = (ListView) view.findViewById(ViewIds.lv);
		gridView = (FNHeaderGridView) view.findViewById(ViewIds.gv);

		// A blank header as tall as the tab bar shifts the first row down by that height.
		View freeSpace = new View(activity);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, FileFragment.getTabBarHeight());
		freeSpace.setLayoutParams(params);
		
		if (viewMode == 0) { // List view mode is used
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			
			listView.addHeaderView(freeSpace);
			listView.setOnScrollListener(scrollListener);
			listView.setAdapter(listAdapter);
		} else if (viewMode == 1) { // Grid view mode is used
			listView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			
			gridView.addHeaderView(freeSpace);
			gridView.setOnScrollListener(scrollListener);
			// 5 columns in landscape, 3 in portrait; onConfigurationChanged applies the same rule.
			gridView.setNumColumns(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 3);
			gridView.setAdapter(gridAdapter);
		}
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("BROADCAST_FLASH_FILE_INFO"); // Receive when flash file info event is received
		// Unregistered in onDestroyView, so registration and removal stay paired on the view
		// lifecycle.
		activity.registerReceiver(flashInfoReceiver, filter); // Register the flash file info receiver when fragment has been created

		// Needs displayList and hiddenFiles, which onCreate creates before onCreateView runs.
		reloadFiles(); // Reload all files when fragment is created
		fileManager.addListener(fileListCallback); // The callback will be monitored when fragment is created
		

		return view;
	}

	private FileListCallback fileListCallback = new ReloadCallback(this);

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public void setSelectionListener(PositionListener listener) {
		selectionListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fileManager = FileManager.getInstance(); // Get an instance of file manager

		displayList = new ArrayList<FileEntry>(); // New list to store shown entries
		hiddenFiles = new HashMap<String, FileEntry>(); // New map to store hidden prefixed files
		selectedList = new ArrayList<FileEntry>(); // New list to store selected items
	}

	/**
	 * Returns a copy, so callers can change it without touching selectedList. With isList, each
	 * selected file is followed by its hidden companion. i then steps over both, so the companion
	 * is not itself looked up.
	 */
	public ArrayList<FileEntry> getSelectedFiles(boolean isList) {
		ArrayList<FileEntry> fileList = new ArrayList<FileEntry>(selectedList);
		FileEntry file;
		if (isList == true) { // Include the hidden files belonging to the selected ones
			for (int i = 0; i < fileList.size();) {
				file = hiddenFiles.get(fileList.get(i).name.toLowerCase());
				if (file != null) { // A hidden file belongs to this file
					fileList.add(i + 1, file); // Add hidden file right after its file
					i += 2;
				} else i++;
			}
		}
		return fileList;
	}

	/**
	 * Rebuilds the selection from displayList, skipping date entries (size -1) and directories.
	 */
	public void selectAll(boolean selected) {
		selectedList.clear();
		selectedCount = 0;
		if (selected == true) {
			if (viewMode == 0) { // List view mode is used
				for (FileEntry file : displayList) {
					if (file.size != -1 && file.isDirectory == false) { // Not date and directory
						file.selected = true; // true for selected
						selectedList.add(file);
						selectedCount++;
					}
				}
				listAdapter.notifyDataSetChanged();
			} else if (viewMode == 1) { // Grid view mode is used
				for (FileEntry file : displayList) {
					if (file.size != -1 && file.isDirectory == false) { // Not date and directory
						file.selected = true; // true for selected
						selectedList.add(file);
						selectedCount++;
					}
				}
				gridAdapter.notifyDataSetChanged();
			}

			if (selectionListener != null) selectionListener.onPositionChanged(selectedCount, selectedList.size()); // Callback when position has changed
		} else { // Not selected
			if (viewMode == 0) { // List view mode is used
				for (FileEntry file : displayList) {
					if (file.size != -1 && file.isDirectory == false) { // Not date and directory
						file.selected = false; // false for selected
						selectedCount++;
					}
				}
				listAdapter.notifyDataSetChanged();
			} else if (viewMode == 1) { // Grid view mode is used
				for (FileEntry file : displayList) {
					if (file.size != -1 && file.isDirectory == false) { // Not date and directory
						file.selected = false; // false for selected
						selectedCount++;
					}
				}
				gridAdapter.notifyDataSetChanged();
			}

			if (selectionListener != null) selectionListener.onPositionChanged(selectedCount, selectedList.size()); // Callback when position has changed
		}
	}

	@Override
	public void onDestroyView() {
		// Undoes the listener and receiver set up in onCreateView.
		fileManager.removeListener(fileListCallback); // Callback will be removed when the view is destroyed
		activity.unregisterReceiver(flashInfoReceiver); // Unregister the flash file info receiver when the view is destroyed
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (viewMode == 1) gridView.setNumColumns(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 3);
		// Rebuilds grid columns for the new orientation and rescans only on the tab now shown.
		if (tabIndex == FileFragment.getCurrentTab()) startScan();
	}
}
