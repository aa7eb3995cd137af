package com.allevia.plantops.property;

/**
 * The editor that a property pane works for: it is asked before an action of the pane on the
 * selected item (downAction, may refuse it) and told after it (upAction), told of each property
 * the pane set (propertySet) and of script changes, and activated when the pane gets the focus.
 */
public interface IPropertyPaneOwner {
	public Object getSelectedItem();

	/**
	 * Returning false cancels the action; the pane passes "up", "down" or "customize" as the
	 * action name.
	 */
	public boolean downAction(Object source, String action, Object selection);

	public void upAction(Object source, Object selection);

	public void propertySet(Object source, String name, Object oldValue, Object newValue);

	public void scriptChanged();

	public void activate();
}
