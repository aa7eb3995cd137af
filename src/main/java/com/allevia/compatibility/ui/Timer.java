package com.allevia.compatibility.ui;

import java.util.TimerTask;

/**
 * A form timer: while its form runs and it is enabled, runs its fired script every interval
 * milliseconds, on its own TimerThread. The ticks are scheduled on the session's timer when
 * the session gives one, otherwise on a timer of its own.
 */
public class Timer extends CComponent implements INonVisualComponent
{
	/**
	 * Ticks run this script; the handler name is also the key it is stored under.
	 */
	public static final String FIRED = "fired";

	private static final String[] events = { FIRED, "formPropertyChanged", "globalPropertyChanged" };

	private boolean enabled = true;
	private int interval = 1000;
	private transient java.util.Timer sessionTimer;
	private transient java.util.Timer ownTimer;
	private transient TimerTask task;
	private transient TimerThread thread;

	public String getBaseName()
	{
		return "timer";
	}

	public String[] getEvents()
	{
		return events;
	}

	public Object getNativeComponent()
	{
		return null;
	}

	public boolean getEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		boolean old = this.enabled;
		this.enabled = enabled;
		if (thread != null)
			schedule();
		firePropertyChange("enabled", old, enabled);
	}

	public int getInterval()
	{
		return interval;
	}

	public void setInterval(int interval)
	{
		// Checked before any field changes, so a bad value leaves the timer and its listeners
		// untouched; java.util.Timer also rejects a non-positive period.
		if (interval <= 0)
			throw new IllegalArgumentException("The interval must be positive");
		int old = this.interval;
		this.interval = interval;
		if (thread != null)
			schedule();
		firePropertyChange("interval", old, interval);
	}

	/** Resumes the ticks when the container is enabled again (the timer's own flag decides). */
	void enable()
	{
		if (thread != null)
			schedule();
	}

	/** Pauses the ticks while the container is disabled, keeping the timer's own flag. */
	void disable()
	{
		cancelTask();
	}

	public String getFiredScript()
	{
		return retrieve(FIRED);
	}

	public void setFiredScript(String script)
	{
		put(FIRED, script);
	}

	public void setSessionTimer(java.util.Timer timer)
	{
		sessionTimer = timer;
		if (thread != null)
			schedule();
	}

	protected void start_(boolean isWebApplication) throws Exception
	{
		setWeb(isWebApplication);
		// A second start reuses the running thread and only reschedules.
		if (thread == null)
		{
			thread = new TimerThread("Timer " + getName());
			thread.start();
		}
		schedule();
	}

	protected void stop_()
	{
		cancelTask();
		if (thread != null)
		{
			thread.finish();
			thread = null;
		}
		// A cancelled java.util.Timer cannot schedule again, so it is dropped and schedule makes a
		// new one; the session timer is never cancelled here.
		if (ownTimer != null)
		{
			ownTimer.cancel();
			ownTimer = null;
		}
	}

	private synchronized void cancelTask()
	{
		if (task != null)
		{
			task.cancel();
			task = null;
		}
	}

	private synchronized void schedule()
	{
		cancelTask();
		if (!enabled || thread == null)
			return;
		java.util.Timer timer = sessionTimer;
		if (timer == null)
		{
			if (ownTimer == null)
				ownTimer = new java.util.Timer(true);
			timer = ownTimer;
		}
		// Captured so a task made for one thread never ticks a thread started later.
		final TimerThread target = thread;
		task = new TimerTask()
		{
			public void run()
			{
				target.tick();
			}
		};
		try
		{
			timer.scheduleAtFixedRate(task, interval, interval);
		}
		catch (IllegalStateException e)
		{
			// the session timer was cancelled: the session is ending
			task = null;
		}
	}

	/**
	 * Runs the fired script once per tick. A tick that comes while the script still runs is
	 * dropped, so a slow script is not run back to back.
	 */
	public class TimerThread extends Thread
	{
		private boolean pending = false;
		private boolean running = true;

		TimerThread(String name)
		{
			super(name);
			setDaemon(true);
		}

		synchronized void tick()
		{
			// This is a flag, not a count: any number of ticks before the thread wakes give one
			// run.
			pending = true;
			notify();
		}

		synchronized void finish()
		{
			running = false;
			notify();
		}

		public void run()
		{
			while (true)
			{
				synchronized (this)
				{
					while (running && !pending)
					{
						try
						{
							wait();
						}
						catch (InterruptedException e)
						{
							return;
						}
					}
					if (!running)
						return;
					// Cleared inside the lock but before the script runs outside it, so a tick
					// during a slow run is kept for one more run and tick never waits on the
					// script.
					pending = false;
				}
				try
				{
					fireEvaluateScript(FIRED, null);
				}
				catch (ThreadStop e)
				{
					return;
				}
				catch (RuntimeException e)
				{
					// A failing script is only printed; the thread goes back to waiting for ticks.
					e.printStackTrace();
				}
			}
		}
	}
}
