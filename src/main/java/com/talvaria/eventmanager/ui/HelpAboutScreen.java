/*
 * Builds a fixed About page once, in the constructor: a styled column of text labels inside a
 * border pane. The configuration lines appear only when both an event manager and its
 * configuration exist.
 */
package com.talvaria.eventmanager.ui;

import com.talvaria.eventmanager.EventManager;
import com.talvaria.eventmanager.ShopOperationsServerConfiguration;

import nextapp.echo2.app.Column;
import nextapp.echo2.app.ContentPane;
import nextapp.echo2.app.Label;
import nextapp.echo2.extras.app.BorderPane;

/** The About screen: the server's name, the event sheet it runs, and the Java and system it runs on. */
public class HelpAboutScreen extends ContentPane {
	static final String STYLE_BORDER_PANE = "HelpAboutScreen.BorderPane";
	static final String STYLE_COLUMN = "HelpAboutScreen.Column";
	static final String STYLE_LABEL = "HelpAboutScreen.Label";

	public HelpAboutScreen() {
		Column column = new Column();
		column.setStyleName(STYLE_COLUMN);
		column.add(label("Shop Operations Server"));
		EventManager em = EventManager.getEventManager();
		// Either the event manager or its configuration can be null; then the sheet, station and
		// port lines are left out rather than failing.
		ShopOperationsServerConfiguration c = (em != null) ? em.getShopOperationsServerConfiguration() : null;
		if (c != null) {
			column.add(label("Event sheet: " + c.getEventSheetName()));
			column.add(label("Station: " + c.getStation()));
			column.add(label("Web port: " + c.getJettyPort()));
		}
		// Values come from the running JVM's system properties; a property that is not set prints
		// as null through string concatenation.
		column.add(label("Java: " + System.getProperty("java.vendor") + " " + System.getProperty("java.version")));
		column.add(label("System: " + System.getProperty("os.name") + " " + System.getProperty("os.version") + " (" + System.getProperty("os.arch") + ")"));
		BorderPane borderPane = new BorderPane();
		borderPane.setStyleName(STYLE_BORDER_PANE);
		borderPane.add(column);
		add(borderPane);
	}

	/**
	 * All labels share one style name, so the stylesheet formats them together.
	 */
	private Label label(String text) {
		Label l = new Label(text);
		l.setStyleName(STYLE_LABEL);
		return l;
	}
}
