// Stand-in for the plant operations application server's API (host stand-in): SublotHandling calls, done on the stored objects.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;

import java.math.BigDecimal;
import java.util.List;

public class SublotHandlingProxy extends ProxySupport
{
	public SublotHandlingProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public DSublot changeInitialQuantity(long a0, DMeasuredValue a1, DTimestamp a2, String userComment, short a4, DTrxInfo a5)
	{
		return (DSublot) as(DSublot.class, handle(DSublot.class, "changeInitialQuantity", new String[] {"a0", "a1", "a2", "userComment", "a4", "a5"}, new Object[] {a0, a1, a2, userComment, a4, a5}));
	}

	public DSublot changeLogicallyEmptyFlag(long a0, boolean newLogicallyEmptyFlag, DTimestamp a2, String userComment, short a4, DTrxInfo a5)
	{
		return (DSublot) as(DSublot.class, handle(DSublot.class, "changeLogicallyEmptyFlag", new String[] {"a0", "newLogicallyEmptyFlag", "a2", "userComment", "a4", "a5"}, new Object[] {a0, newLogicallyEmptyFlag, a2, userComment, a4, a5}));
	}

	public DSublot changeLogicallyEmptyQuantity(long a0, DMeasuredValue a1, DTimestamp a2, String userComment, short a4, DTrxInfo a5)
	{
		return (DSublot) as(DSublot.class, handle(DSublot.class, "changeLogicallyEmptyQuantity", new String[] {"a0", "a1", "a2", "userComment", "a4", "a5"}, new Object[] {a0, a1, a2, userComment, a4, a5}));
	}

	public DSublot changeQuantity(long a0, DMeasuredValue a1, DTimestamp a2, String userComment, short a4, DTrxInfo a5)
	{
		return (DSublot) as(DSublot.class, handle(DSublot.class, "changeQuantity", new String[] {"a0", "a1", "a2", "userComment", "a4", "a5"}, new Object[] {a0, a1, a2, userComment, a4, a5}));
	}

	public DSublot changeSublotName(long a0, String newName, DTimestamp a2, String userComment, short a4, DTrxInfo a5)
	{
		return (DSublot) as(DSublot.class, handle(DSublot.class, "changeSublotName", new String[] {"a0", "newName", "a2", "userComment", "a4", "a5"}, new Object[] {a0, newName, a2, userComment, a4, a5}));
	}

	public DSublotRelation[] getContributedToSublotRelations(long sublotKey, Object a1)
	{
		return (DSublotRelation[]) as(DSublotRelation[].class, byKey(DSublotRelation.class, sublotKey));
	}

	public DSublotRelation[] getMadeOfSublotRelations(long sublotKey, Object a1)
	{
		return (DSublotRelation[]) as(DSublotRelation[].class, byKey(DSublotRelation.class, sublotKey));
	}

	public DSublot saveSublot(DSublot a0, DTimestamp a1, String comment, short a3, DTrxInfo a4)
	{
		return (DSublot) as(DSublot.class, saved(a0));
	}

	public DBatchReturnData transferSublots(DTransferSublotInfo[] transferSublots, long a1, DMeasuredValue a2, DTimestamp a3, String userComment, short a5, DTrxInfo a6)
	{
		return (DBatchReturnData) as(DBatchReturnData.class, handle(DSublot.class, "transferSublots", new String[] {"transferSublots", "a1", "a2", "a3", "userComment", "a5", "a6"}, new Object[] {transferSublots, a1, a2, a3, userComment, a5, a6}));
	}

}
