/*
 * Updates the file browser's on-screen entries when a broadcast reports new information about a
 * file. For each broadcast with the matching action it calls FileFragment.postRefresh. If no
 * source path is given, it redraws the adapter for the current view mode. Otherwise it scans only
 * the list rows or grid cells now on screen and finds the first whose holder's primary or
 * secondary item has that path. It then rewrites that entry's thumbnail, text and icon in place.
 * It reads the fragment's viewMode, adapters, views and isCamera flag, so these must be set before
 * broadcasts arrive.
 */
package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zenlavik.cache.FileEntry;

import java.text.SimpleDateFormat;

class FlashInfoReceiver extends BroadcastReceiver {
	/**
	 * The fragment whose views and adapters this receiver updates; it is fixed at construction.
	 */
	final FileListFragment fileFragment;

	FlashInfoReceiver(FileListFragment fileFragment) {
		this.fileFragment = fileFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Intents with any other action are ignored entirely.
		if (intent.getAction().equals("BROADCAST_FLASH_FILE_INFO")) {

			FileFragment.postRefresh();

			// A missing path means no single file is named, so the whole adapter for the current
			// mode is invalidated.
			String srcPath = intent.getStringExtra("srcPath");
			// view mode 0 is the list, 1 is the grid
			if (srcPath == null) {
				if (fileFragment.viewMode == 0) {
					fileFragment.listAdapter.notifyDataSetChanged();
				} else if (fileFragment.viewMode == 1) {
					fileFragment.gridAdapter.notifyDataSetChanged();
				}
			} else {
				if (fileFragment.viewMode == 0) {
					// Only child views currently laid out are examined, so a matching file
					// scrolled off screen is not updated here.
					for (int i = 0; i < fileFragment.listView.getChildCount(); i++) {
						// Views without a tag carry no holder and are skipped.
						Object object = fileFragment.listView.getChildAt(i).getTag();
						if (object != null) {
							FileRowHolder holder = (FileRowHolder) object;
							FileEntry myItem = holder.item;
							FileEntry anotherItem = holder.secondaryItem;
							// An item with size -1 is never updated. A path match on the secondary
							// item also counts, but every value shown below comes from the primary
							// item.
							if (myItem != null && myItem.size != -1 && (srcPath.equals(myItem.path) || (anotherItem != null && srcPath.equals(anotherItem.path)))) {
								// The thumbnail is replaced only when the cache file exists.
								// loadFromPrefs runs before the bitmap is decoded and before the
								// fields below are read.
								if (myItem.getCacheFile().exists()) {
									myItem.loadFromPrefs();
									holder.img.setImageBitmap(BitmapFactory.decodeFile(myItem.getCacheFile().getAbsolutePath()));
								}

								// Parts are joined with two spaces, and only the first part has no
								// leading space. For example, a time of 14:03:22 followed by the
								// size gives "14:03:22  " plus the formatted size.
								String info = "";

								if (myItem.modified > 0) {
									// The Long is formatted as epoch milliseconds in the default
									// time zone, showing only the time of day. A modified value of
									// 0 or less adds no time.
									info = info + new SimpleDateFormat("HH:mm:ss").format(Long.valueOf(myItem.modified));
								}

								info = info + (info.equals("") ? fileFragment.formatSize(myItem.size) : "  " + fileFragment.formatSize(myItem.size));

								// Records whether a known resolution label was applied. If it
								// stays false, the raw resolution is shown instead.
								boolean stringUpdated = false;

								// Known resolutions are shown by their common labels; type 0 is video, 1 is photo
								if (MyApplication.isAlphaVariant() && myItem.resolution != null) {
									// Upper-casing lets "1920x1080" match the "1920X1080" keys
									// below.
									String check = myItem.resolution.toUpperCase();
									if (myItem.type == 0) {
										// The 4K and 2K labels never append the rotation value.
										if (check.equals("2880X2160")) {
											info = info + (info.equals("") ? "4K" : "  4K");
											stringUpdated = true;
										} else if (check.equals("2560X1440")) {
											info = info + (info.equals("") ? "2K" : "  2K");
											stringUpdated = true;
										} else if (check.equals("1920X1080")) {
											// For these video labels, a positive rotation follows
											// with an "F" suffix. For example, "1920x1080" with
											// rotation 30 adds "  1080P  30F".
											info = info + (info.equals("") ? "1080P" : "  1080P");
											if (myItem.rotation > 0)
												info = info + (info.equals("") ? (myItem.rotation) + "F" : "  " + (myItem.rotation) + "F");
											stringUpdated = true;
										} else if (check.equals("1920X1080")) {
											info = info + (info.equals("") ? "1080P" : "  1080P");
											if (myItem.rotation > 0)
												info = info + (info.equals("") ? (myItem.rotation) + "F" : "  " + (myItem.rotation) + "F");
											stringUpdated = true;
										} else if (check.equals("1280X720")) {
											info = info + (info.equals("") ? "720P" : "  720P");
											if (myItem.rotation > 0)
												info = info + (info.equals("") ? (myItem.rotation) + "F" : "  " + (myItem.rotation) + "F");
											stringUpdated = true;
										} else if (check.equals("1280X720")) {
											info = info + (info.equals("") ? "720P" : "  720P");
											if (myItem.rotation > 0)
												info = info + (info.equals("") ? (myItem.rotation) + "F" : "  " + (myItem.rotation) + "F");
											stringUpdated = true;
										} else if (check.equals("1280X720")) {
											info = info + (info.equals("") ? "720P" : "  720P");
											if (myItem.rotation > 0)
												info = info + (info.equals("") ? (myItem.rotation) + "F" : "  " + (myItem.rotation) + "F");
											stringUpdated = true;
										} else if (check.equals("848X480")) {
											info = info + (info.equals("") ? "WVGA" : "  WVGA");
											if (myItem.rotation > 0)
												info = info + (info.equals("") ? (myItem.rotation) + "F" : "  " + (myItem.rotation) + "F");
											stringUpdated = true;
										} else if (check.equals("640X480")) {
											info = info + (info.equals("") ? "VGA" : "  VGA");
											if (myItem.rotation > 0)
												info = info + (info.equals("") ? (myItem.rotation) + "F" : "  " + (myItem.rotation) + "F");
											stringUpdated = true;
										} else if (check.equals("640X480")) {
											info = info + (info.equals("") ? "VGA" : "  VGA");
											if (myItem.rotation > 0)
												info = info + (info.equals("") ? (myItem.rotation) + "F" : "  " + (myItem.rotation) + "F");
											stringUpdated = true;
										} else if (check.equals("320X240")) {
											info = info + (info.equals("") ? "QVGA" : "  QVGA");
											if (myItem.rotation > 0)
												info = info + (info.equals("") ? (myItem.rotation) + "F" : "  " + (myItem.rotation) + "F");
											stringUpdated = true;
										}
									} else if (myItem.type == 1) {
										// Photo labels never append the rotation value.
										if (check.equals("5120X3840")) {
											info = info + (info.equals("") ? "20M" : "  20M");
											stringUpdated = true;
										} else if (check.equals("4608X3456")) {
											info = info + (info.equals("") ? "16M" : "  16M");
											stringUpdated = true;
										} else if (check.equals("4320X3240")) {
											info = info + (info.equals("") ? "14M" : "  14M");
											stringUpdated = true;
										} else if (check.equals("4032X3024")) {
											info = info + (info.equals("") ? "12M" : "  12M");
											stringUpdated = true;
										} else if (check.equals("3648X2736")) {
											info = info + (info.equals("") ? "10M" : "  10M");
											stringUpdated = true;
										} else if (check.equals("3264X2448")) {
											info = info + (info.equals("") ? "8M" : "  8M");
											stringUpdated = true;
										} else if (check.equals("2592X1944")) {
											info = info + (info.equals("") ? "5M" : "  5M");
											stringUpdated = true;
										} else if (check.equals("2048X1536")) {
											info = info + (info.equals("") ? "3M" : "  3M");
											stringUpdated = true;
										} else if (check.equals("640X480")) {
											info = info + (info.equals("") ? "VGA" : "  VGA");
											stringUpdated = true;
										}
									}
								}

								// This runs for non-alpha variants, for resolutions not matched
								// above, and for types other than 0 or 1. For example, "1920x1080"
								// with rotation 60 adds "  1920×1080  60P".
								if (!stringUpdated) {
									if (myItem.resolution != null) {
										info = info + (info.equals("") ? myItem.resolution.toUpperCase().replace("X", "×") : "  " + myItem.resolution.toUpperCase().replace("X", "×"));
									}
									if (myItem.rotation > 0)
										info = info + (info.equals("") ? (myItem.rotation) + "P" : "  " + (myItem.rotation) + "P");
								}

								// The text is made visible even when it holds only the size.
								holder.secondText.setText(info);
								holder.secondText.setVisibility(View.VISIBLE);

								// A negative durationSec leaves the duration view's text and
								// visibility unchanged.
								if (myItem.durationSec >= 0) {
									holder.durationText.setText(fileFragment.formatTime(myItem.durationSec));
									holder.durationText.setVisibility(View.VISIBLE);
								}

								// The icon is only ever hidden here, never shown again. This
								// happens only in camera mode outside select mode, when the cache
								// is valid. Both type branches do the same thing, and other types
								// leave the icon unchanged.
								if (fileFragment.isCamera && !FileFragment.isSelectModeActive()) {
									if (myItem.type == 1) {
										if (myItem.isCacheValid()) {
											holder.downloadIcon.setVisibility(View.INVISIBLE);
										}
									} else if (myItem.type == 0) {
										if (myItem.isCacheValid()) {
											holder.downloadIcon.setVisibility(View.INVISIBLE);
										}
									}
								}
								// Only the first matching row is updated.
								break;
							}
						}
					}
				} else if (fileFragment.viewMode == 1) {
					// The grid path follows the same matching rules as the list but updates fewer
					// fields.
					for (int i = 0; i < fileFragment.gridView.getChildCount(); i++) {
						Object object = fileFragment.gridView.getChildAt(i).getTag();
						if (object != null) {
							GridCellHolder holder = (GridCellHolder) object;
							FileEntry myItem = holder.item;
							FileEntry anotherItem = holder.secondaryItem;
							if (myItem != null && myItem.size != -1 && (srcPath.equals(myItem.path) || (anotherItem != null && srcPath.equals(anotherItem.path)))) {
								// As in the list, the thumbnail is updated only when the cache
								// file exists, after loadFromPrefs.
								if (myItem.getCacheFile().exists()) {
									myItem.loadFromPrefs();
									holder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(myItem.getCacheFile().getAbsolutePath()));
								}

								// Grid cells show only the duration in infoText; size, time and
								// resolution are not rendered here.
								if (myItem.durationSec >= 0) {
									holder.infoText.setText(fileFragment.formatTime(myItem.durationSec));
									holder.infoText.setVisibility(View.VISIBLE);
								}

								// This uses the same hide-only rule as the list, applied to
								// selectIcon.
								if (fileFragment.isCamera && !FileFragment.isSelectModeActive()) {
									if (myItem.type == 1) {
										if (myItem.isCacheValid()) {
											holder.selectIcon.setVisibility(View.INVISIBLE);
										}
									} else if (myItem.type == 0) {
										if (myItem.isCacheValid()) {
											holder.selectIcon.setVisibility(View.INVISIBLE);
										}
									}
								}
								// Only the first matching cell is updated.
								break;
							}
						}
					}
				}

			}
		}
	}
}
