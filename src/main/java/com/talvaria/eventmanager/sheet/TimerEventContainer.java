package com.talvaria.eventmanager.sheet;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Fires its timer event every interval milliseconds while the sheet runs and the container is
 * enabled. All timer containers share one timer thread, which clearTimer ends when the sheet stops.
 */
public class TimerEventContainer extends EventDefinitionContainer {
	/**
	 * Shared by every timer container. A cancelled Timer cannot take new tasks, so clearTimer
	 * drops it and getTimer then builds a new one.
	 */
	private static Timer timer;

	private long interval = 1000;
	private transient TimerTask task;

	protected static synchronized Timer getTimer() {
		if (timer == null) {
			// Daemon thread, so it never keeps the JVM running.
			timer = new Timer("EventSheet Timer", true);
		}
		return timer;
	}

	public static synchronized void clearTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public TimerEventContainer() {
		super(TimerEventDefinition.class);
	}

	public String getBaseName() {
		return "esTimer";
	}

	public long getInterval() {
		return interval;
	}

	public void setInterval(long interval) {
		// Timer.schedule rejects a period of zero or less.
		if (interval <= 0) {
			throw new IllegalArgumentException("The interval must be greater than 0");
		}
		long old = this.interval;
		this.interval = interval;
		changes.firePropertyChange("interval", new Long(old), new Long(interval));
		if (task != null) {
			// a running timer picks up the new interval at once
			stop_();
			start_();
		}
	}

	protected void fireTimer() {
		EventSheet sheet = getEventSheet();
		// Only the first child is fired. Nothing happens with no children or when that child is
		// disabled.
		if (isEnabled() && sheet != null && getChildCount() > 0 && ((EventDefinition) getChild(0)).isEnabled()) {
			sheet.processEvent((EventDefinition) getChild(0), null);
		}
	}

	protected void start_() {
		// Cancels any earlier task, so one container never has two tasks scheduled.
		stop_();
		task = new TimerTask() {
			public void run() {
				try {
					fireTimer();
				} catch (Throwable t) {
					logException(t, TimerEventContainer.this, "run");
				}
			}
		};
		// The first run comes one interval after start. For 1000 the runs come at about 1 s, 2 s,
		// 3 s.
		getTimer().schedule(task, interval, interval);
	}

	protected void stop_() {
		if (task != null) {
			task.cancel();
			task = null;
		}
	}
}
