// Stand-in for the plant operations application server's API (host stand-in): the FlexibleStateModel service interface; ProxyFactory hands out its in-memory implementation.
package com.allevia.plantops.common.services;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;

import java.math.BigDecimal;
import java.util.List;

public interface FlexibleStateModel
{
	public DStateReturnData addToVersioningFSM(String fsmRelationshipName, String newState, Object startTimeStamp, Object endTimeStamp, long newkey, short objectType, long newFSMKey, DTimestamp nullTrxTime, String comment, short a9, DTrxInfo a10) throws AlleviaServerException;
	public DTransitionReturnData[] applyTransitionOnPath(long[] portIds, long[] connectionIds, String fsmRelName, String transitionName, String triggerEvent, String inputName, DTimestamp a6, String comments, short a8, DTrxInfo a9);
	public DTransitionReturnData applyTransitionWithSTA(long a0, short objectType, String fsmRelName, String targetState, DSTAInstance a4, DTimestamp a5, String event, short a7, DTrxInfo a8);
	public DStateChangeResponse applyVersioningTransition(DStateChangeRequest[] sarray, DTimestamp a1, String a2, short a3, DTrxInfo a4);
	public DStateReturnData changeFSM(long newkey, short objectType, String relationshipName, long newFSMKey, DTimestamp nullTrxTime, String comment, short a6, DTrxInfo a7) throws AlleviaServerException;
	public DStateProxy getStateProxyByObjectKey(long objectKey);
	public DStateProxy addStateProxyMember(long stateProxyKey, long memberKey, short memberType, DTimestamp time, String comment, short mode, DTrxInfo trxInfo) throws AlleviaServerException;
	public DStateReturnData changeState(long objectKey, short objectType, String relationshipName, String stateName, DTimestamp time, String comment, short mode, DTrxInfo trxInfo) throws AlleviaServerException;
	public DStateReturnData changeStateWithSTA(long objectKey, short objectType, String relationshipName, String stateName, DSTAInstance sta, DTimestamp time, String comment, short mode, DTrxInfo trxInfo);
	public DStateReturnData changeVersioningState(long newkey, short objectType, String stateName, DTimestamp nullTrxTime, String newState, short a5, DTrxInfo a6) throws AlleviaServerException;
	public DStateChangeRequest[] fillOutSameNameObjects(DStateChangeRequest[] pStateChangeRequests, boolean useTimeOfChange);
	public DStateReturnData removeFromVersioningFSM(long a0, short objectType, DTimestamp a2, String comment, short a4, DTrxInfo a5);
	public boolean testPropertyExistsInCurrentState(DFSMRelationshipSelection[] selections, long a1, Object a2);
}
