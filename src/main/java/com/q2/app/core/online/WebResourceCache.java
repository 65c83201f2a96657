package com.q2.app.core.online;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.q2.app.core.ui.MainActivity;
import com.q2.app.core.utils.SecureStorage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Intended only for use with BrowserView objects. This class can be used to cache
 * web resources for improved performance. A single "pipe" is opened between the
 * BrowserView and this class, allowing all browser views to benefit from the
 * caching ability.
 *
 * This class is a singleton, to ensure only a single instance exists to prevent corrupting
 * the data source. It is retrieved and used as follows:
 *
 * WebResourceCache.getInstance().fetchResource(WebResourceRequest);
 *
 * For a resource to be cached, several conditions must be met:
 *
 *  1. The request must be for a static file (determined by extension).
 *  2. The request URL must contain the configured baseURL or cdnURL.
 *  3. The URL must not contain any query string values (indicating server-side processing).
 *  4. The http method for the call must be GET
 *
 * Files cached are tied to the application and consume application storage quota (storage specific to this application).
 *
 * This class makes use of WebResourceMetaData for storing information about each cached file.
 * The cached file itself is read and written directly to the disk (instead of being serialized).
 */
public class WebResourceCache {
	/**
	 * Secure-storage keys for the persisted base and CDN URLs. Changing a key orphans any value
	 * already saved under the old one.
	 */
	private static final String BASE_URL_KEY = "com.q2.app.core.online.webResourceCache.baseUrlKey";
	private static final String CDN_URL_KEY = "com.q2.app.core.online.webResourceCache.cdnUrlKey";
	private static final String TAG = WebResourceCache.class.getSimpleName();

	private static WebResourceCache INSTANCE;

	private String baseURL;
	private String cdnURL;

	/**
	 * Matched exactly and case-sensitively against the extension taken from the URL, so "PNG" is
	 * not treated as "png".
	 */
	private List<String> cacheableExtensions = new ArrayList<>(Arrays.asList(
			"js", "css", "png", "jpg", "woff", "woff2", "ttf", "eot", "ico", "json"));
	/**
	 * Keyed by the derived file name, not the URL. Loaded from disk in getInstance, cleared by
	 * clearCache, and written back after every add.
	 */
	private HashMap<String, WebResourceMetaData> cachedResourcesMetaData;

	/**
	 * This private constructor assigns the baseURL and cdnURL
	 * previously persisted in secure storage.
	 */

	private WebResourceCache() {
		// Reads both URLs from secure storage, so MainActivity.getInstance() must already exist
		// before the first getInstance() call.
		this(getStoredBaseURL(), getStoredCDNURL());
	}

	/**
	 * Adds or replaces a new cache record, then writes the updated cache
	 * meta-data records to the disk. Warning: This method writes to disk and can
	 * be slow.
	 * @param fileName - The name of the file data is being cached to
	 * @param metaData - The meta-data to be updated into the cache.
	 */

	private synchronized void cacheMetaData(String fileName, WebResourceMetaData metaData) {
		// Replaces any existing record with the same file name, so a re-download of the same path
		// overwrites its entry.
		this.cachedResourcesMetaData.put(fileName, metaData);
		writeMetaDataCacheToDisk();
	}

	/**
	 * Deletes a single cached file.
	 * @param fileName - The name of the file to delete
	 */

	private synchronized void deleteCachedFile(String fileName) {
		cachedResourcesMetaData.remove(fileName);
		// Cached files live directly in the app files directory, next to the "WebResourceCache"
		// metadata file.
		File file = new File(MainActivity.getInstance().getApplicationContext().getFilesDir().getPath() + File.separator + fileName);

		try {
			// File.delete() reports failure by returning false, which is ignored here. The
			// metadata entry is already gone either way.
			file.delete();
		} catch (SecurityException e) {
			Log.d(TAG, "Security exception deleting cached file: " + e.getMessage());
		}
	}

	/**
	 * This method uses the passed in WebResourceRequest to download a resource file which is then
	 * cached on the file system. A new WebResourceResponse is then returned using the same
	 * methods and approach as getStoredWebResource()
	 * @param request - The WebResourceRequest used to download the resource.
	 * @return - A WebResourceResponse created using the downloaded file.
	 */

	private WebResourceResponse downloadAndStoreWebResource(WebResourceRequest request) {
		String resourceFileName = getFileNameForResource(request);
		String extension = MimeTypeMap.getFileExtensionFromUrl(request.getUrl().toString());

		// If the connection could not be opened, writeFileToSystem receives null. It logs the
		// failure and removes any file with this name.
		writeFileToSystem(tryOpenUrlConnection(request.getUrl().toString()), resourceFileName);

		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

		// This fallback covers only "js". Other extensions with no MimeTypeMap entry keep a null
		// mime type.
		if (mimeType == null && extension.equalsIgnoreCase("js")) {
			mimeType = "application/javascript";
		}

		// The metadata is recorded even when the write failed. In that case the file does not
		// exist, the lookup below returns null, and the next request tries to download again.
		cacheMetaData(resourceFileName, new WebResourceMetaData(resourceFileName, request.getUrl().toString(), mimeType, "UTF-8"));

		return getStoredWebResource(resourceFileName);
	}

	/**
	 * Determines the file name for a request URL
	 * by finding and replacing "/" characters
	 * with "_" characters in the request path
	 */

	private String getFileNameForResource(WebResourceRequest request) {
		// Only the path is used; host and scheme are dropped. For example, "/assets/js/app.js"
		// becomes "_assets_js_app.js", so identical paths on the base and CDN hosts share one
		// cache entry.
		return request.getUrl().getPath().toString().replace("/", "_");
	}

	public static synchronized WebResourceCache getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new WebResourceCache();
			// The metadata is loaded only after the instance is assigned, because the load is an
			// instance method. Until this line finishes, cachedResourcesMetaData is null.
			INSTANCE.cachedResourcesMetaData = INSTANCE.loadCachedResourcesMetaData();
		}

		return INSTANCE;
	}

	private static String getStoredBaseURL() {
		SecureStorage secureStorage = new SecureStorage(MainActivity.getInstance().getApplicationContext());
		return secureStorage.get(BASE_URL_KEY);
	}

	private static String getStoredCDNURL() {
		SecureStorage secureStorage = new SecureStorage(MainActivity.getInstance().getApplicationContext());
		return secureStorage.get(CDN_URL_KEY);
	}

	/**
	 * This implementation sets the Access-Control-Allow-Origin header
	 * to the wildcard value.
	 *
	 * This value is used to prevent client-side warnings when the local cache stream
	 * is used to provide resource data to a web-view. The WebResourceCache class is more
	 * in line with a service worker than a browser cache, and as such needs to pass along
	 * headers to satisfy client-side security checks.
	 *
	 * @param resourceFileName - The name of the cached file
	 * @return - The response backed by the cached file, or null if it is not cached.
	 */

	private synchronized WebResourceResponse getStoredWebResource(String resourceFileName) {
		// A null result means either no record exists or its file is missing. handleCache then
		// downloads the resource again.
		WebResourceMetaData resourceToReturn = cachedResourcesMetaData.get(resourceFileName);
		WebResourceResponse webResourceResponse = null;

		if (resourceToReturn != null) {
			File file = new File(MainActivity.getInstance().getApplicationContext().getFilesDir().getPath() + File.separator + resourceFileName);

			if (file.exists()) {
				try {
					FileInputStream inputStream = new FileInputStream(file);
					HashMap<String, String> headers = new HashMap<>();
					// Served files carry a wildcard CORS header, so pages loading them from
					// another origin do not reject the cached response.
					headers.put("Access-Control-Allow-Origin", "*");
					// The stream stays open and is owned by the returned response. It is
					// hard-coded as a 200 "OK" status with the recorded mime type and encoding.
					webResourceResponse = new WebResourceResponse(resourceToReturn.mimeType, resourceToReturn.encoding, 200, "OK", headers, inputStream);
				} catch (IOException e) {
					Log.d(TAG, "Exception creating file input stream for webResourceResponse: " + e);
					// Removes the record so the next request downloads the resource again instead
					// of failing the same way.
					deleteCachedFile(resourceFileName);
				}
			}
		}

		return webResourceResponse;
	}

	/**
	 * The cache is checked first and the network only on a miss. There is no expiry, so a cached
	 * file is served until clearCache or deletion.
	 */
	private WebResourceResponse handleCache(WebResourceRequest request) {
		String resourceFileName = getFileNameForResource(request);
		WebResourceResponse webResourceResponse;

		webResourceResponse = getStoredWebResource(resourceFileName);

		if (webResourceResponse == null) {
			webResourceResponse = downloadAndStoreWebResource(request);
		}

		return webResourceResponse;
	}

	/**
	 * Loads the cached resource data hash map from the disk. The
	 * hash map is populated by WebResourceMetaData objects, each of which
	 * carries the following attributes:
	 *
	 * fileName - The name of the file being cached
	 * url - The URL of the resource being cached
	 * mimeType - The mimeType for the file being cached
	 * encoding - The encoding mechanism used to encode the file being cached
	 *
	 * Refer to the WebResourceMetaData class for more information.
	 * @return The populated(if available) HashMap of cached resource data
	 */

	@SuppressWarnings("unchecked")
	private HashMap<String, WebResourceMetaData> loadCachedResourcesMetaData() {
		HashMap<String, WebResourceMetaData> meta = null;

		// The file name must match the one used in writeMetaDataCacheToDisk.
		try (FileInputStream fis = MainActivity.getInstance().getApplicationContext().openFileInput("WebResourceCache");
			 ObjectInputStream ois = new ObjectInputStream(fis)) {
			Object metaObject = ois.readObject();
			meta = (HashMap<String, WebResourceMetaData>) metaObject;
		} catch (FileNotFoundException e) {
			Log.d(TAG, "FileNotFoundException opening cache file: " + e.getMessage());
		} catch (IOException e) {
			Log.d(TAG, "IOException creating ObjectInputStream: " + e.getMessage());
		} catch (ClassNotFoundException e) {
			Log.d(TAG, "ClassNotFoundException reading cached object: " + e.getMessage());
		} catch (ClassCastException e) {
			Log.d(TAG, "ClassCastException casting cached Object to HashMap<String, CachedResource>: " + e.getMessage());
		} catch (Exception e) {
			Log.d(TAG, "Unexpected Exception casting cached Object to HashMap<String, CachedResource>: " + e.getMessage());
		}

		if (meta == null) {
			meta = new HashMap<>();
		}

		return meta;
	}

	/**
	 * Persists the URL needed for creating a valid cache entry
	 * under the BASE_URL_KEY.
	 * @param baseURL - The base URL to use when building the cache.
	 */

	private static void setStoredBaseURL(String baseURL) {
		SecureStorage secureStorage = new SecureStorage(MainActivity.getInstance().getApplicationContext());
		secureStorage.save(BASE_URL_KEY, baseURL);
	}

	private static void setStoredCDNURL(String cdnURL) {
		SecureStorage secureStorage = new SecureStorage(MainActivity.getInstance().getApplicationContext());
		secureStorage.save(CDN_URL_KEY, cdnURL);
	}

	/**
	 * Attempts to open a URL connection so that it can be read
	 * @param fullUrl - The URL to open a connection to
	 * @return - The URL connection that was opened. Can be null if any exception occurs.
	 */

	private URLConnection tryOpenUrlConnection(String fullUrl) {
		URLConnection urlConnection = null;

		try {
			URL url = new URL(fullUrl);

			// Any URLConnection that is not an HttpURLConnection throws ClassCastException here.
			// That exception is not caught.
			urlConnection = (HttpURLConnection) url.openConnection();
		} catch(MalformedURLException e) {
			Log.d(TAG, "Exception parsing request URL for download: " + e.getMessage());
		} catch (IOException e) {
			Log.d(TAG, "Exception opening connect to download resource: " + e.getMessage());
		}

		return urlConnection;
	}

	/**
	 * Downloads and stores the file represented by the fully qualified url
	 * in the local storage of the application using the provided file name.
	 * @param httpConnection - The URLConnection to download the file with.
	 * @param fileName - The name of the file to create for storage of the downloaded resource.
	 */

	private void writeFileToSystem(URLConnection httpConnection, String fileName) {
		boolean success = false;

		// A null httpConnection throws NullPointerException at this point, which is caught below.
		// MODE_PRIVATE overwrites any earlier file with this name.
		try (InputStream is = httpConnection.getInputStream(); FileOutputStream os = MainActivity.getInstance().openFileOutput(fileName, Context.MODE_PRIVATE)) {
			try (BufferedInputStream bis = new BufferedInputStream(is); BufferedOutputStream bos = new BufferedOutputStream(os)) {
				byte[] buffer = new byte[1024];
				int readCount;

				// read returns -1 at end of stream, which ends the loop. Leaving the inner block
				// flushes the buffered output before success is set.
				while ((readCount = bis.read(buffer)) > 0) {
					bos.write(buffer, 0, readCount);
				}
			}

			success = true;
		} catch (FileNotFoundException e) {
			Log.d(TAG, "FileNotFoundException attempting to open cached file (" + fileName + ") for writing: " + e.getMessage());
		} catch (IOException e) {
			Log.d(TAG, "IOException reading data or writing cached file (" + fileName + "): " + e.getMessage());
		} catch (NullPointerException e) {
			Log.d(TAG, "NullPointerException reading data or writing cached file (" + fileName + "): " + e.getMessage());
		} catch (IllegalStateException e) {
			Log.d(TAG, "IllegalStateException reading data or writing cached file (" + fileName + "): " + e.getMessage());
		} catch (Exception e) {
			Log.d(TAG, "Unexpected Exception reading data or writing cached file (" + fileName + "): " + e.getMessage());
		}

		if (!success) {
			// Removes a partly written file together with any metadata entry for it, so a
			// truncated file is never served.
			deleteCachedFile(fileName);
		}
	}

	/**
	 * Writes the current cache meta-data records to the disk as a serialized object.
	 * Warning: This method writes to disk and can be slow.
	 */

	private synchronized void writeMetaDataCacheToDisk() {
		try (FileOutputStream fos = MainActivity.getInstance().getApplicationContext().openFileOutput("WebResourceCache", Context.MODE_PRIVATE);
			 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			// Serializes the entire map on every call, so the cost grows with the number of cached
			// entries.
			oos.writeObject(cachedResourcesMetaData);
		} catch (FileNotFoundException e) {
			Log.d(TAG, "Exception opening file output stream: " + e.getMessage());
		} catch (IOException e) {
			Log.d(TAG, "Exception creating object output stream: " + e.getMessage());
		}
	}

	/**
	 * Removes all previously cached files from the filesystem.
	 * All deletions are tried individually, so failure to delete any one
	 * file will not prevent other files from being deleted.
	 */

	public synchronized void clearCache() {
		for (WebResourceMetaData resource : cachedResourcesMetaData.values()) {
			File file = new File(MainActivity.getInstance().getApplicationContext().getFilesDir().getPath() + File.separator + resource.fileName);

			try {
				file.delete();
			} catch (SecurityException e) {
				Log.d(TAG, "Security exception deleting cached file: " + e.getMessage());
			}
		}

		// Only the in-memory map is cleared here. The "WebResourceCache" file on disk keeps the
		// old records until the next metadata write.
		this.cachedResourcesMetaData.clear();
	}

	/**
	 * Used to request a cached resource file. This
	 * method should be called from the BrowserView
	 * whenever the view requests a resource.
	 *
	 * Only GET requests are eligible for caching.
	 *
	 * The file extension is compared against the cached extension list.
	 * If the extension matches one in the cached extension list and the
	 * request URL does not contain any query string values, the
	 * request URL is then checked to determine if it belongs to
	 * the host and path of the configured baseURL or cdnURL.
	 *
	 * If this check succeeds, the resource is served from the cache,
	 * downloading and storing it first if it is not cached yet.
	 *
	 * @param request - The request to check for cache eligibility and return the cached result if eligible.
	 * @return - The cached resource file, if it exists and is eligible. Null otherwise.
	 */

	public WebResourceResponse fetchResource(WebResourceRequest request) {
		String requestURL = request.getUrl().toString();
		String extension = MimeTypeMap.getFileExtensionFromUrl(request.getUrl().toString());

		// Three checks, all required: the full URL string has no "?", the extension is listed, and
		// the method is GET. Anything else returns null so the WebView loads it normally.
		if (!request.getUrl().toString().contains("?") && cacheableExtensions.contains(extension) && request.getMethod().equalsIgnoreCase("get")) {
			// The base URL is tried before the CDN URL. Either match leads to the same cache
			// handling.
			if (this.baseURL != null && isWithinURL(request.getUrl(), this.baseURL)) {
				return handleCache(request);
			} else if (this.cdnURL != null && isWithinURL(request.getUrl(), this.cdnURL)) {
				return handleCache(request);
			}
		}

		return null;
	}

	/**
	 * Determines whether the request URI has the same scheme, host and port as the
	 * configured URL and lies beneath its path.
	 */
	private static boolean isWithinURL(Uri requestUri, String configuredURL) {
		if (requestUri == null || configuredURL == null || configuredURL.isEmpty()) {
			return false;
		}

		// A URL without "://" is prefixed with "//" so Uri parses it as a host. For example,
		// "cdn.host.test/static" gives host "cdn.host.test", path "/static" and no scheme.
		Uri configuredUri = Uri.parse(configuredURL.contains("://") ? configuredURL : "//" + configuredURL);
		String configuredHost = configuredUri.getHost();

		if (configuredHost == null || !configuredHost.equalsIgnoreCase(requestUri.getHost())) {
			return false;
		}

		// A configured URL without a scheme matches requests over any scheme.
		if (configuredUri.getScheme() != null && !configuredUri.getScheme().equalsIgnoreCase(requestUri.getScheme())) {
			return false;
		}

		// getPort() is -1 when no port is given. A configured URL without a port matches any
		// request port. A configured ":443" does not match a request with an implicit port, which
		// reports -1.
		if (configuredUri.getPort() != -1 && configuredUri.getPort() != requestUri.getPort()) {
			return false;
		}

		String configuredPath = configuredUri.getPath();

		// With an empty or root path, the whole host counts as within the configured URL.
		if (configuredPath == null || configuredPath.isEmpty() || configuredPath.equals("/")) {
			return true;
		}

		String requestPath = requestUri.getPath();
		return requestPath != null && requestPath.startsWith(configuredPath);
	}

	/**
	 * Sets the baseURL for use in calculating whether a
	 * request is eligible for caching. The baseURL value
	 * is persisted in secure storage.
	 *
	 * @param baseURL - The baseURL to use for caching.
	 */

	public void setBaseURL(String baseURL) {
		this.baseURL = baseURL;
		// The value is set in memory and persisted at once, so it survives into the next process's
		// getInstance().
		setStoredBaseURL(baseURL);
	}

	public void setCdnURL(String cdnURL) {
		this.cdnURL = cdnURL;
		setStoredCDNURL(cdnURL);
	}

	/**
	 * This private constructor assigns the baseURL and cdnURL used for the cache.
	 * @param baseURL - The baseURL to use when building the cache.
	 * @param cdnURL - The CDN URL to use when building the cache.
	 */
	private WebResourceCache(String baseURL, String cdnURL) {
		this.baseURL = baseURL;
		this.cdnURL = cdnURL;
	}
}
