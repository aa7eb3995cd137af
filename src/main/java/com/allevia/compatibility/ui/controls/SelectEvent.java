package com.allevia.compatibility.ui.controls;

import java.util.EventObject;

/**
 * The selection of a graph control changed; the source is the selection (a list of the selected
 * objects).
 */
public class SelectEvent extends EventObject
{
	/**
	 * The selection becomes the event source, so EventObject rejects a null selection.
	 */
	public SelectEvent(Object selection)
	{
		super(selection);
	}

	public Object getSelection()
	{
		return getSource();
	}
}
