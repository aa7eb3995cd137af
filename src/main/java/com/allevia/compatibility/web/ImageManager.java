package com.allevia.compatibility.web;

import java.awt.Color;
import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Lazily created shared cache of built-in images, served to the browser by key through a base URL.
 */
public class ImageManager {
	// private data members
	private 	Hashtable 	images;						// used to access icons	
	private 	Color 		transparentColor = null;
	private 	URL   		url;   						// base url used for image src

	// Image keys
	public  	static String ARROW_DOWN 	= "arrowDown";		
	public  	static String ERROR 		= "error";
	public static String IMAGE_NAME = "_IMG_NAM";
	public static String INFORM 	= "inform";
	public static String LOGO 		= "logo";
	public static String QUESTION = "question";
	public static String TREE_CLOSED = "treeClosed";
	public static String TREE_LEAF 	= "treeLeaf";
	public static String TREE_OPEN = "treeOpen";
	public static String WARN 		= "warn";
	private static ImageManager imageManager;
/**
 * Return the shared image manager.
 * @return com.allevia.compatibility.web.ImageManager
 */
public static ImageManager getManager() {
	// Lazy creation without synchronization; concurrent first calls may build separate instances.
	if (imageManager == null) {
		imageManager = new ImageManager();
	}
	return imageManager;
}
/**
 * Reset the image manager.
 */
public static void reset() {
	// The next getManager call builds a fresh manager with an empty cache and no URL or
	// transparent color.
	imageManager = null;
}
/**
 * Create the image manager.
 */
public ImageManager() {
	images 	= new Hashtable();
}
/**
 * Return an image given a key.
 * @return com.allevia.compatibility.web.MemoryImage
 * @param key java.lang.String
 */
public MemoryImage get(String key) {	
	if (key == null) {
		return null;
	}
	MemoryImage img = (MemoryImage)images.get(key);

	// Only successfully created images are cached, so an unknown key is looked up again on every
	// call.
	if (img == null) {
		img = createImage(key);
		if (img != null) {
			put(key, img);
		}
	}
	return img;
}
/**
 * Create a memory image from the resource manager.
 * @return MemoryImage
 * @param key String 
 */
private MemoryImage createImage(String key) {		
	ImageIcon icon = fetchImage(key);
	MemoryImage img = null;
	if (icon != null) {
		Image image = icon.getImage();
		if (image != null) {			
			img = new MemoryImage(image);		
		}			
	}	
	return img;	
}
/**
 * Return an icon given its name.
 * @return javax.swing.ImageIcon
 * @param key java.lang.String
 */
public ImageIcon fetchImage(String key) {		
	// Keys outside the listed constants return null.
	ImageIcon icon = null;	

	if (ARROW_DOWN.equals(key)) {	
		icon = new ImageIcon(ImageManager.class.getResource("arrowDown.gif")); 
	} else if (ERROR.equals(key)) {		
		icon = new ImageIcon(ImageManager.class.getResource("error.gif")); 		
	} else if (INFORM.equals(key)) {		
		icon = new ImageIcon(ImageManager.class.getResource("inform.gif")); 		
	} else if (LOGO.equals(key)) {		
		icon = new ImageIcon(ImageManager.class.getResource("logo.gif")); 		
	} else if (QUESTION.equals(key)) {		
		icon = new ImageIcon(ImageManager.class.getResource("question.gif")); 		
	} else if (TREE_OPEN.equals(key)) {		
		icon = new ImageIcon(ImageManager.class.getResource("treeOpen.gif")); 		
	} else if (TREE_CLOSED.equals(key)) {		
		icon = new ImageIcon(ImageManager.class.getResource("treeClosed.gif")); 		
	} else if (TREE_LEAF.equals(key)) {		
		icon = new ImageIcon(ImageManager.class.getResource("treeLeaf.gif")); 		
	} else if (WARN.equals(key)) {		
		icon = new ImageIcon(ImageManager.class.getResource("warn.gif")); 		
	}
	return icon;
}
/**
 * Return the HTML image src for an image key.
 * @return java.lang.String
 * @param key java.lang.String
 */
public String getHtmlImageSrc(String key) {
	// Requires setUrl to have been called first, otherwise getUrl returns null and this throws.
	// For key "logo" the result is the base URL followed by "?_IMG_NAM=logo".
	return getUrl().toExternalForm() + "?" + IMAGE_NAME + "=" + key;	
}
public java.awt.Color getTransparentColor() {
	return transparentColor;
}
public URL getUrl() {
	return url;
}
/**
 * Add a memory image, or remove the key when the image is null.
 */
public void put(String key, MemoryImage img) {
	// A null image removes the key, which also lets get rebuild the image on its next lookup.
	if (img == null) {
		images.remove(key);
	} else {
		images.put(key, img);
	}
}
public void setTransparentColor(java.awt.Color newTransparentColor) {
	transparentColor = newTransparentColor;
}
public void setUrl(URL newUrl) {
	url = newUrl;
}
}
