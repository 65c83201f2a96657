/*
 * Turns files, recompressed images and input streams into strings, and base64 text back into UTF-8
 * text. On a caught exception each method logs it, leaves a Bugsnag ERROR breadcrumb with the
 * message, and returns an empty or partial string instead of throwing.
 */
package com.q2.app.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class Strings {
	private static final String	TAG	= "Strings";

	/**
	 * Returns the empty fallback only if UTF-8 is reported unsupported; an
	 * IllegalArgumentException from Base64.decode on malformed input is not caught here and
	 * reaches the caller.
	 */
	public static String decodeBase64String(String s) {
		byte[] data;
		String decodedString = "";
		try {
			data = Base64.decode(s, Base64.DEFAULT);
			decodedString = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.d(TAG, "Exception trying to decode base64 string: " + s + "\n\tException: " + e.getMessage());
			 // Copied to a final local so the anonymous map below can capture it.
			 final Exception exp = e;	
			 Bugsnag.leaveBreadcrumb("Exception trying to decode base64 string", new HashMap<String, Object>() 
					{ 
					    { 
					        put("message", exp.getMessage()); 
					    } 
					}, 
					BreadcrumbType.ERROR);
		}
		return decodedString;
	}

	/**
	 * If the inner read fails, outputFileBytes is still null at Base64.encodeToString, and
	 * whatever that throws is caught below, returning an empty string.
	 */
	public static String encodeFileToBase64String(File file) {
		try {
			byte[] outputFileBytes = null;
			try (FileInputStream fileInputStreamReader = new FileInputStream(file);
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {

				byte[] buffer = new byte[1024];
				int reader;
				// Only the count read is written, so a 2500-byte file goes through as 1024, 1024
				// and 452 bytes.
				while ((reader = fileInputStreamReader.read(buffer)) != -1) {
					outputStream.write(buffer, 0, reader);
				}
				outputFileBytes = outputStream.toByteArray();
			} catch (final IOException exp) {
				Log.d(TAG, "IOException trying to encode File to base64 string: " + exp.getMessage());
				Bugsnag.leaveBreadcrumb("IOException trying to encode File to base64 string", new HashMap<String, Object>()
						{
						{
						put("message", exp.getMessage());
						}
						},
						BreadcrumbType.ERROR);
			}
			return Base64.encodeToString(outputFileBytes, Base64.DEFAULT);
		} catch (Exception exp) {
			Log.d(TAG, "Exception 2 trying to encode File to base64 string: " + exp.getMessage());
			Bugsnag.leaveBreadcrumb("Exception 2 trying to encode File to base64 string", new HashMap<String, Object>()
					{
					{
					put("message", exp.getMessage());
					}
					},
					BreadcrumbType.ERROR);
			return "";
		}
	}

	/**
	 * decodeFile returns null for a file it cannot decode; the resulting NullPointerException from
	 * compress is caught, leaving the empty string.
	 */
	public static String encodeJPEGImageToBase64String(File file) {
		String encodedString = "";
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// Quality 30 on the 0 to 100 scale, whatever the source format was.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 30, output);
			byte[] byteArray = output.toByteArray();
			encodedString = Base64.encodeToString(byteArray, Base64.DEFAULT);
		} catch (Exception exp) {
			Log.d(TAG, "Exception trying to encode JPEG to base64 string: " + exp.getMessage());
			Bugsnag.leaveBreadcrumb("Exception trying to encode JPEG to base64 string", new HashMap<String, Object>()
					{
					{
					put("message", exp.getMessage());
					}
					},
					BreadcrumbType.ERROR);
		}
		return encodedString;
	}

	public static String getStringFromInputStream(InputStream stream) {
		StringBuilder builder = new StringBuilder();
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(stream));
			String line;
			// readLine drops line terminators and none are added back, so "a\nb" yields "ab";
			// after a read failure the text gathered so far is still returned.
			while ((line = bufferedReader.readLine()) != null) {
				builder.append(line);
			}
		} catch (IOException e) {
			Log.d(TAG, "Exception trying to getStringFromInputStream: " + e.getMessage());
			final IOException exp2 = e;
			Bugsnag.leaveBreadcrumb("Exception trying to getStringFromInputStream", new HashMap<String, Object>()
					{
					{
					put("message", exp2.getMessage());
					}
					},
					BreadcrumbType.ERROR);

		} finally {
			// The reader is null if wrapping the stream threw; closing it also closes the wrapped
			// stream.
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					Log.d(TAG, "Exception trying close string in getStringFromInputStream: " + e.getMessage());
					final IOException exp1 = e;
					Bugsnag.leaveBreadcrumb("Exception trying close string in getStringFromInputStream", new HashMap<String, Object>()
							{
							{
							put("message", exp1.getMessage());
							}
							},
							BreadcrumbType.ERROR);
				}
			}
		}

		return builder.toString();
	}

}
