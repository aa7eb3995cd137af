/*
 * Keeps an owner's list of arc rules and creates the Vector on first need. Each real add or
 * removal marks the owner changed and fires a CHILD_ADDED or CHILD_REMOVED event with the rule.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import java.util.List;
import java.util.Vector;

abstract class ArcRuleSupport
{
	protected List objects;
	protected Dependent owner;

	protected ArcRuleSupport(Dependent owner)
	{
		this.owner = owner;
	}


	protected boolean contains(Object obj)
	{
		return objects != null ? objects.contains(obj) : false;
	}


	protected void add(ArcRule obj)
	{
		if (obj == null)
			return;

		if (objects == null)
			objects = new Vector();

		// A rule already in the list, judged by equals, is skipped without marking the owner or
		// firing an event.
		if (!contains(obj))
		{
			objects.add(obj);
			owner.markChanged();
			// CHILD_ADDED: objects added
			owner.fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED, obj);
		}
	}


	protected boolean remove(ArcRule obj)
	{
		if (contains(obj))
		{
			objects.remove(obj);
			owner.markChanged();
			// CHILD_REMOVED: objects removed
			owner.fireClientObjectEvent(ClientObjectEvent.CHILD_REMOVED, obj);
			return true;
		}
		else
			return false;
	}


	protected List getAll()
	{
		if (objects == null)
			objects = new Vector();
		return objects;
	}
}
