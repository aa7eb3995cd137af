/*
 * Owns the jobs and resources of a plant schedule, and groups resources into categories as they
 * are created. Changes that move start times call setDirty, which drops the cached start of every
 * task of every job and repaints whichever of the three charts are set. The next paint therefore
 * works each start out again. The charts and the calendar view are attached by setters and
 * released by dispose.
 */
package com.allevia.compatibility.ui.plantscheduler;

import java.util.Vector;

/**
 * The schedule a plant scheduler shows: its jobs, its resources grouped by category, and the
 * standard calendar; the charts showing it are redrawn when it changes.
 */
public class Schedule
{
	private Vector jobs = new Vector();
	private Vector resources = new Vector();
	private Vector categories = new Vector();
	private Calendar standardCalendar = new Calendar();
	private GanttChart jobGantt, resourceGantt, utilizationGantt;
	private ResourceCalendar resourceCalendar;

	public Vector getJobs()                             { return jobs; }
	public Vector getResources()                        { return resources; }
	public Vector getResourceCategories()               { return categories; }
	public Calendar getStandardCalendar()               { return standardCalendar; }
	/**
	 * Resources without a calendar of their own work by this one, so the charts are redrawn.
	 */
	public void setStandardCalendar(Calendar c)         { standardCalendar = c; setDirty(); }
	public void setJobGantt(GanttChart g)               { jobGantt = g; }
	public void setResourceGantt(GanttChart g)          { resourceGantt = g; }
	public void setUtilizationGantt(GanttChart g)       { utilizationGantt = g; }
	public void setResourceCalendar(ResourceCalendar c) { resourceCalendar = c; }
	public int findJobIndex(Job job)                    { return jobs.indexOf(job); }

	public Job createJob(String name)
	{
		Job job = new Job(this, name);
		jobs.add(job);
		return job;
	}

	public void removeJob(Job job)
	{
		// The loop goes from the last task to the first, so it keeps its place if removeTask takes
		// the task out of this same vector.
		for (int i = job.getTasks().size() - 1; i >= 0; i--)
			job.removeTask((Task) job.getTasks().get(i));
		jobs.remove(job);
		setDirty();
	}

	public Resource createResource(String name, String category)
	{
		Resource r = new Resource(this, name, category);
		resources.add(r);
		// A category is made the first time its name is used, and the resource is listed both in
		// the schedule and in that category.
		ResourceCategory c = findCategory(category);
		if (c == null)
		{
			c = new ResourceCategory(category);
			categories.add(c);
		}
		c.getResources().add(r);
		return r;
	}

	public Resource findResource(String name)
	{
		// Names are not kept unique; the first resource with the name is returned.
		for (int i = 0; i < resources.size(); i++)
			if (((Resource) resources.get(i)).getName().equals(name))
				return (Resource) resources.get(i);
		return null;
	}

	public ResourceCategory findCategory(String category)
	{
		for (int i = 0; i < categories.size(); i++)
			if (((ResourceCategory) categories.get(i)).getCategory().equals(category))
				return (ResourceCategory) categories.get(i);
		return null;
	}

	/** Start times are worked out again and the charts redrawn. */
	public void setDirty()
	{
		for (int i = 0; i < jobs.size(); i++)
		{
			Vector tasks = ((Job) jobs.get(i)).getTasks();
			for (int j = 0; j < tasks.size(); j++)
				((Task) tasks.get(j)).clearCache();
		}
		// Charts that were never attached, or were released by dispose, are skipped.
		if (jobGantt != null)
			jobGantt.repaint();
		if (resourceGantt != null)
			resourceGantt.repaint();
		if (utilizationGantt != null)
			utilizationGantt.repaint();
	}

	private static void expand(Vector v, boolean b)
	{
		for (int i = 0; i < v.size(); i++)
		{
			Object o = v.get(i);
			// Handles vectors of any of the three kinds; other elements are left alone.
			if (o instanceof Job)
				((Job) o).setExpand(b);
			else if (o instanceof Resource)
				((Resource) o).setExpand(b);
			else if (o instanceof ResourceCategory)
				((ResourceCategory) o).setExpand(b);
		}
	}

	public void expandAllJobs()                    { expand(jobs, true); }
	public void collapseAllJobs()                  { expand(jobs, false); }
	public void expandAllResources()               { expand(resources, true); }
	public void collapseAllResources()             { expand(resources, false); }
	public void expandAllResourceCategories()      { expand(categories, true); }
	public void collapseAllResourceCategories()    { expand(categories, false); }

	/** Lets go of the charts and calendar that showed this schedule. */
	public void dispose()
	{
		// After this, setDirty still clears the caches but repaints nothing.
		jobGantt = null;
		resourceGantt = null;
		utilizationGantt = null;
		resourceCalendar = null;
	}
}
