/*
 * Replaces a file holding one encoded frame with a JPEG of it. The bytes are read whole, decoded
 * by the shared LibVLC instance, wrapped as a 440 by 240 NV21 image and compressed at quality 50
 * over the same file.
 */
package com.zenlavik.video;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.videolan.libvlc.LibVLC;

public class FrameSaver {
	public static boolean convertIdrToJpeg(File file) {
        try {
        	InputStream source = new FileInputStream(file);
			byte[] h264frame;
            try {
                h264frame = new byte[source.available()];
                source.read(h264frame, 0, h264frame.length);
            } finally {
                source.close();
            }
           
            LibVLC libVLC = org.videolan.vlc.util.VLCInstance.getLibVlcInstance();
            // A decode exception lands in the catch before the output is opened, leaving the file
            // untouched and returning false.
            byte[] i420frame = libVLC.decodeIdr(h264frame, h264frame.length);

            // Opening without append truncates the source file.
            BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream(file, false));
            try {
                YuvImage jpegFrame = new YuvImage(i420frame, ImageFormat.NV21, 440, 240, null);
                jpegFrame.compressToJpeg(new Rect(0, 0, 440, 240), 50, dest);
            } finally {
                dest.close();
            }
            return true;
        } catch (Exception e) {
			e.printStackTrace();
		}
        return false;
	}
}
