/*
 * Wraps a DSublotRelation and turns the keys it stores into client objects through the server's
 * managers. Each getter does its own lookup. A failed lookup is logged and the getter returns null
 * instead of throwing. Only the order step input is kept in a field after the first lookup; every
 * other getter asks its manager again on each call.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DSublotRelation;

public class SublotRelation implements IBoundObject {

	private DSublotRelation dSublotRelation = null;
	private ServerImpl server = null;
	private OrderStepInput osi = null;

	public SublotRelation(DSublotRelation sublotRelation, Server server) {
		dSublotRelation = sublotRelation;
		// The Server is cast to ServerImpl here, so passing any other Server implementation throws
		// ClassCastException at construction.
		this.server = (ServerImpl) server;
	}
	
	public String getClassType() {
		return "SublotRelation";
	}

	public long getKey() {
		return dSublotRelation.getKey();
	}

	public OrderStepInput getOrderStepInput() {
		try {
			// A null result or a failed lookup leaves osi null, so the next call tries the lookup
			// again.
			if (osi == null) {
				osi = server.getOrderStepManager().getOrderStepInput(
						dSublotRelation.getOrderStepInputKey());
			}
		} catch (Exception e) {
			EventLog.logException(e, this, "getOrderStepInput()");
		}

		return osi;
	}

	public MeasuredValue getQuantity() {
		try {
			// Any failure in the conversion is logged and ends in the null return below.
			return ManagerSupport.createMeasuredValue(dSublotRelation.getQuantity(), server);
		} catch (Exception e) {
			EventLog.logException(e, this, "getQuantity()");
		}
		return null;
	}

	public Batch getSourceBatch() {
		Keyed batch = null;
		try {
			batch = server.getBatchManager().getObject(dSublotRelation.getSourceBatchKey());
		} catch (Exception e) {
			EventLog.logException(e, this, "getSourceBatch()");
		}
		// The cast is outside the try, so a manager object that is not a Batch throws
		// ClassCastException to the caller instead of being logged.
		return batch != null ? (Batch)batch : null;
	}

	public Sublot getSourceSublot() {
		Keyed sublot = null;
		try {
			sublot = server.getSublotManager().getObject(dSublotRelation.getSourceSublotKey());
		} catch (Exception e) {
			EventLog.logException(e, this, "getSourceSublot()");
		}

		return sublot != null ? (Sublot)sublot : null;
	}

	public Sublot getSublot() {
		Keyed sublot = null;
		try {
			sublot = server.getSublotManager().getObject(dSublotRelation.getSublotKey());
		} catch (Exception e) {
			EventLog.logException(e, this, "getSublot()");
		}
		return sublot != null ? (Sublot)sublot : null;
	}

	public Batch getTargetBatch() {
		Keyed batch = null;
		try {
			batch = server.getBatchManager().getObject(dSublotRelation.getTargetBatchKey());
		} catch (Exception e) {
			EventLog.logException(e, this, "getTargetBatchKey()");
		}
		return batch != null ? (Batch)batch : null;
	}

	public Sublot getTargetSublot() {
		Keyed sublot = null;
		try {
			sublot = server.getSublotManager().getObject(dSublotRelation.getTargetSublotKey());
		} catch (Exception e) {
			EventLog.logException(e, this, "getTargetSublot()");
		}

		return sublot != null ? (Sublot)sublot : null;
	}

	public short getType() {
		return dSublotRelation.getType();
	}

}
