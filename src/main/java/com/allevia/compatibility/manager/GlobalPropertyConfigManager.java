package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.GlobalPropertyConfig;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DGlobalPropertyConfig;

import java.util.Vector;

/**
 * Reads and writes the site-wide properties (such as the versioning rules) the host keeps by name.
 */
public class GlobalPropertyConfigManager {

	private final ServerImpl server;

	public GlobalPropertyConfigManager(ServerImpl server) {
		this.server = server;
	}

	/**
	 * A new property of the given name, not yet stored.
	 */
	public GlobalPropertyConfig createGlobalPropertyConfig(String name) {
		// Built from null data and named locally. This method makes no host call; the property is
		// stored only by setGlobalProperty.
		GlobalPropertyConfig config = ManagerSupport.createGlobalPropertyConfig(null, server);
		ManagerSupport.getData(config).setName(name);
		return config;
	}

	/**
	 * The properties of the given names, in the same order; a name the host doesn't know gives null.
	 */
	public Vector getGlobalProperties(String[] names) throws AlleviaException {
		Vector result = new Vector();
		try {
			// The second argument is always null.
			DGlobalPropertyConfig[] data = server.getProxyFactory().getObjectRetrievalProxy().getGlobalProperties(names, null);
			// A null reply gives an empty Vector. A null entry stays null, so position i of the
			// result still matches names[i].
			for (int i = 0; data != null && i < data.length; i++)
				result.add(data[i] != null ? ManagerSupport.createGlobalPropertyConfig(data[i], server) : null);
		} catch (Exception e) {
			EventLog.logException(e, this, "getGlobalProperties(...)");
			// Every failure, checked or not, is logged and comes back as AlleviaException.
			throw ExceptionHandling.toAlleviaException(e, server);
		}
		return result;
	}

	/**
	 * Stores the value of a property.
	 */
	public void setGlobalProperty(GlobalPropertyConfig config, AccessPrivilege accessPrivilege) throws AlleviaException {
		try {
			// The whole data object is sent, together with the transaction info for the given
			// privilege.
			server.getProxyFactory().getObjectStorageProxy().setGlobalProperty(ManagerSupport.getData(config),
					server.getCurrentTrxInfo(accessPrivilege));
		} catch (Exception e) {
			EventLog.logException(e, this, "setGlobalProperty(" + config.getName() + ")");
			throw ExceptionHandling.toAlleviaException(e, config);
		}
	}
}
