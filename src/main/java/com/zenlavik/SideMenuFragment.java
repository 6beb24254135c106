/*
 * Side navigation drawer fragment: it hosts an expandable settings list, turns internal camera
 * setting values into display strings, and listens for Wi-Fi scan results while its view exists.
 * Static helpers find the fragment by ViewIds.fragment_menu through MainActivity.instance and do
 * nothing when it is absent. Refresh work is wrapped in runnables and passed to runOnMainThread,
 * which runs it at once on the UI thread or posts it to mainHandler from other threads. The host
 * must call setUp after the view is created, because setUp needs menuList from onCreateView and
 * installs the adapter, drawer toggle and click listeners.
 */
package com.zenlavik;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.zenlavik.download.ViewScaler;
import com.zenlavik.download.WifiHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SideMenuFragment extends Fragment {
    /**
     * Assigned in onCreateView from the inflated layout; setUp dereferences it, so it must not run
     * before the view exists.
     */
    ExpandableListView menuList;
    /**
     * Starts at -1; onCreate reads it back from the saved bundle and onSaveInstanceState writes it
     * under the same key.
     */
    private int selectedPosition = -1;
    /**
     * Set when onCreate receives a saved bundle; setUp then skips opening the drawer
     * automatically.
     */
    private boolean restoredFromState;
    /**
     * Read from MainActivity.instance when this object is constructed, not from the attached
     * activity, so that instance must already exist at construction time.
     */
    Activity activity = MainActivity.instance;
    DrawerLayout drawerLayout;
    View drawerView;
    ArrayList<MenuItem> groups = new ArrayList<MenuItem>();
    ArrayList<List<MenuItem>> children = new ArrayList<List<MenuItem>>();
    /**
     * Built with this fragment as its source and attached to menuList in setUp.
     */
    BaseExpandableListAdapter menuAdapter = new SideMenuAdapter(this);
    /**
     * Loaded in onCreate from the "navigation_drawer_learned" preference, false by default; while
     * false and not restored, setUp opens the drawer on start.
     */
    boolean drawerLearned;
    /**
     * Created in setUp; onConfigurationChanged calls it without a null check, so setUp must have
     * run before a configuration change arrives.
     */
    ActionBarDrawerToggle drawerToggle;
    boolean drawerPending = false;
    WifiHelper wifiHelper;
    /**
     * Registered in onViewCreated and unregistered in onDestroyView; the two must stay paired,
     * since unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private BroadcastReceiver wifiScanReceiver = new WifiScanReceiver(this);
    /**
     * Used by runOnMainThread to post work from threads other than the UI thread.
     */
    Handler mainHandler = new WifiRefreshHandler(this);
    ViewScaler layoutScaler;

    /**
     * Looks the fragment up on every call rather than holding a static reference; if it is not in
     * the fragment manager, nothing happens.
     */
    public static void refreshMenu() {
        SideMenuFragment menuFragment =
                (SideMenuFragment)MainActivity.instance.getFragmentManager().findFragmentById(ViewIds.fragment_menu);
        if (menuFragment != null) {
            menuFragment.reloadMenu();
        }
    }

    public static boolean isDrawerOpen() {
        SideMenuFragment menuFragment =
                (SideMenuFragment) MainActivity.instance.getFragmentManager().findFragmentById(ViewIds.fragment_menu);
        // False when the fragment is missing or setUp has not yet set drawerLayout; otherwise the
        // layout reports whether drawerView is open.
        return menuFragment != null && (menuFragment.drawerLayout != null && menuFragment.drawerLayout.isDrawerOpen(menuFragment.drawerView));
    }

    /**
     * Runs the menu status refresh on the main thread.
     */
    final void reloadMenu() {
        // Callable from any thread, since runOnMainThread posts the work when the caller is off
        // the UI thread.
        runOnMainThread(new StatusRefreshRunnable(this));
    }

    /**
     * Runs the menu settings refresh on the main thread.
     */
    private void reloadSettings() {
        runOnMainThread(new MenuRefresher(this));
    }

    /**
     * Translate values to their user-friendly strings.
     * @param value An internal value.
     * @see #arrayToTitle(String, String)
     * @return The value translated to the final String presented to the user.
     */
    String item2Title(String value) {
        // A null key skips every setting-specific branch, so only the generic value table applies;
        // for example "fine" becomes the item_fine string.
        return arrayToTitle(null, value);
    }

    /**
     * Translate values to their user-friendly strings.
     * @param key The setting name, used to pick a setting-specific translation.
     * @param value An internal value.
     * @return The value translated to the final String presented to the user.
     */
    String arrayToTitle(String key, String value) {
        // Starts as the raw value, so a value that no branch matches is returned unchanged; value
        // must not be null, because every branch calls a method on it.
        String finalValueToDisplay = value;
        // Key branches are tried first, and once a key branch is taken the generic table is
        // skipped for that call even if nothing inside the branch matched; for example key "color"
        // with value "fine" returns "fine" unchanged.
        if (key != null && key.equals("color")) {
            // Each test lower-cases value, so "Monochrome" and "MONOCHROME" both match; any other
            // color value stays as given.
            if (value.toLowerCase().equals("standard"))
                finalValueToDisplay = activity.getString(StringResources.item_standard);
            else if (value.toLowerCase().equals("monochrome"))
                finalValueToDisplay = activity.getString(StringResources.item_monochrome);
            else if (value.toLowerCase().equals("sepia"))
                finalValueToDisplay = activity.getString(StringResources.item_sepia);
        }
        else if (key != null && key.equals("photo_selftimer")) {
            // For this key "off" is shown as the single-shot label rather than the generic off
            // text.
            if (value.toLowerCase().equals("off"))
                finalValueToDisplay = activity.getString(StringResources.item_single_shot);
            else {
                // Example: "2 min" becomes "2 " plus item_min; the "sec" replace then finds
                // nothing, and item_selftimer is appended with no separator.
                finalValueToDisplay = value.replace("min",
                        activity.getString(StringResources.item_min));
                finalValueToDisplay = finalValueToDisplay.replace("sec",
                        activity.getString(StringResources.item_sec)) + activity.getString(StringResources.item_selftimer);
            }
        }
        else if (key != null && key.equals("continue_shot")) {
            if (value.toLowerCase().equals("off"))
                finalValueToDisplay = activity.getString(StringResources.item_off);
            else {
                // Example: "3" becomes "3 " followed by item_continue_shot.
                finalValueToDisplay = value + " " + activity.getString(StringResources.item_continue_shot);
            }
        }
        else if (key != null && key.equals("video_resolution")) {
            // On the alpha variant, known resolution strings map to short labels and return at
            // once; matching is a substring test on the upper-cased value, and the first match in
            // the listed order wins.
            if (MyApplication.isAlphaVariant()) {
                if (value.toUpperCase().contains("2880X2160 24P")) {
                    finalValueToDisplay = "4K";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("2560X1440 30P")){
                    finalValueToDisplay = "2K";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("1920X1080 60P")) {
                    finalValueToDisplay = "1080P 60F";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("1920X1080 30P")) {
                    finalValueToDisplay = "1080P 30F";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("1280X720 120P")) {
                    finalValueToDisplay = "720P 120F";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("1280X720 60P")) {
                    finalValueToDisplay = "720P 60F";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("1280X720 30P")) {
                    finalValueToDisplay = "720P 30F";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("848X480 30P")) {
                    finalValueToDisplay = "WVGA 30F";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("640X480 240P")) {
                    finalValueToDisplay = "VGA 240F";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("640X480 30P")) {
                    finalValueToDisplay = "VGA 30F";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("320X240 30P")) {
                    finalValueToDisplay = "QVGA 30F";
                    return finalValueToDisplay;
                }
            }

            // Example: "1920x1080 30p" ends in P, so it becomes "1920×1080 30" plus
            // format_video_resolution, and every P is replaced; when the value does not end in P,
            // only a P followed by a space is replaced, so "1280X720P 60" becomes "1280×720", the
            // format text, then " 60".
            if (value.toUpperCase().endsWith("P"))
                finalValueToDisplay = value.toUpperCase().replace("X", "×").replace("P",activity.getString(StringResources.format_video_resolution));
            else
                finalValueToDisplay = value.toUpperCase().replace("X", "×").replace("P ",activity.getString(StringResources.format_video_resolution)+" ");
        }
        else if (key != null && key.equals("video_slowmotion")
                && value.toUpperCase().contains("X")) {
            // This branch is taken only when value contains X, so a slow-motion value such as
            // "off" skips it and reaches the generic table; the alpha labels match the
            // video_resolution list.
            if (MyApplication.isAlphaVariant()) {
                if (value.toUpperCase().contains("2880X2160 24P")) {
                    finalValueToDisplay = "4K";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("2560X1440 30P")){
                    finalValueToDisplay = "2K";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("1920X1080 60P")) {
                    finalValueToDisplay = "1080P 60F";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("1920X1080 30P")) {
                    finalValueToDisplay = "1080P 30F";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("1280X720 120P")) {
                    finalValueToDisplay = "720P 120F";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("1280X720 60P")) {
                    finalValueToDisplay = "720P 60F";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("1280X720 30P")) {
                    finalValueToDisplay = "720P 30F";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("848X480 30P")) {
                    finalValueToDisplay = "WVGA 30F";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("640X480 240P")) {
                    finalValueToDisplay = "VGA 240F";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("640X480 30P")) {
                    finalValueToDisplay = "VGA 30F";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("320X240 30P")) {
                    finalValueToDisplay = "QVGA 30F";
                    return finalValueToDisplay;
                }
            }
            // With no alpha match, only X becomes ×; unlike video_resolution, P is kept, so
            // "1280x720 120p" becomes "1280×720 120P".
            finalValueToDisplay = value.toUpperCase().replace("X", "×");
        }
        else if (key != null && key.equals("photo_resolution")) {
            // Alpha labels here match on the pixel dimensions alone, so any frame or ratio suffix
            // in the value is ignored.
            if (MyApplication.isAlphaVariant()) {
                if (value.toUpperCase().contains("5120X3840")) {
                    finalValueToDisplay = "20M";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("4608X3456")) {
                    finalValueToDisplay = "16M";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("4320X3240")) {
                    finalValueToDisplay = "14M";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("4032X3024")) {
                    finalValueToDisplay = "12M";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("3648X2736")) {
                    finalValueToDisplay = "10M";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("3264X2448")) {
                    finalValueToDisplay = "8M";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("2592X1944")) {
                    finalValueToDisplay = "5M";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("2048X1536")) {
                    finalValueToDisplay = "3M";
                    return finalValueToDisplay;
                }
                else if (value.toUpperCase().contains("640X480")) {
                    finalValueToDisplay = "VGA";
                    return finalValueToDisplay;
                }
            }
            // Example: "4032x3024" becomes "4032×3024" when no alpha label returned earlier.
            finalValueToDisplay = value.toUpperCase().replace("X", "×");
        }
        else if (value.toLowerCase().equals("super fine"))
            finalValueToDisplay = activity.getString(StringResources.item_superfine);
        else if (value.toLowerCase().equals("fine"))
            finalValueToDisplay = activity.getString(StringResources.item_fine);
        else if (value.toLowerCase().equals("normal"))
            finalValueToDisplay = activity.getString(StringResources.item_normal);
        else if (value.toLowerCase().equals("auto"))
            finalValueToDisplay = activity.getString(StringResources.item_auto);
        else if (value.toLowerCase().equals("off"))
            finalValueToDisplay = activity.getString(StringResources.item_off);
        else if (value.toLowerCase().equals("on")) {
            // For the auto_poweroff key the value "on" is shown with the item_off string; for
            // every other key, "on" uses item_on.
            if (key != null && key.equals("auto_poweroff"))
                finalValueToDisplay = activity.getString(StringResources.item_off);
            else
                finalValueToDisplay = activity.getString(StringResources.item_on);
        }
        else if (value.toLowerCase().equals("date"))
            finalValueToDisplay = activity.getString(StringResources.item_date);
        else if (value.toLowerCase().equals("time"))
            finalValueToDisplay = activity.getString(StringResources.item_time);
        else if (value.toLowerCase().equals("date/time"))
            finalValueToDisplay = activity.getString(StringResources.item_date_time);
        else if (value.toLowerCase().equals("normal"))
            finalValueToDisplay = activity.getString(StringResources.item_precise_quality);
        else if (value.toLowerCase().equals("continue"))
            finalValueToDisplay = activity.getString(StringResources.item_precise_quality_cont);
        else if (value.toLowerCase().equals("burst1"))
            finalValueToDisplay = activity.getString(StringResources.item_burst_quality_cont);
        else if (value.toLowerCase().equals("burst2"))
            finalValueToDisplay = activity.getString(StringResources.item_burst_mode);
        else if (value.toLowerCase().contains(" min"))
            finalValueToDisplay = value.replace(" min", " " + activity.getString(StringResources.item_min));
        else if (value.toLowerCase().equals("low"))
            finalValueToDisplay = activity.getString(StringResources.item_low);
        else if (value.toLowerCase().equals("medium"))
            finalValueToDisplay = activity.getString(StringResources.item_mid);
        else if (value.toLowerCase().equals("high"))
            finalValueToDisplay = activity.getString(StringResources.item_high);
        else if (value.toLowerCase().equals("en"))
            finalValueToDisplay = activity.getString(StringResources.item_en);
        else if (value.toLowerCase().equals("fr"))
            finalValueToDisplay = activity.getString(StringResources.item_fr);
        else if (value.toLowerCase().equals("es"))
            finalValueToDisplay = activity.getString(StringResources.item_es);
        else if (value.toLowerCase().equals("po"))
            finalValueToDisplay = activity.getString(StringResources.item_po);
        else if (value.toLowerCase().equals("de"))
            finalValueToDisplay = activity.getString(StringResources.item_de);
        else if (value.toLowerCase().equals("it"))
            finalValueToDisplay = activity.getString(StringResources.item_it);
        else if (value.toLowerCase().equals("sc"))
            finalValueToDisplay = activity.getString(StringResources.item_sc);
        else if (value.toLowerCase().equals("tc"))
            finalValueToDisplay = activity.getString(StringResources.item_tc);
        else if (value.toLowerCase().equals("ru"))
            finalValueToDisplay = activity.getString(StringResources.item_ru);
        else if (value.toLowerCase().equals("jp"))
            finalValueToDisplay = activity.getString(StringResources.item_jp);
        else if (value.toLowerCase().equals("kr"))
            finalValueToDisplay = activity.getString(StringResources.item_kr);
        else if (value.toLowerCase().equals("cz"))
            finalValueToDisplay = activity.getString(StringResources.item_cz);
        else if (value.toLowerCase().equals("pl"))
            finalValueToDisplay = activity.getString(StringResources.item_pl);
        else if (value.toLowerCase().equals("th"))
            finalValueToDisplay = activity.getString(StringResources.item_th);
        else if (value.toLowerCase().equals("nl"))
            finalValueToDisplay = activity.getString(StringResources.item_nl);
        else if (value.toLowerCase().equals("swe"))
            finalValueToDisplay = activity.getString(StringResources.item_swe);
        else if (value.toLowerCase().equals("ua"))
            finalValueToDisplay = activity.getString(StringResources.item_ua);
        else if (value.toLowerCase().equals("+20"))
            finalValueToDisplay = "+2.0";
        else if (value.toLowerCase().equals("+16"))
            finalValueToDisplay = "+5/3";
        else if (value.toLowerCase().equals("+13"))
            finalValueToDisplay = "+4/3";
        else if (value.toLowerCase().equals("+10"))
            finalValueToDisplay = "+1.0";
        else if (value.toLowerCase().equals("+6"))
            finalValueToDisplay = "+2/3";
        else if (value.toLowerCase().equals("+3"))
            finalValueToDisplay = "+1/3";
        else if (value.toLowerCase().equals("+0"))
            finalValueToDisplay = "+0";
        else if (value.toLowerCase().equals("-3"))
            finalValueToDisplay = "-1/3";
        else if (value.toLowerCase().equals("-6"))
            finalValueToDisplay = "-2/3";
        else if (value.toLowerCase().equals("-10"))
            finalValueToDisplay = "-1.0";
        else if (value.toLowerCase().equals("-13"))
            finalValueToDisplay = "-4/3";
        else if (value.toLowerCase().equals("-16"))
            finalValueToDisplay = "-5/3";
        else if (value.toLowerCase().equals("-20"))
            finalValueToDisplay = "-2.0";
        else if (value.toLowerCase().equals("ap"))
            finalValueToDisplay = activity.getString(StringResources.item_ap);
        else if (value.toLowerCase().equals("station"))
            finalValueToDisplay = activity.getString(StringResources.item_station);
        else if (value.toLowerCase().equals("1t1f"))
            finalValueToDisplay = activity.getString(StringResources.item_1t1f);
        else if (value.toLowerCase().equals("1t1b2s"))
            finalValueToDisplay = activity.getString(StringResources.item_1t1b2s);
        else if (value.toLowerCase().equals("1t1s2b"))
            finalValueToDisplay = activity.getString(StringResources.item_1t1s2b);
        else if (value.toLowerCase().equals("2t2f"))
            finalValueToDisplay = activity.getString(StringResources.item_2t2f);
        else if (value.toLowerCase().equals("2t1b2s"))
            finalValueToDisplay = activity.getString(StringResources.item_2t1b2s);
        else if (value.toLowerCase().equals("2t1s2b"))
            finalValueToDisplay = activity.getString(StringResources.item_2t1s2b);
        else if (value.toLowerCase().equals("economy"))
            finalValueToDisplay = activity.getString(StringResources.item_economy);
        else if (value.toLowerCase().equals("sharp"))
            finalValueToDisplay = activity.getString(StringResources.item_sharp);
        else if (value.toLowerCase().equals("soft"))
            finalValueToDisplay = activity.getString(StringResources.item_soft);
        else if (value.toLowerCase().equals("daylight"))
            finalValueToDisplay = activity.getString(StringResources.item_daylight);
        else if (value.toLowerCase().equals("cloudy"))
            finalValueToDisplay = activity.getString(StringResources.item_cloudy);
        else if (value.toLowerCase().equals("tungsten"))
            finalValueToDisplay = activity.getString(StringResources.item_tungsten);
        else if (value.toLowerCase().equals("fluorescent"))
            finalValueToDisplay = activity.getString(StringResources.item_fluorescent);
        else if (value.toLowerCase().contains(" sec"))
            finalValueToDisplay = value.replace(" sec", " " + activity.getString(StringResources.item_sec));

        // Reached when no alpha label returned early. The generic table compares the lower-cased
        // value in order and the first equal entry wins. The " min" and " sec" substring rules
        // apply only when no exact entry above them matched, and signed codes map to fixed
        // strings, such as "+13" to "+4/3" and "-20" to "-2.0"; anything unmatched is returned as
        // passed in.
        return finalValueToDisplay;
    }

    /**
     * Queues a GroupExpandRunnable with the given id through runOnMainThread; nothing happens when
     * the fragment is not found.
     */
    public static void selectMenuItem(int id) {
        SideMenuFragment menuFragment =
                (SideMenuFragment)MainActivity.instance.getFragmentManager().findFragmentById(ViewIds.fragment_menu);
        if (menuFragment != null) {
            menuFragment.scheduleSelect(id);
        }
    }

    void runOnMainThread(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the UI thread. There the runnable
        // finishes before this returns; elsewhere it runs later, so callers must not assume it has
        // finished.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        }
        else {
            mainHandler.post(runnable);
        }
    }

    private void scheduleSelect(int id) {
        runOnMainThread(new GroupExpandRunnable(this, id));
    }

    /**
     * Closes the side menu if it is open.
     * @return true if the menu was open and has been handled, false otherwise.
     */
    public static boolean closeDrawerIfOpen(Activity activity) {
        boolean handled;
        SideMenuFragment menuFragment =
                (SideMenuFragment) MainActivity.instance.getFragmentManager().findFragmentById(ViewIds.fragment_menu);
        if (menuFragment != null) {
            // When the drawer reports open, refreshMenu is called and true returned, which lets
            // the caller treat the event as consumed; a missing fragment or a closed drawer gives
            // false.
            if (isDrawerOpen()) {
                refreshMenu();
                handled = true;
            } else {
                handled = false;
            }
        } else {
            handled = false;
        }
        return handled;
    }

    public static void reloadMenus(boolean andReloadActiveMenu) {
        SideMenuFragment menuFragment =
                (SideMenuFragment)MainActivity.instance.getFragmentManager().findFragmentById(ViewIds.fragment_menu);
        if (menuFragment != null) {
            // When requested, the status refresh is queued before the settings refresh; on the UI
            // thread both run immediately in that order.
            if (andReloadActiveMenu) {
                menuFragment.reloadMenu();
            }
            menuFragment.reloadSettings();
        }
    }

    /**
     * Adds up file lengths recursively: a plain file gives its own length, and a directory whose
     * listFiles returns null counts as 0. For example, files of 100 and 200 bytes plus an empty
     * subfolder give 300.
     */
    public long directorySize(File dir) {
        long length = 0;
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files != null ? files : new File[0]) {
                length += directorySize(file);
            }
        } else {
            length = dir.length();
        }
        return length;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated hierarchy is scaled against a 1080 by 1920 reference before menuList is
        // looked up.
        View viewLayout = inflater.inflate(LayoutIds.ui_sidemenu, container, false);
        layoutScaler = new ViewScaler(this.activity, 1080, 1920, 0);
        layoutScaler.scaleViewHierarchy(viewLayout);
        menuList = (ExpandableListView) viewLayout.findViewById(ViewIds.elv);
        return viewLayout;
    }

    /**
     * Converts a size argument to a human-readable format (MB, GB, KB based on size magnitude).
     * @param size number of bytes needing conversion
     * @return String representation of the input size
     */
    public String formatSize(long size) {
        // Thresholds are strict: exactly 1048576 bytes shows as "1024.0 KB", and 1572864 bytes
        // gives 1572864 / 1048576 = "1.5 MB". String.format uses the default locale, so the
        // decimal separator can be a comma.
        return size > 1073741824L ? String.format("%.1f GB", size / 1.0737418E09F)
                : size > 1048576L ? String.format("%.1f MB", size / 1.048576E06F)
                : String.format("%.1f KB", size / 1024.0F);
    }

    /**
     * Sets up the side menu fragment and attaches the menu adapter and listeners.
     * @param id the id of the drawer view
     * @param drawerlayout the drawer layout hosting the side menu
     */
    public void setUp(int id, DrawerLayout drawerlayout) {
        // Looked up in the activity's own view tree, so the activity's content view must already
        // be set.
        drawerView = activity.findViewById(id);
        drawerLayout = drawerlayout;
        // 8388611 is the value of Gravity.START, so the shadow is drawn on the start edge.
        drawerLayout.setDrawerShadow(DrawableRes.drawer_shadow, 8388611);
        drawerToggle = new DrawerToggleListener(this, activity, drawerLayout, DrawableRes.back,
                StringResources.navigation_drawer_open, StringResources.navigation_drawer_close);

        // The drawer opens on its own only when the user has not yet learned the drawer and the
        // fragment was not restored from saved state.
        if (!drawerLearned && !restoredFromState)
            drawerLayout.openDrawer(drawerView);
        // Posted rather than run inline, so the refresh runs on the UI thread after setUp returns.
        drawerLayout.post(new MenuRefreshRunnable(this));
        // The toggle becomes the drawer's listener and replaces any listener set earlier.
        drawerLayout.setDrawerListener(drawerToggle);

        menuList.setAdapter(menuAdapter);
        menuList.setOnGroupClickListener(new GroupClickListener(this));
        // Group and child clicks each get their own listener bound to this fragment.
        menuList.setOnChildClickListener(new ChildClickListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("android.net.wifi.SCAN_RESULTS");
        // SCAN_RESULTS broadcasts reach wifiScanReceiver only between this call and onDestroyView.
        activity.registerReceiver(wifiScanReceiver, intentfilter);

        super.onViewCreated(view, savedInstanceState);
        // Runs inline here, because lifecycle callbacks arrive on the UI thread.
        reloadSettings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wifiHelper = WifiHelper.getInstance(activity);
        // Read before any view exists, so setUp sees the stored value.
        drawerLearned = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("navigation_drawer_learned", false);

        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState.
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            restoredFromState = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment take part in the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("selected_navigation_drawer_position", selectedPosition);
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super.onDestroyView so the receiver lives exactly as long as this
        // view.
        activity.unregisterReceiver(wifiScanReceiver);
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Forwards the change to drawerToggle, which requires setUp to have run first.
        drawerToggle.onConfigurationChanged(configuration);
    }
}
