package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.dataobjects.DTrxInfo;
import com.allevia.plantops.common.dataobjects.DVersioningViolation;
import com.allevia.plantops.common.utility.DataObjectCopier;
import com.allevia.plantops.common.utility.ISO8601CalendarFormat;

import java.util.Calendar;
import java.util.Vector;

/**
 * The versioning report of the versioning platform: the host checks the versioned objects against
 * the versioning rules (generateVersioningReport) and keeps the violations it found, which
 * getVersioningReport reads back as VersioningViolation objects.
 */
public class VPVersionReportManager {

	private final ServerImpl server;

	public VPVersionReportManager(ServerImpl server) {
		this.server = server;
	}

	/**
	 * The violations of the last generated report, empty when there are none.
	 */
	public Vector getVersioningReport() throws AlleviaException {
		try {
			// A null array from the host is read as an empty report.
			DVersioningViolation[] violations = server.getProxyFactory().getObjectRetrieval2Proxy().getVersioningReport(null);
			Vector result = new Vector();
			for (int i = 0; violations != null && i < violations.length; i++)
				result.add(ManagerSupport.createVersioningViolation(violations[i], server));
			return result;
		} catch (Exception e) {
			EventLog.logException(e, this, "getVersioningReport()");
			throw toAlleviaException(e);
		}
	}

	/**
	 * Has the host check the versioned objects against the versioning rules and keep the report.
	 */
	public void generateVersioningReport(Time asOf, String comment, AccessPrivilege privilege) throws AlleviaException {
		try {
			// With no asOf, the current time in the server's time zone is used.
			Calendar time = asOf != null ? asOf.getCalendar() : Calendar.getInstance(server.getTimeZone());
			DTimestamp timestamp = new DTimestamp();
			// The time goes out as ISO 8601 text, with the zone ID set separately, so the host
			// gets both.
			timestamp.setTimestamp(ISO8601CalendarFormat.format(time));
			timestamp.setTimezone(time.getTimeZone().getID());
			DTrxInfo trxInfo = new DTrxInfo();
			// The current transaction info is copied into a fresh object. Setting the privilege
			// below then changes only the copy.
			DataObjectCopier.copy(server.getTrxInfo().getCurrentTrxInfo(), trxInfo);
			// A null privilege is sent as key -1.
			trxInfo.setAccessPrivilegeKey(privilege == null ? -1L : privilege.getKey());
			server.getProxyFactory().getObjectStorage2Proxy().generateVersioningReport(timestamp, comment, trxInfo);
		} catch (Exception e) {
			EventLog.logException(e, this, "generateVersioningReport()");
			throw toAlleviaException(e);
		}
	}

	private AlleviaException toAlleviaException(Exception e) {
		// An AlleviaException passes through unchanged. Anything else becomes the single error of
		// a new response.
		if (e instanceof AlleviaException)
			return (AlleviaException) e;
		Response response = new Response();
		response.addError(new com.allevia.compatibility.client.Error(e, server));
		return new AlleviaException(response);
	}
}
