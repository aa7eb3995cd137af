// Stand-in for the plant operations application server's API (host stand-in): a reference to an object by its GUID name, with its edit state (new, unchanged, deleted) until the owner is saved.
package com.allevia.plantops.common.utility;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class GuidReference implements Serializable
{
	private static final int NEW = 0;
	private static final int UNCHANGED = 1;
	private static final int DELETED = 2;

	private final String guid;
	private int state;

	public GuidReference(String guid)
	{
		this.guid = guid;
		this.state = NEW;
	}

	public String getGuid()
	{
		return guid;
	}

	public boolean isNew()
	{
		return state == NEW;
	}

	public boolean isDeleted()
	{
		return state == DELETED;
	}

	public void markUnchanged()
	{
		state = UNCHANGED;
	}

	public void markDeleted()
	{
		state = DELETED;
	}

	/** The first reference to the GUID in the list, or null. */
	public static GuidReference findGuidReference(List references, String guid)
	{
		if (references == null || guid == null)
			return null;
		for (int i = 0; i < references.size(); i++)
		{
			GuidReference r = (GuidReference) references.get(i);
			if (r != null && guid.equals(r.getGuid()))
				return r;
		}
		return null;
	}

	/** Stored GUIDs as unchanged references. */
	public static Vector toVector(String[] guids)
	{
		Vector v = new Vector();
		if (guids != null)
			for (int i = 0; i < guids.length; i++)
			{
				GuidReference r = new GuidReference(guids[i]);
				r.markUnchanged();
				v.add(r);
			}
		return v;
	}

	/** The GUIDs of the references that are not deleted, to be stored. */
	public static String[] toArray(List references)
	{
		Vector v = new Vector();
		if (references != null)
			for (int i = 0; i < references.size(); i++)
			{
				GuidReference r = (GuidReference) references.get(i);
				if (r != null && !r.isDeleted())
					v.add(r.getGuid());
			}
		return (String[]) v.toArray(new String[v.size()]);
	}

	public String toString()
	{
		return guid;
	}
}
