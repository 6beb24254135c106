/*
 * Drives a periodic refresh of the side menu's network list: message 0 starts a Wi-Fi scan unless
 * the access point is on, updates the entries if the drawer is open, and posts itself again after
 * 5000 ms, so the loop continues only while drawerPending is true and the fragment is added. Only
 * the first group with level 0 is examined, and only when it is expanded. Reachable SSIDs come
 * from the map returned by getArpTable in access-point mode or from the scan results otherwise,
 * and the group's entries are then relabelled and reordered so the connected one leads and
 * reachable ones follow.
 */
package com.zenlavik;

import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class WifiRefreshHandler extends Handler {
    final SideMenuFragment sideMenu;

    WifiRefreshHandler(SideMenuFragment sideMenu) {
        this.sideMenu = sideMenu;
    }

    @Override
    public void handleMessage(Message message) {
        // Once the fragment is detached the message is dropped without re-posting, which ends the
        // refresh loop.
        if (this.sideMenu.isAdded()) {
            switch (message.what) {
                case 0:
                    if (this.sideMenu.drawerPending) {
                        if (!this.sideMenu.wifiHelper.isWifiApEnabled()) {
                            this.sideMenu.wifiHelper.startScan();
                        }

                        if (this.sideMenu.drawerLayout.isDrawerOpen(this.sideMenu.drawerView)) {
                            int index = 0;

                            while (true) {
                                if (index >= this.sideMenu.groups.size()) {
                                    break;
                                }

                                // The break below runs after the first level-0 group whether or
                                // not it was expanded, so later groups are never examined.
                                if (this.sideMenu.groups.get(index).level == 0) {
                                    if (this.sideMenu.menuList.isGroupExpanded(index)) {
                                        ArrayList foundSsids = new ArrayList();
                                        String connectedSsid = "";
                                        if (this.sideMenu.wifiHelper.isWifiApEnabled()) {
                                            // Each map value is used as a preferences key; a
                                            // stored string counts as a reachable SSID, and the
                                            // one whose map key equals AppState.cameraAddress is
                                            // taken as connected.
                                            HashMap savedDevices = this.sideMenu.wifiHelper.getArpTable();
                                            for (Object key : savedDevices.keySet()) {
                                                String ssid = MyApplication.getPreferences().getString((String) savedDevices.get(key), (String) null);
                                                if (ssid != null) {
                                                    foundSsids.add(ssid);
                                                    if (AppState.cameraAddress != null && AppState.cameraAddress.equals(key)) {
                                                        connectedSsid = ssid;
                                                    }
                                                }
                                            }
                                        } else if (this.sideMenu.wifiHelper.isWifiEnabled()) {
                                            if (this.sideMenu.wifiHelper.isConnectedToWifi()) {
                                                connectedSsid = this.sideMenu.wifiHelper.getSsid();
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
                                                        // Double quotes are removed from each SSID before it
                                                        // is compared with entry labels.
                                                        foundSsids.add(result.SSID.replace("\"", ""));
                                                    }

                                                    ++resultIndex;
                                                }
                                            }
                                        }

                                        List<MenuItem> items = this.sideMenu.children.get(index);
                                        boolean canOperate = CameraState.canOperateWithToast(false);
                                        int insertIndex = 0;
                                        // Reusing index here does not disturb the group search,
                                        // since the break after this block leaves that loop.
                                        index = 0;

                                        // Connected entry moves to the top, reachable ones follow it
                                        while (true) {
                                            if (index >= items.size()) {
                                                this.sideMenu.menuAdapter.notifyDataSetChanged();
                                                break;
                                            }

                                            MenuItem entry = items.get(index);
                                            // Entries with a level other than 0 keep their labels
                                            // but can still be shifted by the moves.
                                            if (entry.level == 0) {
                                                // Removing at index and reinserting at an earlier
                                                // position shifts the skipped entries right by one,
                                                // so ++index lands on the next unvisited entry. E.g.
                                                // [A, B, C] with A reachable and C connected: A
                                                // stays first with insertIndex 1, B is marked not
                                                // found, C moves to 0 giving [C, A, B]. When
                                                // canOperate is false the connected entry is treated
                                                // like any reachable one.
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

                        // Re-posting depends only on drawerPending, not on the drawer being open,
                        // so scans keep starting until that flag is cleared.
                        this.sendEmptyMessageDelayed(0, 5000L);
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
