/*
 * Receives two counts; the shown callers pass selectedCount, then selectedList's size.
 */
package com.zenlavik;

public interface PositionListener {
   public abstract void onPositionChanged(int total, int selected);
 }
