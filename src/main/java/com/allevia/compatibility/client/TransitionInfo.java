/*
 * Wraps a transition-info data object for client use, exposing its object key and type and
 * building client-side views from it on demand: object states from the current-state array, the
 * FSM configuration looked up through the server by the class name mapped from the object type,
 * the configuration item whose key matches the stored item key, and the state history. Each view
 * is built on first access and cached in a field that the constructor sets to null.
 */
package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DObjectState;
import com.allevia.plantops.common.dataobjects.DTransitionInfo;
import com.allevia.plantops.common.utility.DataTypeMapper;

import java.util.Iterator;
import java.util.Vector;

public class TransitionInfo extends AbstractClient
{
	private DTransitionInfo	innerData;
	private Vector			objectStates;
	private FSMConfiguration fsmConfig;
	private ObjectStateHistory objectStateHistory;

	protected TransitionInfo(Server serverImpl)
	{
		// The empty data object is created first and the wrapper is marked new only after the
		// delegated constructor has run.
		this(new DTransitionInfo(), serverImpl);
		markNew();
	}

	protected TransitionInfo(DTransitionInfo dInfo, Server serverImpl)
	{
		super(dInfo, serverImpl);
		innerData = dInfo;
		objectStates = null;
		fsmConfig = null;
		objectStateHistory = null;
	}

	protected Object getInnerData()
	{
		return innerData;
	}

	protected void setInnerData(DTransitionInfo dTransitionInfo)
	{
		// Only the data object is replaced; states, configuration and history already cached stay
		// as they were built from the previous data.
		innerData = dTransitionInfo;
	}

	public long getObjectKey()
	{
		return innerData.getObjectKey();
	}

	public long getObjectType()
	{
		return innerData.getObjectType();
	}

	public String getObjectClassType()
	{
		return DataTypeMapper.getClassNameByType(innerData.getObjectType());
	}

	public Vector getObjectStates()
	{
		// Built once; a null states array gives an empty Vector, which is cached as well.
		if (objectStates == null) {
			objectStates = new Vector();
			DObjectState adobjectstate[] = innerData.getCurrentStates();
			for (int i = 0; adobjectstate != null && i < adobjectstate.length; i++) {
				objectStates.add(new ObjectState(adobjectstate[i], getServerImpl()));
			}
		}
		return objectStates;
	}

	public FSMConfigurationItem getFSMConfigurationItem()
	{
		FSMConfiguration fsmconfiguration = getFSMConfiguration();
		if (fsmconfiguration != null) {
			Vector vector = fsmconfiguration.getConfigurationItems();
			if (vector != null) {
				Iterator iterator = vector.iterator();
				while (iterator.hasNext()) {
					FSMConfigurationItem fsmconfigurationitem = (FSMConfigurationItem) iterator.next();
					// Keys are compared with == and the first match wins; null comes back when the
					// configuration or its item list is missing or no item matches.
					if (fsmconfigurationitem.getKey() == innerData.getFsmConfigItemKey())
						return fsmconfigurationitem;
				}
			}
		}
		return null;
	}

	/**
	 * Looks the configuration up by the class name mapped from the object type and caches it. A
	 * AlleviaException is logged and null is returned, and because the cache stays null the
	 * lookup is retried on the next call.
	 */
	public FSMConfiguration getFSMConfiguration()
	{
		try {
			if (fsmConfig == null) {
				String sClassName = DataTypeMapper.getClassNameByType(innerData.getObjectType());
				fsmConfig = (FSMConfiguration) getServerImpl().getFSMConfigurationManager().getObject(sClassName);
			}
		} catch (AlleviaException dse) {
			EventLog.logException(dse, this, "getFSMConfiguration()");
		}
		return fsmConfig;
	}

	public ObjectStateHistory getObjectStateHistory()
	{
		// Once created, the history is reused on later calls.
		if (objectStateHistory == null) 
			objectStateHistory = ManagerSupport.createObjectStateHistory(innerData.getObjectStateHistory(), getServer());
		return objectStateHistory;    
	}

	public String getClassType()
	{
		// Names the runtime class of the data object, not of this wrapper.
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
