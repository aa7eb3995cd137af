package com.allevia.compatibility.buildtime;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches report design files that are being edited in the report designer and tells its listeners
 * when one is written, so the editor can reload the design. The files are polled at a fixed
 * interval for a change of their modification time.
 */
class ReportDesignFileMonitor
{
	interface ReportDesignFileListener
	{
		void fileChanged(File file);
	}

	/**
	 * A daemon timer, so the polling thread never keeps the JVM running by itself.
	 */
	private final Timer timer = new Timer("ReportDesignFileMonitor", true);
	private final HashMap lastModified = new HashMap();
	private final List listeners = new ArrayList();

	ReportDesignFileMonitor(long pollingInterval)
	{
		timer.schedule(new TimerTask()
		{
			public void run()
			{
				poll();
			}
		}, pollingInterval, pollingInterval);
	}

	synchronized File addFile(String path)
	{
		File file = new File(path);
		lastModified.put(file, Long.valueOf(file.lastModified()));
		return file;
	}

	synchronized void removeFile(File file)
	{
		lastModified.remove(file);
	}

	synchronized void addListener(ReportDesignFileListener listener)
	{
		listeners.add(listener);
	}

	synchronized void removeListener(ReportDesignFileListener listener)
	{
		listeners.remove(listener);
		// Removing the last listener cancels the timer, and a cancelled Timer cannot be restarted,
		// so this monitor never polls again.
		if (listeners.isEmpty())
			timer.cancel();
	}

	private void poll()
	{
		List changed = new ArrayList();
		List toNotify;
		synchronized (this)
		{
			for (Iterator i = lastModified.keySet().iterator(); i.hasNext();)
			{
				File file = (File)i.next();
				long time = file.lastModified();
				if (time != ((Long)lastModified.get(file)).longValue())
				{
					lastModified.put(file, Long.valueOf(time));
					// File.lastModified gives 0 for a missing file, so a deletion updates the
					// stored time without being reported, while the file reappearing is.
					if (time != 0L)
						changed.add(file);
				}
			}
			// Listeners are copied under the lock and called outside it, so a callback may add or
			// remove files or listeners while notifications are sent.
			toNotify = new ArrayList(listeners);
		}
		for (int i = 0; i < changed.size(); i++)
			for (int j = 0; j < toNotify.size(); j++)
				((ReportDesignFileListener)toNotify.get(j)).fileChanged((File)changed.get(i));
	}
}
