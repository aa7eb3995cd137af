package com.allevia.compatibility.ui;

/**
 * A file as scripts use it. The web servlet switches the whole program to web mode, where there is
 * no local user to ask, so file choosers are not offered.
 */
public class File extends java.io.File
{
	/**
	 * Static, so one setWeb call switches every File in the program at once.
	 */
	private static boolean web = false;

	public File(String pathname)
	{
		super(pathname);
	}

	public File(String parent, String child)
	{
		super(parent, child);
	}

	public static void setWeb(boolean isWeb)
	{
		web = isWeb;
	}

	public static boolean isWeb()
	{
		return web;
	}
}
