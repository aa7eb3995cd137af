// Stand-in for the plant operations application server's API (host stand-in): WorkFlowHandling calls, done on the stored objects.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;

import java.math.BigDecimal;
import java.util.List;

public class WorkFlowHandlingProxy extends ProxySupport
{
	public WorkFlowHandlingProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public void addObjects(long a0, DWorkFlowObject[] workFlowObjects, DTimestamp a2, String desc, short a4, DTrxInfo a5)
	{
		handle(DWorkFlow.class, "addObjects", new String[] {"a0", "workFlowObjects", "a2", "desc", "a4", "a5"}, new Object[] {a0, workFlowObjects, a2, desc, a4, a5});
	}

	public DWorkFlow changeResourceCondition(long a0, String statusName, String reason, String a3, Object a4, DTimestamp a5, String desc, short a7, DTrxInfo a8)
	{
		return (DWorkFlow) as(DWorkFlow.class, handle(DWorkFlow.class, "changeResourceCondition", new String[] {"a0", "statusName", "reason", "a3", "a4", "a5", "desc", "a7", "a8"}, new Object[] {a0, statusName, reason, a3, a4, a5, desc, a7, a8}));
	}

	public DWorkFlow changeResourceRoute(long a0, String pathName, String desc, DTimestamp a3, String verificationTrxId, short a5, DTrxInfo a6)
	{
		return (DWorkFlow) as(DWorkFlow.class, handle(DWorkFlow.class, "changeResourceRoute", new String[] {"a0", "pathName", "desc", "a3", "verificationTrxId", "a5", "a6"}, new Object[] {a0, pathName, desc, a3, verificationTrxId, a5, a6}));
	}

	public DWorkFlow close(long a0, String desc, DTimestamp a2, String verificationTrxId, short a4, DTrxInfo a5)
	{
		return (DWorkFlow) as(DWorkFlow.class, handle(DWorkFlow.class, "close", new String[] {"a0", "desc", "a2", "verificationTrxId", "a4", "a5"}, new Object[] {a0, desc, a2, verificationTrxId, a4, a5}));
	}

	public void removeObjects(long a0, DWorkFlowObject[] workFlowObjects, DTimestamp a2, String desc, short a4, DTrxInfo a5)
	{
		handle(DWorkFlow.class, "removeObjects", new String[] {"a0", "workFlowObjects", "a2", "desc", "a4", "a5"}, new Object[] {a0, workFlowObjects, a2, desc, a4, a5});
	}

	public DWorkFlow undoClose(long a0, String desc, DTimestamp a2, String verificationTrxId, short a4, DTrxInfo a5)
	{
		return (DWorkFlow) as(DWorkFlow.class, handle(DWorkFlow.class, "undoClose", new String[] {"a0", "desc", "a2", "verificationTrxId", "a4", "a5"}, new Object[] {a0, desc, a2, verificationTrxId, a4, a5}));
	}

}
