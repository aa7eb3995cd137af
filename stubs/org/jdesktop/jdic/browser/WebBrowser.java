// Stand-in for the JDIC browser (not served by any registry): a plain browser that shows a page in a JEditorPane; links in the page are followed.
package org.jdesktop.jdic.browser;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Pages are shown in a Swing JEditorPane, unlike JDIC, whose WebBrowser embeds the platform's
 * native browser, so scripts and most modern HTML and CSS are not rendered.
 */
public class WebBrowser extends JEditorPane
{
	private static boolean debug = false;

	private URL url;
	private final List listeners = new ArrayList();

	public WebBrowser()
	{
		setEditable(false);
		setContentType("text/html");
		addHyperlinkListener(new HyperlinkListener()
		{
			public void hyperlinkUpdate(HyperlinkEvent e)
			{
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
					setURL(e.getURL());
			}
		});
	}

	public static void setDebug(boolean b)
	{
		debug = b;
	}

	public void addWebBrowserListener(WebBrowserListener l)
	{
		listeners.add(l);
	}

	public void removeWebBrowserListener(WebBrowserListener l)
	{
		listeners.remove(l);
	}

	public URL getURL()
	{
		return url;
	}

	public void setURL(URL url)
	{
		this.url = url;
		load(true);
	}

	public void refresh()
	{
		if (url != null)
			load(false);
	}

	private void load(boolean newPage)
	{
		fire(WebBrowserEvent.WEBBROWSER_DOWNLOAD_STARTED, null);
		try
		{
			if (!newPage)
				getDocument().putProperty(javax.swing.text.Document.StreamDescriptionProperty, null);
			setPage(url);
			fire(WebBrowserEvent.WEBBROWSER_DOWNLOAD_COMPLETED, null);
			fire(WebBrowserEvent.WEBBROWSER_DOCUMENT_COMPLETED, null);
			Object title = getDocument().getProperty(javax.swing.text.Document.TitleProperty);
			if (title != null)
				fire(WebBrowserEvent.WEBBROWSER_TITLE_CHANGE, title.toString());
		}
		catch (IOException e)
		{
			if (debug)
				e.printStackTrace();
			setText("<html><body>" + e.getMessage() + "</body></html>");
			fire(WebBrowserEvent.WEBBROWSER_DOWNLOAD_ERROR, e.getMessage());
		}
	}

	private void fire(int id, String data)
	{
		WebBrowserEvent e = new WebBrowserEvent(this, id, data);
		Object[] ls = listeners.toArray();
		for (int i = 0; i < ls.length; i++)
		{
			WebBrowserListener l = (WebBrowserListener) ls[i];
			switch (id)
			{
			case WebBrowserEvent.WEBBROWSER_DOWNLOAD_STARTED:   l.downloadStarted(e); break;
			case WebBrowserEvent.WEBBROWSER_DOWNLOAD_COMPLETED: l.downloadCompleted(e); break;
			case WebBrowserEvent.WEBBROWSER_DOWNLOAD_ERROR:     l.downloadError(e); break;
			case WebBrowserEvent.WEBBROWSER_DOCUMENT_COMPLETED: l.documentCompleted(e); break;
			case WebBrowserEvent.WEBBROWSER_TITLE_CHANGE:       l.titleChange(e); break;
			}
		}
	}
}
