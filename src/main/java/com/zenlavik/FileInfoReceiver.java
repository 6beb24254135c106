package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.zenlavik.cache.FileEntry;

import java.text.SimpleDateFormat;

class FileInfoReceiver extends BroadcastReceiver {

    final PreviewFragment fragment;

    FileInfoReceiver(PreviewFragment paramAnonymousPreviewFragment) {
        fragment = paramAnonymousPreviewFragment;
    }

    @Override
    public void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent) {
        if (paramAnonymousIntent.getAction().equals("BROADCAST_FLASH_FILE_INFO")) {
            String str1 = paramAnonymousIntent.getStringExtra("srcPath");
            if (str1 != null) {
                // refresh the grid cell that shows this file
                for (int i = 0; i < fragment.listView.getChildCount(); i++) {
                    Object obj1 = fragment.listView.getChildAt(i).getTag();
                    if (obj1 != null) {
                        PreviewRowHolder localGridItemHolder = (PreviewRowHolder) obj1;
                        FileEntry localFileEntry1 = localGridItemHolder.item;
                        if ((localFileEntry1 != null) && (str1.equals(localFileEntry1.path))) {
                            if (localFileEntry1.getCacheFile().exists()) {
                                localFileEntry1.loadFromPrefs();
                                localGridItemHolder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(localFileEntry1.getCacheFile().getAbsolutePath()));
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
                            localGridItemHolder.secondText.setText(str2);
                            localGridItemHolder.secondText.setVisibility(0);
                            if (localFileEntry1.durationSec >= 0) {
                                localGridItemHolder.durationText.setText(fragment.formatSeconds(localFileEntry1.durationSec));
                                localGridItemHolder.durationText.setVisibility(0);
                            }
                            break;
                        }
                    }
                }
                // refresh the pager page that shows this file
                for (int i = 0; i < fragment.viewPager.getChildCount(); i++) {
                    Object obj2 = fragment.viewPager.getChildAt(i).getTag();
                    if (obj2 != null) {
                        final PlayerViewHolder localPlayerViewHolder = (PlayerViewHolder) obj2;
                        final FileEntry localFileEntry2 = localPlayerViewHolder.currentItem;
                        if ((localFileEntry2 != null) && (str1.equals(localFileEntry2.path))) {
                            if (localPlayerViewHolder.currentItem.type == 0) {
                                if (localFileEntry2.getCacheFile().exists()) {
                                    localPlayerViewHolder.pauseView.setImageBitmap(BitmapFactory.decodeFile(localFileEntry2.getCacheFile().getAbsolutePath()));
                                }
                                return;
                            }
                            if (localPlayerViewHolder.currentItem.type == 1) {
                                if ((localFileEntry2.getThumbFile().exists()) || (localFileEntry2.isCacheValid())) {
                                    if (localPlayerViewHolder.pauseView.getVisibility() == 0) {
                                        new Thread(new ThumbnailLoader(this, localFileEntry2, localPlayerViewHolder)).start();
                                    }
                                } else if (localFileEntry2.getCacheFile().exists()) {
                                    localPlayerViewHolder.pauseView.setImageBitmap(BitmapFactory.decodeFile(localFileEntry2.getCacheFile().getAbsolutePath()));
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
