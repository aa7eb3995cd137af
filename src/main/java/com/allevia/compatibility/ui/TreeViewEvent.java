package com.allevia.compatibility.ui;

import java.util.EventObject;

/**
 * Passed to a tree view's scripts: the node that was selected, expanded, collapsed or clicked.
 */
public class TreeViewEvent extends EventObject
{
	/**
	 * EventObject rejects a null source, so the node must not be null.
	 */
	public TreeViewEvent(Object node)
	{
		super(node);
	}

	public Object getNode()
	{
		return getSource();
	}
}
