/*
 * Closes the side drawer when run, but only while the fragment is added and its drawerLayout
 * exists, so a run before setup or after detaching does nothing.
 */
package com.zenlavik;

class StatusRefreshRunnable implements Runnable {
    final SideMenuFragment fragment;

    StatusRefreshRunnable(SideMenuFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if ((this.fragment.isAdded()) && (this.fragment.drawerLayout != null))
            this.fragment.drawerLayout.closeDrawer(this.fragment.drawerView);
    }
}
