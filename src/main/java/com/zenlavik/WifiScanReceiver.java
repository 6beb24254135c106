/*
 * Refreshes the side menu's network entries when the system delivers Wi-Fi scan results while the
 * drawer is open. As in WifiRefreshHandler, only the first level-0 group is examined and only if
 * it is expanded; reachable SSIDs come from the scan results alone and the connected SSID from the
 * current Wi-Fi connection. Entries are relabelled connected, switchable or not found and
 * reordered so the connected one leads and reachable ones follow, then the adapter is notified.
 */
package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import com.zenlavik.camera.CameraState;

import java.util.ArrayList;
import java.util.List;

class WifiScanReceiver extends BroadcastReceiver {
    final SideMenuFragment sideMenu;

    WifiScanReceiver(SideMenuFragment sideMenu) {
        this.sideMenu = sideMenu;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcast actions and a closed drawer leave the menu untouched.
        if (intent.getAction().equals("android.net.wifi.SCAN_RESULTS") && this.sideMenu.drawerLayout.isDrawerOpen(this.sideMenu.drawerView)) {
            int index = 0;

            while (true) {
                if (index >= this.sideMenu.groups.size()) {
                    return;
                }

                // Returning at the end of the groups, or breaking after the first level-0 group,
                // means at most one group is processed per broadcast.
                if (this.sideMenu.groups.get(index).level == 0) {
                    if (this.sideMenu.menuList.isGroupExpanded(index)) {
                        ArrayList foundSsids = new ArrayList();
                        String connectedSsid;
                        if (this.sideMenu.wifiHelper.isConnectedToWifi()) {
                            connectedSsid = this.sideMenu.wifiHelper.getSsid();
                        } else {
                            // With no connection connectedSsid is empty, so only an entry with an
                            // empty label could be marked connected.
                            connectedSsid = "";
                        }

                        List scanResults = this.sideMenu.wifiHelper.getScanResults();
                        if (scanResults != null) {
                            int resultIndex = 0;

                            while (true) {
                                if (resultIndex >= scanResults.size()) {
                                    break;
                                }

                                ScanResult result = (ScanResult) scanResults.get(resultIndex);
                                if (result.SSID != null) {
                                    foundSsids.add(result.SSID.replace("\"", ""));
                                }

                                ++resultIndex;
                            }
                        }

                        // Connected entries go to index 0 and reachable ones to insertIndex, which
                        // counts entries already moved, so reachable entries keep their original
                        // order after the connected one; e.g. [A, B, C] with B reachable and C
                        // connected becomes [C, B, A].
                        List<MenuItem> items = this.sideMenu.children.get(index);
                        boolean canOperate = CameraState.canOperateWithToast(false);
                        int insertIndex = 0;
                        index = 0;

                        // Connected entry moves to the top, reachable ones follow it
                        while (true) {
                            if (index >= items.size()) {
                                // The adapter is told only after all entries have been relabelled
                                // and moved.
                                this.sideMenu.menuAdapter.notifyDataSetChanged();
                                break;
                            }

                            MenuItem entry = items.get(index);
                            if (entry.level == 0) {
                                if (canOperate && entry.label.equals(connectedSsid)) {
                                    entry.subLabel = this.sideMenu.activity.getString(StringResources.item_connected);
                                    items.remove(index);
                                    items.add(0, entry);
                                    ++insertIndex;
                                } else if (foundSsids.contains(entry.label)) {
                                    entry.subLabel = this.sideMenu.activity.getString(StringResources.item_switchable);
                                    items.remove(index);
                                    items.add(insertIndex, entry);
                                    ++insertIndex;
                                } else {
                                    entry.subLabel = this.sideMenu.activity.getString(StringResources.item_not_found);
                                }
                            }

                            ++index;
                        }
                    }
                    break;
                }

                ++index;
            }
        }

    }
}
