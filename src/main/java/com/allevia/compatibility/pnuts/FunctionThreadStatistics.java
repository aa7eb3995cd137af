/*
 * Accumulates, for one function name, the number of completed calls and the sum and maximum of
 * their queue and run times. add is synchronized, so several workers can update one instance at
 * once.
 */
package com.allevia.compatibility.pnuts;

/**
 * Call count and queue/run times of one script function run through a FunctionThreadPool.
 * Times are in milliseconds.
 */
public class FunctionThreadStatistics
{
	private String functionName;
	private long count;
	private long totalQueueTime;
	private long maxQueueTime;
	private long totalRunTime;
	private long maxRunTime;

	public FunctionThreadStatistics(String functionName)
	{
		this.functionName = functionName;
	}

	synchronized void add(long queueTime, long runTime)
	{
		count++;
		totalQueueTime += queueTime;
		totalRunTime += runTime;
		maxQueueTime = Math.max(maxQueueTime, queueTime);
		maxRunTime = Math.max(maxRunTime, runTime);
	}

	public String getFunctionName() { return functionName; }
	public long getCount() { return count; }

	public float getAverageQueueTime()
	{
		// Zero calls give 0 instead of a division by zero. For example, totals of 300 ms over 4
		// calls give 75.0.
		return (count == 0) ? 0f : (float)totalQueueTime / count;
	}

	public float getMaxQueueTime() { return maxQueueTime; }

	public float getAverageRunTime()
	{
		return (count == 0) ? 0f : (float)totalRunTime / count;
	}

	public float getMaxRunTime() { return maxRunTime; }
}
