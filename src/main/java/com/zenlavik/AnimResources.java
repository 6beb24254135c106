package com.zenlavik;

public final class AnimResources {
	public static final int alpha_in = R.anim.alpha_in;
	public static final int alpha_out = R.anim.alpha_out;
}
