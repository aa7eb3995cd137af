package com.allevia.compatibility.pnuts;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Runs the script function calls (FunctionThread) assigned to an environment on a fixed number
 * of worker threads, keeping per-function statistics when enabled.
 */
public class FunctionThreadPool
{
	private static int assignmentQueueSize = 1000;

	private int size;
	private LinkedList queue = new LinkedList();
	private Vector workers = new Vector();
	private Hashtable statistics = new Hashtable();
	private boolean statisticsEnabled = false;
	private boolean stopped = false;

	public FunctionThreadPool(int size)
	{
		this.size = Math.max(1, size);
	}

	/** Largest number of calls that may wait in a pool's queue. */
	public static void setAssignmentQueueSize(int size)
	{
		assignmentQueueSize = Math.max(1, size);
	}

	public static int getAssignmentQueueSize()
	{
		return assignmentQueueSize;
	}

	/**
	 * Queues the call; a worker runs it. Waits while the queue is full.
	 */
	public synchronized void assign(FunctionThread thread)
	{
		if (stopped)
		{
			throw new IllegalStateException("Function thread pool is stopped");
		}
		while (queue.size() >= assignmentQueueSize && !stopped)
		{
			try
			{
				wait(100);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return;
			}
		}
		thread.queued();
		queue.addLast(thread);
		if (workers.size() < size && workers.size() <= queue.size())
		{
			FunctionThreadWorker worker = new FunctionThreadWorker(this, "FunctionThreadWorker-" + workers.size());
			workers.add(worker);
			worker.start();
		}
		notifyAll();
	}

	/** Next queued call, or null once the pool is stopped. */
	synchronized FunctionThread take()
	{
		while (queue.isEmpty() && !stopped)
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
				return null;
			}
		}
		if (stopped)
		{
			return null;
		}
		FunctionThread next = (FunctionThread)queue.removeFirst();
		notifyAll();
		return next;
	}

	void completed(FunctionThread thread)
	{
		if (statisticsEnabled)
		{
			String name = String.valueOf(thread.getFunctionName());
			FunctionThreadStatistics stat;
			synchronized (statistics)
			{
				stat = (FunctionThreadStatistics)statistics.get(name);
				if (stat == null)
				{
					stat = new FunctionThreadStatistics(name);
					statistics.put(name, stat);
				}
			}
			stat.add(thread.getQueueTime(), thread.getRunTime());
		}
	}

	public FunctionThreadStatistics[] getStatistics()
	{
		synchronized (statistics)
		{
			return (FunctionThreadStatistics[])statistics.values().toArray(new FunctionThreadStatistics[statistics.size()]);
		}
	}

	public boolean isStatisticsEnabled()
	{
		return statisticsEnabled;
	}

	public void setStatisticsEnabled(boolean value)
	{
		statisticsEnabled = value;
		if (!value)
		{
			statistics.clear();
		}
	}

	public synchronized int getQueueSize()
	{
		return queue.size();
	}

	/** Drops the waiting calls and ends the workers. */
	public synchronized void stop()
	{
		stopped = true;
		queue.clear();
		notifyAll();
		for (int i = 0; i < workers.size(); i++)
		{
			((Thread)workers.get(i)).interrupt();
		}
		workers.clear();
	}
}
