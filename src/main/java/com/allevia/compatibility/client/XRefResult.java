package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.manager.UDAManager;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DXRefResult;
import com.allevia.plantops.common.utility.DataTypeMapper;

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
			ObjectManager objectManager = server.getObjectManager(getObjectType());
			// UDA entries are looked up by the type derived from the object name
			object = objectManager.getObject(objectManager instanceof UDAManager ? DataTypeMapper.getObjectTypeByClassName(getObjectName()) : getObjectKey());
		}
		catch (Exception e) {
			EventLog.logException(e, this, "getObject(" + getObjectType() + ", " + getObjectKey() + ")");
		}
		return object;
	}

}
