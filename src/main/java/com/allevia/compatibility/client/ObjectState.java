package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DObjectState;
import com.allevia.plantops.common.dataobjects.DObjectStateHistory;
import com.allevia.plantops.common.utility.DataTypeMapper;

import java.util.List;

/**
 * Current state of an object in a flexible state model, with the model and its configuration
 * loaded lazily and cached.
 */
public class ObjectState extends Dependent implements ILinkObject
{
	// inner data object
	private DObjectState innerData = null;

	private FlexibleStateModel fsm = null;

	private FSMConfiguration fsmConfig = null;
	// Child data objects
	private DependentListSupport itemSupport;


	/**
	 * ObjectState constructor (new object)
	 */
	protected ObjectState(Server server)
	{
		this(new DObjectState(), server);
		// set new object flag
		this.markNew();
	}

	/**
	 * Objectttate constructor (existing object)
	 */
	protected ObjectState(DObjectState objectstate, Server server)
	{
		super(objectstate, server);

		this.innerData = objectstate;
	}

	/***************************************************************************
	 * INNER DATA OBJECT
	 **************************************************************************/
	/**
	 * Returns the (protected) inner data object (override to cast inner data)
	 * 
	 * @return the inner data object
	 */
	protected Object getInnerData()
	{
		return innerData;
	}

	/**
	 * Called by internal methods to set new inner data object to the client
	 * 
	 * @param value
	 *            the DObjectState inner data object
	 */
	protected void setInnerData(DObjectState value)
	{
		// set new inner data object
		innerData = value;
	}


	/**
	 * Refers to the relationship name (if any) the on attachet fsm was looked up under.
	 * 
	 * @return The RelationshipName value
	 */
	public String getRelationshipName()
	{
		return innerData.getFSMRelationshipName();
	}

	/**
	 * Returns the particular state for this object. This call will return null if the flexible state model and state were
	 * changed within different relationship names unless it is unique by the states key
	 * 
	 * @return State of the object
	 */
	public State getState()
	{
		// Returns null if the model lookup failed; getFlexibleStateModel returns null on error.
		FlexibleStateModel model = getFlexibleStateModel();
		return (model == null) ? null : model.getStateByKey(innerData.getStateKey());
	}

	/**
	 * For the basic record, this method returns the FSMConfiguration for the object
	 * 
	 * @return FSMConfiguration related to this object
	 */
	public FSMConfiguration getFSMConfiguration()
	{
		try
		{
			// Cached after the first successful lookup; a failed lookup is logged and retried on
			// the next call.
			if (fsmConfig == null)
			{
				String type = "";
				short objectType = innerData.getObjectType();
				// object type 109 = process bill of materials record
				if (objectType == 109)
				{
					type = "ProcessBillOfMaterials";
				}
				else
				{
					type = DataTypeMapper.getClassNameByType(objectType);
				}
				fsmConfig = (FSMConfiguration) getServerImpl().getFSMConfigurationManager().getObject(type);
			}
		}
		catch (AlleviaException e)
		{
			EventLog.logException(e, this, "getFSMConfiguration()");
		}
		return this.fsmConfig;
	}

	/**
	 * All states are attached to a FSM. The object will return the on its points to
	 * 
	 * @return FlexibleStateModel to which this state is attached
	 */
	public FlexibleStateModel getFlexibleStateModel()
	{
		try
		{
			if (fsm == null)
			{
				// Object manager type 128 is used to find the model by key.
				fsm = (FlexibleStateModel) (getServerImpl().getObjectManager((short) 128)).getObject(innerData.getFSMKey());
			}
		}
		catch (AlleviaException e)
		{
			EventLog.logException(e, this, "getFlexibleStateModel()");
		}
		return this.fsm;
	}


	/***************************************************************************
	 * INamedObject INTERFACE METHODS
	 **************************************************************************/
	/**
	 * Get object's class type name
	 * 
	 * @return the class type name
	 */
	public String getClassType()
	{
		return "ObjectState";
	}

	/**
	 * Return the name of this object
	 */
	public String getName()
	{

		// Returns an empty name when the model or state cannot be found, and toString inherits this.
		State s = getState();
		return (s == null) ? "" : s.getName();
	}

	/***************************************************************************
	 * ILinkedObject INTERFACE METHODS
	 **************************************************************************/
	public void getLinkedObject(List linked)
	{
		appendLinks(linked, getFSMConfiguration());
	}


	/**
	 * Returns the objectStateHistory key for this object
	 * 
	 * @return long
	 */
	public long getObjectStateHistoryKey()
	{
		return innerData.getObjectStateHistoryKey();
	}

	/**
	 * method gets the appropriate object stateHistory
	 */
	public ObjectStateHistory getObjectStateHistory()
	{
		ObjectStateHistoryFilter filter = new ObjectStateHistoryFilter(this.getServer());
		try
		{
			// Only the first matching history record is used; none found or any error gives null.
			DObjectStateHistory[] dObjectStateHistoryArray = filter.getServer().getProxyFactory().getObjectRetrieval2Proxy().getObjectStateHistories(
					FilterSupport.getData(filter.forObjectStateHistoryKeyEqualTo(this.getObjectStateHistoryKey())), null);

			if (dObjectStateHistoryArray != null && dObjectStateHistoryArray.length > 0)
			{
				return ManagerSupport.createObjectStateHistory(dObjectStateHistoryArray[0], this.getServer());
			}
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "getObjectStateHistory()");
		}
		return null;
	}

	/**
	 * Return the name of this object
	 */
	public String toString()
	{
		return getName();
	}
}
