package com.allevia.compatibility.ui.plantscheduler;

import java.util.EventObject;

/**
 * Something of a schedule was selected or changed: the job, task or resource concerned.
 */
public class ScheduleEvent extends EventObject
{
	private Object item;

	public ScheduleEvent(Object source, Object item)
	{
		super(source);
		// The item may be a job, task, resource or category; handlers check its type.
		this.item = item;
	}

	/** The job, task, resource or resource category. */
	public Object getItem()
	{
		return item;
	}
}
