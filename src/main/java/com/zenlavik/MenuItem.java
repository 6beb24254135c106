/*
 * Holds the data for one side-menu row. Each setter returns the same object, so an item can be
 * built and configured in one chained expression.
 */
package com.zenlavik;

public class MenuItem {
	/**
	 * Expanding or collapsing a group with level 0 changes the menu fragment's drawer-pending
	 * state.
	 */
	public int level;
	public boolean clickable, expandable;
	public int icon, selectedIcon;
	/**
	 * A child with a subLabel but no label is drawn as a section title.
	 */
	public String label, subLabel, extraLabel;

	public MenuItem(int level, boolean clickable, boolean expandable) {
		this.level = level;
		this.clickable = clickable;
		this.expandable = expandable;
	}

	public MenuItem setIcons(int icon, int selectedIcon) {
		this.icon = icon;
		this.selectedIcon = selectedIcon;
		return this;
	}

	public MenuItem setLabels(String label, String subLabel, String extraLabel) {
		this.label = label;
		this.subLabel = subLabel;
		this.extraLabel = extraLabel;
		return this;
	}
}
