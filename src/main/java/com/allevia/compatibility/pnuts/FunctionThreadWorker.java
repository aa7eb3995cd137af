package com.allevia.compatibility.pnuts;

/**
 * A worker thread of a FunctionThreadPool: takes queued function calls and runs them.
 */
public class FunctionThreadWorker extends Thread
{
	private FunctionThreadPool pool;

	public FunctionThreadWorker(FunctionThreadPool pool, String name)
	{
		super(name);
		this.pool = pool;
		setDaemon(true);
	}

	public void run()
	{
		FunctionThread next;
		while ((next = pool.take()) != null)
		{
			next.run();
			pool.completed(next);
		}
	}
}
