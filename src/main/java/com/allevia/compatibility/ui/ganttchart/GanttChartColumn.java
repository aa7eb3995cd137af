package com.allevia.compatibility.ui.ganttchart;

import com.allevia.compatibility.ui.MessageIdHolder;

import java.io.Serializable;

import javax.swing.SwingConstants;

/**
 * One text column on the left of a GanttChart: its heading (name, or the message of its text id),
 * the task property it shows ("name", "start", "end", "duration", "predecessors", "successors",
 * "#n" for the task's n-th value, or a property of the task's user object), its alignment and width.
 */
public class GanttChartColumn implements Serializable
{
	private String name = "";
	private MessageIdHolder textId;
	private String property = "name";
	private int horizontalAlignment = SwingConstants.LEFT;
	private int width = 100;

	/**
	 * Defaults give an unnamed column that shows the task name, left-aligned and 100 wide.
	 */
	public GanttChartColumn()
	{
	}

	public GanttChartColumn(String name, String property, int width)
	{
		this.name = name;
		this.property = property;
		this.width = width;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public MessageIdHolder getTextId()
	{
		return textId;
	}

	public void setTextId(MessageIdHolder textId)
	{
		// an empty id clears the text id, so the name is shown again
		this.textId = (textId != null && textId.getMessageId() != null) ? textId : null;
	}

	public String getProperty()
	{
		return property;
	}

	public void setProperty(String property)
	{
		this.property = property;
	}

	public int getHorizontalAlignment()
	{
		return horizontalAlignment;
	}

	public void setHorizontalAlignment(int horizontalAlignment)
	{
		this.horizontalAlignment = horizontalAlignment;
	}

	public int getWidth()
	{
		return width;
	}

	/**
	 * Negative widths are stored as 0, so -20 becomes 0. Zero and positive widths are kept as
	 * given.
	 */
	public void setWidth(int width)
	{
		this.width = Math.max(0, width);
	}

	/**
	 * Returns the name even when a text id is set.
	 */
	public String toString()
	{
		return name;
	}
}
