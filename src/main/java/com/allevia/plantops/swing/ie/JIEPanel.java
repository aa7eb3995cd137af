package com.allevia.plantops.swing.ie;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A pluggable component that uses the local applications (browser) viewer to render HTML for the
 * given url
 */
public class JIEPanel extends JPanel {
	/**
	 * The probe runs at most once per class load; the result is cached in canUse for later calls.
	 */
	private static boolean checked = false;
	private static boolean canUse = true;

	private IEJdic canvas;

	private String url;
	private String status;

	/**
	 * Construct a new instance of JIEPanel - defaulting to showing a blank page
	 */
	public JIEPanel() {
		this(null);
	}

	/**
	 * construct a new instance of JIEPanel that renders HTML at the charted url
	 *
	 * @param url url to render HTML for
	 */
	public JIEPanel(String url) {
		super(new BorderLayout());
		this.url = url;
		setBorder(BorderFactory.createLineBorder(Color.gray));
	}

	/**
	 * can we instantiate a IE Canvas on the current platform
	 *
	 * @return true of the current platform allows local browser renderer instantiation
	 */
	public static boolean canUseIECanvas() {
		if (!checked) {
			// Set before the probe, so a failure is not retried on later calls.
			checked = true;

			IEJdic probe;
			try {
				probe = new IEJdic();
				probe.setVisible(false);
				probe = null;
				canUse = true;
			} catch (Throwable t) {
				canUse = false;
			}
		}
		return canUse;
	}

	/**
	 * make the embedded Canvas visible or not
	 *
	 * @param visible make the canvas visible
	 */
	public void setCanvasVisible(boolean visible) {
		// The canvas is created lazily on the first request to show it; hiding never creates it.
		if (visible && canvas == null) {
			initialize();
		}
		if (canvas != null) {
			canvas.setVisible(visible);
		}
	}

	/**
	 * is the canvas visible
	 *
	 * @return true if the canvas is visible
	 */
	public boolean isCanvasVisible() {
		return ((canvas != null) && canvas.isVisible());
	}

	private void initialize() {
		if (canvas == null) {
			canvas = new IEJdic();
			this.add(canvas, BorderLayout.CENTER);
		}
		// A url set before the canvas existed is applied here once it is created.
		if (url != null && canvas != null) {
			canvas.setURL(url);
		}
		this.repaint();
	}

	/**
	 * get the url for the JIEPanels rendered HTML
	 *
	 * @return the url that controls the rendered HTML
	 */
	public String getURL() {
		return url;
	}

	/**
	 * set the url for the JIEPanels rendered HTML
	 *
	 * @param url the url that controls the rendered HTML
	 */
	public void setURL(String url) {
		// With no canvas yet, the url is only kept and is applied by initialize() when the canvas
		// is shown.
		this.url = url;
		if (canvas != null) {
			canvas.setURL(url);
		}
	}

	/**
	 * remove the url from the current rendered HTML
	 */
	public void goHome() {
		if (canvas != null) {
			canvas.goHome();
			// The url is cleared only when a canvas exists; with no canvas the stored url stays.
			url = null;
		}
	}

	/**
	 * move the rendered HTML forward in the local browser history
	 */
	public void forward() {
		if (canvas != null) {
			canvas.goForward();
		}
	}

	/**
	 * move the rendered HTML backwards in the local browser history
	 */
	public void back() {
		if (canvas != null) {
			canvas.goBackward();
		}
	}

	/**
	 * ask the local browser to refresh (or reload) its rendered HTML
	 */
	public void refresh() {
		if (canvas != null) {
			canvas.reload();
		}
	}

	/**
	 * get the status of the rendered HTML.
	 *
	 * @return the current status text
	 */
	public String getStatus() {
		// Never assigned in this class, so this stays null.
		return status;
	}

	public void dispose() {
		// The canvas field is not cleared, so later calls still reach the disposed canvas.
		if (canvas != null) {
			canvas.dispose();
		}
	}
}
