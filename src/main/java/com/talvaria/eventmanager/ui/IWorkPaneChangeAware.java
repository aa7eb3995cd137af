package com.talvaria.eventmanager.ui;

/** A work pane that reports its unsaved edits to the changer that shows it. */
public interface IWorkPaneChangeAware {
	/**
	 * Called by the changer so the pane can register its unsaved edits with it.
	 */
	void setWorkPaneChanger(IWorkPaneChanger workPaneChanger);
}
