// Stand-in for the plant operations application server's API (host stand-in): LabelHandling calls, done on the stored objects.
package com.allevia.plantops.proxies;

import com.allevia.plantops.common.dataobjects.*;
import com.allevia.plantops.common.exceptions.*;

import java.math.BigDecimal;
import java.util.List;

public class LabelHandlingProxy extends ProxySupport
{
	public LabelHandlingProxy(ProxyFactory factory)
	{
		super(factory);
	}

	public DLabel doLabelHistory(DLabel dLabel, String pPartNumber, String pLabelDesc, String pCustomData1, String pCustomData2, String pCustomData3, String pCustomData4, DTimestamp a7, byte[] pSiteData, DTrxInfo a9)
	{
		return (DLabel) as(DLabel.class, handle(DLabel.class, "doLabelHistory", new String[] {"dLabel", "pPartNumber", "pLabelDesc", "pCustomData1", "pCustomData2", "pCustomData3", "pCustomData4", "a7", "pSiteData", "a9"}, new Object[] {dLabel, pPartNumber, pLabelDesc, pCustomData1, pCustomData2, pCustomData3, pCustomData4, a7, pSiteData, a9}));
	}

}
