/*
 * Extends VLCApplication unchanged, adding no members of its own.
 */
package com.zenlavik.video;

public class VideoApplication extends org.videolan.vlc.VLCApplication {
}
