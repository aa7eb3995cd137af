/*
 * Manages flexible state models for the compatibility layer. It links a cache of keyed wrappers,
 * which it shares with the ObjectManager base, to the remote retrieval, storage, revision and
 * state-model proxies that the server's proxy factory supplies. The base class calls the protected
 * hooks to wrap data and to load, save or delete models. The public methods fetch models and STA
 * instances and forward transitions, versioning moves and FSM changes to the remote proxy. After
 * each state change, the states the server returns are written back into the affected wrapper's
 * data, and most failures are logged to the event log and rethrown as AlleviaException.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.FlexibleStateModelFilter;
import com.allevia.compatibility.client.IStatefulObject;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.STADefinition;
import com.allevia.compatibility.client.STAInstance;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.FilterUtility;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DFlexibleStateModel;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DObjectState;
import com.allevia.plantops.common.dataobjects.DSTADefinition;
import com.allevia.plantops.common.dataobjects.DSTAInstance;
import com.allevia.plantops.common.dataobjects.DStateChangeRequest;
import com.allevia.plantops.common.dataobjects.DStateChangeResponse;
import com.allevia.plantops.common.dataobjects.DStateReturnData;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.dataobjects.DTransitionInfo;
import com.allevia.plantops.common.dataobjects.DTransitionReturnData;
import com.allevia.plantops.common.dataobjects.IStateful;
import com.allevia.plantops.common.exceptions.VersioningRulesException;
import com.allevia.plantops.common.utility.DataTypeMapper;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Compatibility FlexibleStateModelManager
 */
public class FlexibleStateModelManager extends ObjectManager implements IAuditManager
{

	/**
	 * Passes the site cache's flexible state model cache to the base class, so every model this
	 * manager caches is held in that shared store.
	 */
	public FlexibleStateModelManager(ServerImpl server)
	{
		super(server, server.getSiteCache().getFlexibleStateModelCache());
	}

	/**
	 * Builds a wrapper with no backing data, names it, gives it the next new key and caches it.
	 * Nothing is sent to the server here; the model is stored only when saveToDB later runs for
	 * it.
	 */
	public FlexibleStateModel createFlexibleStateModel(String name)
	{
		FlexibleStateModel ret = null;
		ret = ManagerSupport.createFlexibleStateModel(null, getServer());
		ret.setName(name);
		DKeyed data = ManagerSupport.getData(ret);
		data.setKey(getNextNewKey());
		addObjectToCache(ret);
		return ret;
	}

	/**
	 * Turns raw data into wrappers. Both model data and STA instance data are accepted, so result
	 * lists of either kind can be wrapped here. A null input yields null, and any other type
	 * throws IllegalArgumentException naming its class.
	 */
	protected Keyed createObject(Object o)
	{
		if (o instanceof DFlexibleStateModel)
		{
			return ManagerSupport.createFlexibleStateModel((DFlexibleStateModel) o, getServer());
		}
		if (o instanceof DSTAInstance)
		{
			return ManagerSupport.createSTAInstance((DSTAInstance) o, getServer());
		}
		if (o != null)
		{
			throw new IllegalArgumentException(o.getClass().getName());
		}
		return null;
	}

	protected void updateObject(Keyed wrapper, Keyed newWrapper)
	{
		// Acts only when both wrappers are models and silently does nothing otherwise. The
		// existing wrapper keeps its identity and only its data is replaced, so any code that
		// already holds that wrapper sees the new data.
		if (wrapper instanceof FlexibleStateModel && newWrapper instanceof FlexibleStateModel)
		{
			DFlexibleStateModel newData = (DFlexibleStateModel) ManagerSupport.getData(newWrapper);
			FlexibleStateModel fsmObj = (FlexibleStateModel) wrapper;
			ManagerSupport.setData(fsmObj, newData);
		}
	}

	protected Keyed retrieveObjectFromDB(long l) throws AlleviaException
	{
		try
		{
			// A null result from the proxy becomes a null wrapper through createObject.
			return createObject(getServer().getProxyFactory().getObjectRetrieval2Proxy().getFlexibleStateModelByKey(l, null));
		}
		catch (Exception ex)
		{
			// Every failure, including a wrong data type from createObject, is logged with the key
			// and converted.
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + l + ")");
			throw toAlleviaException(ex);
		}
	}

	protected Keyed retrieveObjectFromDB(String s) throws AlleviaException
	{
		try
		{
			return createObject(getServer().getProxyFactory().getObjectRetrieval2Proxy().getFlexibleStateModelByName(s, null));
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectFromDB(" + s + ")");
			throw toAlleviaException(ex);
		}
	}

	protected Vector retrieveObjectsFromDB(List names) throws AlleviaException
	{
		// A null or empty name list returns an empty Vector without a remote call.
		if (names == null || names.isEmpty())
		{
			return new Vector();
		}
		else
		{
			Filter filter = new FlexibleStateModelFilter(getServer());
			// The names are matched through a model filter, and the search then reuses the filter
			// overload below.
			filter.addSearchBy((short) 2,
					(short) 2, names);

			return this.retrieveObjectsFromDB(filter);
		}
	}

	protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException
	{
		try
		{
			// A null filter is allowed and passed on as is. Only filters for object type 128 are
			// accepted; any other type throws inside the try, so it is logged and reaches the
			// caller as an AlleviaException.
			if (filter == null || filter.getObjectType() == 128)
			{
				return createObjects(getServer().getProxyFactory().getObjectRetrieval2Proxy().getFlexibleStateModels(FilterSupport.getData(filter), null));
			}
			else
			{
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			}
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
			throw toAlleviaException(ex, filter);
		}
	}

	protected void deleteFromDB(Keyed keyed, Calendar effective, String comment,
			AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			// The delete is keyed only by the wrapper's key, with the effective time, the comment
			// and the transaction info built from the privilege.
			getServer().getProxyFactory().getObjectStorage2Proxy().removeFlexibleStateModel(
					keyed.getKey(), toTimestamp(effective), comment, getCurrentTrxInfo(privilege));
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "deleteFromDB(" + keyed.getKey() + ")");
			throw toAlleviaException(ex, keyed);
		}
	}

	protected long saveToDB(Keyed keyed, Calendar effective, String comment,
			AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			FlexibleStateModel fsm = (FlexibleStateModel) keyed;
			DFlexibleStateModel data = ManagerSupport.getData(fsm);
			// The model's embedded STA definition is saved with it. It is first renamed to match
			// the model, so a renamed model renames its definition too.
			DSTADefinition sta = data.getSTADefinition();
			if (sta != null)
			{
				//Set name with new name
				sta.setName(data.getName());
				// A modification flag of 1 is raised to 2 before the save, and other flag values
				// go through unchanged.
				if (sta.getModificationFlag() == 1)
				{
					sta.setModificationFlag((short) 2);
				}
			}
			data = getServer().getProxyFactory().getObjectStorage2Proxy().saveFlexibleStateModel2(data, toTimestamp(effective), comment, (short) 2, getCurrentTrxInfo(privilege));
			// The data the server returns replaces the wrapper's data, and its key is returned. A
			// model made by createFlexibleStateModel therefore leaves this method holding whatever
			// key the server sent back.
			ManagerSupport.setData((FlexibleStateModel) keyed, data);

			return data.getKey();
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "saveToDB(" + keyed.getName() + ")");
			throw toAlleviaException(ex, keyed);
		}
	}

	/**
	 * Get FSMs from the cache.
	 */
	public Vector getFSMs()
	{
		Vector ret = null;
		List cache = getCachedObjects();
		//If cache is empty or the size is less than max, force a load
		if (cache.isEmpty() || cache.size() < 100)
		{
			Filter f = FilterSupport.createFilter(FlexibleStateModel.class, getServer());
			f.setMaxRows(100);
			try
			{
				getObjects(f);
			}
			catch (Exception e)
			{
				// A failed load is only logged, and the caller still gets whatever the cache
				// holds.
				EventLog.logException(e, this, "getFSMs");
			}
		}
		ret = (Vector) getCachedObjects();
		return ret;
	}

	/**
	 * Get the FSM key by name, or -1 if not found.
	 * 
	 * @param FSMName
	 */
	public long getFSMKeyByFSMName(String FSMName)
	{
		// -1 is the answer when no model has this name or the lookup throws. Exceptions are
		// printed to standard error, not rethrown.
		long FSM_key = -1;

		try
		{
			Keyed obj = this.getObject(FSMName);
			if (obj != null)
			{
				FSM_key = obj.getKey();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return FSM_key;
	}

	/**
	 * Get the FSM name by key, or null if not found.
	 * 
	 * @param FSM_key
	 */
	public String getFSMNameByFSMKey(long FSM_key)
	{
		// Stays null when no model has this key or the lookup fails, and failures are printed
		// rather than rethrown.
		String FSM_name = null;

		try
		{
			Keyed obj = this.getObject(FSM_key);
			if (obj != null)
			{
				FSM_name = obj.getName();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return FSM_name;
	}

	/**
	 * Retrieve the count of STA instances matching the specified filter.
	 * 
	 * @param filter
	 */
	public int getSTAInstanceCount(Filter filter) throws AlleviaException
	{
		try
		{
			// The filter is checked for historical queries against this site's number before the
			// remote count runs. The long count is narrowed to int.
			FilterUtility.validateFilterForHistoricalQuery(filter, getServer().getDBInfo().getSiteNumber());
			return (int) getServer().getProxyFactory().getObjectRetrieval2Proxy().getSTAInstanceCount(FilterSupport.getData(filter), null);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getSTAInstanceCount(...)");
			throw toAlleviaException(ex, filter);
		}
	}

	/**
	 * Retrieve the STA instances matching the specified filter.
	 * 
	 * @param filter
	 */
	public Vector getSTAInstances(Filter filter) throws AlleviaException
	{
		try
		{
			// Accepts only a null filter or a filter for object type 186. Wrong types throw inside
			// the try and come back converted.
			if (filter == null || filter.getObjectType() == 186)
			{
				FilterUtility.validateFilterForHistoricalQuery(filter, getServer().getDBInfo().getSiteNumber());
				return createObjects(getServer().getProxyFactory().getObjectRetrieval2Proxy().getSTAInstances(FilterSupport.getData(filter), null));
			}
			else
			{
				throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
			}
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "getSTAInstances(...)");
			throw toAlleviaException(ex);
		}
	}

	/**
	 * Retrieve if the specified STA definition has any data.
	 * 
	 * @param keyed
	 */
	public boolean hasData(Keyed keyed) throws AlleviaException
	{
		try
		{
			// The key must be an STADefinition, otherwise the cast fails and the error is rethrown
			// as a AlleviaException.
			return getServer().getProxyFactory().getObjectRetrieval2Proxy().hasSTAInstanceData(((STADefinition) keyed).getSTAInstanceTableName(), null);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "hasData(...)");
			throw toAlleviaException(ex, keyed);
		}
	}

	/**
	 * Objects that are not IStatefulObject get null with no remote call. The object type code
	 * comes from the wrapper's class type, and optional STA instance data and a data file name go
	 * with the transition. The server reports every object the transition touched, and each cached
	 * copy that can be found gets its new states.
	 */
	public DTransitionReturnData applyTransition(Time effectTime, Keyed keyed,
			String transition, String comment, STAInstance instance,
			String sDataFilename, AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			// make sure it is an object is a stateful object
			if (!(keyed instanceof IStatefulObject))
			{
				return null;
			}

			short objKey1;

			// A missing STA instance is sent as null data.
			DSTAInstance data = null;
			if (instance == null)
			{
				data = null;
			}
			else
			{
				data = ManagerSupport.getData(instance);
			}
			objKey1 = DataTypeMapper.getObjectTypeByClassName(keyed.getClassType());

			DTransitionReturnData resO = getServer().getProxyFactory().getFlexibleStateModelProxy().applyTransitionWithSTA(
					keyed.getKey(),
					objKey1,
					transition,
					comment,
					data,
					toTimestamp(effectTime),
					sDataFilename,
					(short) 2,
					getCurrentTrxInfo(privilege));

			//set all affected object to appropriate state. 
			DTransitionInfo[] info = resO.getTransitionInfoItems();
			// A null info array means no affected objects, so the loop runs zero times.
			for (int i = 0; (info != null) && (i < info.length); i++)
			{
				DTransitionInfo dti = info[i];
				short objectType = dti.getObjectType();
				long objectKey = dti.getObjectKey();
				Keyed stateObj = null;
				// Only the first entry, and only when its key matches, reuses the caller's
				// wrapper, so the object passed in is updated in place.
				if (i == 0 && keyed.getKey() == objectKey)
				{
					stateObj = keyed;
				}
				else if (objectType == 112)
				{
					if (((ProcessOrderManager) getServer().getObjectManager((short) 111)).isCacheEnabled())
					{
						stateObj = ((ProcessOrderManager) getServer().getObjectManager((short) 111)).getOrderItem(objectKey);
					}
				}
				else if (objectType == 119)
				{
					// Types 119 and 120 both go through the manager for type 114 and need its
					// cache enabled. One is fetched as an order step input, the other as an
					// output.
					if (((OrderStepManager) getServer().getObjectManager((short) 114)).isCacheEnabled())
					{
						stateObj = ((OrderStepManager) getServer().getObjectManager((short) 114)).getOrderStepInput(objectKey);
					}
				}
				else if (objectType == 120)
				{
					if (((OrderStepManager) getServer().getObjectManager((short) 114)).isCacheEnabled())
					{
						stateObj = ((OrderStepManager) getServer().getObjectManager((short) 114)).getOrderStepOutput(objectKey);
					}
				}
				else
				{
					// Other types ask the manager registered for that object type for its cached
					// copy.
					ObjectManager om = getServer().getObjectManager(objectType);
					stateObj = om.getObjectFromCache(objectKey);
				}
				// updateObjectState ignores a null object, so entries with no cached copy are
				// skipped.
				updateObjectState(stateObj, dti.getCurrentStates());
			}
			return resO;
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "applyTransition(" + keyed.getName()
					+ ")");
			throw toAlleviaException(ex, keyed);
		}
	}

	/**
	 * Works like applyTransition, but the server returns a single set of states, and only the
	 * wrapper passed in is updated.
	 */
	public DStateReturnData changeState(Time effectTime, Keyed keyed, String transition,
			String comment, STAInstance instance, String sDataFilename,
			AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			// make sure it is an object is a stateful object
			if (!(keyed instanceof IStatefulObject))
			{
				return null;
			}

			short objKey1;

			DSTAInstance data = null;
			if (instance == null)
			{
				data = null;
			}
			else
			{
				data = ManagerSupport.getData(instance);
			}
			objKey1 = DataTypeMapper.getObjectTypeByClassName(keyed.getClassType());

			DStateReturnData resO = getServer().getProxyFactory().getFlexibleStateModelProxy().changeStateWithSTA(
					keyed.getKey(),
					objKey1,
					transition,
					comment,
					data,
					toTimestamp(effectTime),
					sDataFilename,
					(short) 2,
					getCurrentTrxInfo(privilege));

			updateObjectState(keyed, resO.getCurrentStates());
			return resO;
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "changeState(" + keyed.getName() + ")");
			throw toAlleviaException(ex, keyed);
		}
	}

	/**
	 * Versioning state change with no STA data or file. Non-stateful objects get null, and the
	 * states returned are applied to the wrapper.
	 */
	public DStateReturnData changeVersioningState(Time effectTime, Keyed keyed,
			String transition, String comment, AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			if (!(keyed instanceof IStatefulObject))
			{
				return null;
			}
			short objKey1 = DataTypeMapper.getObjectTypeByClassName(keyed.getClassType());
			DStateReturnData resO = getServer().getProxyFactory().getFlexibleStateModelProxy().changeVersioningState(
					keyed.getKey(),
					objKey1,
					transition,
					toTimestamp(effectTime),
					comment,
					(short) 2,
					getCurrentTrxInfo(privilege));

			updateObjectState(keyed, resO.getCurrentStates());
			return resO;
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "changeState(" + keyed.getName() + ")");
			throw toAlleviaException(ex, keyed);
		}
	}

	/**
	 * Only the object's key and type are sent with the time and comment. The server decides which
	 * versioning FSM the object leaves, and the returned states are applied.
	 */
	public DStateReturnData removeFromVersioningFSM(Time effectTime, Keyed keyed,
			FlexibleStateModel fsm, String comment, AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			if (!(keyed instanceof IStatefulObject))
			{
				return null;
			}

			short objKey1 = DataTypeMapper.getObjectTypeByClassName(keyed.getClassType());

			DStateReturnData resO = getServer().getProxyFactory().getFlexibleStateModelProxy().removeFromVersioningFSM(
					keyed.getKey(),
					objKey1,
					toTimestamp(effectTime),
					comment,
					(short) 2,
					getCurrentTrxInfo(privilege));

			updateObjectState(keyed, resO.getCurrentStates());
			return resO;
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "changeFSM(" + keyed.getName() + ")");
			throw toAlleviaException(ex, keyed);
		}
	}

	/**
	 * Optional from and to times are sent as null when absent, and a missing fsm is sent as key
	 * -1. The object's current and future state names are passed through unchanged.
	 */
	public DStateReturnData addToVersioningFSM(String currentState, String futureState, Time effectFrom, Time effectTo,
			Time effectTime, Keyed keyed, FlexibleStateModel fsm,
			String comment, AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			if (!(keyed instanceof IStatefulObject))
			{
				return null;
			}

			short objKey1 = DataTypeMapper.getObjectTypeByClassName(keyed.getClassType());
			DTimestamp fromTS = null;
			DTimestamp toTS = null;
			long fsmKey = -1;

			if (effectFrom != null)
			{
				fromTS = toTimestamp(effectFrom);
			}
			if (effectTo != null)
			{
				toTS = toTimestamp(effectTo);
			}

			if (fsm != null)
			{
				fsmKey = fsm.getKey();
			}

			DStateReturnData resO = getServer().getProxyFactory().getFlexibleStateModelProxy().addToVersioningFSM(
					currentState,
					futureState,
					fromTS,
					toTS,
					keyed.getKey(),
					objKey1,
					fsmKey,
					toTimestamp(effectTime),
					comment,
					(short) 2,
					getCurrentTrxInfo(privilege));

			updateObjectState(keyed, resO.getCurrentStates());
			return resO;
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "changeFSM(" + keyed.getName() + ")");
			throw toAlleviaException(ex, keyed);
		}
	}

	/**
	 * Both comment strings are forwarded, in different argument positions. A null fsm is sent as
	 * key -1.
	 */
	public DStateReturnData changeFSM(Time effectTime, Keyed keyed, String comment,
			FlexibleStateModel fsm, String comments, AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			// make sure it is an object is a stateful object
			if (!(keyed instanceof IStatefulObject))
			{
				return null;
			}

			short objKey1;
			long objKey2;

			objKey1 = DataTypeMapper.getObjectTypeByClassName(keyed.getClassType());
			if (fsm == null)
			{
				objKey2 = -1;
			}
			else
			{
				objKey2 = fsm.getKey();
			}
			DStateReturnData resO = getServer().getProxyFactory().getFlexibleStateModelProxy().changeFSM(
					keyed.getKey(),
					objKey1,
					comment,
					objKey2,
					toTimestamp(effectTime),
					comments,
					(short) 2,
					getCurrentTrxInfo(privilege));

			// This is the only change method that checks for a null response before applying
			// states; a null is returned to the caller as is.
			if (null != resO)
			{
				updateObjectState(keyed, resO.getCurrentStates());
			}
			return resO;
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "changeFSM(" + keyed.getName() + ")");
			throw toAlleviaException(ex, keyed);
		}
	}

	/**
	 * Update the current states of the specified object.
	 * 
	 * @param o
	 * @param newStates
	 */
	private void updateObjectState(Keyed o, DObjectState[] newStates)
	{
		//null object cannot update.
		if (o == null)
		{
			return;
		}
		DKeyed data = ManagerSupport.getData(o);
		((IStateful) data).setCurrentStates(newStates);
		ManagerSupport.setData(o, data);
	}

	/**
	 * Cross reference the specified FlexibleStateModel object.
	 * 
	 * @param root
	 */
	public XRefResults xref(Keyed root) throws AlleviaException
	{
		// Cross references are looked up by the model's key under object type 128, the same type
		// used for model filters.
		return this.getCrossReferences(root.getKey(), (short) 128);
	}

	/**
	 * Sends a batch of change requests with one effective time, comment and transaction.
	 */
	public DStateChangeResponse applyVersioningTransition(DStateChangeRequest[] changeReqs, Time effTime, String comments, AccessPrivilege privilege) throws AlleviaException
	{
		try
		{
			return getServer().getProxyFactory().getFlexibleStateModelProxy().applyVersioningTransition(
					changeReqs,
					toTimestamp(effTime),
					comments,
					(short) 2,
					getCurrentTrxInfo(privilege));
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "applyVersionTransition)");
			// If the exception is a versioning rules exception, return its response as data, otherwise throw.
			if (ex instanceof VersioningRulesException)
			{
				return ((VersioningRulesException) ex).getVersinResponse();
			}
			throw toAlleviaException(ex);
		}
	}

	/**
	 * @see com.allevia.compatibility.manager.IAuditManager#getAuditRevisionCount(long)
	 */
	public long getAuditRevisionCount(long objKey) throws AlleviaException
	{
		// Counts revisions under object type 128.
		return super.getObjectRevisionCount(objKey, (short) 128);
	}

	/**
	 * @see com.allevia.compatibility.manager.IAuditManager#getAuditRevisions(long, int)
	 */
	public List getAuditRevisions(long objKey, int numRevisions) throws AlleviaException
	{
		try
		{
			// Asks for up to numRevisions revisions of this model. Failures here are converted
			// without being logged.
			List revInfoObjs = createObjects(getServer().getProxyFactory()
					.getObjectRevisionRetrievalProxy()
					.getFlexibleStateModelRevisions(objKey, (short) 1, numRevisions, null));
			// Replace the first active revision with the current object
			for (int i = 0; i < revInfoObjs.size(); i++)
			{
				Keyed revInfoObj = (Keyed) revInfoObjs.get(i);
				if (revInfoObj.isActive())
				{
					revInfoObjs.set(i, this.getObject(objKey));
					break;
				}
			}
			return revInfoObjs;
		}
		catch (Exception ex)
		{
			throw toAlleviaException(ex);
		}
	}

	public DStateChangeRequest[] fillOutSameNameObjects(DStateChangeRequest[] changeReqs, boolean sameDef) throws AlleviaException
	{
		try
		{
			// A null or empty array is returned unchanged without a remote call.
			if (changeReqs == null || changeReqs.length == 0)
			{
				return changeReqs;
			}
			// The proxy fills in objects that share a name, and sameDef is passed through
			// unchanged.
			return getServer().getProxyFactory().getFlexibleStateModelProxy().fillOutSameNameObjects(changeReqs, sameDef);
		}
		catch (Exception ex)
		{
			EventLog.logException(ex, this, "fillOutSameNameObjects)");
			throw toAlleviaException(ex);
		}
	}
}
