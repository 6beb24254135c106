/*
 * Feeds the side menu's expandable list from the fragment's groups list and its per-group children
 * lists. Group and child rows come from one layout, and each row shows or hides parts of it
 * according to its kind. Only one group stays open, since expanding one collapses the others.
 * Expanding or collapsing a level-0 group sets or clears drawerPending and sends or removes
 * message 0 on the fragment's mainHandler.
 */
package com.zenlavik;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

class SideMenuAdapter extends BaseExpandableListAdapter {
	final SideMenuFragment fragment;

	SideMenuAdapter(SideMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The outer list is indexed by group and the inner list by child, so each group needs an
		// entry in children, even an empty one.
		return fragment.children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		MenuItem item = fragment.children.get(groupPosition).get(childPosition);

		MenuViewHolder holder;
		// A new row is inflated and scaled only when no recycled view is given. The holder stored
		// in the tag saves repeating the findViewById lookups on reuse.
		if (convertView == null) {
			holder = new MenuViewHolder(fragment);
			convertView = LayoutInflater.from(fragment.activity).inflate(LayoutIds.adapter_menuitem, null);
			fragment.layoutScaler.scaleViewHierarchy(convertView);

			holder.icon = (ImageView) convertView.findViewById(ViewIds.img);
			holder.hideIcon = (ImageView) convertView.findViewById(ViewIds.img_hide);
			holder.childLayout = (RelativeLayout) convertView.findViewById(ViewIds.rl_child);
			holder.groupTitle = (TextView) convertView.findViewById(ViewIds.txt_group);
			holder.title = (TextView) convertView.findViewById(ViewIds.txt_title);
			holder.firstText = (TextView) convertView.findViewById(ViewIds.txt_first);
			holder.secondText = (TextView) convertView.findViewById(ViewIds.txt_second);
			holder.thirdText = (TextView) convertView.findViewById(ViewIds.txt_third);
			holder.dividerTop = convertView.findViewById(ViewIds.divider_top);
			holder.dividerBottom = convertView.findViewById(ViewIds.divider_bottom);

			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}

		// Every child shows a top divider except one that directly follows a title row. For
		// example, with children [title T, A, B], T shows it (position 0), A hides it and B shows
		// it.
		if (childPosition != 0 && fragment.children.get(groupPosition).get(childPosition - 1).label == null &&
				fragment.children.get(groupPosition).get(childPosition - 1).subLabel != null) holder.dividerTop.setVisibility(View.GONE); // No divider below a title-only item
		else holder.dividerTop.setVisibility(View.VISIBLE);

		// Parts that some rows hide are reset here, because a recycled view keeps the state of the
		// row it last showed.
		holder.dividerBottom.setVisibility(View.GONE);
		holder.hideIcon.setVisibility(View.GONE);
		// A row with a label, or with neither label nor subLabel, is a content row. Only a
		// subLabel with no label makes a title row.
		if (item.label != null || item.subLabel == null) {
			// INVISIBLE rather than GONE keeps the icon's space in the layout.
			holder.icon.setVisibility(View.INVISIBLE);
			// Each of the three text lines is shown only when its label is non-null, so a content
			// row may show one, two or three lines.
			if (item.label != null) {
				holder.firstText.setText(item.label);
				holder.firstText.setVisibility(View.VISIBLE);
			} else holder.firstText.setVisibility(View.GONE);
			if (item.subLabel != null) {
				holder.secondText.setText(item.subLabel);
				holder.secondText.setVisibility(View.VISIBLE);
			} else holder.secondText.setVisibility(View.GONE);
			if (item.extraLabel != null) {
				holder.thirdText.setText(item.extraLabel);
				holder.thirdText.setVisibility(View.VISIBLE);
			} else holder.thirdText.setVisibility(View.GONE);
			holder.groupTitle.setVisibility(View.GONE);
			holder.title.setVisibility(View.GONE);
			holder.childLayout.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
			holder.title.setText(item.subLabel);
			holder.title.setVisibility(View.VISIBLE);
			holder.groupTitle.setVisibility(View.GONE);
			holder.childLayout.setVisibility(View.GONE);
		}

		// Every child gets the same background whatever its kind or state.
		convertView.setBackgroundResource(ColorRes.menu_child_bg);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return fragment.children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return fragment.groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return fragment.groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		MenuItem item = fragment.groups.get(groupPosition);

		MenuViewHolder holder;
		if (convertView == null) {
			holder = new MenuViewHolder(fragment);
			convertView = LayoutInflater.from(fragment.activity).inflate(LayoutIds.adapter_menuitem, null);
			fragment.layoutScaler.scaleViewHierarchy(convertView);

			holder.icon = (ImageView) convertView.findViewById(ViewIds.img);
			holder.hideIcon = (ImageView) convertView.findViewById(ViewIds.img_hide);
			holder.childLayout = (RelativeLayout) convertView.findViewById(ViewIds.rl_child);
			holder.groupTitle = (TextView) convertView.findViewById(ViewIds.txt_group);
			holder.title = (TextView) convertView.findViewById(ViewIds.txt_title);
			holder.firstText = (TextView) convertView.findViewById(ViewIds.txt_first);
			holder.secondText = (TextView) convertView.findViewById(ViewIds.txt_second);
			holder.thirdText = (TextView) convertView.findViewById(ViewIds.txt_third);
			holder.dividerTop = convertView.findViewById(ViewIds.divider_top);
			holder.dividerBottom = convertView.findViewById(ViewIds.divider_bottom);

			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}

		// Group rows never show dividers or the child text block.
		holder.dividerTop.setVisibility(View.GONE);
		holder.dividerBottom.setVisibility(View.GONE);
		// An expandable group that is open shows selectedIcon, the up arrow and the selected
		// background. A group that is not expandable always shows its plain icon with no arrow,
		// even when reported as expanded.
		holder.icon.setImageResource(item.expandable && isExpanded ? item.selectedIcon : item.icon);
		holder.icon.setVisibility(View.VISIBLE);
		holder.hideIcon.setImageResource(item.expandable && isExpanded ? DrawableRes.hide_up : DrawableRes.hide_down);
		holder.hideIcon.setVisibility(item.expandable ? View.VISIBLE : View.GONE);
		holder.groupTitle.setText(item.label);
		holder.groupTitle.setVisibility(View.VISIBLE);
		holder.title.setVisibility(View.GONE);
		holder.childLayout.setVisibility(View.GONE);

		convertView.setBackgroundResource(item.expandable && isExpanded ? ColorRes.menu_group_bg_selected : ColorRes.menu_group_bg);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Title rows count as selectable too.
		return true;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);

		// Collapsing a level-0 group clears the pending flag and drops any message 0 still queued
		// from its expansion.
		if (fragment.groups.get(groupPosition).level == 0) {
			fragment.drawerPending = false;
			fragment.mainHandler.removeMessages(0);
		}
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		// Other groups are collapsed before this expansion is recorded, so any level-0 group
		// closed here clears drawerPending before this group sets it again below.
		for (int i = 0; i < fragment.menuList.getCount(); i++) { // We don't want more than 1 group to be opened
			if (i != groupPosition) fragment.menuList.collapseGroup(i);
		}
		super.onGroupExpanded(groupPosition);

		// Only level-0 groups mark the drawer as pending and post message 0 to the fragment's
		// handler.
		if (fragment.groups.get(groupPosition).level == 0) {
			fragment.drawerPending = true;
			fragment.mainHandler.sendEmptyMessage(0);
		}
	}
}
