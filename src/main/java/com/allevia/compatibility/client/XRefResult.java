package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DXRefResult;

/**
 * Class that represents an XRef result.
 */
public class XRefResult {

	private ServerImpl server;
	private DXRefResult dxrefresult;

	/**
	 * The server is kept so getObject can look up the object manager for this entry's type on
	 * demand.
	 */
	protected XRefResult(DXRefResult dxrefresult, ServerImpl server) {
		this.server = server;
		this.dxrefresult = dxrefresult;
	}

	/** Returns the Object Key. */
	public long getObjectKey() {
		return dxrefresult.getObjectKey();
	}

	/** Returns the object name. */
	public String getObjectName() {
		return dxrefresult.getObjectName();
	}

	/** Returns the object type. */
	public short getObjectType() {
		return dxrefresult.getObjectType();
	}

	/** Returns the referenced object, or null if it cannot be loaded. */
	public Object getObject() {
		// Any failure while loading is logged and swallowed, so callers get null rather than an
		// exception.
		Keyed object = null;
		try {
			object = server.getObjectManager(getObjectType()).getObject(getObjectKey());
		}
		catch (Exception e) {
			EventLog.logException(e, this, "getObject(" + getObjectType() + ", " + getObjectKey() + ")");
		}
		return object;
	}

}
