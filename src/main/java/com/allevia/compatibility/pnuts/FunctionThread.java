/*
 * Wraps one call of a script function so that a pool worker can run it while other threads wait
 * for it or are told of its outcome. run() calls the function in a clone of the stored context, or
 * in a new Context when none is stored. It records the result or the thrown error and the times,
 * marks the call done under the object's monitor and then notifies the listeners. Errors are
 * logged and kept, never rethrown.
 */
package com.allevia.compatibility.pnuts;

import com.allevia.core.eventlog.EventLog;

import java.util.Vector;

import pnuts.lang.Context;

/**
 * One queued call of a script function: the environment's FunctionThreadPool runs it on one of
 * its workers and then tells the listeners.
 */
public class FunctionThread implements Runnable
{
	private FunctionInfo info;
	private Object[] args;
	private Vector listeners = new Vector();
	private long queuedTime;
	private long startTime;
	private long endTime;
	private Object result;
	private Throwable error;
	private boolean done;

	public FunctionThread(FunctionInfo info, Object[] args)
	{
		this.info = info;
		// A null argument array becomes an empty one, so the function always receives a non-null
		// array.
		this.args = (args == null) ? new Object[0] : args;
		this.queuedTime = System.currentTimeMillis();
	}

	public void addEventListener(FunctionThreadEventListener listener)
	{
		if (listener != null && !listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	public void removeEventListener(FunctionThreadEventListener listener)
	{
		listeners.remove(listener);
	}

	/** Marks the time the call entered the pool's queue. */
	void queued()
	{
		queuedTime = System.currentTimeMillis();
	}

	public void run()
	{
		startTime = System.currentTimeMillis();
		try
		{
			Context ctx = info.getContext();
			// Each call runs in its own clone of the stored context rather than in the stored
			// context itself.
			Context callContext = (ctx == null) ? new Context() : (Context)ctx.clone(false, true);
			result = info.getPnutsFunction().call(args, callContext);
		}
		catch (Throwable t)
		{
			error = t;
			EventLog.logException((t instanceof Exception) ? (Exception)t : new Exception(t), this, "run(): " + getFunctionName());
		}
		endTime = System.currentTimeMillis();
		// A failed call also counts as done, with result still null and error set. waitForResult
		// wakes here, before the listeners run.
		synchronized (this)
		{
			done = true;
			notifyAll();
		}
		fireCompletion();
	}

	private void fireCompletion()
	{
		Object[] copy = listeners.toArray();
		FunctionThreadEvent event = new FunctionThreadEvent(this, result, error);
		for (int i = 0; i < copy.length; i++)
		{
			((FunctionThreadEventListener)copy[i]).onCompletion(event);
		}
	}

	/** Waits until the call has finished and returns its result. */
	public synchronized Object waitForResult() throws InterruptedException
	{
		while (!done)
		{
			wait();
		}
		return result;
	}

	public boolean isDone()
	{
		return done;
	}

	public Object getResult()
	{
		return result;
	}

	public Throwable getError()
	{
		return error;
	}

	public FunctionInfo getFunctionInfo()
	{
		return info;
	}

	public String getFunctionName()
	{
		return info.getName();
	}

	public long getQueueTime()
	{
		// This returns 0 before the call starts. For example, queued at 1000 ms and started at
		// 1250 ms gives 250.
		return (startTime == 0) ? 0 : startTime - queuedTime;
	}

	public long getRunTime()
	{
		return (endTime == 0) ? 0 : endTime - startTime;
	}
}
