/*
 * Groups the resources of one category and averages their bucketed load.
 */
package com.allevia.compatibility.ui.plantscheduler;

import com.allevia.compatibility.ui.Time;

import java.util.Vector;

/**
 * The resources of one category, whose load is the average load of its resources.
 */
public class ResourceCategory
{
	private String category;
	private Vector resources = new Vector();
	private boolean expand = true;

	public ResourceCategory(String category)
	{
		this.category = category;
	}

	public String getCategory()             { return category; }
	public String getName()                 { return category; }
	public Vector getResources()            { return resources; }
	public boolean getExpand()              { return expand; }
	public void setExpand(boolean b)        { expand = b; }

	public float[] computeLoad(Time start, Time end, long increment)
	{
		float[] total = null;
		for (int i = 0; i < resources.size(); i++)
		{
			float[] l = ((Resource) resources.get(i)).computeLoad(start, end, increment);
			if (total == null)
				total = new float[l.length];
			// Each resource adds its bucket load divided by the resource count, so two resources
			// at 1.0 and 0.5 give 0.75. All arrays have the same length because
			// Resource.computeLoad sizes them from start, end and increment alone.
			for (int b = 0; b < l.length && b < total.length; b++)
				total[b] += l[b] / resources.size();
		}
		// A category with no resources has an empty load.
		return total != null ? total : new float[0];
	}

	public String toString()
	{
		return category;
	}
}
