package com.zenlavik;

import android.view.View;

class SelectionListener implements PositionListener {

    final FileFragment owner;

    SelectionListener(FileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPositionChanged(int max, int current) {
        owner.fileCount = max;
        owner.selectedCount = current;
        owner.actionBar.setTexts("(" + current + "/" + max + ")", null);

        owner.firstImage.setImageResource(owner.isCamera ? DrawableRes.download : DrawableRes.share);
        owner.firstImage.setVisibility(current == 0 ? View.INVISIBLE : View.VISIBLE);

        owner.secondImage.setImageResource(current < max ? DrawableRes.select_all : DrawableRes.select_cancel);

        owner.thirdImage.setImageResource(DrawableRes.delete);
        owner.thirdImage.setVisibility(current == 0 ? View.INVISIBLE : View.VISIBLE);
    }

}
