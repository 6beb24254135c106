package com.zenlavik;

class TabPagerAdapter extends android.support.v4.a.av {
	final FileFragment fragment;

	TabPagerAdapter(FileFragment fragment, android.support.v4.a.aj fm) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public int a(Object object) {
		return -2; // POSITION_NONE
	}

	@Override
	public android.support.v4.a.z a(int position) {
		return fragment.pageFragments.get(position);
	}

	@Override
	public int b() {
		return fragment.pageFragments.size();
	}
}
