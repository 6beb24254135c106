package com.zenlavik;

public final class StyleIds {
	public static final int FNDialog = R.style.FNDialog;
}
