package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;

/**
 * A history entry of an object passing through production (a tracked object at a route step, a
 * resource in a resource step): when it was queued, started and completed, and by whom.
 */
public interface IBaseHistory {

	String getName();

	Time getQueueTime();

	Time getStartedTime();

	String getStartedUserName();

	/**
	 * The pause durations are ints while getDuration is a long. This interface does not fix a unit
	 * for any of them.
	 */
	int getStartedPauseDuration();

	Time getCompletedTime();

	String getCompletedUserName();

	String getCompletedComment();

	String getCompletedReason();

	int getCompletedCount();

	int getCompletedPauseDuration();

	long getDuration();

	String getOperationName();

	String getRouteStepName();

	String getWorkCenterName();
}
