/*
 * Sends a multipart/form-data POST that is built by hand and returns the response body as text.
 * upload configures the connection, writes one part per map entry, then the closing boundary, and
 * then reads the reply. readFileBytes loads each file part fully into memory before it is written.
 * The body is returned only for status 200, 201 or 202, and any other status yields null. I/O
 * failures surface as IOException.
 */
package com.zenlavik.download;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MultipartUploader
{
	private static boolean enabled = false, busy = false;
	
	public static String upload (String path, HashMap headers, HashMap files) throws IOException
	{
		String boundary = "--------------et567z";
		String key = "Multipart/form-data";
		HttpURLConnection conn = (HttpURLConnection) new URL (path).openConnection ();
		
		conn.setDoInput (true);
		conn.setDoOutput (true);
		conn.setUseCaches (false);
		conn.setRequestMethod ("POST");
		conn.setRequestProperty ("Connection", "Keep-Alive");
		conn.setRequestProperty ("Charset", "UTF-8"); 
		conn.setRequestProperty ("Content-Type", key + ";boundary=" + boundary);
		
		// Caller headers are applied after the defaults, so they can replace them. Every request
		// property must be set before getOutputStream connects, or the connection rejects it.
		if (headers != null) {
			for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) headers.entrySet ())
				conn.setRequestProperty (entry.getKey (), entry.getValue ());
		}
		
		DataOutputStream dos = new DataOutputStream (conn.getOutputStream ());
		
		if (files != null)
		{
			final String prefix = "--", end = "\r\n", type = "Content-Type: image/jpg\r\n\r\n";
			// HashMap iteration order is unspecified, so parts may not follow insertion order.
			// File values become file parts, other non-null values become text fields through
			// toString, and entries with a null key or value are skipped.
			for (Map.Entry<Object, Object> entry : (Set<Map.Entry<Object, Object>>) files.entrySet ())
			{
				Object keyName = entry.getKey ();
				Object keyValue = entry.getValue ();
				if (keyName != null && keyValue != null && keyValue instanceof File)
				{
					File file = (File) keyValue;
					byte[] data = readFileBytes (file);
					
					String disposition = "Content-Disposition: form-data; name=\"" + keyName + "\"; filename=\"" + file.getName () + "\"\r\n";
					// Each part opens with two dashes plus the boundary. getBytes encodes with the
					// platform default charset.
					dos.write ((prefix + boundary + end + disposition + type).getBytes ());
					dos.write (data, 0, data.length);
					dos.write (end.getBytes ());
				}
				else if (keyName != null && keyValue != null)
				{
					String disposition = "Content-Disposition: form-data; name=\"" + keyName + "\"" + "\r\n\r\n";
					dos.write ((prefix + boundary + end + disposition + keyValue.toString () + "\r\n").getBytes ());
				}
			}
		}
		
		byte[] end_data = ("--" + boundary + "--" + "\r\n").getBytes ();
		dos.write (end_data);
		dos.flush ();
		
		String message = null;
		// getResponseCode completes the request and waits for the status line.
		int code = conn.getResponseCode ();
		if (code == 200 || code == 201 || code == 202)
		{
			ByteArrayOutputStream output = new ByteArrayOutputStream ();
			InputStream inputstream = conn.getInputStream ();
			int bytes = -1;
			byte[] data = new byte[1024];
			while ((bytes = inputstream.read (data)) != -1)
				output.write (data, 0, bytes);
			inputstream.close ();
			message = output.toString ();
			output.close ();
		}
		
		dos.close ();
		conn.disconnect ();
		return message;
	}
	
	private static byte[] readFileBytes (File file) throws IOException
	{
		BufferedInputStream bis = new BufferedInputStream (new FileInputStream (file));
		// The array is sized from available() and filled by a single read. If that read returns
		// fewer bytes than expected, an IOException is thrown rather than sending a short file.
		int size = bis.available ();
		byte[] data = new byte [size];
		int read = bis.read (data);
		bis.close ();
		if (size != read)
			throw new IOException ("File read error");
		return data;
	}
}
