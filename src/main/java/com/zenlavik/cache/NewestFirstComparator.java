/*
 * Orders file entries by modification time, newest first. Equal times fall back to
 * case-insensitive name order, reversed, so Z comes before A.
 */
package com.zenlavik.cache;

import java.util.Comparator;

class NewestFirstComparator implements Comparator
{
	public int compareEntries (FileEntry a, FileEntry b) {
		if (a.modified > b.modified)
			return -1;
		if (a.modified < b.modified)
			return 1;
		return b.name.compareToIgnoreCase (a.name);
	}
	
	@Override public int compare (Object a, Object b) {
		return compareEntries ((FileEntry) a, (FileEntry) b);
	}
}
