/*
 * Extends the support-library drawer toggle so that opening and closing the drawer also update
 * SideMenuFragment state. Closing drops message 0 from the fragment's mainHandler. Opening
 * records, once, that the drawer has been seen, and it sends message 0 if drawerPending is set.
 * Both callbacks call the superclass first so the toggle's own indicator still updates, and both
 * skip the fragment work when the fragment is not added.
 */
package com.zenlavik;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggleListener extends ActionBarDrawerToggle {
    final SideMenuFragment fragment;

    DrawerToggleListener(SideMenuFragment fragment, Activity activity, DrawerLayout drawerLayout, int drawerIcon, int openDescription, int closeDescription) {
        super(activity, drawerLayout, drawerIcon, openDescription, closeDescription);
        this.fragment = fragment;
    }

    // Drawer closed: stop pending handler messages
    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        // Skipped when the fragment is not added, so a detached fragment gets no handler work.
        if (this.fragment.isAdded())
            this.fragment.mainHandler.removeMessages(0);
    }

    // Drawer opened: remember that the user has seen the drawer
    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        if (this.fragment.isAdded()) {
            // drawerLearned is checked first, so the preference is written only on the first open
            // while the flag is false. apply() saves in the background without blocking the UI
            // thread.
            if (!this.fragment.drawerLearned) {
                this.fragment.drawerLearned = true;
                PreferenceManager.getDefaultSharedPreferences(this.fragment.activity).edit().putBoolean("navigation_drawer_learned", true).apply();
            }
            // This is the same message that closing removes, so message 0 stays queued only while
            // the drawer is open.
            if (this.fragment.drawerPending)
                this.fragment.mainHandler.sendEmptyMessage(0);
        }
    }
}
