package com.talvaria.activityset;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.RuntimeActivitySet;
import com.allevia.compatibility.manager.RuntimeActivitySetManager;

import java.util.Calendar;

/**
 * Persistence type 4: the running activity set is stored only at save points, that is when it is
 * saved explicitly (save(), a change of its persistent state).
 */
public class SavepointPersistence extends NullPersistence
{
	/**
	 * Each set is saved through the manager of the server it runs on.
	 */
	protected RuntimeActivitySetManager getManager(RuntimeActivitySet set)
	{
		return set.getServerImpl().getRuntimeActivitySetManager();
	}

	public void saveRuntimeSet(RuntimeActivitySet set, AccessPrivilege ap)
	{
		try
		{
			// Stamped with the current time; any host failure reaches callers only as
			// PersistenceException.
			getManager(set).saveRuntimeActivitySet(set, Calendar.getInstance(), null, ap);
		} catch (Exception e)
		{
			throw new PersistenceException("Cannot save runtime activity set " + set.getName(), e);
		}
	}
}
