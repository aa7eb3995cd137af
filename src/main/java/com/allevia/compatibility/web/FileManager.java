package com.allevia.compatibility.web;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Lazily created shared table of the local files a page links to, served to the browser by key
 * through the FileServlet base URL.
 */
public class FileManager {
	// Request parameters of the FileServlet
	public static String KEY = "_FIL_KEY";
	/**
	 * Parameter names the FileServlet reads. They are public and not final, so anything can
	 * reassign them.
	 */
	public static String LOCALE = "_FIL_LOC";

	private Hashtable files;	// key -> file name
	private URL url;			// base url used for file src
	private static FileManager fileManager;

/**
 * Creates the shared instance on first use. After reset, the next call builds a fresh empty one
 * whose URL must be set again.
 */
public static FileManager getManager() {
	if (fileManager == null) {
		fileManager = new FileManager();
	}
	return fileManager;
}
/**
 * Reset the file manager; the next getManager call builds an empty one with no URL.
 */
public static void reset() {
	fileManager = null;
}
public FileManager() {
	files = new Hashtable();
}
/**
 * Return the file name registered under a key, or null.
 */
public String get(String key) {
	// A Hashtable throws on a null key, so a null key is answered here with null.
	if (key == null) {
		return null;
	}
	return (String) files.get(key);
}
/**
 * Register a file name under a key, or remove the key when the file name is null.
 */
public void put(String key, String fileName) {
	// A Hashtable cannot hold null values, so a null file name is turned into a removal.
	if (fileName == null) {
		files.remove(key);
	} else {
		files.put(key, fileName);
	}
}
/**
 * Return the HTML src for a key, or null before the base URL is set.
 */
public String getHtmlFileSrc(String key) {
	return getHtmlFileSrc(key, null);
}
/**
 * Return the HTML src for a key with the locale the file is wanted in, or null before the base
 * URL is set.
 */
public String getHtmlFileSrc(String key, Locale locale) {
	if (url == null || key == null) {
		return null;
	}
	// Both parts are URL-encoded. For example, key "k" with locale fr_CA gives base +
	// "?_FIL_KEY=k&_FIL_LOC=fr_CA".
	String src = url.toExternalForm() + "?" + KEY + "=" + encode(key);
	if (locale != null) {
		src += "&" + LOCALE + "=" + encode(locale.toString());
	}
	return src;
}
private static String encode(String s) {
	try {
		// UTF-8 is always supported by Java, so the fallback of returning s unchanged is not
		// expected to run.
		return URLEncoder.encode(s, "UTF-8");
	} catch (UnsupportedEncodingException e) {
		return s;
	}
}
public URL getUrl() {
	return url;
}
public void setUrl(URL newUrl) {
	url = newUrl;
}
}
