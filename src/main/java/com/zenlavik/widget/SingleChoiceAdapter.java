/*
 * List adapter for a single-choice dialog: one row per text, each showing a selected or unselected
 * icon taken from the shared checked array. A row is inflated and scaled once, then reused through
 * its ItemViewHolder tag. Each bind gives the row a click listener for its position, which updates
 * the array and the dialog. checked must be at least as long as items, since getView indexes both
 * by the same position.
 */
package com.zenlavik.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavik.DrawableRes;
import com.zenlavik.LayoutIds;
import com.zenlavik.ViewIds;

class SingleChoiceAdapter extends BaseAdapter {
    /**
     * Shared with SingleChoiceClickListener, which writes to this same array.
     */
    final boolean[] checked;

    final ChoiceListener listener;

    final CharSequence[] items;

    final DialogBuilder dialog;

    final boolean dismissOnSelect;

    SingleChoiceAdapter(DialogBuilder dialogBuilder, CharSequence[] itemTexts, boolean[] checkedItems, ChoiceListener choiceListener, boolean dismiss) {
        this.dialog = dialogBuilder;
        this.items = itemTexts;
        this.checked = checkedItems;
        this.listener = choiceListener;
        this.dismissOnSelect = dismiss;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder(dialog);
            convertView = LayoutInflater.from(dialog.getContext()).inflate(LayoutIds.adapter_selectitem, null);
            // Scaling runs only on newly inflated rows; reused rows were scaled when they were
            // created.
            dialog.scaler.scaleViewHierarchy(convertView);
            holder.label = (TextView) convertView.findViewById(ViewIds.txt);
            holder.icon = (ImageView) convertView.findViewById(ViewIds.img);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        holder.label.setText(items[position]);
        // The icon is set on every bind, so a reused row never keeps the previous row's state.
        holder.icon.setBackgroundResource(checked[position] ? DrawableRes.list_selected : DrawableRes.list_unselected);
        // A new listener on each bind ties the row to its current position.
        convertView.setOnClickListener(new SingleChoiceClickListener(this, position));
        return convertView;
    }
}
