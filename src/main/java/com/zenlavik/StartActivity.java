/*
 * Splash screen that scales its layout to a 1080 by 1920 reference and picks orientation from the
 * logo's shape. After 2000 ms a Timer runs SplashNavigateTask on the Timer's background thread.
 * Back must be pressed twice to leave.
 */
package com.zenlavik;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zenlavik.download.ViewScaler;
import com.zenlavik.widget.ToastHelper;

import java.util.Timer;

public class StartActivity extends Activity {
    private ViewScaler layoutScaler;

    boolean backPressed = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.layout_start);
        layoutScaler = new ViewScaler(this,1080,1920,1);
        layoutScaler.scaleViewHierarchy(findViewById(ViewIds.layout_start));
        Drawable drawable = getResources().getDrawable(DrawableRes.logo);
        if (drawable != null)
            setRequestedOrientation(drawable.getIntrinsicHeight() >= drawable.getIntrinsicWidth() ? 1 : 0);
        Timer timer = new Timer();
        timer.schedule(new SplashNavigateTask(this), 2000);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        boolean result;
        if (keycode == KeyEvent.KEYCODE_BACK) {
            // The first back press only sets backPressed, shows a toast and schedules
            // SplashResetTask after 2000 ms, returning false; a press while backPressed is still
            // set finishes the activity.
            if (!backPressed) {
                backPressed = true;
                ToastHelper.makeToast(this, getString(StringResources.msg_back_again), 0).show();
                new Timer().schedule(new SplashResetTask(this), 2000);
                result = false;
            } else {
                finish();
                result = super.onKeyDown(keycode, event);
            }
        }else{
            result = super.onKeyDown(keycode,event) ;
        }
        return result;
    }
}
