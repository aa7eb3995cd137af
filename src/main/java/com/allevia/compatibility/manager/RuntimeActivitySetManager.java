/*
 * Moves runtime activity sets and their steps between client objects and the server proxies. Loads
 * by key, name or filter go through createObject, which fetches the set's activated step keys and
 * builds each step. A step that references a child set loads that set through the same path, so
 * nested sets load recursively. The persist methods turn client objects into data objects and call
 * the activity-set handling proxy. They then write the keys the proxy returns back into those same
 * data objects. Proxy failures are logged to the event log and rethrown as AlleviaException.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.ActivitySetTransition;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.RuntimeActivitySet;
import com.allevia.compatibility.client.RuntimeActivitySetFilter;
import com.allevia.compatibility.client.RuntimeActivitySetStep;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DKeySet;
import com.allevia.plantops.common.dataobjects.DLongArray;
import com.allevia.plantops.common.dataobjects.DRuntimeActivitySet;
import com.allevia.plantops.common.dataobjects.DRuntimeActivitySetStep;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class RuntimeActivitySetManager extends ObjectManager {
	
	
	public RuntimeActivitySetManager(ServerImpl server) {
		// Passes a null cache to ObjectManager, unlike SiteManager, which hands in the server's
		// site cache.
		super(server, null);
	}

	protected Keyed createObject(Object dataObj) {
		// The set's activated steps are restored in the order their keys come back. A null data
		// object, a null set from the factory, or any step that cannot be built yields null. A set
		// with no activated step keys is returned without calling restoreSteps, and any other data
		// type throws IllegalArgumentException.
		if (dataObj instanceof DRuntimeActivitySet) {
			RuntimeActivitySet theRuntimeActSet = ManagerSupport.createRuntimeActivitySet((DRuntimeActivitySet)dataObj, getServer());
			if (null == theRuntimeActSet){
				return null;
			}
			else {
				//load its association steps
				try {
					List activatedStepKeys = getActivatedStepKeysByRuntimeActivitySetKey(theRuntimeActSet.getKey());
					if (null == activatedStepKeys) {
						return theRuntimeActSet;
					}
					List steps = new ArrayList();
					for (Object stepKeyObj : activatedStepKeys) {
						long stepKey = (Long)stepKeyObj;
						RuntimeActivitySetStep theStep = getRuntimeActivitySetStep(theRuntimeActSet, stepKey);
						// One missing step discards the whole set rather than returning it with a
						// partial step list.
						if (null == theStep){
							return null;
						}
						else {
						    steps.add(theStep);
						}
					}
					theRuntimeActSet.restoreSteps(steps);
				
				} catch (AlleviaException e) {
					// createObject cannot declare AlleviaException, so load failures are wrapped
					// unchecked and reach callers as RuntimeException.
					throw new RuntimeException(e);
				}
				return theRuntimeActSet;
			}
		}
		else if (null != dataObj) {
			throw new IllegalArgumentException(dataObj.getClass().getName());
		}
		else {
			return null;
		}
	}
	
	protected Keyed createRuntimeActivitySetStep(RuntimeActivitySet parent, Object dataObj, RuntimeActivitySet childSet) {
		// Wraps the step data in a client step owned by parent. childSet is the already loaded set
		// that the step refers to, or null. Null data gives null, and any other type throws
		// IllegalArgumentException naming the class.
		if (dataObj instanceof DRuntimeActivitySetStep) {
			return ManagerSupport.createRuntimeActivitySetStep(parent, (DRuntimeActivitySetStep)dataObj, getServer(), childSet);
		}
		else if (null != dataObj) {
			throw new IllegalArgumentException(dataObj.getClass().getName());
		}
		else {
			return null;
		}
	}
	
	/** {@inheritDoc} */
	protected void updateObject(Keyed original, Keyed update) {
		// Copies the update's data object into the original. A pair that is not two
		// RuntimeActivitySets is ignored without error.
		if (original instanceof RuntimeActivitySet && update instanceof RuntimeActivitySet) {
			DRuntimeActivitySet data = ManagerSupport.getData((RuntimeActivitySet)update);
			ManagerSupport.setData((RuntimeActivitySet)original, data);
		}
	}

	protected Keyed retrieveObjectFromDB(long id) throws AlleviaException {
		try {
			// A null result from the proxy becomes null through createObject. Any exception,
			// including the RuntimeException raised while loading steps, is logged with the key
			// and converted to AlleviaException.
			DRuntimeActivitySet p = getServer().getProxyFactory().getObjectRetrieval2Proxy().getRuntimeActivitySetByKey(id, null);
			return createObject(p);
		}
		catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB(" + id + ")");
			throw toAlleviaException(e);
		}
	}

	protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
		try {
			DRuntimeActivitySet p = getServer().getProxyFactory().getObjectRetrieval2Proxy().getRuntimeActivitySetByName(name, null);
			return createObject(p);
		}
		catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
			throw toAlleviaException(e);
		}
	}
	
	/** {@inheritDoc} */
	protected Vector retrieveObjectsFromDB(List names) throws AlleviaException {
		// A null or empty name list returns an empty Vector without calling the server.
		if (names == null || names.isEmpty()) {
			return new Vector();
		}
		else {
			// Builds a set filter over the given names and reuses the filter-based load below.
			Filter filter = new RuntimeActivitySetFilter(getServer());
			filter.addSearchBy((short) 2, (short) 2, names);				
            return retrieveObjectsFromDB(filter);
		}
	}

	protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
		try {
			// A null filter is passed through, and only filters of object type 137 are sent. Any
			// other type throws IllegalArgumentException, which the catch logs and converts.
			if (filter == null || filter.getObjectType() == 137) {
    			DRuntimeActivitySet[] p = getServer().getProxyFactory().getObjectRetrieval2Proxy().getRuntimeActivitySets(FilterSupport.getData(filter), null);
    			return createObjects(p);
            }
            throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
		}
		catch (Exception e) {
			EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
			throw toAlleviaException(e, filter);
		}
	}
	
	protected long saveToDB(Keyed dbl, Calendar timestamp, String transactionId, AccessPrivilege ap) throws AlleviaException {
		try {
			// The key returned by the handling proxy is written into the same data object, and the
			// set is marked unchanged only after the save call returns without throwing.
			DRuntimeActivitySet data = ManagerSupport.getData((RuntimeActivitySet)dbl);
			long key = this.getServer().getProxyFactory().getActivitySetHandlingProxy().saveRuntimeActivitySet(data, toTimestamp(timestamp), transactionId, getCurrentTrxInfo(ap));
			data.setKey(key);			
			ManagerSupport.markUnchanged(dbl);
			
			return key;
		}
		catch (Exception e) {
			EventLog.logException(e, this, "saveToDB(" + dbl.getName() + ")");
			throw toAlleviaException(e, dbl);
		}		
	}
	
	protected void deleteFromDB(Keyed dbl, java.util.Calendar date, String transXId, AccessPrivilege ap) throws AlleviaException {
		try {
			this.getServer().getProxyFactory().getObjectStorage2Proxy().removeRuntimeActivitySet(dbl.getKey(), toTimestamp(date), transXId, getCurrentTrxInfo(ap));
		}
		catch (Exception e) {
			EventLog.logException(e, this, "deleteFromDB(" + dbl.getKey() + ")");
			throw toAlleviaException(e, dbl);
		}
	}
	
	//--------------------- runtime methods ---------------
	public long saveRuntimeActivitySet(Keyed dbl, Calendar timestamp, String transactionId, AccessPrivilege ap) throws AlleviaException {
		// Saves at once by delegating to saveToDB.
		return this.saveToDB(dbl, timestamp, transactionId, ap);
	}

	public void persistRuntimeActivitySetStarted(RuntimeActivitySet runtimeActSet, RuntimeActivitySetStep step, 
			Calendar timestamp, String transactionId, AccessPrivilege ap) throws AlleviaException {
		try {			
			// The set and its starting step are stored in one call. Keys are applied only when
			// exactly two come back: keys[0] becomes the set key and also the step's parent key,
			// and keys[1] becomes the step key. For example, {41, 7} gives set 41 with step 7
			// under it. Any other result leaves both keys unchanged.
			DRuntimeActivitySet data = ManagerSupport.getData(runtimeActSet);			
			DRuntimeActivitySetStep stepData = ManagerSupport.getData(step);			
			DLongArray ok = this.getServer().getProxyFactory().getActivitySetHandlingProxy().persistRuntimeActivitySetStarted(
				data, stepData, toTimestamp(timestamp), transactionId, getCurrentTrxInfo(ap));
			long[] keys = ok == null ? null : ok.getLongArray();			
			if(null != keys && keys.length == 2){	
    			data.setKey(keys[0]);
    			stepData.setKey(keys[1]);    			
    			stepData.setRuntimeActivitySetKey(keys[0]);
    		}
			
		}
		catch (Exception e) {
			EventLog.logException(e, this, "persistRuntimeActivitySetStarted(" + runtimeActSet.getName() + ")");
			throw toAlleviaException(e, runtimeActSet);
		}	
	}
	
	
	public void persistTransitionPrepared(RuntimeActivitySet runtimeActSet, ActivitySetTransition transition, List preparedSteps, Calendar timestamp, String transactionId, AccessPrivilege ap) 
			throws AlleviaException {
		try {			
			// Both a null set and a null step list are reported as a AlleviaException through
			// the catch below, after being logged there.
			if(null == runtimeActSet || null == preparedSteps){
				throw toAlleviaException(new Exception("persistTransitionPrepared null value"), runtimeActSet);
			}
				
			DRuntimeActivitySet data = ManagerSupport.getData(runtimeActSet);	
			// The step data array is sized from the list, so returned keys line up with the
			// positions in preparedSteps.
			DRuntimeActivitySetStep[] preparedStepData = new DRuntimeActivitySetStep[preparedSteps.size()];
			for(int i = 0; preparedSteps != null && i < preparedSteps.size(); i++){
				preparedStepData[i] = ManagerSupport.getData((RuntimeActivitySetStep)preparedSteps.get(i));
				// Every prepared step is tagged with the transition key before sending. A null
				// transition with a non-empty list fails here and surfaces as AlleviaException
				// through the catch.
				preparedStepData[i].setTransitionKey(transition.getKey());
			}
			DKeySet ok = this.getServer().getProxyFactory().getActivitySetHandlingProxy().persistTransitionPrepared(
					data, preparedStepData, toTimestamp(timestamp), transactionId, getCurrentTrxInfo(ap));
			
			// Keys are written back only when the returned object key is positive. The set takes
			// that key, and prepared step i takes entry i of the first item key array. A null
			// first array leaves the step keys as they were.
			if(null != ok && ok.getObjectKey() > 0){
    			data.setKey(ok.getObjectKey());			
    			long[] preparedStepKeys = ok.getItemKeys()[0] == null ? null : ok.getItemKeys()[0].getLongArray();
    			for(int i = 0; preparedStepKeys != null && i < preparedStepKeys.length; i++){
    				preparedStepData[i].setKey(preparedStepKeys[i]);
    			}
			}
		}
		catch (Exception e) {
			EventLog.logException(e, this, "persistTransitionPrepared(" + runtimeActSet.getName() + ")");
			throw toAlleviaException(e, runtimeActSet);
		}
	}

	public void persistTransitionExecuted(RuntimeActivitySet runtimeActSet, ActivitySetTransition transition, List preparedSteps, List executedSteps, Calendar timestamp, String transactionId, AccessPrivilege ap) 
			throws AlleviaException {
		try {			
			// Unlike persistTransitionPrepared, this method sets no transition key on the steps.
			if(null == runtimeActSet || null == preparedSteps || null == executedSteps){
				throw toAlleviaException(new Exception("persistTransitionExecuted null value"), runtimeActSet);
			}
				
			DRuntimeActivitySet data = ManagerSupport.getData(runtimeActSet);	
			DRuntimeActivitySetStep[] preparedStepData = new DRuntimeActivitySetStep[preparedSteps.size()];
			DRuntimeActivitySetStep[] executedStepData = new DRuntimeActivitySetStep[executedSteps.size()];
			for(int i = 0; preparedSteps != null && i < preparedSteps.size(); i++){
				preparedStepData[i] = ManagerSupport.getData((RuntimeActivitySetStep)preparedSteps.get(i));
			}

			for(int i = 0; executedSteps != null && i < executedSteps.size(); i++){
				executedStepData[i] = ManagerSupport.getData((RuntimeActivitySetStep)executedSteps.get(i));
			}
			DKeySet ok = this.getServer().getProxyFactory().getActivitySetHandlingProxy().persistTransitionExecuted(
					data, preparedStepData, executedStepData, toTimestamp(timestamp), transactionId, getCurrentTrxInfo(ap));
			
			// On a positive object key, item array 0 supplies the prepared step keys and item
			// array 1 the executed step keys. Each key is matched by position to the list it came
			// from.
			if(null != ok && ok.getObjectKey() > 0){
    			data.setKey(ok.getObjectKey());			
    			long[] preparedStepKeys = ok.getItemKeys()[0] == null ? null : ok.getItemKeys()[0].getLongArray();
    			for(int i = 0; preparedStepKeys != null && i < preparedStepKeys.length; i++){
    				preparedStepData[i].setKey(preparedStepKeys[i]);
    			}
    			long[] executedStepKeys = ok.getItemKeys()[1] == null ? null : ok.getItemKeys()[1].getLongArray();
    			for(int i = 0; executedStepKeys != null && i < executedStepKeys.length; i++){
    				executedStepData[i].setKey(executedStepKeys[i]);
    			}
			}
		}
		catch (Exception e) {
			EventLog.logException(e, this, "persistTransitionExecuted(" + runtimeActSet.getName() + ")");
			throw toAlleviaException(e, runtimeActSet);
		}
	}

	public RuntimeActivitySet getRuntimeActivitySet(long key) throws AlleviaException {
		// Loads through retrieveObjectFromDB and returns null when no set exists for the key.
		return (RuntimeActivitySet)this.retrieveObjectFromDB(key);
	}
	
	public RuntimeActivitySetStep getRuntimeActivitySetStep(RuntimeActivitySet parent, long key) throws AlleviaException {
		try {
			// Fetches one step by key. When it references a child set with a key above 0, that set
			// is loaded first, which loads the child's own steps in turn, so the nesting depth
			// follows the stored data.
			DRuntimeActivitySetStep p = this.getServer().getProxyFactory().getActivitySetHandlingProxy().getRuntimeActivitySetStep(key, null, "", null);
			//load child runtimeActivitySet
			RuntimeActivitySet childRuntimeActSet = null;
			long childRuntimeActivitySetKey = p.getRefRuntimeActivitySetKey();
			if(childRuntimeActivitySetKey > 0){
				childRuntimeActSet = (RuntimeActivitySet)retrieveObjectFromDB(childRuntimeActivitySetKey);
				// A child key that resolves to no set makes the whole step load fail, rather than
				// returning a step without its child.
				if(null == childRuntimeActSet)
					throw new Exception("Cannot load child runtime activity set");
			}
			return (RuntimeActivitySetStep) createRuntimeActivitySetStep(parent, p, childRuntimeActSet);
			
		}
		catch (Exception e) {
			EventLog.logException(e, this, "getRuntimeActivitySetStep(" + key + ")");
			throw toAlleviaException(e);
		}
	}

	public List getActivatedStepKeysByRuntimeActivitySetKey(long runtimeActivitySetKey) throws AlleviaException {
		try {
			DKeySet ok = this.getServer().getProxyFactory().getActivitySetHandlingProxy().getActivatedStepKeysByRuntimeActivitySetKey(runtimeActivitySetKey, null, "", null);
			// Returns null when the proxy returns nothing, a non-positive object key, or no item
			// arrays. createObject treats that null as a set with no steps, while a null first
			// array gives an empty list instead.
			if(null == ok || ok.getObjectKey() <= 0 || null == ok.getItemKeys() 
					|| ok.getItemKeys().length <= 0)
				return null;
			return longArrayToList(ok.getItemKeys()[0]);
		}
		catch (Exception e) {
			EventLog.logException(e, this, "getActivatedStepKeysByRuntimeActivitySetKey(" + runtimeActivitySetKey + ")");
			throw toAlleviaException(e);
		}
	}
	
	public List getDeactivatedStepKeysByRuntimeActivitySetKey(long runtimeActivitySetKey) throws AlleviaException {
		try {
			DKeySet ok = this.getServer().getProxyFactory().getActivitySetHandlingProxy().getDeactivatedStepKeysByRuntimeActivitySetKey(runtimeActivitySetKey, null, "", null);
			// Same contract as the activated lookup above, but for deactivated steps.
			if(null == ok || ok.getObjectKey() <= 0 || null == ok.getItemKeys() 
					|| ok.getItemKeys().length <= 0)
				return null;
			return longArrayToList(ok.getItemKeys()[0]);
		}
		catch (Exception e) {
			EventLog.logException(e, this, "getActivatedStepKeysByRuntimeActivitySetKey(" + runtimeActivitySetKey + ")");
			throw toAlleviaException(e);
		}
	}
	
	public long persistStepStateChanged(RuntimeActivitySetStep step, int newState, Calendar timestamp, String transactionId, AccessPrivilege ap) throws AlleviaException {
		try {			
			// Saves one step, then rebuilds its data with the returned key and the parameters the
			// parameter manager now holds for that step. The rebuilt data is set back onto the
			// step, and the key is returned.
			DRuntimeActivitySetStep stepData = ManagerSupport.getData(step);
				
			long key = this.getServer().getProxyFactory().getActivitySetHandlingProxy().saveRuntimeActivitySetStep(
					stepData, toTimestamp(timestamp), transactionId, getCurrentTrxInfo(ap));
			stepData.setKey(key);
			stepData.setParameters(this.getServer().getParameterManager().getParametersForParent(step));
			ManagerSupport.setData(step, stepData);		
			return key;
		}
		catch (Exception e) {
			EventLog.logException(e, this, "persistStepStateChanged(" + step.getKey() + ")");
			throw toAlleviaException(e);
		}
	}	
	
	private List longArrayToList(DLongArray keys){
		// Returns a Vector of boxed Long values in array order, or an empty list for null input.
		List result = new Vector();
		if(keys != null){
			long[] keyArray = keys.getLongArray();
			for(int j = 0; j < keyArray.length; j++){				
				result.add(new Long(keyArray[j]));
			}		
		}
		return result;

	}
}
