// Stand-in for the JDIC browser (not served by any registry): an event of the browser (a page started or finished loading, a load failed).
package org.jdesktop.jdic.browser;

import java.util.EventObject;

public class WebBrowserEvent extends EventObject
{
	public static final int WEBBROWSER_DOWNLOAD_STARTED = 1001;
	public static final int WEBBROWSER_DOWNLOAD_COMPLETED = 1002;
	public static final int WEBBROWSER_DOWNLOAD_ERROR = 1004;
	public static final int WEBBROWSER_DOCUMENT_COMPLETED = 1005;
	public static final int WEBBROWSER_TITLE_CHANGE = 1006;

	private int id;
	private String data;

	public WebBrowserEvent(WebBrowser source, int id, String data)
	{
		super(source);
		this.id = id;
		this.data = data;
	}

	public int getID()          { return id; }
	public String getData()     { return data; }
	public WebBrowser getWebBrowser() { return (WebBrowser) getSource(); }
}
