/*
 * Describes one search hit, which is a subroutine, a form component event or an event-sheet event,
 * by its name parts. It also holds the match positions found in it and a cursor over them. The
 * type code set by each constructor decides which names count in equals, getUrlFile and toString.
 * Positions are added with addPosition and walked with the first, next and previous getters, which
 * return -1 once the cursor is outside the list. resetPosition returns to the unpositioned state.
 */
package com.allevia.compatibility.formdesigner;

import com.allevia.core.utility.Utility;

import java.util.Vector;

public class SearchResult
{
	private String objectName;
	private String componentName;
	private String[] containerName;
	private String eventName;
	private short type;
	private Vector positions;
	/**
	 * The value -2 marks the unpositioned state used by form and event-sheet results; the
	 * subroutine constructor starts at 0 instead.
	 */
	private int current;

	public SearchResult(String objectName)
	{
		super();
		this.objectName = objectName;
		this.componentName = null;
		this.eventName = null;
		this.positions = new Vector();
		this.current = 0;
		// subroutine result
		type = 16;
	}

	public SearchResult(String objectName, String componentName, String eventName)
	{
		super();
		this.objectName = objectName;
		this.componentName = componentName;
		this.eventName = eventName;
		this.positions = new Vector();
		this.current = -2;
		// form result
		type = 13;
	}

	public SearchResult(String objectName, String[] containerName, String eventName)
	{
		super();
		this.objectName = objectName;
		this.containerName = containerName;
		this.eventName = eventName;
		this.positions = new Vector();
		this.current = -2;
		// event sheet result
		type = 87;
	}

	public void addPosition(int position)
	{
		positions.add(new Integer(position));
	}

	/**
	 * Two results are equal only when their type codes match and the names used by that type
	 * match. Positions and cursor are ignored, so SearchSet.addResult hands back the stored result
	 * for the same location. An unrecognised type code never equals anything.
	 */
	public boolean equals(Object obj)
	{
		boolean ret = false;

		if (obj instanceof SearchResult)
		{
			SearchResult res = (SearchResult) obj;
			if (type == res.type)
			{
				switch(type)
				{
					case 13:
						ret = equals(objectName, res.objectName) && equals(componentName, res.componentName)
								&& equals(eventName, res.eventName);
						break;
					case 16:
						ret = equals(objectName, res.objectName);
						break;
					case 87:
						ret = equals(objectName, res.objectName)
								&& equals(containerName, res.containerName)
								&& equals(eventName, res.eventName);
						break;
				}
			}
		}
		return ret;
	}

	private boolean equals(String loc1, String loc2)
	{
		if (loc1 == null)
		{
			return loc2 == null;
		}
		else
		{
			return loc1.equals(loc2);
		}
	}

	private boolean equals(String[] loc1, String[] loc2)
	{
		if ((loc1 == null) && (loc2 == null))
			return true;
		else if ((loc1 == null) || (loc2 == null))
			return false;
		else
		{
			if (loc1.length != loc2.length)
				return false;
			else
			{
				for (int i = 0; i < loc1.length; i++)
					if (!equals(loc1[i], loc2[i]))
						return false;
				return true;
			}
		}
	}

	public String getComponentName()
	{
		return componentName;
	}

	public int getCurrentPosition()
	{
		int pos = -1;

		// With 3 positions, current 2 yields the third position, while 3 or -2 yields -1.
		if ((current >= 0) && (positions.size() > 0) && (positions.size() > current))
		{
			pos = ((Integer) positions.elementAt(current)).intValue();
		}
		return pos;
	}

	public String getEventName()
	{
		return eventName;
	}

	public int getFirstPosition()
	{
		current = 0;
		return getCurrentPosition();
	}

	public String getFormName()
	{
		return objectName;
	}

	public int getMatchCount()
	{
		return positions.size();
	}

	public int getNextPosition()
	{
		if (current == -2)
		{
			current = 0;
		}
		else
		{
			current++;
		}
		return getCurrentPosition();
	}

	public int getPreviousPosition()
	{
		if (current == -2)
		{
			// Stepping back from the unpositioned state starts at the end: with 3 positions
			// current becomes 2, and with none it becomes -1, so -1 is returned.
			current = positions.size() - 1;
		}
		else
		{
			current--;
		}
		return getCurrentPosition();
	}

	public String getSubroutineName()
	{
		return objectName;
	}
	
	/**
	 * Form names Main, btnOk and click give /form/Main/btnOk/click; an unknown type code returns
	 * null.
	 */
	public String getUrlFile()
	{
		String fileurl = null;
		switch(type)
		{
			case 13:
				fileurl = "/form/" + objectName + "/" + componentName + "/" + eventName;
				break;
			case 16:
				fileurl = "/subroutine/" + objectName;
				break;
			case 87:
				fileurl = "/eventsheet/" + objectName + "/" + Utility.concat(containerName, "/") + "/"
						+ eventName;
				break;
		}
		return fileurl;
	}

	public boolean isFirst()
	{
		return current == 0;
	}

	public boolean isLast()
	{
		return current == positions.size() - 1;
	}

	public boolean isForm()
	{
		return type == 13;
	}

	public void resetPosition()
	{
		current = -2;
	}

	public String toString()
	{
		String ret = null;

		switch(type)
		{
			case 13:
				ret = objectName + "." + componentName + "." + eventName;
				break;
			case 16:
				ret = objectName;
				break;
			case 87:
				ret = objectName + "." + Utility.concat(containerName, ".") + "." + eventName;
				break;
		}
		// A count is added only for more than one match, e.g. Main.btnOk.click (3 matches).
		if (positions.size() > 1)
		{
			ret += " (" + positions.size() + " matches)";
		}
		return ret;
	}
}
