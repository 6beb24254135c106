package com.zenlavik;

public interface PositionListener {
   public abstract void onPositionChanged(int index, int count);
 }
