package com.talvaria.compatibility.ui.taskpane;

import com.l2fprod.common.swing.JTaskPaneGroup;

/**
 * A group of a task pane control: a titled, collapsible group of items or nested groups. A group
 * that is not collapsable always stays expanded.
 */
public class TaskPaneGroup extends JTaskPaneGroup
{
	private boolean collapsable = true;
	private TaskPaneControl taskPaneControl;

	public boolean isCollapsable()
	{
		return collapsable;
	}

	public void setCollapsable(boolean collapsable)
	{
		this.collapsable = collapsable;
		// Turning collapsing off also expands a collapsed group, so a non-collapsable group is
		// never left collapsed.
		if (!collapsable && !isExpanded())
			setExpanded(true);
	}

	public void setExpanded(boolean expanded)
	{
		// A request to collapse is ignored while the group is not collapsable.
		if (!expanded && !collapsable)
			return;
		super.setExpanded(expanded);
	}

	public TaskPaneControl getTaskPaneControl()
	{
		return taskPaneControl;
	}

	public void setTaskPaneControl(TaskPaneControl control)
	{
		taskPaneControl = control;
	}

	/** The Swing component that shows this group (the group itself). */
	public javax.swing.JComponent getNativeComponent()
	{
		return this;
	}
}
