// Stand-in for the JDIC browser (not served by any registry): listens to the browser's loading of pages.
package org.jdesktop.jdic.browser;

import java.util.EventListener;

public interface WebBrowserListener extends EventListener
{
	void downloadStarted(WebBrowserEvent event);
	void downloadCompleted(WebBrowserEvent event);
	void downloadProgress(WebBrowserEvent event);
	void downloadError(WebBrowserEvent event);
	void documentCompleted(WebBrowserEvent event);
	void titleChange(WebBrowserEvent event);
	void statusTextChange(WebBrowserEvent event);
	void windowClose(WebBrowserEvent event);
}
