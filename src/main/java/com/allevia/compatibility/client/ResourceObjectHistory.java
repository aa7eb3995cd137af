/*
 * Wraps one resource history record from the server and exposes its start, completion and queue
 * data as Time values, strings and numbers. Most getters read straight from the stored record. The
 * date, day and hour helpers are built on getStartedTime or getCompletedTime and fall back to
 * "unknown" or null when that time is missing. The standard methods prefer completion data over
 * start data, and getDuration subtracts the two times.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DResourceObjectHistory;

import java.math.BigDecimal;
import java.util.Vector;

public class ResourceObjectHistory extends Keyed implements IBoundObject,IBaseHistory
{
	/**
	 * Holds eight names with "Sun" at both index 0 and 7, so any day index from 0 through 7 maps
	 * to a name; a larger index throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] DAY_OF_WEEK = {"Sun","Mon","Tue","Wed","Thu","Fri","Sat","Sun"};
	// private attributes.
	private DResourceObjectHistory mInnerData;
	// constructors.
	public ResourceObjectHistory(DResourceObjectHistory pInnerData, Server pServer)
	{
		super(pInnerData, pServer);
		// The record is kept both in the superclass and here as its concrete type; every
		// record-backed getter below reads this field.
		mInnerData = pInnerData;
	}
	// public methods.
	public String getName() { return mInnerData.getName(); }
	public String getClassType()
	{
		return null;
	}
	public Object getInnerData() { return null; }
	public void setInnerData(DResourceObjectHistory pInnerData)
	{
		// Both copies are replaced before fireRefreshed, so code reached from that call already
		// reads the new record through this object's getters.
		super.setInnerData(pInnerData);
		mInnerData = pInnerData;
		fireRefreshed();
	}

	// public methods.
	public String getCompletedComment() { return mInnerData.getCompleteComment(); }
	public int getCompletedCount() { return mInnerData.getCompleteCount(); }

	public Time getCompletedDate() {
		Time t = getCompletedTime();
		// getDate is used only when a completion time exists; without one the date getters return
		// null, while the string getters return "unknown".
		return t != null ? t.getDate() : null;
	}

	public String getCompletedDateString() {
		Time t = getCompletedTime();
		return t != null ? t.formatShortDate() : "unknown";
	}

	public String getCompletedDayOfWeek() {
		Time t = getCompletedTime();
		return t != null ? DAY_OF_WEEK[t.getDayOfWeek()] : "unknown";
	}

	public String getCompletedHour() {
		Time t = getCompletedTime();
		return t != null ? String.valueOf(t.getHour()) : "unknown";
	}

	public int getCompletedPauseDuration() { return mInnerData.getCompletePauseDuration(); }
	public BigDecimal getCompletedQuantity() { return null;}
	public String getCompletedReason() { return mInnerData.getCompleteReason(); }
	/**
	 * Every completion-based helper calls through here, so when this returns null they all take
	 * their fallback.
	 */
	public Time getCompletedTime() { return toTime(mInnerData.getCompleteTime()); }

	public String getCompletedUserName() { return mInnerData.getCompleteUserName(); }
	public long getResourceRouteKey() {
		ResourceRoute route = null;
		try {
			// Looks the route up by name on each call; any exception is logged and swallowed, and
			// a missing route or a failed lookup both yield key 0.
			route = _getResourceRoute(getResourceRouteName());
		} catch (Exception ex) {
			EventLog.logException(ex, this, "getResourceRouteKey()");
		}
		return route != null ? route.getKey() : 0;
	}
	public String getResourceRouteName() { return mInnerData.getResourceRouteName(); }
	public String getResourceStepName() { return mInnerData.getResourceStepName(); }

	public long getDuration() {
		long duration = 0;
		Time completedTime = getCompletedTime();
		Time startedTime = getStartedTime();
		if (completedTime != null && startedTime != null) {
			long start = startedTime.toLong();
			long end = completedTime.toLong();

			// Integer division by 10,000,000: a difference of 35,000,000 gives 3, a completion
			// before the start gives a negative value, and a missing time leaves 0.
			duration = (end - start)/(10*1000*1000);
		}
		return duration;
	}

	protected Vector  getEquipments() { return null;}
	public Vector  getEquipmentKeys() { return null;}
	public String  getEquipmentName() { return null; }
	public String  getLotName() { return null; }
	public long    getOperationKey() { return 0; }
	public String  getOperationName() {	return null; }
	public String  getOrderNumber() { return null; }
	public String  getPartNumber() { return null; }
	public String  getPartRevision() { return null; }
	public long    getProductionLineKey() { return 0; }
	public String  getProductionLineName() { return null; }
	public Time    getQueueTime() { return toTime(mInnerData.getQueueTime()); }
	public String  getResourceConditionName() { return mInnerData.getResourceConditionName(); }
	public String  getRouteAndStepName() { return null; }
	public long    getRouteKey() { return 0; }
	public String  getRouteName() {	return null; }
	public long    getRouteStepKey() { return 0; }
	public String  getRouteStepName() { return null; }

	public Time getStandardDate() {
		Time t = getStandardTime();
		return t != null ? t.getDate() : null;
	}

	public String getStandardDateString() {
		Time t = getStandardTime();
		return t != null ? t.formatShortDate() : "unknown";
	}

	public String getStandardDayOfWeek()
	{
		Time t = getStandardTime();
		return t != null ? DAY_OF_WEEK[t.getDayOfWeek()] : "unknown";
	}

	public String getStandardHour()
	{
		Time t = getStandardTime();
		return t != null ? String.valueOf(t.getHour()) : "unknown";
	}

	/**
	 * get the time of the relevant data,
	 * ie, if the item started and is still running, return its start time
	 * else if it started and completed, return the completed time
	 * @return Time
	 */
	public Time getStandardTime()
	{
		// If neither time exists the result is null, which the standard date getters turn into
		// null or "unknown".
		Time startTime = getStartedTime();
		Time completeTime = getCompletedTime();

		// if there is a completion date
		// return it
		return (completeTime != null) ? completeTime : startTime;
	}

	public String getStandardUserName()
	{
		// Mirrors getStandardTime: the completing user wins whenever it is set, and otherwise the
		// starting user is returned, which may itself be null.
		String completedUser = getCompletedUserName();
		if (completedUser != null)
		{
			return completedUser;
		}
		else
		{
			return getStartedUserName();
		}
	}
	protected int getStartCompleteStatus() { return 0; }
	public String getStartedComment() { return mInnerData.getStartComment(); }
	public int getStartedCount() { return 0; }

	public Time getStartedDate() {
		Time t = getStartedTime();
		return t != null ? t.getDate() : null;
	}

	public String getStartedDateString() {
		Time t = getStartedTime();
		return t != null ? t.formatShortDate() : "unknown";
	}

	public String getStartedDayOfWeek()
	{
		Time t = getStartedTime();
		return t != null ? DAY_OF_WEEK[t.getDayOfWeek()] : "unknown";
	}

	public String getStartedHour()
	{
		Time t = getStartedTime();
		return t != null ? String.valueOf(t.getHour()) : "unknown";
	}

	public int getStartedPauseDuration() { return mInnerData.getStartPauseDuration(); }
	public Time getStartedTime() { return toTime(mInnerData.getStartTime()); }
	public String getStartedUserName() { return mInnerData.getStartUserName(); }
	public static WorkCalendar getWorkCalendar()  { return null; }
	public long getWorkCalendarDuration()  { return 0; }
	public long getWorkCenterKey()  { return 0; }
	public String getWorkCenterName()  { return null; }

	protected long getResourceKey() {
		// The record's own key field serves as the resource key.
		return mInnerData.getRobjKey();
	}
}
