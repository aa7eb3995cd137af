/*
 * A serializable set of stored column settings with plain getters and setters. Unlike Column, it
 * keeps no parent, cached text or sort state, and it names the cell control by a type string
 * rather than holding a control.
 */
package com.allevia.compatibility.ui.grid;

import com.allevia.compatibility.ui.MessageIdHolder;

import java.io.Serializable;

/**
 * The stored definition of a grid column, as the grid customizer edits it and the form keeps it:
 * heading, width, alignment, sort type, cell control type, bound property and list.
 */
public class ColumnDefinition implements Serializable
{
	private String heading;
	/**
	 * Unlike in Column, this holder starts null and a setter may store null here, so readers must
	 * check for it.
	 */
	private MessageIdHolder headingId;
	/**
	 * The default of 75 matches the starting width of Column.
	 */
	private int width = 75;
	/**
	 * One alignment value, where Column keeps separate horizontal and vertical alignments.
	 */
	private int alignment;
	private int sortType;
	private boolean isMultiline;
	private String controlType;
	private String boundObjectPropName;
	private String boundObjectArg;
	private String listName;

	public String getHeading()                       { return heading; }
	public void setHeading(String s)                 { heading = s; }
	public MessageIdHolder getHeadingId()            { return headingId; }
	public void setHeadingId(MessageIdHolder h)      { headingId = h; }
	public int getWidth()                            { return width; }
	public void setWidth(int w)                      { width = w; }
	public int getAlignment()                        { return alignment; }
	public void setAlignment(int a)                  { alignment = a; }
	public int getSortType()                         { return sortType; }
	public void setSortType(int t)                   { sortType = t; }
	public boolean getIsMultiline()                  { return isMultiline; }
	public void setIsMultiline(boolean b)            { isMultiline = b; }
	public String getControlType()                   { return controlType; }
	public void setControlType(String s)             { controlType = s; }
	public String getBoundObjectPropName()           { return boundObjectPropName; }
	public void setBoundObjectPropName(String s)     { boundObjectPropName = s; }
	public String getBoundObjectArg()                { return boundObjectArg; }
	public void setBoundObjectArg(String s)          { boundObjectArg = s; }
	public String getListName()                      { return listName; }
	public void setListName(String s)                { listName = s; }
}
