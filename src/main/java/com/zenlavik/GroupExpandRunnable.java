/*
 * Opens the side drawer if it is closed, then expands, with animation, the first group whose level
 * equals groupType; nothing happens once the fragment is no longer added.
 */
package com.zenlavik;

class GroupExpandRunnable implements Runnable {
    final SideMenuFragment fragment;
    final int groupType;

    GroupExpandRunnable(SideMenuFragment fragment, int groupType) {
        this.fragment = fragment;
        this.groupType = groupType;
    }

    public void run() {
        if (this.fragment.isAdded()) {
            if (!this.fragment.drawerLayout.isDrawerOpen(this.fragment.drawerView))
                this.fragment.drawerLayout.openDrawer(this.fragment.drawerView);
            int i = 0;
            // The scan stops at the first matching group; if none matches, the drawer is still
            // opened and no group changes.
            while (i < this.fragment.menuList.getCount()) {
                if (this.fragment.groups.get(i).level == this.groupType) {
                    this.fragment.menuList.expandGroup(i, true);
                    return;
                }
                i += 1;
            }
        }
    }
}
