/*
 * Wraps a transition-return data object, passing through its println output and turning its array
 * of transition-info data objects into TransitionInfo wrappers the first time the list is asked
 * for. The list is cached, and setInnerData replaces the data object without rebuilding it.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DTransitionInfo;
import com.allevia.plantops.common.dataobjects.DTransitionReturnData;

import java.util.Vector;

public class TransitionReturnData extends AbstractClient
{
	private DTransitionReturnData innerData;
	private Vector transitionInfoItems;

	protected TransitionReturnData(Server server)
	{
		this(new DTransitionReturnData(), server);
		markNew();
	}

	protected TransitionReturnData(DTransitionReturnData dint,Server serverImpl)
	{
		super(dint, serverImpl);
		innerData = dint;
		transitionInfoItems = null;
	}

	protected Object getInnerData()
	{
		return innerData;
	}

	protected void setInnerData(DTransitionReturnData dtransitionreturndata)
	{
		innerData = dtransitionreturndata;
	}

	public Vector getTransitionInfoItems()
	{
		// Built once; a null array gives an empty cached Vector, and every wrapper shares this
		// object's server.
		if (transitionInfoItems == null) {
			DTransitionInfo adtransitioninfo[] = innerData.getTransitionInfoItems();
			transitionInfoItems = new Vector();
			for (int i = 0; adtransitioninfo != null && i < adtransitioninfo.length; i++) {
				transitionInfoItems.add(new TransitionInfo(adtransitioninfo[i], getServerImpl()));
			}
		}
		return transitionInfoItems;
	}

	public String getPrintlnOutput()
	{
		return innerData.getPrintlnOutput();
	}

	public String getClassType()
	{
		return innerData.getClass().getName();
	}

	public String getName()
	{
		return null;
	}

	public boolean isAudit()
	{
		return false;
	}

	public boolean isHistorical()
	{
		return false;
	}
}
