/*
 * Refreshes whatever is on screen for a file when the file-info broadcast arrives. With a source
 * path in the intent, it first updates the matching grid cell, rebuilding its info line from time,
 * size, resolution and rotation. It then updates the matching pager page, possibly decoding a
 * larger image on a worker thread through ThumbnailLoader. Without a path, it asks both the list
 * and pager adapters to rebuild their views. Only views currently attached to the list or pager
 * are visited.
 */
package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.zenlavik.cache.FileEntry;

import java.text.SimpleDateFormat;

class FileInfoReceiver extends BroadcastReceiver {

    final PreviewFragment fragment;

    FileInfoReceiver(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (intent.getAction().equals("BROADCAST_FLASH_FILE_INFO")) {
            String srcPath = intent.getStringExtra("srcPath");
            if (srcPath != null) {
                // refresh the grid cell that shows this file
                for (int i = 0; i < fragment.listView.getChildCount(); i++) {
                    // Only children currently attached to the list are scanned; each bound cell
                    // carries its PreviewRowHolder as the tag, and untagged views are skipped.
                    Object tag = fragment.listView.getChildAt(i).getTag();
                    if (tag != null) {
                        PreviewRowHolder holder = (PreviewRowHolder) tag;
                        FileEntry file = holder.item;
                        if ((file != null) && (srcPath.equals(file.path))) {
                            // The stored entry data and the image are refreshed only when the
                            // cache file exists; otherwise the cell keeps its current image.
                            if (file.getCacheFile().exists()) {
                                file.loadFromPrefs();
                                holder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(file.getCacheFile().getAbsolutePath()));
                            }
                            // The info line is built piece by piece, and each info.equals("")
                            // check decides whether a piece needs a two-space separator before it.
                            String info = "";
                            if (file.modified > 0L) {
                                // Shows only the clock time on a 24-hour clock in the device's
                                // default time zone; a modified value of zero or less leaves it
                                // out.
                                info = info + new SimpleDateFormat("HH:mm:ss").format(Long.valueOf(file.modified));
                            }
                            // Size follows, e.g. modified time 13:05:42 gives "13:05:42" then two
                            // spaces and the formatted size.
                            info = info + ((info.equals("")) ? fragment.formatSize(file.size) : "  " + fragment.formatSize(file.size));

                            // Records whether a short label was appended; if not, the raw
                            // resolution and rotation are written further down.
                            boolean labelled = false;
                            // Short labels apply only in the alpha variant and need a resolution;
                            // matching goes through toUpperCase, so "1280x720" matches "1280X720".
                            if ((MyApplication.isAlphaVariant()) && (file.resolution != null)) {
                                String resolution = file.resolution.toUpperCase();
                                // For type 0 entries, known sizes map to labels, and those from
                                // 1080P down also append the rotation with an F suffix, e.g.
                                // 1280X720 with rotation 30 adds "  720P  30F".
                                if (file.type == 0) {
                                    if (resolution.equals("2880X2160")) {
                                        labelled = true;
                                        info = info + ((info.equals("")) ? "4K" : "  4K");
                                    } else if (resolution.equals("2560X1440")) {
                                        labelled = true;
                                        info = info + ((info.equals("")) ? "2K" : "  2K");
                                    } else if (resolution.equals("1920X1080")) {
                                        labelled = true;
                                        info = info + ((info.equals("")) ? "1080P" : "  1080P");
                                        if (file.rotation > 0) {
                                            info = info + ((info.equals("")) ? file.rotation + "F" : new StringBuilder().append("  ").append(file.rotation).append("F").toString());
                                        }
                                    } else if (resolution.equals("1920X1080")) {
                                        labelled = true;
                                        info = info + ((info.equals("")) ? "1080P" : "  1080P");
                                        if (file.rotation > 0) {
                                            info = info + ((info.equals("")) ? file.rotation + "F" : new StringBuilder().append("  ").append(file.rotation).append("F").toString());
                                        }
                                    } else if (resolution.equals("1280X720")) {
                                        labelled = true;
                                        info = info + ((info.equals("")) ? "720P" : "  720P");
                                        if (file.rotation > 0) {
                                            info = info + ((info.equals("")) ? file.rotation + "F" : new StringBuilder().append("  ").append(file.rotation).append("F").toString());
                                        }
                                    } else if (resolution.equals("1280X720")) {
                                        labelled = true;
                                        info = info + ((info.equals("")) ? "720P" : "  720P");
                                        if (file.rotation > 0) {
                                            info = info + ((info.equals("")) ? file.rotation + "F" : new StringBuilder().append("  ").append(file.rotation).append("F").toString());
                                        }
                                    } else if (resolution.equals("1280X720")) {
                                        labelled = true;
                                        info = info + ((info.equals("")) ? "720P" : "  720P");
                                        if (file.rotation > 0) {
                                            info = info + ((info.equals("")) ? file.rotation + "F" : new StringBuilder().append("  ").append(file.rotation).append("F").toString());
                                        }
                                    } else if (resolution.equals("848X480")) {
                                        labelled = true;
                                        info = info + ((info.equals("")) ? "WVGA" : "  WVGA");
                                        if (file.rotation > 0) {
                                            info = info + ((info.equals("")) ? file.rotation + "F" : new StringBuilder().append("  ").append(file.rotation).append("F").toString());
                                        }
                                    } else if (resolution.equals("640X480")) {
                                        labelled = true;
                                        info = info + ((info.equals("")) ? "VGA" : "  VGA");
                                        if (file.rotation > 0) {
                                            info = info + ((info.equals("")) ? file.rotation + "F" : new StringBuilder().append("  ").append(file.rotation).append("F").toString());
                                        }
                                    } else if (resolution.equals("640X480")) {
                                        labelled = true;
                                        info = info + ((info.equals("")) ? "VGA" : "  VGA");
                                        if (file.rotation > 0) {
                                            info = info + ((info.equals("")) ? file.rotation + "F" : new StringBuilder().append("  ").append(file.rotation).append("F").toString());
                                        }
                                    } else if (resolution.equals("320X240")) {
                                        labelled = true;
                                        info = info + ((info.equals("")) ? "QVGA" : "  QVGA");
                                        if (file.rotation > 0) {
                                            info = info + ((info.equals("")) ? file.rotation + "F" : new StringBuilder().append("  ").append(file.rotation).append("F").toString());
                                        }
                                    }
                                } else if (file.type == 1) {
                                    if (resolution.equals("5120X3840")) {
                                        labelled = true;
                                        info = info + ((info.equals("")) ? "20M" : "  20M");
                                    } else if (resolution.equals("4608X3456")) {
                                        labelled = true;
                                        info = info + ((info.equals("")) ? "16M" : "  16M");
                                    } else if (resolution.equals("4320X3240")) {
                                        labelled = true;
                                        info = info + ((info.equals("")) ? "14M" : "  14M");
                                    } else if (resolution.equals("4032X3024")) {
                                        labelled = true;
                                        info = info + ((info.equals("")) ? "12M" : "  12M");
                                    } else if (resolution.equals("3648X2736")) {
                                        labelled = true;
                                        info = info + ((info.equals("")) ? "10M" : "  10M");
                                    } else if (resolution.equals("3264X2448")) {
                                        labelled = true;
                                        info = info + ((info.equals("")) ? "8M" : "  8M");
                                    } else if (resolution.equals("2592X1944")) {
                                        labelled = true;
                                        info = info + ((info.equals("")) ? "5M" : "  5M");
                                    } else if (resolution.equals("2048X1536")) {
                                        labelled = true;
                                        info = info + ((info.equals("")) ? "3M" : "  3M");
                                    } else if (resolution.equals("640X480")) {
                                        labelled = true;
                                        info = info + ((info.equals("")) ? "VGA" : "  VGA");
                                    }
                                }
                            }
                            // Unlabelled entries show the resolution with X replaced by a
                            // multiplication sign, e.g. "1024x768" becomes "1024×768", then the
                            // rotation with a P suffix when it is positive.
                            if (!labelled) {
                                if (file.resolution != null) {
                                    info = info + ((info.equals("")) ? file.resolution.toUpperCase().replace("X", "×") : "  " + file.resolution.toUpperCase().replace("X", "×"));
                                }
                                if (file.rotation > 0) {
                                    info = info + ((info.equals("")) ? file.rotation + "P" : new StringBuilder().append("  ").append(file.rotation).append("P").toString());
                                }
                            }
                            holder.secondText.setText(info);
                            // 0 is View.VISIBLE.
                            holder.secondText.setVisibility(0);
                            // A negative duration leaves the duration text untouched; zero is
                            // still shown.
                            if (file.durationSec >= 0) {
                                holder.durationText.setText(fragment.formatSeconds(file.durationSec));
                                holder.durationText.setVisibility(0);
                            }
                            // Stops at the first cell for this path and moves on to the pager
                            // pages.
                            break;
                        }
                    }
                }
                // refresh the pager page that shows this file
                for (int i = 0; i < fragment.viewPager.getChildCount(); i++) {
                    // Pager children carry the PlayerViewHolder that MediaPagerAdapter set as the
                    // tag when it built the page.
                    Object tag = fragment.viewPager.getChildAt(i).getTag();
                    if (tag != null) {
                        final PlayerViewHolder playerHolder = (PlayerViewHolder) tag;
                        final FileEntry entry = playerHolder.currentItem;
                        if ((entry != null) && (srcPath.equals(entry.path))) {
                            // For type 0 pages only the small cached image is swapped in; playback
                            // views are not touched.
                            if (playerHolder.currentItem.type == 0) {
                                if (entry.getCacheFile().exists()) {
                                    playerHolder.thumbnailView.setImageBitmap(BitmapFactory.decodeFile(entry.getCacheFile().getAbsolutePath()));
                                }
                                // Returning here ends the broadcast handling, so at most one page
                                // is refreshed.
                                return;
                            }
                            if (playerHolder.currentItem.type == 1) {
                                // When a larger image exists and the page is still showing its
                                // thumbnail, the file is decoded on a new thread; otherwise the
                                // cached image is decoded inline.
                                if ((entry.getThumbFile().exists()) || (entry.isCacheValid())) {
                                    if (playerHolder.thumbnailView.getVisibility() == 0) {
                                        new Thread(new ThumbnailLoader(this, entry, playerHolder)).start();
                                    }
                                } else if (entry.getCacheFile().exists()) {
                                    playerHolder.thumbnailView.setImageBitmap(BitmapFactory.decodeFile(entry.getCacheFile().getAbsolutePath()));
                                }
                            }
                            return;
                        }
                    }
                }
                return;
            }
            // A broadcast without srcPath refreshes everything; because the pager adapter returns
            // POSITION_NONE, every attached page is rebuilt.
            fragment.listAdapter.notifyDataSetChanged();
            fragment.pagerAdapter.notifyDataSetChanged();
        }
    }
}
