package com.allevia.compatibility.ui;

/**
 * Passed to a tree view's label-edit scripts: the edited node and its text before the edit.
 */
public class NodeLabelEditEvent extends TreeViewEvent
{
	private String oldValue;

	/**
	 * The node is handed to TreeViewEvent; this class adds only the previous text.
	 */
	public NodeLabelEditEvent(Object node, String oldValue)
	{
		super(node);
		this.oldValue = oldValue;
	}

	public String getOldValue()
	{
		return oldValue;
	}
}
