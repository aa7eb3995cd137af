package com.allevia.compatibility.ui;

import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The activity set chosen for an activity set control (a form control, which may run sets with
 * activity controls) or an event container (which runs only sets of plain activities, type 2).
 * Holds the set, or only its name until the set is looked up.
 */
public class ActivitySetHolder
{
	private ActivitySet activitySet;
	private String activitySetName;
	private Object owner;
	private boolean nameValidation;

	public ActivitySetHolder(Object owner)
	{
		this.owner = owner;
	}

	public ActivitySetHolder(String name, Object owner)
	{
		this.owner = owner;
		this.activitySetName = name;
		// The server is asked once, here, and the result is not refreshed afterwards.
		this.nameValidation = isValid(isLoadGUIType(), name);
	}

	public ActivitySetHolder(ActivitySet activitySet, Object owner)
	{
		this.owner = owner;
		this.activitySet = activitySet;
		this.activitySetName = activitySet != null ? activitySet.getName() : null;
		this.nameValidation = activitySet != null;
	}

	public ActivitySet getActivitySet()
	{
		return activitySet;
	}

	public void setActivitySet(ActivitySet activitySet)
	{
		this.activitySet = activitySet;
		// A null set leaves the previous name and validation in place.
		if (activitySet != null)
		{
			activitySetName = activitySet.getName();
			nameValidation = true;
		}
	}

	public String getActivitySetName()
	{
		return activitySetName;
	}

	public Object getOwner()
	{
		return owner;
	}

	public boolean isNameValidation()
	{
		return nameValidation;
	}

	/** True when the owner is a form control, which may also run sets that hold activity controls. */
	public boolean isLoadGUIType()
	{
		return owner instanceof CComponent;
	}

	private static boolean fits(boolean guiType, ActivitySet set)
	{
		// Form controls accept any set, while other owners accept only type 2.
		return guiType || set.getActivityType() == 2;
	}

	/** Whether an activity set of this name exists and suits the owner kind. */
	public static boolean isValid(boolean guiType, String name)
	{
		if (name == null || name.trim().length() == 0)
			return false;
		try
		{
			ActivitySet set = (ActivitySet) ServerImpl.getDefaultServer().getActivitySetManager().getObject(name);
			return set != null && fits(guiType, set);
		}
		catch (Exception e)
		{
			// Any lookup failure counts as not valid rather than reaching the caller.
			return false;
		}
	}

	/** A holder for every activity set that suits the owner kind, after an empty choice. */
	public static Vector getActivitySetHolders(boolean guiType, Object owner)
	{
		Vector result = new Vector();
		// The empty choice always comes first, so even a failed lookup returns one entry.
		result.add(new ActivitySetHolder(owner));
		try
		{
			Filter filter = FilterSupport.createFilter(ActivitySet.class, ServerImpl.getDefaultServer());
			List sets = ServerImpl.getDefaultServer().getActivitySetManager().getObjects(filter);
			if (sets != null)
			{
				for (Iterator i = sets.iterator(); i.hasNext();)
				{
					ActivitySet set = (ActivitySet) i.next();
					if (fits(guiType, set))
						result.add(new ActivitySetHolder(set, owner));
				}
			}
		}
		catch (Exception e)
		{
			// Holders added before the failure stay in the list.
			EventLog.logException(e, ActivitySetHolder.class, "getActivitySetHolders()");
		}
		return result;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof ActivitySetHolder))
			return false;
		// Holders compare by name alone, so a holder built from a name matches one built from the
		// looked-up set. A null name counts as "", which is the empty choice.
		return toString().equals(o.toString());
	}

	public int hashCode()
	{
		return toString().hashCode();
	}

	public String toString()
	{
		return activitySetName == null ? "" : activitySetName;
	}
}
