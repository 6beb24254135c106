/*
 * Re-syncs the drawer toggle's indicator with the drawer's current open or closed state when run.
 */
package com.zenlavik;

class MenuRefreshRunnable implements Runnable {
    final SideMenuFragment fragment;

    MenuRefreshRunnable(SideMenuFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.drawerToggle.syncState();
    }
}
