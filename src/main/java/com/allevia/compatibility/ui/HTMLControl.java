/*
 * Shows an HTML document through one of two Swing back ends, chosen once in the constructor: a
 * JIEPanel on Windows when its canvas is usable, and otherwise a read-only JEditorPane inside a
 * scroll pane. Most hooks check isWindows together with the matching field before delegating, so
 * only the back end that exists is touched. setURL loads the page into that back end and fires a
 * "url" property change. getURL returns the stored string in web mode and otherwise asks the back
 * end. The Windows back end relies on start_ to show its canvas and on stop_ to hide and dispose
 * it.
 */
package com.allevia.compatibility.ui;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.ie.JIEPanel;

import java.awt.Dimension;
import java.io.FileNotFoundException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/**
	Simple html browser-like control.
 */
public class HTMLControl extends CControl {
	/**
	 * Returned as is by getEvents, so a caller that changes this array changes it for every
	 * instance.
	 */
	private static final String[] events = {
		"formPropertyChanged",
		"globalPropertyChanged" };

	private JIEPanel jiepanel;
	private JEditorPane jeditorpane;
	private JScrollPane jscrollpane;
	/**
	 * Fixed at construction: when true, jiepanel is set and both Swing fields are null; when
	 * false, the reverse holds.
	 */
	private boolean isWindows;
	private boolean enabled = true;
	/**
	 * Holds the last non-null value passed to setURL; getURL returns it only in web mode.
	 */
	private String url = null;

	/**
	 * Construct JEditorPane or JIEPanel, as appropriate.
	 */
	public HTMLControl() {
		// The check is case-insensitive, so an os.name such as "Windows Server" matches, but the
		// IE panel is used only if JIEPanel also reports that its canvas can be used.
		if (System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0
				&& JIEPanel.canUseIECanvas()) {
			isWindows = true;
			jiepanel = new JIEPanel();
			jeditorpane = null;
			jscrollpane = null;
		} else {
			isWindows = false;
			jeditorpane = new JEditorPane();
			jeditorpane.setEditable(false);
			jeditorpane.setEditorKit(new HTMLEditorKit());
			// The listener gets no URL field or status bar, so entered and exited events do
			// nothing, and activated links load inside this same pane.
			jeditorpane.addHyperlinkListener(new SimpleLinkListener(jeditorpane));
			jscrollpane = new JScrollPane(jeditorpane);
			jiepanel = null;
		}

		setPreferredSize(new Dimension(100, 100));
	}

	// ---------------------------------------------------------- CComponent interface

	protected boolean getEnabled_() {
		return enabled;
	}

	/**
	 * The return value is *not* designed to represent whether we succeeded
	 * in giving the control the focus, but rather whether or not the control
	 * has the focus after the request.
	 */
	protected boolean focus_() {

		if (isWindows && jiepanel != null) {
			jiepanel.requestFocus();
			return jiepanel.hasFocus();
		} else if (!isWindows && jeditorpane != null) {
			jeditorpane.requestFocus();
			return jeditorpane.hasFocus();
		}

		return false;
	}

	protected String getText_() {
		return null;
	}

	protected boolean getFocused_() {

		if (isWindows && jiepanel != null) {
			return jiepanel.hasFocus();
		} else if (!isWindows && jeditorpane != null) {
			return jeditorpane.hasFocus();
		}

		return false;
	}

	protected void repaint_() {

		if (isWindows && jiepanel != null) {
			jiepanel.repaint();
		} else if (!isWindows && jeditorpane != null) {
			// The scroll pane is laid out again before the repaint so that its scroll bars follow
			// the current content size.
			jscrollpane.invalidate();
			jscrollpane.doLayout();
			jeditorpane.repaint();
		}
	}

	protected void select_() {

		if (isWindows && jiepanel != null) {
			jiepanel.requestFocus();
		} else if (!isWindows && jeditorpane != null) {
			jeditorpane.requestFocus();
		}
	}

	protected void setBackColor_(java.awt.Color color) {

		if (isWindows && jiepanel != null) {
			jiepanel.setBackground(color);
		} else if (!isWindows && jeditorpane != null) {
			jeditorpane.setBackground(color);
		}
	}

	protected void setEnabled_(boolean enabled) {

		// The requested state is stored even when the parent is disabled. For example, with a
		// disabled parent, setEnabled_(true) leaves enabled true while the widgets are disabled,
		// so getEnabled_ reports the request rather than the effective state.
		this.enabled = enabled;

		if (isParentEnabled()) {
			if (!enabled) {
				if (isWindows && jiepanel != null) {
					jiepanel.setEnabled(enabled);
				} else if (!isWindows && jeditorpane != null) {
					jscrollpane.setEnabled(false);
					jeditorpane.setEnabled(false);
				}
			} else {
				if (isWindows && jiepanel != null) {
					jiepanel.setEnabled(this.enabled);
				} else if (!isWindows && jeditorpane != null) {
					jscrollpane.setEnabled(this.enabled);
					jeditorpane.setEnabled(this.enabled);
				}
			}
		} else {
			if (isWindows && jiepanel != null) {
				jiepanel.setEnabled(false);
			} else if (!isWindows && jeditorpane != null) {
				jscrollpane.setEnabled(false);
				jeditorpane.setEnabled(false);
			}
		}
	}

	/**
	 * Unlike setEnabled_, this and disable change only the widgets and leave the enabled field
	 * alone, so getEnabled_ can then disagree with what is shown.
	 */
	protected void enable() {
		if (isWindows && jiepanel != null) {
			jiepanel.setEnabled(true);
		} else if (!isWindows && jeditorpane != null) {
			jscrollpane.setEnabled(true);
			jeditorpane.setEnabled(true);
		}
	}

	protected void disable() {
		if (isWindows && jiepanel != null) {
			jiepanel.setEnabled(false);
		} else if (!isWindows && jeditorpane != null) {
			jscrollpane.setEnabled(false);
			jeditorpane.setEnabled(false);
		}
	}

	protected void setFont_(java.awt.Font font) {

		if (isWindows && jiepanel != null) {
			jiepanel.setFont(font);
		} else if (!isWindows && jeditorpane != null) {
			jeditorpane.setFont(font);
		}
	}

	protected void setForeColor_(java.awt.Color color) {

		if (isWindows && jiepanel != null) {
			jiepanel.setForeground(color);
		} else if (!isWindows && jeditorpane != null) {
			jeditorpane.setForeground(color);
		}
	}

	protected void setText_(String text) {
	}

	protected void setVisible_(boolean visible) {

		if (isWindows && jiepanel != null) {
			jiepanel.setVisible(visible);
		} else if (!isWindows && jscrollpane != null) {
			// In Swing mode the scroll pane is the component that getNativeComponent hands to the
			// container, so visibility is toggled on it rather than on the editor pane.
			jscrollpane.setVisible(visible);
		}
	}

	protected void setToolTipText_(String text) {

		if (isWindows && jiepanel != null) {
			jiepanel.setToolTipText(text);
		} else if (!isWindows && jeditorpane != null) {
			jeditorpane.setToolTipText(text);
		}
	}

	// ---------------------------------------------------------- java overrides

	public String getBaseName() {
		return "htmlControl";
	}

	public Object getNativeComponent() {
		if (isWindows && jiepanel != null) {
			return jiepanel;
		} else if (!isWindows && jscrollpane != null) {
			return jscrollpane;
		} else {
			return null;
		}
	}

	// ---------------------------------------------------------- CControl overrides

	public String[] getEvents() {
		return events;
	}

	protected void start_(boolean web) {
		// setWeb runs first because getURL and setURL depend on isWeb().
		setWeb(web);
		
		if (isWindows && jiepanel != null) {
			// The canvas is only made visible when not running under a
			// web browser.
			if (!web) {
				jiepanel.setCanvasVisible(true);
			}
		}
	}

	protected void stop_() {
		if (isWindows && jiepanel != null) {
			// The canvas is hidden before the panel is disposed.
			jiepanel.setCanvasVisible(false);
			jiepanel.dispose();
		}
	}

	// ---------------------------------------------------------- bean getters and setters
	public final String getURL() {
		if (isWeb())
			return url;
		else if (isWindows && jiepanel != null)
			return jiepanel.getURL();
		else if (!isWindows && jeditorpane != null) {
			URL page = jeditorpane.getPage();
			return page != null ? page.toString() : null;
		}

		return null;
	}

	/**
	   Sets the URL or path of the HTML document shown by the control.
	   A null value is ignored.
	*/
	public final void setURL(String url) {
		if (url != null) {
			try {
				// The previous value is read before this.url is overwritten, because in web mode
				// getURL returns this.url and the event would otherwise carry the new value as
				// both old and new.
				String previousUrl = getURL();
				this.url = url;

				if (isWindows && jiepanel != null) {
					jiepanel.setURL(fixURL(url));
				} else if (!isWindows && jeditorpane != null) {
					// If setPage throws, the catch below logs the exception and no property change
					// fires, but this.url has already been replaced.
					jeditorpane.setPage(fixURL(url));
				}

				// Notify property binding in the Form
				firePropertyChange("url", previousUrl, url);
			} catch (Exception ex) {
				EventLog.logException(ex, this, "setURL()");
			}
		}
	}

	private String fixURL(String url) {
		return url;
	}

	class SimpleLinkListener implements HyperlinkListener {
		private JEditorPane pane;
		private JTextField urlField;
		private JLabel statusBar;

		public SimpleLinkListener(JEditorPane pane, JTextField urlField,
				JLabel statusBar) {

			this.pane = pane;
			this.urlField = urlField;
			this.statusBar = statusBar;
		}

		public SimpleLinkListener(JEditorPane pane) {
			this(pane, null, null);
		}

		/**
		 * Entered and exited events touch only the status bar. Frame-targeted events are handed to
		 * the HTMLDocument so that just the target frame changes. Any other event loads the link
		 * into the whole pane.
		 */
		public void hyperlinkUpdate(HyperlinkEvent event) {

			HyperlinkEvent.EventType et = event.getEventType();
			if (et == HyperlinkEvent.EventType.ENTERED) {
				if (statusBar != null)
					statusBar.setText(event.getURL().toString());
			} else if (et == HyperlinkEvent.EventType.EXITED) {
				if (statusBar != null)
					statusBar.setText(" ");
			} else if (event instanceof HTMLFrameHyperlinkEvent) {
				HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) event;
				HTMLDocument doc = (HTMLDocument) pane.getDocument();

				doc.processHTMLFrameHyperlinkEvent(evt);
			} else {
				try {
					pane.setPage(event.getURL());
					if (urlField != null)
						urlField.setText(event.getURL().toString());
				} catch (FileNotFoundException fnfe) {
					// A missing file replaces the pane's content with a short message, and the URL
					// field is left unchanged.
					pane.setText("Could not open file: <tt>" + event.getURL()
						+ "</tt>.<hr>");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
}
