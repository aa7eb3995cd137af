/*
 * Holds one entry rule of an arc: a reason and a path of arcs, kept either as arc names or as
 * resolved objects. getPath resolves the names once through the subclass's toArc and caches the
 * list. setPath takes a new path only when the subclass's isValid accepts it, then clears the
 * names and notifies the owner.
 */
package com.allevia.compatibility.client;

import java.util.List;
import java.util.Vector;

public abstract class ArcRule
{
	protected Dependent owner;
	protected String reason;
	protected String[] arcs;

	transient List path;

	// ---
	protected ArcRule(Dependent owner, String reason, String[] arcs)
	{
		this.owner = owner;
		this.reason = reason;
		this.arcs = arcs;
	}

	// ---
	protected abstract boolean isValid(List path);
	protected abstract boolean isValid();
	protected abstract Object toArc(String arc);

	// ---
	public String getReason()
	{
		return reason;
	}

	// ---
	public void setReason(String reason)
	{
		String oldVal = getReason();
		this.reason = reason;
		owner.firePropertyChange("reason", oldVal, reason);
	}

	// ---
	public List getPath()
	{
		if (path == null)
			path = toPath(arcs);
		return path;
	}

	// ---
	public boolean setPath(List path)
	{
		// Check if the this is valid
		if (!isValid(path))
			return false;

		// Do change
		List oldVal = getPath();
		this.path = path;
		this.arcs = null;
		owner.firePropertyChange("path", oldVal, path);
		return true;
	}

	// ---
	private List toPath(String[] innerData)
	{
		List path = new Vector(innerData != null ? innerData.length : 0);

		if (innerData != null)
		{
			for (int i = 0; i < innerData.length; i++)
			{
				Object arc = toArc(innerData[i]);
				// Resolution stops at the first name toArc cannot match, so later names are lost;
				// names A, X, B with X unknown give the path [A].
				if (arc == null)
					break;
				path.add(arc);
			}
		}

		return path;
	}
}
