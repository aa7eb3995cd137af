package com.allevia.plantops.swing.action;

import java.awt.event.ItemListener;

import javax.swing.AbstractAction;

/**
 * An action of a toggle button: it keeps whether it is selected; subclasses react to the button's
 * item events (itemStateChanged).
 */
public abstract class AbstractItemAction extends AbstractAction implements ItemListener {
	private static final long serialVersionUID = 1L;

	public static final String SELECTED = "selected";

	private boolean selected;

	public AbstractItemAction() {
		super();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		boolean old = this.selected;
		this.selected = selected;
		firePropertyChange(SELECTED, Boolean.valueOf(old), Boolean.valueOf(selected));
	}
}
