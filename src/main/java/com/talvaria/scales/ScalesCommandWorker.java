package com.talvaria.scales;

import com.allevia.plantops.common.measuredvalue.IMeasuredValue;
import com.talvaria.scales.driver.ScalesDriverException;

import javax.swing.SwingUtilities;

/**
 * Runs one scales command on its own thread and tells the scales' listeners the outcome on the
 * Swing event thread: the command's result (none, a text or a measured value) or its driver
 * error.
 */
abstract class ScalesCommandWorker extends Thread
{
	private Scales scales;
	private int command;

	ScalesCommandWorker(Scales scales, int command)
	{
		super("Scales command " + Scales.getCommandAsString(command));
		this.scales = scales;
		this.command = command;
	}

	abstract Object execute() throws ScalesDriverException;

	public int getCommand()
	{
		return command;
	}

	public void run()
	{
		Object result = null;
		ScalesDriverException failure = null;
		try
		{
			result = execute();
		} catch (ScalesDriverException e)
		{
			failure = e;
		}
		// The outcome is copied into finals for the event-thread task. Listeners are only ever
		// called on the Swing event thread, never on this worker.
		final Object r = result;
		final ScalesDriverException f = failure;
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (f != null)
				{
					// The error mode is set before the event fires, so listeners already see it
					// while handling the error.
					scales.setScalesCurrentWeighingMode(IScalesWeighMode.WEIGHING_MODE_ERROR);
					scales.fireScalesEvent(command, f);
				} else if (r instanceof IMeasuredValue)
					scales.fireScalesEvent(command, (IMeasuredValue) r);
				else if (r != null)
					scales.fireScalesEvent(command, r.toString());
				else
					scales.fireScalesEvent(command);
			}
		});
	}
}
