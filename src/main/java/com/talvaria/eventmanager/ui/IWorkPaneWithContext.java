package com.talvaria.eventmanager.ui;

import java.util.Properties;

/** A work pane that takes settings from the one that opened it. */
public interface IWorkPaneWithContext {
	/**
	 * Receives the settings that the opening pane passed with the change.
	 */
	void setContext(Properties context);
}
