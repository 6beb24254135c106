/*
 * Orders file entries by modification time, oldest first. Equal times fall back to
 * case-insensitive name order, so A comes before Z.
 */
package com.zenlavik.cache;

import java.util.Comparator;

class OldestFirstComparator implements Comparator
{
	public int compareEntries (FileEntry a, FileEntry b) {
		if (a.modified > b.modified)
			return 1;
		if (a.modified < b.modified)
			return -1;
		return a.name.compareToIgnoreCase (b.name);
	}
	
	@Override public int compare (Object a, Object b) {
		return compareEntries ((FileEntry) a, (FileEntry) b);
	}
}
