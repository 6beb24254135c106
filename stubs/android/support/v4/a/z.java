// Stand-in for the support library's Fragment under its ProGuard name. It is android.app's Fragment, whose
// lifecycle calls reach the ProGuard-named methods that the app overrides.
package android.support.v4.a;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class z extends Fragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		c(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		a(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		d(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		f(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		k();
	}

	@Override
	public void onPause() {
		super.onPause();
		l();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		n();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		o();
	}

	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void a(View view, Bundle savedInstanceState) {
	}

	public void c(Bundle savedInstanceState) {
	}

	public void d(Bundle savedInstanceState) {
	}

	public void f(Bundle outState) {
	}

	public void k() {
	}

	public void l() {
	}

	public void n() {
	}

	public void o() {
	}

	/** getActivity */
	public ac b() {
		return (ac) getActivity();
	}

	/** getResources */
	public Resources d() {
		return getResources();
	}

	/** isAdded */
	public boolean f() {
		return isAdded();
	}

	/** isVisible */
	public boolean g() {
		return isVisible();
	}

	/** setHasOptionsMenu */
	public void b(boolean hasMenu) {
		setHasOptionsMenu(hasMenu);
	}
}
