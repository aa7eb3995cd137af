/*
 * Fires this container's first child event definition on a cron schedule, using one Quartz
 * scheduler shared through a static field. start_ marks the container started, starts the
 * scheduler if it is in standby, and schedules a job and a cron trigger, both keyed by getName()
 * in the default group. The job's data map holds this container under "CalendarEventDefinition".
 * stop_ deletes that job. While started, the cron expression cannot be changed, and enabling or
 * disabling resumes or pauses the trigger.
 */
package com.talvaria.eventmanager.sheet;

import java.text.ParseException;

import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.impl.DirectSchedulerFactory;

public class CalendarEventContainer extends EventDefinitionContainer {
  protected static Scheduler scheduler;
  
  private String cronExpression = null;

  /**
   * Uses the factory's default scheduler, or else creates a volatile one with at most 10 threads.
   * It is left in standby so nothing runs until the first start_.
   */
  protected static Scheduler getScheduler() {
    if (scheduler == null) {
      try {
        scheduler = DirectSchedulerFactory.getInstance().getScheduler();
      }
      catch (Exception e) {}
      try {
        if (scheduler == null) {
          DirectSchedulerFactory.getInstance().createVolatileScheduler(10);
          scheduler = DirectSchedulerFactory.getInstance().getScheduler();
        }
        scheduler.standby();
      }
      catch (Exception e) {
        logException(e, CalendarEventContainer.class, "getScheduler");
      }
    }
    return scheduler;
  }

	/**
	 * Processes the first child with no script arguments.
	 */
	protected void doEventFired() {
	  EventSheet es = getEventSheet();
	  if (es != null)
	    es.processEvent((EventDefinition)getChild(0), null);
	}

	private boolean started = false;

	public CalendarEventContainer() {
		super(CalendarEventDefinition.class);
	}
	
	public String getBaseName() {
		return "esCalendar";
	}

	/** @return Returns the cron setting. */
	public String getCronExpression() {
		return cronExpression;
	}

	/** @param cron The cron setting to set. */
	public void setCronExpression(String cron) {
	  // The expression is checked by parsing it into a throwaway CronTrigger; null or blank is
	  // stored without parsing. A ParseException becomes IllegalArgumentException, the old value
	  // is kept and no event fires.
	  if (!started) {
	    CronTrigger c = new CronTrigger();
	  	try {
	  	  if (cron != null && cron.trim().length() != 0)
	  	    c.setCronExpression(cron);
	  		String old = this.cronExpression;
	  		this.cronExpression = cron;
	  		changes.firePropertyChange("cronExpression", old, cron);
	  	}
	  	catch (ParseException e) {
	  	  IllegalArgumentException iae = new IllegalArgumentException();
	  	  throw iae;
	  	}
	  }
	  else
	    logError("Cannot change cron expression during run", this, "setCronExpression");
	}

  protected void setEnabledImpl(
    boolean previouslyEnabled,
    boolean nowEnabled) {
    // Acts only while started and only when the enabled state actually changes.
    if (started && previouslyEnabled != nowEnabled) {
      try {
        Scheduler s = getScheduler();
        if (nowEnabled)
          s.resumeTrigger(getName(), null);
        else
          s.pauseTrigger(getName(), null);
      }
      catch (Exception e) {
        logException(e, this, "setEnabledImpl");
      }
    }
  }

	protected void start_() {
	  try {
	    started = true;
	    Scheduler s = getScheduler();
	    if (s.isInStandbyMode())
	      s.start();
  		if (cronExpression != null && cronExpression.length() > 0) {
  			CronTrigger calTrigger =
  				new CronTrigger(
  					getName(),
  					null,
  					cronExpression);
  
  			JobDetail job =
  				new JobDetail(
  					getName(),
  					null,
  					CalendarJob.class);
  			job.getJobDataMap().put("CalendarEventDefinition", this);
  
  			s.scheduleJob(job, calTrigger);
  			// A component that is disabled at start still schedules its job, but the trigger is
  			// paused at once.
  			if (!isEnabled())
          s.pauseTrigger(getName(), null);
  		}
	  }
	  catch (Exception e) {
	    logException(e, this, "start_");
	  }
	}

	protected void stop_() {
	  started = false;
	  try {
	    Scheduler s = getScheduler();
	    s.deleteJob(getName(), null);
	  }
	  catch (Exception e) {
	    logException(e, this, "stop_");
	  }
	}
}
