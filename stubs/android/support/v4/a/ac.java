// Stand-in for the support library's FragmentActivity under its ProGuard name (no registry serves these names).
// The framework's Activity does the work; f() is getSupportFragmentManager(); back pops the fragment back stack first.
package android.support.v4.a;

import android.app.Activity;

public class ac extends Activity {
	public aj f() {
		return new aj(getFragmentManager());
	}

	@Override
	public void onBackPressed() {
		if (!getFragmentManager().popBackStackImmediate())
			super.onBackPressed();
	}
}
