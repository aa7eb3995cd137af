// Stand-in for the plant operations application server's API (host stand-in): EquipmentHandling calls, done on the stored objects.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;

import java.math.BigDecimal;
import java.util.List;

public class EquipmentHandlingProxy extends ProxySupport
{
	public EquipmentHandlingProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public DEquipment changePriority(long a0, int priority, DTimestamp a2, String comment, short a4, DTrxInfo a5)
	{
		return (DEquipment) as(DEquipment.class, handle(DEquipment.class, "changePriority", new String[] {"a0", "priority", "a2", "comment", "a4", "a5"}, new Object[] {a0, priority, a2, comment, a4, a5}));
	}

	public DEquipment changeResourceCondition(long a0, String reason, String comment, String userComment, Object a4, DTimestamp a5, String updatedBy, short a7, DTrxInfo a8)
	{
		return (DEquipment) as(DEquipment.class, handle(DEquipment.class, "changeResourceCondition", new String[] {"a0", "reason", "comment", "userComment", "a4", "a5", "updatedBy", "a7", "a8"}, new Object[] {a0, reason, comment, userComment, a4, a5, updatedBy, a7, a8}));
	}

	public DEquipment pause(long a0, String comment, DTimestamp a2, String userComment, short a4, DTrxInfo a5)
	{
		return (DEquipment) as(DEquipment.class, handle(DEquipment.class, "pause", new String[] {"a0", "comment", "a2", "userComment", "a4", "a5"}, new Object[] {a0, comment, a2, userComment, a4, a5}));
	}

	public DEquipment restart(long a0, DTimestamp a1, String comment, short a3, DTrxInfo a4)
	{
		return (DEquipment) as(DEquipment.class, handle(DEquipment.class, "restart", new String[] {"a0", "a1", "comment", "a3", "a4"}, new Object[] {a0, a1, comment, a3, a4}));
	}

}
