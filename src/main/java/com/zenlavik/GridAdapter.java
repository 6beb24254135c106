/*
 * Builds grid cells from the host fragment's displayList, with the same header, directory and file
 * split as the list rows. Headers show only their path, and directories show their name and a
 * folder icon over a plain thumbnail and navigate when tapped. Files show a thumbnail with
 * duration, a lock mark and a selection or download marker, but no name or size text. Cells are
 * recycled through a GridCellHolder kept in the view tag, and listeners are recreated on every
 * bind with the current entry and holder.
 */
package com.zenlavik;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavik.cache.FileEntry;

class GridAdapter extends BaseAdapter {
	
	/**
	 * Fragment whose displayList, hiddenFiles, activity, layoutScaler, formatTime and isCamera
	 * drive every cell.
	 */
	final FileListFragment host;

    GridAdapter(FileListFragment host) {
        this.host = host;
    }
    
    @Override
	public boolean areAllItemsEnabled() {
		// header items are disabled
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return (host.displayList.get(position).size != -1); // entries with size -1 are header items
	}

	@Override
	public int getCount() {
		return host.displayList.size();
	}

	@Override
	public Object getItem(int i) {
		return host.displayList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

		GridCellHolder holder;
		FileEntry item = host.displayList.get(position);
		// Names are lower-cased before the header check, so every entry, header or not, needs a
		// non-null name.
		FileEntry hiddenItem = host.hiddenFiles.get(item.name.toLowerCase());
		
		if (view == null) {

			holder = new GridCellHolder(host);
			view = LayoutInflater.from(host.activity).inflate(R.layout.adapter_griditem, null);
			// Scaling runs once per freshly inflated cell; a recycled cell keeps its scaled sizes.
			host.layoutScaler.scaleViewHierarchy(view);
			holder.layout = (RelativeLayout) view.findViewById(R.id.adapter_griditem);
			holder.nameText = (TextView) view.findViewById(R.id.txt_first);
			holder.infoText = (TextView) view.findViewById(R.id.txt_duration);
			holder.thumbnail = (ImageView) view.findViewById(R.id.img);
			holder.lockIcon = (ImageView) view.findViewById(R.id.img_lock);
			holder.folderIcon = (ImageView) view.findViewById(R.id.img_folder);
			holder.selectIcon = (ImageView) view.findViewById(R.id.img_download);
			view.setTag(holder);

		} else {

			holder = (GridCellHolder) view.getTag();
		}

		// Header cell: every image and the info text are hidden, nameText shows the path, and
		// listeners are cleared so handlers from a recycled cell do not fire.
		if (item.size == -1) {
			
			holder.infoText.setVisibility(View.GONE);
			holder.thumbnail.setVisibility(View.GONE);
			holder.lockIcon.setVisibility(View.GONE);
			holder.folderIcon.setVisibility(View.GONE);
			holder.selectIcon.setVisibility(View.GONE);

			holder.nameText.setText(item.path);
			holder.nameText.setVisibility(View.VISIBLE);
			holder.layout.setBackgroundResource(ColorRes.file_grid_folder_bg);

			view.setOnClickListener(null);
			view.setOnLongClickListener(null);
			
		} else {
				
			holder.item = item;
			holder.secondaryItem = hiddenItem;

			if (item.isDirectory) {
				holder.infoText.setVisibility(View.GONE);
				holder.lockIcon.setVisibility(View.GONE);
				holder.selectIcon.setVisibility(View.GONE);

				holder.nameText.setText(item.name);
				holder.nameText.setVisibility(View.VISIBLE);
				holder.folderIcon.setVisibility(View.VISIBLE);

				// The bitmap is cleared so a recycled file cell's thumbnail does not show through,
				// leaving the folder colour from the thumbnail background.
				holder.thumbnail.setBackgroundResource(ColorRes.file_grid_folder_bg);
				holder.thumbnail.setImageBitmap(null);
				holder.thumbnail.setVisibility(View.VISIBLE);
				holder.layout.setBackgroundResource(ColorRes.file_grid_bg);

				view.setOnClickListener(new GridFolderClickListener(this, item));
				view.setOnLongClickListener(null);

			} else {
			
				// File cells carry no name text; names appear only on folders and headers.
				holder.nameText.setVisibility(View.GONE);
				holder.folderIcon.setVisibility(View.GONE);

				if (item.type == 0) { // video
					
					// An undecodable cache file makes decodeFile return null, which clears the
					// thumbnail instead of showing the default.
					if (item.getCacheFile().exists()) // cached thumbnail if present
						holder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(item.getCacheFile().getAbsolutePath()));
					else
						holder.thumbnail.setImageResource(DrawableRes.default_video);
						
					// duration
					if (item.durationSec >= 0) {
						holder.infoText.setText(host.formatTime(item.durationSec));
						holder.infoText.setVisibility(View.VISIBLE);
					} else {
						holder.infoText.setVisibility(View.INVISIBLE);
					}
					
		        } else if (item.type == 1) { // photo
	    										
	    			if (item.getCacheFile().exists()) // cached thumbnail if present
	    				holder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(item.getCacheFile().getAbsolutePath()));
	    			else
	    				holder.thumbnail.setImageResource(DrawableRes.default_photo);
												
					// duration
					holder.infoText.setVisibility(View.INVISIBLE);
					
		        } else {
		        	
		        	holder.thumbnail.setImageResource(ColorRes.black);
		        	holder.infoText.setVisibility(View.INVISIBLE);
		        	
		        }
				
				holder.thumbnail.setVisibility(View.VISIBLE);
				holder.lockIcon.setVisibility(item.locked ? View.VISIBLE : View.GONE);
				
				// The cell background is file_grid_bg in both modes, so selection shows only
				// through the marker icon.
				if (FileFragment.isSelectModeActive()) {
					
					holder.selectIcon.setImageResource(DrawableRes.file_select);
					holder.selectIcon.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
					
					holder.layout.setBackgroundResource(ColorRes.file_grid_bg);
					
				} else {
				
					// For camera files the marker is a download icon, visible and clickable only
					// while isCacheValid is false; videos and photos differ in image and in
					// listener class.
					if (host.isCamera) {
						
						if (item.type == 0) {
	
				        	final boolean downloaded = item.isCacheValid();
				        	holder.selectIcon.setImageResource(DrawableRes.file_download_p);
				        	holder.selectIcon.setVisibility(downloaded ? View.INVISIBLE : View.VISIBLE);					
							holder.selectIcon.setOnClickListener(new FileItemClickListener(this, item));
							holder.selectIcon.setClickable(!downloaded);
							
						} else if (item.type == 1) {
	
				        	final boolean downloaded = item.isCacheValid();
				        	holder.selectIcon.setImageResource(DrawableRes.file_download);
				        	holder.selectIcon.setVisibility(downloaded ? View.INVISIBLE : View.VISIBLE);					
							holder.selectIcon.setOnClickListener(new FileItemTapListener(this, item));
							holder.selectIcon.setClickable(!downloaded);
							
						} else {
							
							holder.selectIcon.setVisibility(View.INVISIBLE);
						}
						
					} else {
	
						holder.selectIcon.setVisibility(View.INVISIBLE);
					}
					
					holder.layout.setBackgroundResource(ColorRes.file_grid_bg);
				}
				
				// Fresh listeners capture this item and holder, so taps act on the entry the cell
				// currently shows.
				view.setOnClickListener(new ItemSelectClickListener(this, item, holder));
				view.setOnLongClickListener(new GridItemLongClickListener(this, item, holder));
				
			}
		}

		return view;
	}
}
