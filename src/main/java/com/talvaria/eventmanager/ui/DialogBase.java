package com.talvaria.eventmanager.ui;

import java.util.EventListener;

import nextapp.echo2.app.WindowPane;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;

/**
 * Base of the GUI's dialogs: a window pane that, when closed by one of its buttons, removes
 * itself and tells its action listeners which command closed it.
 */
class DialogBase extends WindowPane {
	DialogBase() {
		super();
	}

	public void addActionListener(ActionListener l) {
		getEventListenerList().addListener(ActionListener.class, l);
	}

	public void removeActionListener(ActionListener l) {
		getEventListenerList().removeListener(ActionListener.class, l);
	}

	/** Removes the dialog and passes the closing command on to the listeners. */
	protected void close(ActionEvent e) {
		// The dialog may already be detached; the listeners are notified either way.
		if (getParent() != null) {
			getParent().remove(this);
		}
		EventListener[] listeners = getEventListenerList().getListeners(ActionListener.class);
		// A null event gives listeners a close event whose command is null.
		ActionEvent closeEvent = new ActionEvent(this, e != null ? e.getActionCommand() : null);
		for (int i = 0; i < listeners.length; i++) {
			((ActionListener) listeners[i]).actionPerformed(closeEvent);
		}
	}
}
