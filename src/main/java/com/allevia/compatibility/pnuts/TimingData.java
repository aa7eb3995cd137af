/*
 * Accumulates total run time, run count and longest single run for one script of a session. Each
 * constructor records its first run through addDuration, so a new object already has count 1.
 */
package com.allevia.compatibility.pnuts;

/**
 * Run time collected for one script (form event, event sheet event or subroutine) of a session.
 */
public class TimingData
{
	private String sessionId;
	private String owner;
	private String component;
	private String event;
	private long duration;
	private int count;
	private long maxDuration;

	public TimingData(String sessionId, String subroutine, long duration)
	{
		// The subroutine name fills owner, with component and event empty, so toString gives for
		// example "calc//: 1 runs, 7 ms".
		this(sessionId, subroutine, "", "", duration);
	}

	public TimingData(String sessionId, String owner, String component, String event, long duration)
	{
		this.sessionId = sessionId;
		this.owner = owner;
		this.component = component;
		this.event = event;
		addDuration(duration);
	}

	public synchronized void addDuration(long time)
	{
		duration += time;
		count++;
		if (time > maxDuration)
		{
			maxDuration = time;
		}
	}

	public String getSessionId() { return sessionId; }
	public String getOwner() { return owner; }
	public String getComponent() { return component; }
	public String getEvent() { return event; }
	public long getDuration() { return duration; }
	public int getCount() { return count; }
	public long getMaxDuration() { return maxDuration; }

	public long getAverageDuration()
	{
		// Integer division truncates: runs of 5 and 6 ms give 11 / 2 = 5.
		return (count == 0) ? 0 : duration / count;
	}

	public String toString()
	{
		return owner + "/" + component + "/" + event + ": " + count + " runs, " + duration + " ms";
	}
}
