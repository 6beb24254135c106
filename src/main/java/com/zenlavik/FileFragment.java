/*
 * Hosts the file browser screen: a three-page pager of FileListFragment pages (tab icons all,
 * video, photo) plus the action-bar buttons and a selection bar. onCreate fetches the shared
 * FNActionBar and FileManager instances, points the loader at the camera root or the local storage
 * path, reads the saved view mode and builds the pages. onCreateView then wires the views, which
 * is why isCamera and path must be set by show() before the fragment is created. The static
 * helpers find the live instance by the tag "FileFragment" in MainActivity's FragmentManager, and
 * each returns a default when no instance exists. loadListener is registered in onCreateView and
 * removed in onDestroyView.
 */
package com.zenlavik;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenlavik.cache.FileListCallback;
import com.zenlavik.cache.FileManager;
import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraState;
import com.zenlavik.download.ViewScaler;
import com.zenlavik.widget.FNActionBar;
import com.zenlavik.widget.FNTabLayout;
import com.zenlavik.widget.FNViewPager;

import java.io.File;
import java.util.ArrayList;

public class FileFragment extends Fragment {
    /**
     * Taken from MainActivity.instance when the object is constructed. It is used for scaling, for
     * loader navigation and for the isFinishing check in onDestroyView.
     */
    Activity activity = MainActivity.instance;
    ImageView firstImage;
    ImageView secondImage;
    ImageView thirdImage;
    FNActionBar actionBar;
    boolean isCamera;
    /**
     * Index into pageFragments. applySelectMode and onPause call get(currentTab), so it must stay
     * within 0..2.
     */
    int currentTab = 0;
    String path;
    /**
     * The value 4 passed to setVisibility below and the literal 8 are View.INVISIBLE and
     * View.GONE; 0 is View.VISIBLE.
     */
    int selectedCount = 0;
    private LinearLayout tabDivider;
    private RelativeLayout selectBar;
    View leftDivider;
    View rightDivider;
    int fileCount = 0;
    FNViewPager viewPager;
    FNTabLayout tabLayout;
    ArrayList<FileListFragment> pageFragments;
    FileManager loader;
    private Handler handler;
    boolean selectMode = false;
    int viewMode = 0;
    /**
     * Built at construction with MainActivity's FragmentManager, so MainActivity.instance must
     * already exist. setViewMode calls notifyDataSetChanged on it after replacing the pages.
     */
    private FragmentPagerAdapter pagerAdapter = new TabPagerAdapter(this, MainActivity.instance.getFragmentManager());
    private android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);
    private PositionListener itemListener = new SelectionListener(this);
    private FileListCallback loadListener = new FileListResultCallback(this);
    private ViewScaler scaler;

    /**
     * Returns null while the activity is finishing. When addToBackstack is false and an instance
     * is already attached, that instance is returned unchanged. Otherwise a new fragment always
     * replaces the container. The flag only makes that choice; the transaction is not added to the
     * back stack.
     */
    public static FileFragment show(boolean addToBackstack, String path, boolean isCamera) {
             if (MainActivity.instance.isFinishing()) {
                 return null;
             }

             FragmentManager fragmentManager = MainActivity.instance.getFragmentManager();
             FileFragment fragment = (FileFragment) fragmentManager.findFragmentByTag("FileFragment");

             if ((!addToBackstack) && (fragment != null)) {
                 return fragment;
             }

             fragment = new FileFragment();
             // These must be set before the transaction runs, because onCreate reads isCamera to
             // choose the starting folder.
             fragment.path = path;
             fragment.isCamera = isCamera;
             FragmentTransaction ft = fragmentManager.beginTransaction();

             // commitAllowingStateLoss does not throw if the activity has already saved its state;
             // the replacement may then be missing after a restore.
             ft.replace(ViewIds.fl_container, fragment, "FileFragment").commitAllowingStateLoss();
             return fragment;
         }

         /**
          * Off the main thread the runnable is posted through handler. handler is created in
          * onCreate, so a background call before then has no handler to post to.
          */
         private void runOnMainThread(Runnable r) {
             if (Looper.getMainLooper() != Looper.myLooper())
                 handler.post(r);
             else
                 r.run();
         }

         /**
          * Can be called from any thread, because runOnMainThread moves the ToastRunnable onto the
          * main thread.
          */
         void postUpdate(String text) {
             runOnMainThread(new ToastRunnable(this, text));
         }

         /**
          * Order matters: leaving select mode wins first, then a step back in the folder history,
          * then a switch to LiveFragment. It returns false only when no FileFragment is attached,
          * which leaves the back press to the caller.
          */
         public static boolean handleBack(Activity act) {
             FileFragment file = (FileFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("FileFragment");

             if (file == null) {
                 return false;
             }

             if (file.isInSelectMode()) {
                 file.applySelectMode(false);
                 return true;
             }

             ArrayList hist = file.loader.getPathHistory();

             // Step back through the folder history; otherwise leave the file browser
             if ((hist.size() > 1) && (CameraState.canDownload(false))) {
                 file.loader.navigateBack(act);
             } else {
                 LiveFragment.getOrAdd(false);
             }

             return true;
         }

         public static boolean isFragmentVisible() {
             FileFragment file = (FileFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("FileFragment");
             return file == null ? false : file.isVisible();
         }

         public static boolean isCameraFolder() {
             FileFragment file = (FileFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("FileFragment");
             return file == null ? false : file.isCamera;
         }

         public static int getTabBarHeight() {
             FileFragment file = (FileFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("FileFragment");
             return file == null ? 0 : file.tabLayout.getLayoutParams().height;
         }

         /**
          * Returns -1 when there is no instance. ListScrollListener compares this with a page's
          * tabIndex (0..2), so with no instance the tab bar is never toggled and no scan is
          * started.
          */
         public static int getCurrentTab() {
             FileFragment file = (FileFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("FileFragment");
             return file == null ? -1 : file.currentTab;
         }

         public static boolean isSelectModeActive() {
             FileFragment file = (FileFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("FileFragment");
             return file == null ? false : file.isInSelectMode();
         }

         /**
          * RightImagesTask is sent through runOnMainThread, so callers on background threads do
          * not touch views directly.
          */
         public static void postRefresh() {
             final FileFragment file = (FileFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("FileFragment");
             if (file != null)
                 file.runOnMainThread(new RightImagesTask(file));
         }

         public static void setSelectMode(boolean active) {
             FileFragment file = (FileFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("FileFragment");
             if (file != null)
                 file.applySelectMode(active);
         }

         public static void setTabBarVisible(boolean visible, boolean animate) {
             FileFragment file = (FileFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("FileFragment");
             if (file != null)
                 file.tabLayout.setBarVisible(visible, animate);
         }

         /**
          * Returns false only when no instance exists, and true even when the mode is unchanged.
          * On a change it saves "fileMode", which the next onCreate reads. It then drops the old
          * pages, builds three new ones with the new mode and refreshes the adapter. For example,
          * mode 0 makes pages use their listView (see ListScrollListener) and the toggle shows the
          * gridview icon, while mode 1 shows the listview icon. Any other value leaves the icon as
          * it was.
          */
         public static boolean setViewMode(int mode) {
             FileFragment file = (FileFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("FileFragment");

             if (file == null) {
                 return false;
             }

             if (file.viewMode != mode) {
                 file.viewMode = mode;
                 // commit() writes the preference synchronously, so a FileFragment created right
                 // after already sees the new mode.
                 MyApplication.getPreferences().edit().putInt("fileMode", mode).commit();

                 FragmentTransaction ft = MainActivity.instance.getFragmentManager().beginTransaction();

                 for (FileListFragment old : file.pageFragments) {
                     ft.remove(old);
                 }

                 // The old pages are removed from the FragmentManager before the list is cleared
                 // and refilled, so the adapter never offers a removed fragment.
                 ft.commitAllowingStateLoss();
                 file.pageFragments.clear();

                 FileListFragment page1 = FileListFragment.newInstance(0, file.isCamera, 0, mode);
                 page1.setSelectionListener(file.itemListener);
                 file.pageFragments.add(page1);

                 FileListFragment page2 = FileListFragment.newInstance(1, file.isCamera, 1, mode);
                 page2.setSelectionListener(file.itemListener);
                 file.pageFragments.add(page2);

                 FileListFragment page3 = FileListFragment.newInstance(2, file.isCamera, 2, mode);
                 page3.setSelectionListener(file.itemListener);
                 file.pageFragments.add(page3);

                 file.pagerAdapter.notifyDataSetChanged();
                 // The tab bar is forced visible, since ListScrollListener may have hidden it
                 // while scrolling the old pages.
                 file.tabLayout.setBarVisible(true, true);

                 ImageView toggle = file.actionBar.getRight3Image();

                 if (mode == 0) {
                     toggle.setImageResource(DrawableRes.gridview);
                 } else if (mode == 1) {
                     toggle.setImageResource(DrawableRes.listview);
                 }
             }

             return true;
         }

         /**
          * Entering select mode hides all three action-bar buttons, locks pager swiping and tab
          * clicks, and shows selectBar. Leaving restores the buttons with the same visibility
          * rules as onCreateView and resets the action-bar texts. Both branches call
          * selectAll(false) on the current page, and selectMode is stored first, so isInSelectMode
          * already reflects the new state inside those calls.
          */
         private void applySelectMode(boolean active) {
             selectMode = active;
             if (active) {
                 actionBar.getRight1Image().setVisibility(8);
                 actionBar.getRight2Image().setVisibility(8);
                 actionBar.getRight3Image().setVisibility(8);

                 viewPager.setCanSelect(false);
                 tabLayout.setEnabled(false);
                 selectBar.setVisibility(0);
                 pageFragments.get(currentTab).selectAll(false);
             } else {
                 // This must match the visibility rule in onCreateView: the local-folder button
                 // shows only while the storage path exists, and the camera-folder button only
                 // when the camera check passes and cameraRootPath is known.
                 if (isCamera) {
                     actionBar.getRight1Image()
                             .setVisibility(new File(MyApplication.getStoragePath()).exists() ? 0 : ViewGroup.GONE);
                 } else {
                     actionBar.getRight1Image()
                             .setVisibility(
                                     (CameraState.canOperateWithToast(false)) && (AppState.cameraRootPath != null) ? 0 : 8);
                 }

                 actionBar.getRight2Image().setVisibility(0);
                 actionBar.getRight3Image().setVisibility(0);

                 viewPager.setCanSelect(true);
                 tabLayout.setEnabled(true);
                 selectBar.setVisibility(8);

                 pageFragments.get(currentTab).selectAll(false);
                 // Restores the title texts from path and the loader's current folder.
                 actionBar.setTexts(path, loader.getCurrentPath());
             }

         }

         final boolean isInSelectMode() {
             return selectMode;
         }

         @Override
         public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
             // actionBar was assigned in onCreate, which the framework runs before onCreateView.
             actionBar.setCoverMode(false);
             actionBar.resetLayout();

             scaler = new ViewScaler(activity, 1080, 1920, 0);

             View view = inflater.inflate(LayoutIds.fragment_file, container, false);
             // The whole tree is scaled before tabDivider is moved into tabLayout, so the divider
             // is scaled once, as part of the inflated layout.
             scaler.scaleViewHierarchy(view);

             selectBar = ((RelativeLayout) view.findViewById(ViewIds.rl_ctrl));
             tabDivider = ((LinearLayout) view.findViewById(ViewIds.ll_tab_divider));

             viewPager = ((FNViewPager) view.findViewById(ViewIds.vp));
             tabLayout = ((FNTabLayout) view.findViewById(ViewIds.tb));

             leftDivider = view.findViewById(ViewIds.tb_divider1);
             rightDivider = view.findViewById(ViewIds.tb_divider2);

             tabLayout.getBackgroundLayout().setBackgroundResource(ColorRes.tab_bg);
             // Three tabs, matching the three pages; tab 0 gets the selected icon because
             // currentTab starts at 0.
             tabLayout.setTabCount(3);
             tabLayout.getTabBackgroundImage().setBackgroundResource(ColorRes.tab_bg_selected);
             tabLayout.getTabIcon(0).setImageResource(DrawableRes.tab_all_selected);
             tabLayout.getTabIcon(1).setImageResource(DrawableRes.tab_video);
             tabLayout.getTabIcon(2).setImageResource(DrawableRes.tab_photo);

             leftDivider.setVisibility(4);
             rightDivider.setVisibility(0);

             // Move the divider row from the root layout into the tab bar
             ((ViewGroup) view).removeView(tabDivider);

             tabLayout.addView(tabDivider);
             tabLayout.setOnTabClickListener(new FileTabSelectListener(this));

             // The adapter is attached only now, after onCreate has filled pageFragments.
             viewPager.setAdapter(pagerAdapter);
             viewPager.setOnPageChangeListener(pageChangeListener);

             firstImage = ((ImageView) view.findViewById(ViewIds.img1));
             secondImage = ((ImageView) view.findViewById(ViewIds.img2));
             thirdImage = ((ImageView) view.findViewById(ViewIds.img3));

             // loader.getCurrentPath() reflects the navigateTo call made in onCreate, unless a
             // camera page had no cameraRootPath and skipped it.
             actionBar.setTexts(path, loader.getCurrentPath());

             ImageView navToggle = actionBar.getRight1Image();

             if (isCamera) {
                 navToggle.setImageResource(DrawableRes.folder_local);
                 navToggle.setVisibility(new File(MyApplication.getStoragePath()).exists() ? 0 : ViewGroup.GONE);
             } else {
                 navToggle.setImageResource(DrawableRes.folder_camera);

                 navToggle.setVisibility(
                         (CameraState.canOperateWithToast(false)) && (AppState.cameraRootPath != null) ? 0 : ViewGroup.GONE);
             }

             // navToggle is the first action-bar button: a camera page offers the local folder and
             // a local page offers the camera folder.
             navToggle.setOnClickListener(new FolderToggleClickListener(this));

             ImageView selectToggle = actionBar.getRight2Image();
             selectToggle.setImageResource(DrawableRes.select_mode);
             selectToggle.setVisibility(0);
             selectToggle.setOnClickListener(new SelectModeClickListener(this));

             ImageView viewToggle = actionBar.getRight3Image();

             if (viewMode == 0) {
                 viewToggle.setImageResource(DrawableRes.gridview);
             } else if (viewMode == 1) {
                 viewToggle.setImageResource(DrawableRes.listview);
             }

             viewToggle.setVisibility(0);
             viewToggle.setOnClickListener(new ViewToggleClickListener(this));

             // The three selection actions are download, select all and delete, bound to
             // firstImage, secondImage and thirdImage.
             firstImage.setOnClickListener(new DownloadClickListener(this));
             secondImage.setOnClickListener(new SelectAllClickListener(this));
             thirdImage.setOnClickListener(new DeleteSelectedClickListener(this));

             // Paired with removeListener in onDestroyView, so each view lifetime adds exactly one
             // registration of loadListener.
             loader.addListener(loadListener);
             return view;
         }

         @Override
         public void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);

             actionBar = FNActionBar.getInstance();
             loader = FileManager.getInstance();
             // new Handler() binds to the looper of the calling thread. onCreate runs on the main
             // thread, so runOnMainThread's posts land there.
             handler = new Handler();

             // A camera page with no known cameraRootPath does not navigate, so the loader keeps
             // whatever folder it already had.
             if (isCamera) {
                 if (AppState.cameraRootPath != null)
                     loader.navigateTo(activity, AppState.cameraRootPath, isCamera, true);
             } else {
                 loader.navigateTo(activity, MyApplication.getStoragePath(), isCamera, true);
             }

             // Defaults to mode 0 when no "fileMode" preference has been saved.
             viewMode = MyApplication.getPreferences().getInt("fileMode", 0);
             pageFragments = new ArrayList();

             FileListFragment page1 = FileListFragment.newInstance(0, isCamera, 0, viewMode);
             page1.setSelectionListener(itemListener);
             pageFragments.add(page1);

             FileListFragment page2 = FileListFragment.newInstance(1, isCamera, 1, viewMode);
             page2.setSelectionListener(itemListener);
             pageFragments.add(page2);

             FileListFragment page3 = FileListFragment.newInstance(2, isCamera, 2, viewMode);
             page3.setSelectionListener(itemListener);
             pageFragments.add(page3);
         }

         @Override
         public void onResume() {
             super.onResume();
             SideMenuFragment.refreshMenu();
         }

         @Override
         public void onPause() {
             // Only the current tab's scan is stopped. ListScrollListener starts scans only for
             // the current tab.
             pageFragments.get(currentTab).stopScan();
             super.onPause();
         }

         @Override
         public void onDestroyView() {
             loader.removeListener(loadListener);

             // The pages were added to MainActivity's FragmentManager through pagerAdapter, not to
             // a child manager, so they must be removed by hand. When the activity is finishing
             // they are torn down along with it.
             if (!activity.isFinishing()) {
                 FragmentTransaction ft = MainActivity.instance.getFragmentManager().beginTransaction();
                 for (FileListFragment page : pageFragments) {
                     ft.remove(page);
                 }
                 ft.commitAllowingStateLoss();
             }

             super.onDestroyView();
         }
     }
