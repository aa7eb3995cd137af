package com.allevia.plantops.swing.util;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

import com.allevia.plantops.swing.action.ActionManager;

/**
 * A tool bar of the buttons of a manager's actions: a subclass adds them in addButtons, which the
 * constructor calls. Buttons show only their icon, with the action's text as tool tip.
 */
public abstract class CommonToolBar extends JToolBar {
	private static final long serialVersionUID = 1L;

	protected ActionManager manager;

	public CommonToolBar(ActionManager manager) {
		super();
		this.manager = manager;
		setFloatable(false);
		addButtons();
	}

	/** Adds the buttons (addButton, addSeparator). */
	protected abstract void addButtons();

	/** A button for the action, added to the bar; null for no action. */
	protected JButton addButton(Action action) {
		if (action == null)
			return null;
		JButton button = add(action);
		button.setText("");
		if (button.getToolTipText() == null)
			button.setToolTipText((String) action.getValue(Action.NAME));
		button.setFocusable(false);
		if (manager != null)
			button.addMouseListener(manager);
		return button;
	}
}
