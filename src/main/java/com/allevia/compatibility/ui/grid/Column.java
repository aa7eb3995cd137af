/*
 * Holds one grid column's settings and works out the heading to show: a plain heading, or the text
 * its message id finds in the parent grid's messages. That text is looked up only when the id is
 * set, so the parent must be set first for the lookup to happen. Sorting keeps one piece of state,
 * the direction, which flips on each call.
 */
package com.allevia.compatibility.ui.grid;

import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.MessageIdHolder;

import java.text.Format;

/**
 * A column of a grid: its heading (plain or by message id), width and alignment, how it sorts,
 * the control that edits its cells, and the property of the row objects it shows when bound.
 */
public class Column
{
	private DsGrid parent;
	private String heading = "";
	/**
	 * Starts as an empty holder and is only ever replaced with a new one, so getHeadingMessageId
	 * can read it without a null check.
	 */
	private MessageIdHolder headingId = new MessageIdHolder();
	/**
	 * Caches the message text found for the heading id; when it is null, the plain heading is
	 * shown.
	 */
	private String localizedHeading;
	private int width = 75;
	private int horizontalAlign = 0;
	private int verticalAlign = 1;
	private boolean visible = true;
	private boolean isMultiline = false;
	private boolean allowColumnSort = true;
	private int sortType = 0;
	/**
	 * Starts false so that the first toggleSortDirection returns true, which makes the first sort
	 * ascending.
	 */
	private boolean sortAscending = false;
	private Format sortFormatter;
	private String timeMask;
	private CControl control;
	private String boundObjectPropName;
	private String boundObjectArg;
	private String listName;

	public DsGrid getParent()                        { return parent; }
	public void setParent(DsGrid parent)             { this.parent = parent; }

	public String getHeading()                       { return heading; }

	public void setHeading(String heading)
	{
		this.heading = heading;
		// Dropping the cached message text makes the new plain heading show even if a heading id
		// was set before; the id itself stays in headingId.
		localizedHeading = null;
	}

	public MessageIdHolder getHeadingId()            { return headingId; }

	/** Takes the message id of the holder, and with it the heading text in the grid's messages. */
	public void setHeadingId(MessageIdHolder id)
	{
		setHeadingMessageId(id != null ? id.getMessageId() : null);
	}

	public String getHeadingMessageId()              { return headingId.getMessageId(); }

	public void setHeadingMessageId(String messageId)
	{
		// A new holder is built rather than changing the old one, so a holder passed to
		// setHeadingId is never modified here.
		MessageIdHolder h = new MessageIdHolder();
		h.setMessageId(messageId);
		// The messages name is copied only when the column already has a parent with messages;
		// otherwise the holder keeps only the id.
		if (parent != null && parent.getMessages() != null)
			h.setMessagesName(parent.getMessages().getMessagesName());
		headingId = h;
		// The old text is cleared before the lookup, so a missing or empty message falls back to
		// the plain heading instead of keeping a stale one.
		localizedHeading = null;
		if (messageId != null && parent != null && parent.getMessages() != null)
		{
			DsMessages msgs = parent.getMessages().getDsMessages();
			if (msgs != null)
			{
				String text = msgs.getValue(messageId);
				// An empty message counts as none. For example, id "colName" with value "" leaves
				// localizedHeading null, and the plain heading shows.
				if (text != null && text.length() > 0)
					localizedHeading = text;
			}
		}
	}

	/** The heading to show: the message of the heading id when there is one, else the heading. */
	public String getLocalizedHeading()
	{
		return localizedHeading != null ? localizedHeading : heading;
	}

	public int getWidth()                            { return width; }
	public void setWidth(int width)                  { this.width = width; }
	public int getHorizontalAlign()                  { return horizontalAlign; }
	public void setHorizontalAlign(int align)        { horizontalAlign = align; }
	public int getVerticalAlign()                    { return verticalAlign; }
	public void setVerticalAlign(int align)          { verticalAlign = align; }
	public boolean getVisible()                      { return visible; }
	public void setVisible(boolean visible)          { this.visible = visible; }
	public boolean getIsMultiline()                  { return isMultiline; }
	public void setIsMultiline(boolean b)            { isMultiline = b; }
	public boolean getAllowColumnSort()              { return allowColumnSort; }
	public void setAllowColumnSort(boolean b)        { allowColumnSort = b; }
	public int getSortType()                         { return sortType; }
	public void setSortType(int sortType)            { this.sortType = sortType; }
	public Format getSortFormatter()                 { return sortFormatter; }
	public void setSortFormatter(Format f)           { sortFormatter = f; }
	public String getTimeMask()                      { return timeMask; }
	public void setTimeMask(String mask)             { timeMask = mask; }
	public CControl getControl()                     { return control; }
	public void setControl(CControl control)         { this.control = control; }
	public String getBoundObjectPropName()           { return boundObjectPropName; }
	public void setBoundObjectPropName(String s)     { boundObjectPropName = s; }
	public String getBoundObjectArg()                { return boundObjectArg; }
	public void setBoundObjectArg(String s)          { boundObjectArg = s; }
	public String getListName()                      { return listName; }
	public void setListName(String s)                { listName = s; }

	/** Each sort on this column reverses the last direction; the first sort is ascending. */
	public boolean toggleSortDirection()
	{
		sortAscending = !sortAscending;
		return sortAscending;
	}
}
