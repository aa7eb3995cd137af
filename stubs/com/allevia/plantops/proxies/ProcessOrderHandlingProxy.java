// Stand-in for the plant operations application server's API (host stand-in): ProcessOrderHandling calls, done on the stored objects.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;

import java.math.BigDecimal;
import java.util.List;

public class ProcessOrderHandlingProxy extends ProxySupport
{
	public ProcessOrderHandlingProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public void removeProcessOrder(long a0, DTimestamp a1, String changeNote, DTrxInfo a3)
	{
		removed(DProcessOrder.class, a0);
	}

	public DProcessOrder saveProcessOrder(DProcessOrder bomData, DTimestamp a1, String changeNote, short a3, DTrxInfo a4)
	{
		return (DProcessOrder) as(DProcessOrder.class, saved(bomData));
	}

}
