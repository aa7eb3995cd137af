package com.talvaria.eventmanager.ui;

import java.util.Properties;

import nextapp.echo2.app.Component;

/** Replaces the content of the work pane, asking first when the current one holds unsaved edits. */
public interface IWorkPaneChanger {
	/** Registers the component with unsaved edits (null when there are none). */
	void setComponent(Component component);

	/**
	 * Replaces the work pane content with newComponent. newContext carries the settings for the
	 * new pane.
	 */
	void changeTo(Component newComponent, Properties newContext);
}
