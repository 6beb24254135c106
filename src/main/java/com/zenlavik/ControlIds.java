/*
 * Holds three fixed integer identifiers, rec_start, rec_stop and shutter, as constants.
 */
package com.zenlavik;

public final class ControlIds {
	public static final int rec_start = 0x7f050000;
	public static final int rec_stop = 0x7f050001;
	public static final int shutter = 0x7f050002;
}
