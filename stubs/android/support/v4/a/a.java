// Stand-in for the support library's ActionBarDrawerToggle under its ProGuard name: a DrawerListener whose
// calls reach a(View) = onDrawerOpened and b(View) = onDrawerClosed; a() = syncState, a(Configuration) =
// onConfigurationChanged. The app draws its own action bar, so there is no indicator to sync.
package android.support.v4.a;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

public class a implements DrawerLayout.DrawerListener {
	public a(Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
	}

	public void a() {
	}

	public void a(Configuration newConfig) {
		a();
	}

	public void a(View drawerView) {
	}

	public void b(View drawerView) {
	}

	@Override
	public final void onDrawerOpened(View drawerView) {
		a(drawerView);
	}

	@Override
	public final void onDrawerClosed(View drawerView) {
		b(drawerView);
	}
}
