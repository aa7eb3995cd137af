package com.talvaria.eventmanager.sheet;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/** Quartz job of a calendar container: fires the container's calendar event when its cron trigger fires. */
public class CalendarJob implements Job {
	public void execute(JobExecutionContext context) throws JobExecutionException {
		Object container = context.getJobDetail().getJobDataMap().get("CalendarEventDefinition");
		// A missing entry (null) or any object that is not a calendar container makes this run a
		// no-op.
		if (container instanceof CalendarEventContainer) {
			((CalendarEventContainer) container).doEventFired();
		}
	}
}
