package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Keyed;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DCUDSupport;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.utility.ISO8601CalendarFormat;

import java.util.Calendar;

/**
 * Reads and stores the privileges needed to create, update and delete the objects of one type
 * (the type-level access control setting).
 */
public class CUDSupportManager {

	/**
	 * Stores the setting of a type;
	 */
	private final ServerImpl server;

	public CUDSupportManager(ServerImpl server) {
		this.server = server;
	}

	/**
	 * The setting of an object type, null when the type has none.
	 */
	public DCUDSupport getCUDSupportByType(short objectType) throws AlleviaException {
		try {
			return server.getProxyFactory().getObjectRetrievalProxy().getCUDSupportByType(objectType, null);
		} catch (Exception e) {
			// Any failure is logged with the type code and rethrown as an AlleviaException, so
			// callers only ever see that one exception type.
			EventLog.logException(e, this, "getCUDSupportByType(" + objectType + ")");
			throw ExceptionHandling.toAlleviaException(e, server);
		}
	}

	/**
	 * Stores the setting of a type; object is the object the change was made on, or null.
	 */
	public void saveCUDSupport(Keyed object, DCUDSupport support, Calendar timestamp, String remarks,
			AccessPrivilege accessPrivilege) throws AlleviaException {
		try {
			// Without a timestamp, only the server's time zone is set and the timestamp text stays
			// unset. With one, both the ISO 8601 text and the zone come from the given Calendar,
			// so its own zone is used instead of the server's.
			DTimestamp time = new DTimestamp();
			if (timestamp == null) {
				time.setTimezone(server.getTimeZone().getID());
			} else {
				time.setTimestamp(ISO8601CalendarFormat.format(timestamp));
				time.setTimezone(timestamp.getTimeZone().getID());
			}
			server.getProxyFactory().getObjectStorageProxy().saveCUDSupport(support, time, remarks,
					server.getCurrentTrxInfo(accessPrivilege));
		} catch (Exception e) {
			EventLog.logException(e, this, "saveCUDSupport(...)");
			// The converted exception is tied to the object when one is given, otherwise to the
			// server.
			throw object != null ? ExceptionHandling.toAlleviaException(e, object) : ExceptionHandling.toAlleviaException(e, server);
		}
	}
}
