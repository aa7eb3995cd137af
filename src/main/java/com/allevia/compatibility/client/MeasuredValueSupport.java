/*
 * Holds one measured value for an owning client, converts it to and from its data object through
 * the owner, and reports each replacement to the owner as a removal followed by an addition.
 */
package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.plantops.common.dataobjects.DMeasuredValue;

class MeasuredValueSupport
{
	protected AbstractClient owner;

	protected MeasuredValue data;

	protected MeasuredValueSupport(AbstractClient owner, DMeasuredValue dObject)
	{
		this.owner = owner;
		data = owner.toMeasuredValue(dObject);
	}

	MeasuredValue getObject()
	{
		return data;
	}

	/**
	 * Each non-null side marks the owner changed and fires its event, so setting null fires only
	 * CHILD_REMOVED.
	 */
	void setObject(MeasuredValue object)
	{
		// Remove old object (CHILD_REMOVED = child removed)
		if (data != null)
		{
			owner.markChanged();
			owner.fireClientObjectEvent(ClientObjectEvent.CHILD_REMOVED, data);
		}

		// Set new object
		data = object;

		// CHILD_ADDED = child added
		if (data != null)
		{
			owner.markChanged();
			owner.fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED, data);
		}
	}

	DMeasuredValue getInnerData()
	{
		return owner.toMeasuredValue(data);
	}
}
