/*
 * Adds a list of EventHandlers to a FlatRadioButton. One ItemListener on the Swing button is
 * installed with the first handler and removed with the last, and it passes each item event to
 * every handler.
 */
package com.allevia.compatibility.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.event.EventListenerList;

/**
 * A plain radio button (as a grid column editor): a FlatRadioButton that also tells EventHandlers when it is
 * checked or unchecked.
 */
public class RadioButton extends FlatRadioButton
{
	private EventListenerList handlers;
	private ItemListener delegate;

	public void addEventListener(EventHandler handler)
	{
		if (handlers == null)
		{
			handlers = new EventListenerList();
			delegate = new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					Object[] list = handlers.getListenerList();
					// EventListenerList stores class and listener in pairs, so handlers sit at odd
					// indexes; walking from the end notifies the last added handler first.
					for (int i = list.length - 2; i >= 0; i -= 2)
						((EventHandler) list[i + 1]).dispatch(RadioButton.this, e);
				}
			};
			((AbstractButton) getNativeComponent()).addItemListener(delegate);
		}
		handlers.add(EventHandler.class, handler);
	}

	public void removeEventListener(EventHandler handler)
	{
		if (handlers == null)
			return;
		handlers.remove(EventHandler.class, handler);
		// When the last handler goes, the delegate is detached and both fields reset, so a later
		// add installs a new listener.
		if (handlers.getListenerCount() == 0)
		{
			((AbstractButton) getNativeComponent()).removeItemListener(delegate);
			handlers = null;
			delegate = null;
		}
	}
}
