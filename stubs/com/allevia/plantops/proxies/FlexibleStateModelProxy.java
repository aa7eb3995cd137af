// Stand-in for the plant operations application server's API (host stand-in): state changes of stored objects.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;
import com.allevia.plantops.common.services.FlexibleStateModel;

import java.math.BigDecimal;
import java.util.List;

public class FlexibleStateModelProxy extends FlexibleStateModelSupport implements FlexibleStateModel
{
	public FlexibleStateModelProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public DStateReturnData addToVersioningFSM(String fsmRelationshipName, String newState, Object startTimeStamp, Object endTimeStamp, long newkey, short objectType, long newFSMKey, DTimestamp nullTrxTime, String comment, short a9, DTrxInfo a10) throws AlleviaServerException
	{
		return (DStateReturnData) as(DStateReturnData.class, handle(null, "addToVersioningFSM", new String[] {"fsmRelationshipName", "newState", "startTimeStamp", "endTimeStamp", "newkey", "objectType", "newFSMKey", "nullTrxTime", "comment", "a9", "a10"}, new Object[] {fsmRelationshipName, newState, startTimeStamp, endTimeStamp, newkey, objectType, newFSMKey, nullTrxTime, comment, a9, a10}));
	}

	public DTransitionReturnData[] applyTransitionOnPath(long[] portIds, long[] connectionIds, String fsmRelName, String transitionName, String triggerEvent, String inputName, DTimestamp a6, String comments, short a8, DTrxInfo a9)
	{
		return (DTransitionReturnData[]) as(DTransitionReturnData[].class, handle(null, "applyTransitionOnPath", new String[] {"portIds", "connectionIds", "fsmRelName", "transitionName", "triggerEvent", "inputName", "a6", "comments", "a8", "a9"}, new Object[] {portIds, connectionIds, fsmRelName, transitionName, triggerEvent, inputName, a6, comments, a8, a9}));
	}

	public DTransitionReturnData applyTransitionWithSTA(long a0, short objectType, String fsmRelName, String targetState, DSTAInstance a4, DTimestamp a5, String event, short a7, DTrxInfo a8)
	{
		return (DTransitionReturnData) as(DTransitionReturnData.class, handle(null, "applyTransitionWithSTA", new String[] {"a0", "objectType", "fsmRelName", "targetState", "a4", "a5", "event", "a7", "a8"}, new Object[] {a0, objectType, fsmRelName, targetState, a4, a5, event, a7, a8}));
	}

	public DStateChangeResponse applyVersioningTransition(DStateChangeRequest[] sarray, DTimestamp a1, String a2, short a3, DTrxInfo a4)
	{
		return (DStateChangeResponse) as(DStateChangeResponse.class, handle(null, "applyVersioningTransition", new String[] {"sarray", "a1", "a2", "a3", "a4"}, new Object[] {sarray, a1, a2, a3, a4}));
	}

	public DStateReturnData changeFSM(long newkey, short objectType, String relationshipName, long newFSMKey, DTimestamp nullTrxTime, String comment, short a6, DTrxInfo a7) throws AlleviaServerException
	{
		return (DStateReturnData) as(DStateReturnData.class, handle(null, "changeFSM", new String[] {"newkey", "objectType", "relationshipName", "newFSMKey", "nullTrxTime", "comment", "a6", "a7"}, new Object[] {newkey, objectType, relationshipName, newFSMKey, nullTrxTime, comment, a6, a7}));
	}

	public DStateReturnData changeVersioningState(long newkey, short objectType, String stateName, DTimestamp nullTrxTime, String newState, short a5, DTrxInfo a6) throws AlleviaServerException
	{
		return (DStateReturnData) as(DStateReturnData.class, handle(null, "changeVersioningState", new String[] {"newkey", "objectType", "stateName", "nullTrxTime", "newState", "a5", "a6"}, new Object[] {newkey, objectType, stateName, nullTrxTime, newState, a5, a6}));
	}

	public DStateChangeRequest[] fillOutSameNameObjects(DStateChangeRequest[] pStateChangeRequests, boolean useTimeOfChange)
	{
		return (DStateChangeRequest[]) as(DStateChangeRequest[].class, handle(null, "fillOutSameNameObjects", new String[] {"pStateChangeRequests", "useTimeOfChange"}, new Object[] {pStateChangeRequests, useTimeOfChange}));
	}

	public DStateReturnData removeFromVersioningFSM(long a0, short objectType, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DStateReturnData) as(DStateReturnData.class, removed(null, a0));
	}

	public boolean testPropertyExistsInCurrentState(DFSMRelationshipSelection[] selections, long a1, Object a2)
	{
		return ((Boolean) as(boolean.class, handle(null, "testPropertyExistsInCurrentState", new String[] {"selections", "a1", "a2"}, new Object[] {selections, a1, a2}))).booleanValue();
	}

}
