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
        if (intent.getAction().equals("BROADCAST_FLASH_FILE_INFO")) {
            String srcPath = intent.getStringExtra("srcPath");
            if (srcPath != null) {
                // refresh the grid cell that shows this file
                for (int i = 0; i < fragment.listView.getChildCount(); i++) {
                    Object tag = fragment.listView.getChildAt(i).getTag();
                    if (tag != null) {
                        PreviewRowHolder holder = (PreviewRowHolder) tag;
                        FileEntry localFileEntry1 = holder.item;
                        if ((localFileEntry1 != null) && (srcPath.equals(localFileEntry1.path))) {
                            if (localFileEntry1.getCacheFile().exists()) {
                                localFileEntry1.loadFromPrefs();
                                holder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(localFileEntry1.getCacheFile().getAbsolutePath()));
                            }
                            String str2 = "";
                            if (localFileEntry1.modified > 0L) {
                                str2 = str2 + new SimpleDateFormat("HH:mm:ss").format(Long.valueOf(localFileEntry1.modified));
                            }
                            str2 = str2 + ((str2.equals("")) ? fragment.formatSize(localFileEntry1.size) : "  " + fragment.formatSize(localFileEntry1.size));

                            boolean flag = false;
                            if ((MyApplication.isAlphaVariant()) && (localFileEntry1.resolution != null)) {
                                String str3 = localFileEntry1.resolution.toUpperCase();
                                if (localFileEntry1.type == 0) {
                                    if (str3.equals("2880X2160")) {
                                        flag = true;
                                        str2 = str2 + ((str2.equals("")) ? "4K" : "  4K");
                                    } else if (str3.equals("2560X1440")) {
                                        flag = true;
                                        str2 = str2 + ((str2.equals("")) ? "2K" : "  2K");
                                    } else if (str3.equals("1920X1080")) {
                                        flag = true;
                                        str2 = str2 + ((str2.equals("")) ? "1080P" : "  1080P");
                                        if (localFileEntry1.rotation > 0) {
                                            str2 = str2 + ((str2.equals("")) ? localFileEntry1.rotation + "F" : new StringBuilder().append("  ").append(localFileEntry1.rotation).append("F").toString());
                                        }
                                    } else if (str3.equals("1920X1080")) {
                                        flag = true;
                                        str2 = str2 + ((str2.equals("")) ? "1080P" : "  1080P");
                                        if (localFileEntry1.rotation > 0) {
                                            str2 = str2 + ((str2.equals("")) ? localFileEntry1.rotation + "F" : new StringBuilder().append("  ").append(localFileEntry1.rotation).append("F").toString());
                                        }
                                    } else if (str3.equals("1280X720")) {
                                        flag = true;
                                        str2 = str2 + ((str2.equals("")) ? "720P" : "  720P");
                                        if (localFileEntry1.rotation > 0) {
                                            str2 = str2 + ((str2.equals("")) ? localFileEntry1.rotation + "F" : new StringBuilder().append("  ").append(localFileEntry1.rotation).append("F").toString());
                                        }
                                    } else if (str3.equals("1280X720")) {
                                        flag = true;
                                        str2 = str2 + ((str2.equals("")) ? "720P" : "  720P");
                                        if (localFileEntry1.rotation > 0) {
                                            str2 = str2 + ((str2.equals("")) ? localFileEntry1.rotation + "F" : new StringBuilder().append("  ").append(localFileEntry1.rotation).append("F").toString());
                                        }
                                    } else if (str3.equals("1280X720")) {
                                        flag = true;
                                        str2 = str2 + ((str2.equals("")) ? "720P" : "  720P");
                                        if (localFileEntry1.rotation > 0) {
                                            str2 = str2 + ((str2.equals("")) ? localFileEntry1.rotation + "F" : new StringBuilder().append("  ").append(localFileEntry1.rotation).append("F").toString());
                                        }
                                    } else if (str3.equals("848X480")) {
                                        flag = true;
                                        str2 = str2 + ((str2.equals("")) ? "WVGA" : "  WVGA");
                                        if (localFileEntry1.rotation > 0) {
                                            str2 = str2 + ((str2.equals("")) ? localFileEntry1.rotation + "F" : new StringBuilder().append("  ").append(localFileEntry1.rotation).append("F").toString());
                                        }
                                    } else if (str3.equals("640X480")) {
                                        flag = true;
                                        str2 = str2 + ((str2.equals("")) ? "VGA" : "  VGA");
                                        if (localFileEntry1.rotation > 0) {
                                            str2 = str2 + ((str2.equals("")) ? localFileEntry1.rotation + "F" : new StringBuilder().append("  ").append(localFileEntry1.rotation).append("F").toString());
                                        }
                                    } else if (str3.equals("640X480")) {
                                        flag = true;
                                        str2 = str2 + ((str2.equals("")) ? "VGA" : "  VGA");
                                        if (localFileEntry1.rotation > 0) {
                                            str2 = str2 + ((str2.equals("")) ? localFileEntry1.rotation + "F" : new StringBuilder().append("  ").append(localFileEntry1.rotation).append("F").toString());
                                        }
                                    } else if (str3.equals("320X240")) {
                                        flag = true;
                                        str2 = str2 + ((str2.equals("")) ? "QVGA" : "  QVGA");
                                        if (localFileEntry1.rotation > 0) {
                                            str2 = str2 + ((str2.equals("")) ? localFileEntry1.rotation + "F" : new StringBuilder().append("  ").append(localFileEntry1.rotation).append("F").toString());
                                        }
                                    }
                                } else if (localFileEntry1.type == 1) {
                                    if (str3.equals("5120X3840")) {
                                        flag = true;
                                        str2 = str2 + ((str2.equals("")) ? "20M" : "  20M");
                                    } else if (str3.equals("4608X3456")) {
                                        flag = true;
                                        str2 = str2 + ((str2.equals("")) ? "16M" : "  16M");
                                    } else if (str3.equals("4320X3240")) {
                                        flag = true;
                                        str2 = str2 + ((str2.equals("")) ? "14M" : "  14M");
                                    } else if (str3.equals("4032X3024")) {
                                        flag = true;
                                        str2 = str2 + ((str2.equals("")) ? "12M" : "  12M");
                                    } else if (str3.equals("3648X2736")) {
                                        flag = true;
                                        str2 = str2 + ((str2.equals("")) ? "10M" : "  10M");
                                    } else if (str3.equals("3264X2448")) {
                                        flag = true;
                                        str2 = str2 + ((str2.equals("")) ? "8M" : "  8M");
                                    } else if (str3.equals("2592X1944")) {
                                        flag = true;
                                        str2 = str2 + ((str2.equals("")) ? "5M" : "  5M");
                                    } else if (str3.equals("2048X1536")) {
                                        flag = true;
                                        str2 = str2 + ((str2.equals("")) ? "3M" : "  3M");
                                    } else if (str3.equals("640X480")) {
                                        flag = true;
                                        str2 = str2 + ((str2.equals("")) ? "VGA" : "  VGA");
                                    }
                                }
                            }
                            if (!flag) {
                                if (localFileEntry1.resolution != null) {
                                    str2 = str2 + ((str2.equals("")) ? localFileEntry1.resolution.toUpperCase().replace("X", "×") : "  " + localFileEntry1.resolution.toUpperCase().replace("X", "×"));
                                }
                                if (localFileEntry1.rotation > 0) {
                                    str2 = str2 + ((str2.equals("")) ? localFileEntry1.rotation + "P" : new StringBuilder().append("  ").append(localFileEntry1.rotation).append("P").toString());
                                }
                            }
                            holder.secondText.setText(str2);
                            holder.secondText.setVisibility(0);
                            if (localFileEntry1.durationSec >= 0) {
                                holder.durationText.setText(fragment.formatSeconds(localFileEntry1.durationSec));
                                holder.durationText.setVisibility(0);
                            }
                            break;
                        }
                    }
                }
                // refresh the pager page that shows this file
                for (int i = 0; i < fragment.viewPager.getChildCount(); i++) {
                    Object tag = fragment.viewPager.getChildAt(i).getTag();
                    if (tag != null) {
                        final PlayerViewHolder playerHolder = (PlayerViewHolder) tag;
                        final FileEntry entry = playerHolder.currentItem;
                        if ((entry != null) && (srcPath.equals(entry.path))) {
                            if (playerHolder.currentItem.type == 0) {
                                if (entry.getCacheFile().exists()) {
                                    playerHolder.thumbnailView.setImageBitmap(BitmapFactory.decodeFile(entry.getCacheFile().getAbsolutePath()));
                                }
                                return;
                            }
                            if (playerHolder.currentItem.type == 1) {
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
            fragment.listAdapter.notifyDataSetChanged();
            fragment.pagerAdapter.notifyDataSetChanged();
        }
    }
}
