// Stand-in for the plant operations application server's API (host stand-in): ClientUtility calls, done on the stored objects.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;

import java.math.BigDecimal;
import java.util.List;

public class ClientUtilityProxy extends ClientUtilitySupport
{
	public ClientUtilityProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public void createAppLogEntry(String aCategory, String aMessage, DTrxInfo a2)
	{
		handle(null, "createAppLogEntry", new String[] {"aCategory", "aMessage", "a2"}, new Object[] {aCategory, aMessage, a2});
	}

	public int[] executeStatements(String[] aStatements, DTrxInfo a1)
	{
		return (int[]) as(int[].class, handle(null, "executeStatements", new String[] {"aStatements", "a1"}, new Object[] {aStatements, a1}));
	}

	public DDataSet getArrayDataFromActive(String aQuery, DReadInfo readInfo)
	{
		return (DDataSet) as(DDataSet.class, byName(null, aQuery));
	}

	public DDataSet getArrayDataFromHistorical(String aQuery, DReadInfo readInfo)
	{
		return (DDataSet) as(DDataSet.class, byName(null, aQuery));
	}

	public DTimestamp getDBSystemTime(Object a0)
	{
		return (DTimestamp) as(DTimestamp.class, now());
	}

	public DSPOutput getStoredProcArrayDataFromActive(DSPDefinition definition, Object a1)
	{
		return (DSPOutput) as(DSPOutput.class, handle(DSPOutput.class, "getStoredProcArrayDataFromActive", new String[] {"definition", "a1"}, new Object[] {definition, a1}));
	}

	public DSPOutput getStoredProcArrayDataFromHistorical(DSPDefinition definition, Object a1)
	{
		return (DSPOutput) as(DSPOutput.class, handle(DSPOutput.class, "getStoredProcArrayDataFromHistorical", new String[] {"definition", "a1"}, new Object[] {definition, a1}));
	}

	public void sendEmailWithAttachments(DEmailMessage email, DTrxInfo a1)
	{
		handle(null, "sendEmailWithAttachments", new String[] {"email", "a1"}, new Object[] {email, a1});
	}

}
