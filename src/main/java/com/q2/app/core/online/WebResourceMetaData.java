package com.q2.app.core.online;

import java.io.Serializable;

/**
 * Serialized inside the map that WebResourceCache writes to disk. Incompatible field changes make
 * the stored map unreadable, and loading then falls back to an empty cache.
 */
public class WebResourceMetaData implements Serializable {
	/**
	 * Represents the name of the file being cached
	 * as stored within the files folder.
	 * The name of the file directly reflects the path
	 * of the corresponding resource file on the server
	 * with '/' replaced by '_'
	 */

	public String fileName;

	/**
	 * url is the fully qualified URL to the cached resource
	 */
	public String url;

	/**
	 * Represents the mimeType detected by MimeTypeMap
	 * for the corresponding request object
	 */

	public String mimeType;

	/**
	 * Represents the default text-encoding chosen for the
	 * cached resource file.
	 */

	public String encoding;

	/**
	 * Creates a new WebResourceMetaData record
	 * comprised of the passed in values.
	 */

	public WebResourceMetaData(String fileName, String url, String mimeType, String encoding) {
		this.fileName = fileName;
		this.url = url;
		this.mimeType = mimeType;
		this.encoding = encoding;
	}
}
