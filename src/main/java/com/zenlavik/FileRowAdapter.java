/*
 * Builds the rows of a list from the owning fragment's displayList, one FileEntry per row, and
 * wires each row to click handlers. Entries whose size is -1 become disabled header rows showing
 * their path, and directories show name, date and a folder icon and navigate when tapped. Other
 * entries show a thumbnail, a line with time, size and resolution, a lock mark, and either a
 * selection marker or a download icon. Row views are recycled through a FileRowHolder kept in the
 * view's tag, and listeners are created anew on every bind, reading the fragment's select mode,
 * selectedList and isCamera flag when tapped.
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

import java.text.SimpleDateFormat;

class FileRowAdapter extends BaseAdapter {
	
	/**
	 * The adapter holds no data of its own: count, items and every row's content come from this
	 * fragment's displayList and hiddenFiles, so changes there appear when the list next requests
	 * views.
	 */
	final FileListFragment fragment;
	
	FileRowAdapter(FileListFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Returning false makes the list ask isEnabled for each position instead of treating every row
	 * as clickable.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		// header rows are disabled
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Disabled positions cannot be selected through the list, and the header branch of getView
		// also strips the row's own listeners so headers stay inert.
		return (fragment.displayList.get(position).size != -1); // entries with size -1 are header rows
	}
	
	@Override
	public int getCount() {
		return fragment.displayList.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.displayList.get(position);
	}

	/**
	 * Ids are plain positions, so they shift whenever entries are inserted into or removed from
	 * displayList.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

    /**
     * Fetches the entry and its hiddenFiles companion, reuses convertView's holder or inflates and
     * scales a new row, then fills it as a header, a directory or a file. Each branch sets the
     * views it uses explicitly, because a recycled view keeps whatever the previous entry left on
     * it.
     */
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		FileRowHolder holder;
        FileEntry item = fragment.displayList.get(position);
        // item.name is lower-cased before the header check, so every entry, headers included,
        // needs a non-null name or this throws NullPointerException; names differing only in case
        // share one hiddenFiles key.
        FileEntry hiddenItem = fragment.hiddenFiles.get(item.name.toLowerCase());
        
        if (convertView == null) {
        	
        	holder = new FileRowHolder(fragment);
            // Only a freshly inflated row goes through layoutScaler, so scaling happens once per
            // view and recycled rows keep the sizes set here.
            convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.adapter_listitem, null);
            fragment.layoutScaler.scaleViewHierarchy(convertView);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.adapter_listitem);
            holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.titleText = (TextView) convertView.findViewById(R.id.txt_title);
            holder.firstText = (TextView) convertView.findViewById(R.id.txt_first);
            holder.secondText = (TextView) convertView.findViewById(R.id.txt_second);
            holder.durationText = (TextView) convertView.findViewById(R.id.txt_duration);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
        	holder.lockIcon = (ImageView) convertView.findViewById(R.id.img_lock);
        	holder.downloadIcon = (ImageView) convertView.findViewById(R.id.img_download);
            // Storing the holder as the tag lets later calls that reuse this view skip all the
            // findViewById lookups.
            convertView.setTag(holder);
            
        } else {
        	
        	holder = (FileRowHolder) convertView.getTag();
        }
        
        // Header row: titleText carries the path and the whole rl_item block is hidden; both
        // listeners are cleared so handlers left by a recycled file or folder row do not fire.
        if (item.size == -1) {
			
			holder.titleText.setText(item.path);
			holder.titleText.setVisibility(View.VISIBLE);
			holder.rlItem.setVisibility(View.GONE);
			holder.layout.setBackgroundResource(ColorRes.file_list_item_bg);
			convertView.setOnClickListener(null);
			convertView.setOnLongClickListener(null);
			
		} else {
        
	        // The holder records the bound entry and whatever hiddenFiles returned for its name,
	        // which may be null.
	        holder.item = item;
	        holder.secondaryItem = hiddenItem;
	        holder.titleText.setVisibility(View.GONE);
	        holder.rlItem.setVisibility(View.VISIBLE);
	        
	        if (item.isDirectory) {
	        
	        	// Duration, lock and download views are hidden because a recycled file row may
	        	// have shown them.
	        	holder.titleText.setVisibility(View.GONE);
	        	holder.durationText.setVisibility(View.GONE);
	        	holder.lockIcon.setVisibility(View.GONE);
	        	holder.downloadIcon.setVisibility(View.GONE);
	        	
	        	// first text - name
	        	holder.firstText.setText(item.name != null ? item.name : "");
	        	holder.firstText.setVisibility(View.VISIBLE);
	        	
	        	// second text - date
	        	String timeStr = "";
	        	// A modified value of 0 or below leaves the date blank; otherwise
	        	// SimpleDateFormat.format receives it as a number and treats it as milliseconds
	        	// since the epoch.
	        	if (item.modified > 0)
	        		timeStr += new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(item.modified);
	        	holder.secondText.setText(timeStr);
	        	holder.secondText.setVisibility(View.VISIBLE);
	        	
	        	// icon
	        	holder.img.setImageResource(DrawableRes.file_folder);
        		// Folder icons are fitted whole while file thumbnails use CENTER_CROP; every
        		// branch sets the scale type because the ImageView is shared across recycled rows.
        		holder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        	holder.img.setVisibility(View.VISIBLE);
	        	holder.layout.setBackgroundResource(ColorRes.file_list_folder_bg);
	        	
	        	// The long-click listener is cleared so a recycled file row's select-on-long-press
	        	// handler cannot start select mode from a folder.
	        	convertView.setOnClickListener(new ListFolderClickListener(this, item));
	        	convertView.setOnLongClickListener(null);
	        	
	        } else {
	        	
        		holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        	
	        	if (item.type == 0) { // video
		        						
					// If the cache file exists but cannot be decoded, decodeFile returns null and
					// the image is cleared rather than replaced by the default.
					if (item.getCacheFile().exists()) // cached thumbnail if present
						holder.img.setImageBitmap(BitmapFactory.decodeFile(item.getCacheFile().getAbsolutePath()));
					else
						holder.img.setImageResource(DrawableRes.default_video);
						
					// duration
					if (item.durationSec >= 0) {
						// A duration of 0 seconds is still shown; only negative values hide it,
						// and INVISIBLE keeps the text's space in the layout.
						holder.durationText.setText(fragment.formatTime(item.durationSec));
						holder.durationText.setVisibility(View.VISIBLE);
					} else {
						holder.durationText.setVisibility(View.INVISIBLE);
					}
					
		        } else if (item.type == 1) { // photo
	    										
	    			if (item.getCacheFile().exists()) // cached thumbnail if present
	    				holder.img.setImageBitmap(BitmapFactory.decodeFile(item.getCacheFile().getAbsolutePath()));
	    			else
	    				holder.img.setImageResource(DrawableRes.default_photo);
												
					// duration
					holder.durationText.setVisibility(View.INVISIBLE);
					
		        } else {
		        	
		        	// Entries that are neither video (0) nor photo (1) get a black fill and no
		        	// duration.
		        	holder.img.setImageResource(ColorRes.black);
		        	holder.durationText.setVisibility(View.INVISIBLE);
		        	
		        }
	        	
	        	holder.img.setVisibility(View.VISIBLE);
	        	holder.lockIcon.setVisibility(item.locked ? View.VISIBLE : View.GONE);
	        	
	        	// first text -> name
	        	holder.firstText.setText(item.name != null ? item.name : "");
	        	holder.firstText.setVisibility(View.VISIBLE);
	        	
	        	// second text - date and file size			
	        	String info = "";
	        	// The line starts with the time of day when modified > 0, then the formatSize
	        	// text, joined by two spaces only when the time is present; with modified 0 it is
	        	// just the size text.
	        	if (item.modified > 0)
	        		info += new SimpleDateFormat("HH:mm:ss").format(item.modified);
	        	info += ((info.equals("") ? "" : "  ") + fragment.formatSize(item.size));
	        	
	        	// resolution
	        	boolean matchedSpecial = false;
	        	if (MyApplication.isAlphaVariant()) {
		        	if (item.resolution != null) {
		            	final String res = item.resolution.toUpperCase();
		            	if (item.type == 0) {
		            		if (res.equals("2880X2160")) {
		            			info += (info.equals("") ? "4K" : "  4K");
		            			matchedSpecial = true;
		            		}
		            		else if (res.equals("2560X1440")) {
		            			info += (info.equals("") ? "2K" : "  2K");
		            			matchedSpecial = true;
		            		}
		            		else if (res.equals("1920X1080")) {
		            			info += (info.equals("") ? "1080P" : "  1080P");
		            			if (item.rotation > 0)
		            				info += (info.equals("") ? item.rotation + "F" : "  " + item.rotation + "F");
		            			matchedSpecial = true;
		            		}
		            		else if (res.equals("1920X1080")) {
		            			info += (info.equals("") ? "1080P" : "  1080P");
		            			if (item.rotation > 0)
		            				info += (info.equals("") ? item.rotation + "F" : "  " + item.rotation + "F");
		            			matchedSpecial = true;
		            		}
		            		else if (res.equals("1280X720")) {
		            			info += (info.equals("") ? "720P" : "  720P");
		            			if (item.rotation > 0)
		            				info += (info.equals("") ? item.rotation + "F" : "  " + item.rotation + "F");
		            			matchedSpecial = true;
		            		}
		            		else if (res.equals("1280X720")) {
		            			info += (info.equals("") ? "720P" : "  720P");
		            			if (item.rotation > 0)
		            				info += (info.equals("") ? item.rotation + "F" : "  " + item.rotation + "F");
		            			matchedSpecial = true;
		            		}
		            		else if (res.equals("1280X720")) {
		            			info += (info.equals("") ? "720P" : "  720P");
		            			if (item.rotation > 0)
		            				info += (info.equals("") ? item.rotation + "F" : "  " + item.rotation + "F");
		            			matchedSpecial = true;
		            		}
		            		else if (res.equals("848X480")) {
		            			info += (info.equals("") ? "WVGA" : "  WVGA");
		            			if (item.rotation > 0)
		            				info += (info.equals("") ? item.rotation + "F" : "  " + item.rotation + "F");
		            			matchedSpecial = true;
		            		}
		            		else if (res.equals("640X480")) {
		            			info += (info.equals("") ? "VGA" : "  VGA");
		            			if (item.rotation > 0)
		            				info += (info.equals("") ? item.rotation + "F" : "  " + item.rotation + "F");
		            			matchedSpecial = true;
		            		}
		            		else if (res.equals("640X480")) {
		            			info += (info.equals("") ? "VGA" : "  VGA");
		            			if (item.rotation > 0)
		            				info += (info.equals("") ? item.rotation + "F" : "  " + item.rotation + "F");
		            			matchedSpecial = true;
		            		}
		            		else if (res.equals("320X240")) {
		            			info += (info.equals("") ? "QVGA" : "  QVGA");
		            			if (item.rotation > 0)
		            				info += (info.equals("") ? item.rotation + "F" : "  " + item.rotation + "F");
		            			matchedSpecial = true;
		            		}
		            	} else if (item.type == 1) {
		            		if (res.equals("5120X3840")) {
		            			info += (info.equals("") ? "20M" : "  20M");
		            			matchedSpecial = true;
		            		}
		            		else if (res.equals("4608X3456")) {
		            			info += (info.equals("") ? "16M" : "  16M");
		            			matchedSpecial = true;
		            		}
		            		else if (res.equals("4320X3240")) {
		            			info += (info.equals("") ? "14M" : "  14M");
		            			matchedSpecial = true;
		            		}
		            		else if (res.equals("4032X3024")) {
		            			info += (info.equals("") ? "12M" : "  12M");
		            			matchedSpecial = true;
		            		}
		            		else if (res.equals("3648X2736")) {
		            			info += (info.equals("") ? "10M" : "  10M");
		            			matchedSpecial = true;
		            		}
		            		else if (res.equals("3264X2448")) {
		            			info += (info.equals("") ? "8M" : "  8M");
		            			matchedSpecial = true;
		            		}
		            		else if (res.equals("2592X1944")) {
		            			info += (info.equals("") ? "5M" : "  5M");
		            			matchedSpecial = true;
		            		}
		            		else if (res.equals("2048X1536")) {
		            			info += (info.equals("") ? "3M" : "  3M");
		            			matchedSpecial = true;
		            		}
		            		else if (res.equals("640X480")) {
		            			info += (info.equals("") ? "VGA" : "  VGA");
		            			matchedSpecial = true;
		            		}
		            	}
		            }
	        	}
	        	
	        	// Runs whenever no label matched, including every non-alpha build: the resolution
	        	// is upper-cased with X replaced by ×, so "1920x1080" becomes "1920×1080". A
	        	// rotation above 0 is then added with a "P" suffix, e.g. 30 appends "  30P". A
	        	// null resolution skips only the first part.
	        	if (!matchedSpecial) {
	        		// generic resolution handling
		        	if (item.resolution != null)
		        		info += (info.equals("") ? item.resolution.toUpperCase().replace("X", "×") : "  " + item.resolution.toUpperCase().replace("X", "×"));
		        	if (item.rotation > 0)
		        		info += (info.equals("") ? item.rotation + "P" : "  " + item.rotation + "P");
	        	}
	        	
	        	holder.secondText.setText(info);
	        	holder.secondText.setVisibility(View.VISIBLE);
	        	
	        	// In select mode the download icon doubles as the selection marker, visible only
	        	// on selected entries, and the row background shows the selected state.
	        	if (FileFragment.isSelectModeActive()) {
					
	        		holder.downloadIcon.setImageResource(DrawableRes.file_select);
	        		holder.downloadIcon.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
	        		
	        		holder.layout.setBackgroundResource(item.selected ? ColorRes.file_list_item_bg_selected : ColorRes.file_list_item_bg);
	        		
				} else {
		
		        	// Camera files show a download icon only while isCacheValid is false; once
		        	// valid it is hidden and unclickable. Videos use file_download_p with
		        	// VideoDownloadListener, photos file_download with PhotoDownloadListener.
		        	if (fragment.isCamera) {
		        	
			        	if (item.type == 0) {
	
			                boolean downloaded = item.isCacheValid();
			                
			        		holder.downloadIcon.setImageResource(DrawableRes.file_download_p);
				        	holder.downloadIcon.setVisibility(downloaded ? View.INVISIBLE : View.VISIBLE);
				        	holder.downloadIcon.setOnClickListener(new VideoDownloadListener(this, item));
				        	holder.downloadIcon.setClickable(!downloaded);
				        	
			        	} else if (item.type == 1) {
			        		
			                boolean downloaded = item.isCacheValid();
			        		
			        		holder.downloadIcon.setImageResource(DrawableRes.file_download);
				        	holder.downloadIcon.setVisibility(downloaded ? View.INVISIBLE : View.VISIBLE);
				        	holder.downloadIcon.setOnClickListener(new PhotoDownloadListener(this, item));
				        	holder.downloadIcon.setClickable(!downloaded);
				        	
			        	} else {
			        		
			        		holder.downloadIcon.setVisibility(View.INVISIBLE);
			        	}
			        	
		        	} else {
		
		        		// Entries not from the camera never show the download icon.
		        		holder.downloadIcon.setVisibility(View.INVISIBLE);
		        	}
		        	
		        	holder.layout.setBackgroundResource(ColorRes.file_list_item_bg);
				}
	        	
	        	// New listeners capture this item and holder on each bind, so a tap always acts on
	        	// the entry the row currently shows.
	        	convertView.setOnClickListener(new ItemClickListener(this, item, holder));
				convertView.setOnLongClickListener(new ItemLongClickListener(this, item, holder));
				
	        }
		}

		return convertView;
	}
    
}
