package com.allevia.plantops.swing.ie;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * The HTML view of a JIEPanel: shows a url, follows links and keeps a back/forward history.
 */
@SuppressWarnings("unchecked")
class IEJdic extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JEditorPane pane = new JEditorPane();
	private final Vector history = new Vector();
	private int current = -1;

	IEJdic() {
		super(new BorderLayout());
		pane.setEditable(false);
		pane.setContentType("text/html");
		pane.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
					setURL(e.getURL().toExternalForm());
			}
		});
		add(new JScrollPane(pane), BorderLayout.CENTER);
	}

	/** Shows the url and makes it the newest history entry. */
	void setURL(String url) {
		while (history.size() > current + 1)
			history.remove(history.size() - 1);
		history.add(url);
		current = history.size() - 1;
		show(url);
	}

	void goHome() {
		if (!history.isEmpty()) {
			current = 0;
			show((String) history.get(0));
		}
	}

	void goBackward() {
		if (current > 0)
			show((String) history.get(--current));
	}

	void goForward() {
		if (current + 1 < history.size())
			show((String) history.get(++current));
	}

	void reload() {
		if (current >= 0) {
			pane.getDocument().putProperty("stream", null);
			show((String) history.get(current));
		}
	}

	void dispose() {
		history.clear();
		current = -1;
		pane.setText("");
		if (getParent() != null)
			getParent().remove(this);
	}

	private void show(String url) {
		try {
			String u = url.indexOf(':') > 1 ? url : new java.io.File(url).toURI().toString();
			pane.setPage(u);
		} catch (IOException e) {
			pane.setContentType("text/html");
			pane.setText("<html><body>Can't show " + url + ": " + e.getMessage() + "</body></html>");
		}
	}
}
