package com.zenlavik;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MenuViewHolder {
    ImageView icon;

    ImageView hideIcon;

    RelativeLayout childLayout;

    TextView groupTitle;

    TextView title;

    TextView firstText;

    TextView secondText;

    TextView thirdText;

    View dividerTop;

    View dividerBottom;

    final SideMenuFragment fragment;

    MenuViewHolder(SideMenuFragment sideMenuFragment) {
        this.fragment = sideMenuFragment;
    }
}
