/*
 * Manages flexible state models (FSMs) and the state of stateful objects, on top of an object
 * manager that keeps the site's FSM cache. FSM records are read, saved and deleted through remote
 * retrieval and storage proxies. Data objects that come back are turned into client objects by
 * createObject. The state-changing methods send each request to the FSM proxy and write the
 * returned current states into the client object's data through updateObjectState. Where a state
 * really changed, processStateChangeEvent either publishes a distributed event or calls the local
 * StateChangeEventListeners, and processDistributedEvent hands incoming events to those same
 * listeners.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.FSMRelationshipSelection;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.FlexibleStateModelFilter;
import com.allevia.compatibility.client.IStatefulObject;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.ObjectState;
import com.allevia.compatibility.client.Path;
import com.allevia.compatibility.client.STADefinition;
import com.allevia.compatibility.client.STAInstance;
import com.allevia.compatibility.client.SemanticProperty;
import com.allevia.compatibility.client.State;
import com.allevia.compatibility.client.StateChangeEvent;
import com.allevia.compatibility.client.StateChangeEventListener;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.Converter;
import com.allevia.compatibility.utility.FilterUtility;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DFSMRelationshipSelection;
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
import com.talvaria.distributedevent.jgroupsinvoker.JGroupsInvoker;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import javaEventing.EventManager;

/**
 * The protected methods below turn proxy data objects into client objects and back and talk to the
 * storage and retrieval proxies. The public methods add name and key lookups, STA instance
 * queries, state transitions, versioning operations, audit revisions and listener registration.
 */
public class FlexibleStateModelManager extends ObjectManager implements IAuditManager{

    /**
     * Binds the base manager to the FSM cache of the server's site cache, so getCachedObjects,
     * addObjectToCache and getObjectFromCache here all work on that cache.
     */
    public FlexibleStateModelManager(ServerImpl server){

        super(server, server.getSiteCache().getFlexibleStateModelCache());
    }

    /**
     * Builds a model from null data, names it, gives it a key from getNextNewKey and puts it in
     * the cache; nothing is written to the database until it is saved through saveToDB.
     */
    public FlexibleStateModel createFlexibleStateModel(String name){

        FlexibleStateModel model = ManagerSupport.createFlexibleStateModel(null, getServer());
        model.setName(name);

        DFlexibleStateModel data = ManagerSupport.getData(model);
        data.setKey(getNextNewKey());

        addObjectToCache(model);

        return model;
    }

    /**
     * Chooses the client type from the runtime type of the proxy data: FSM data and STA instance
     * data each get their own wrapper, so getSTAInstances can reuse createObjects. A null
     * argument, such as a lookup that found nothing, returns null; any other type throws
     * IllegalArgumentException carrying the class name.
     */
    protected Keyed createObject(Object data){

        if (data instanceof DFlexibleStateModel){

            return ManagerSupport.createFlexibleStateModel((DFlexibleStateModel)data, getServer());
        }
        else if (data instanceof DSTAInstance){

            return ManagerSupport.createSTAInstance((DSTAInstance)data, getServer());
        }
        else if (data != null){

            throw new IllegalArgumentException(data.getClass().getName());
        }

        return null;
    }

    /**
     * Acts only when both objects are FSMs: the data object held by target is set on source; any
     * other pair of types is ignored.
     */
    protected void updateObject(Keyed source, Keyed target){

        if (source instanceof FlexibleStateModel && target instanceof FlexibleStateModel){

            DFlexibleStateModel sourceData = (DFlexibleStateModel)ManagerSupport.getData(target);
            ManagerSupport.setData((FlexibleStateModel)source, sourceData);
        }
    }

    /**
     * Fetches one FSM by key and wraps it through createObject, so a null response becomes a null
     * result; any failure is logged with the key and rethrown as an AlleviaException.
     */
    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException{

        try{

            return createObject(getServer().getProxyFactory().getObjectRetrieval2Proxy().getFlexibleStateModelByKey(key, null));
        }
        catch(Exception ex){

            EventLog.logException(ex, this, "retrieveObjectFromDB("+key+")");
            throw toAlleviaException(ex);
        }
    }

    /**
     * Same as the key lookup, but by name, with the name in the log entry.
     */
    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException{

        try{

            return createObject(getServer().getProxyFactory().getObjectRetrieval2Proxy().getFlexibleStateModelByName(name, null));
        }
        catch(Exception ex){

            EventLog.logException(ex, this, "retrieveObjectFromDB("+name+")");
            throw toAlleviaException(ex);
        }
    }

    /**
     * A null or empty name list returns an empty Vector without a remote call; otherwise the names
     * become one search criterion, using the two codes shown, on an FSM filter.
     */
    protected Vector retrieveObjectsFromDB(List names) throws AlleviaException{

        if (names == null || names.isEmpty()){

            return new Vector();
        }

        Filter filter = new FlexibleStateModelFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, names);

        return retrieveObjectsFromDB(filter);
    }

    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException{

        try{

            // Only filters of object type 128 (the code xref and getAuditRevisionCount also use
            // for this manager's objects) are accepted; a null filter skips the check and is
            // passed on. The IllegalArgumentException is thrown inside the try, so callers receive
            // it wrapped as an AlleviaException.
            if (filter != null && filter.getObjectType() != 128){

                throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());
            }

            return createObjects(getServer().getProxyFactory().getObjectRetrieval2Proxy().
                    getFlexibleStateModels(FilterSupport.getData(filter), null));
        }
        catch(Exception ex){

            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(ex, filter);
        }
    }

    /**
     * Removes the FSM by key with the given time, comment and transaction info; failures are
     * logged and wrapped together with the object.
     */
    protected void deleteFromDB(Keyed object, Calendar time, String comment, AccessPrivilege privilege) throws AlleviaException{

        try{

            getServer().getProxyFactory().getObjectStorage2Proxy().
                    removeFlexibleStateModel(object.getKey(), toTimestamp(time), comment, getCurrentTrxInfo(privilege));
        }
        catch(Exception ex){

            EventLog.logException(ex, this, "deleteFromDB("+object.getKey()+")");
            throw toAlleviaException(ex, object);
        }
    }

    /**
     * Before saving, the owned STA definition, if any, takes the FSM's name and gets its
     * modification flag moved from 1 to 2, so the definition is saved as changed along with its
     * owner.
     */
    protected long saveToDB(Keyed object, Calendar time, String comment, AccessPrivilege privilege) throws AlleviaException{

        try{

            DFlexibleStateModel data = ManagerSupport.getData((FlexibleStateModel)object);

            DSTADefinition def = data.getSTADefinition();
            if (def != null){

                // Sync STA with FSM name
                def.setName(data.getName());

                // Set STA modification flag, since FSM (the owner) object has changed
                if (def.getModificationFlag() == 1){

                    // Only a flag of exactly 1 is raised; any other value is sent unchanged.
                    def.setModificationFlag((short) 2);
                }
            }

            // The data the server returns replaces the object's data, and its key is the result,
            // so the caller gets the key from the server's copy rather than the one sent.
            data = getServer().getProxyFactory().getObjectStorage2Proxy().
                    saveFlexibleStateModel2(data, toTimestamp(time), comment, (short) 2, getCurrentTrxInfo(privilege));

            ManagerSupport.setData((FlexibleStateModel)object, data);

            return data.getKey();
        }
        catch(Exception ex){

            EventLog.logException(ex, this, "saveToDB("+object.getName()+")");
            throw toAlleviaException(ex, object);
        }
    }

    /**
     * Preloads when the cache holds fewer than 100 objects. For example, with 30 cached a query
     * for up to 100 FSMs runs; with 150 cached none does. The isEmpty test is already covered by
     * the size check.
     */
    public Vector getFSMs(){

        List fsms = getCachedObjects();

        //if - cache empty or < 100 objects
        if( (fsms.isEmpty() ) || (fsms.size() < 100 )){

            //preload # of rows
            int maxRows = 100;

            Filter filter = FilterSupport.createFilter(FlexibleStateModel.class, getServer());
            filter.setMaxRows(maxRows);

            try{

                // A failed preload is only logged; the method still returns whatever the cache
                // holds, cast to Vector.
                getObjects(filter);

            } catch(Exception e){

                EventLog.logException(e, this, "getFSMs");
            }
        }

        return (Vector)getCachedObjects();
    }

    /**
     * Returns -1 both when no FSM has that name and when the lookup throws; the exception is only
     * printed.
     */
    public long getFSMKeyByFSMName(String fsmName){

        long fsmKey = -1;

        try{

            Keyed fsmObj = getObject(fsmName);
            if( fsmObj != null ){

                fsmKey = fsmObj.getKey();
            }

        }
        catch(Exception e){

            e.printStackTrace();
        }

        return fsmKey;
    }

    /**
     * Returns null both when no FSM has that key and when the lookup throws.
     */
    public String getFSMNameByFSMKey(long fsmKey){

        String fsmName = null;

        try{

            Keyed fsmObj = getObject(fsmKey);
            if( fsmObj != null ){

                fsmName = fsmObj.getName();
            }

        }
        catch(Exception e){

            e.printStackTrace();
        }

        return fsmName;
    }

    /**
     * The filter is first checked for historical use against the site number; the remote count is
     * then narrowed to int.
     */
    public int getSTAInstanceCount(Filter filter) throws AlleviaException{

        try{

            FilterUtility.validateFilterForHistoricalQuery(filter, getServer().getDBInfo().getSiteNumber());

            return (int)getServer().getProxyFactory().getObjectRetrieval2Proxy().getSTAInstanceCount(FilterSupport.getData(filter), null);
        }
        catch(Exception ex){

            EventLog.logException(ex, this, "getSTAInstanceCount(...)");
            throw toAlleviaException(ex, filter);
        }
    }

    public Vector getSTAInstances(Filter filter) throws AlleviaException{

        try{

            // Only filters of type 186 are accepted here; results go through createObjects and so
            // reach the DSTAInstance branch of createObject.
            if (filter != null && filter.getObjectType() != 186){

                throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());
            }

            FilterUtility.validateFilterForHistoricalQuery(filter, getServer().getDBInfo().getSiteNumber());

            return createObjects(getServer().getProxyFactory().getObjectRetrieval2Proxy().
                    getSTAInstances(FilterSupport.getData(filter), null));
        }
        catch(Exception ex){

            EventLog.logException(ex, this, "getSTAInstances(...)");
            throw toAlleviaException(ex);
        }
    }

    public boolean hasData(Keyed fsm) throws AlleviaException{

        try{

            // This assumes the object passed in is an STADefinition; anything else fails with a
            // ClassCastException, which is wrapped as a AlleviaException.
            return getServer().getProxyFactory().getObjectRetrieval2Proxy().
                    hasSTAInstanceData(((STADefinition)fsm).getSTAInstanceTableName(), null);
        }
        catch(Exception ex){

            EventLog.logException(ex, this, "hasData(...)");
            throw toAlleviaException(ex, fsm);
        }
    }

    /**
     * Transitions one stateful object and refreshes every object the server reports as affected.
     * Each DTransitionInfo names an object by type and key. The matching client object is found,
     * its states are replaced, and a state change event is sent when its state differs from the
     * one before.
     */
    public DTransitionReturnData applyTransition(Time time, Keyed object, String fsmRelName, String targetState, STAInstance sta, String event, AccessPrivilege privilege) throws AlleviaException{

        try{
            // Objects that are not IStatefulObject get null and no server call; the other state
            // methods below follow the same rule.
            if( !(object instanceof IStatefulObject)) return null;

            ObjectState currentState = ((IStatefulObject)object).getCurrentState(fsmRelName);

            // Captured before the server call because updateObjectState replaces the object's
            // states afterwards, leaving this the only record of the old state.
            State originalState = null; // object's state before the transition.
            
            if( currentState != null) originalState = currentState.getState();

            final short objectType = DataTypeMapper.getObjectTypeByClassName(object.getClassType());

            DTransitionReturnData data = getServer().getProxyFactory().getFlexibleStateModelProxy().applyTransitionWithSTA(object.getKey(),
                    objectType, fsmRelName, targetState, sta == null ? null : ManagerSupport.getData(sta), toTimestamp(time), event, (short) 2, getCurrentTrxInfo(privilege));

            //Note: we need to refresh the server cache to make sure their new states are update in the cache
            //Note: we need to check the states that have changed and to generate the corresponding events.

            DTransitionInfo[] infos = data.getTransitionInfoItems();

            // A null info array means nothing is refreshed and the server data is returned as is.
            for(int ii=0; infos != null && ii< infos.length; ii++){

                DTransitionInfo info = infos[ii];

                short tarObjectType = info.getObjectType();
                long tarObjectKey   = info.getObjectKey();

                Keyed tarObject = null; //object to be refreshed

                //1. find the object from cache
                if( ii ==0 && object.getKey() == tarObjectKey){ //checking the target object

                    // Only the first entry is matched to the caller's own object, and only when
                    // the keys agree; later entries go through the type branches.
                    tarObject = object;
                }
                else if( tarObjectType ==  112){

                    //get it from PO cache
                    if( ((ProcessOrderManager)getServer().getObjectManager((short) 111)).isCacheEnabled()){
                        // When the process order cache is disabled, tarObject stays null, so
                        // updateObjectState does nothing and no event is sent for this entry; the
                        // same holds for the two order step branches.
                        tarObject = ((ProcessOrderManager)getServer().getObjectManager((short) 111)).getOrderItem(tarObjectKey);
                    }
                }
                else if( tarObjectType ==  119){

                    //get it from OrderStep cache
                    if( ((OrderStepManager)getServer().getObjectManager((short) 114)).isCacheEnabled()){
                        tarObject = ((OrderStepManager)getServer().getObjectManager((short) 114)).getOrderStepInput(tarObjectKey);
                    }
                }
                else if( tarObjectType ==  120){

                    //get it from OrderStep cache
                    if( ((OrderStepManager)getServer().getObjectManager((short) 114)).isCacheEnabled()){
                        tarObject = ((OrderStepManager)getServer().getObjectManager((short) 114)).getOrderStepOutput(tarObjectKey);
                    }
                }
                else{

                    //other types: look it up in the cache of the type's own manager
                    ObjectManager om = getServer().getObjectManager(tarObjectType);

                    // Any other type is looked up only in its own manager's cache; nothing is
                    // fetched from the database here.
                    tarObject = om.getObjectFromCache(tarObjectKey);
                }

                //2. update the matched object in the cache to reflect the latest state
                updateObjectState(tarObject, info.getCurrentStates());

                //3. check the state change, if applicable
                if( tarObject != null){

                    ObjectState tarCurState = ((IStatefulObject)tarObject).getCurrentState(info.getFsmRelationshipName());

                    // Objects other than the caller's have no state captured before the call, so
                    // their previous state is read from the state history the server returned.
                    // This overwrites originalState for the checks that follow.
                    if( tarObject.getKey() != object.getKey()){

                        //slave state/fsm
                        originalState = tarCurState.getObjectStateHistory().getPreviousState();
                    }

                    //state change!

                    if( null != originalState && !originalState.equals(tarCurState.getState()) ){
                        //send event

                        processStateChangeEvent(tarObject, tarCurState, tarCurState.getObjectStateHistory() == null ? null : tarCurState.getObjectStateHistory().getSTAInstance());
                    }

                }
            }

            // The server's return data is handed back unchanged; the cache updates above are side
            // effects.
            return data;
        }
        catch(Exception e){

            EventLog.logException(e, this, "applyTransition("+object.getName()+")");
            throw toAlleviaException(e, object);
        }
    }

    /*
    Apply transition on the ports and connections of the path
     */
    public DTransitionReturnData[] applyTransitionOnPath(Time time, Path path, String fsmRelName, String transitionName, String triggerEvent, String inputName, String comments, AccessPrivilege privilege) throws AlleviaException{

        // Sends the keys of all ports and connections of the path in one call; the server answers
        // with one DTransitionReturnData per result, each with its own list of affected objects.
        try{

            Vector portsVector = path.getPorts();
            Vector connectionsVector = path.getConnections();

            long[] portIds = Converter.keyedVectorToLongArray(portsVector);
            long[] connectionIds =Converter.keyedVectorToLongArray(connectionsVector);

            DTransitionReturnData[] results = getServer().getProxyFactory().getFlexibleStateModelProxy().applyTransitionOnPath(portIds, connectionIds, fsmRelName, transitionName, triggerEvent, inputName, toTimestamp(time), comments, (short) 2, getCurrentTrxInfo(privilege));

            //State change processing: we need to refresh the server cache to make sure their new states are update in the cache
            //Note: we need to check the states that have changed and to generate the corresponding events.
            for(DTransitionReturnData data: results){

                DTransitionInfo[] transitionInfos = data.getTransitionInfoItems();

                for(int ii=0; transitionInfos != null && ii< transitionInfos.length; ii++){

                    DTransitionInfo tarTransitionInfo = transitionInfos[ii];

                    Keyed object = null,
                          originalObject = null;


                    //1. find object in port set
                    originalObject = (Keyed)Utility.findObject(portsVector, "getKey", tarTransitionInfo.getObjectKey());
                    // Affected objects are searched first among the path's ports and then among
                    // its connections, by key. Objects outside the path are not refreshed and get
                    // no event.
                    if (originalObject != null)
                        object = originalObject;

                    if (object == null) {
                        originalObject = (Keyed)Utility.findObject(connectionsVector, "getKey", tarTransitionInfo.getObjectKey());
                        if (originalObject != null)
                            object = originalObject;
                    }

                    if(object != null){

                        updateObjectState(object, tarTransitionInfo.getCurrentStates());

                        //3. check the state change
                        ObjectState tarCurState = ((IStatefulObject) object).getCurrentState(tarTransitionInfo.getFsmRelationshipName());

                        // The previous state always comes from the returned state history here,
                        // and the event is sent without an STA instance.
                        State originalState = tarCurState.getObjectStateHistory().getPreviousState();

                        if (null != originalState && !originalState.equals(tarCurState.getState())) {
                            //send event
                            processStateChangeEvent(object, tarCurState, null);
                        }
                    }
                }

            }

            // The full server result array is returned even where no matching path object was
            // found.
            return results;
        }
        catch (Exception e) {

            EventLog.logException(e, this, "applyTransitionOnPath()");
            throw toAlleviaException(e);
        }
    }


    /**
     * Sets a new state directly and refreshes the object's states from the response. An event is
     * sent only if there was a state before and it differs. For example, Idle to Running fires an
     * event, while a first assignment with no prior state fires none.
     */
    public DStateReturnData changeState(Time time, Keyed object, String fsmRelationshipName, String newState, STAInstance sta, String comment,
                                        AccessPrivilege privilege) throws AlleviaException{
        try{
            if( !(object instanceof IStatefulObject)) return null;

            ObjectState currentState = ((IStatefulObject)object).getCurrentState(fsmRelationshipName);

            State originalState = null; // object's state before the transition.
            
            if( currentState != null) originalState = currentState.getState();   

            final short objectType = DataTypeMapper.getObjectTypeByClassName(object.getClassType());

            DStateReturnData data = getServer().getProxyFactory().getFlexibleStateModelProxy().changeStateWithSTA(object.getKey(),
                                                objectType, fsmRelationshipName, newState, sta == null ? null : ManagerSupport.getData(sta), toTimestamp(time), comment, (short) 2, getCurrentTrxInfo(privilege));

            // The response's states replace all of the object's current states, not just the one
            // for this relationship.
            updateObjectState(object, data.getCurrentStates());

            ObjectState curState = ((IStatefulObject)object).getCurrentState(fsmRelationshipName);

            if( originalState != null && !originalState.equals(curState.getState()) ){ //state change!
                //send event
                processStateChangeEvent(object, curState, curState.getObjectStateHistory() == null ? null : curState.getObjectStateHistory().getSTAInstance());
            }  

            return data;
        }
        catch(Exception e){

            EventLog.logException(e, this, "changeState("+object.getName()+")");
            throw toAlleviaException(e, object);
        }
    }

    /**
     * Changes a versioning state and refreshes the object's states from the response; no state
     * change event is sent, and failures are logged under the label changeState.
     */
    public DStateReturnData changeVersioningState(Time time, Keyed object, String fsmRelationshipName, String newState,
                                        AccessPrivilege privilege) throws AlleviaException{
        try{
            if( !(object instanceof IStatefulObject)) return null;

            final short objectType = DataTypeMapper.getObjectTypeByClassName(object.getClassType());

            DStateReturnData data = getServer().getProxyFactory().getFlexibleStateModelProxy().changeVersioningState(object.getKey(),
                                                objectType, fsmRelationshipName, toTimestamp(time), newState, (short) 2,
                                                getCurrentTrxInfo(privilege));

            updateObjectState(object, data.getCurrentStates());

            return data;
        }
        catch(Exception e){

            EventLog.logException(e, this, "changeState("+object.getName()+")");
            throw toAlleviaException(e, object);
        }
    }

    /**
     * Removes the object from its versioning FSM using only its key, type, time and comment, then
     * refreshes its states; no event is sent.
     */
    public DStateReturnData removeFromVersioningFSM(Time time, Keyed object, FlexibleStateModel fsm,  String comment,
                                        AccessPrivilege privilege) throws AlleviaException{
        try{
            if( !(object instanceof IStatefulObject)) return null;

            final short objectType = DataTypeMapper.getObjectTypeByClassName(object.getClassType());

            DStateReturnData data = getServer().getProxyFactory().getFlexibleStateModelProxy().removeFromVersioningFSM(object.getKey(),
                                                objectType, toTimestamp(time), comment,
                                                (short) 2,
                                                getCurrentTrxInfo(privilege));

            updateObjectState(object, data.getCurrentStates());

            return data;
        }
        catch(Exception e){

            EventLog.logException(e, this, "changeFSM("+object.getName()+")");
            throw toAlleviaException(e, object);
        }
    }

    /*
    Note: startTime and endTime can be null
     */
    public DStateReturnData addToVersioningFSM(String fsmRelationshipName, String newState, Time startTime, Time endTime, Time changedTime, Keyed object, FlexibleStateModel versionFsm, String comment,
                                        AccessPrivilege privilege) throws AlleviaException{
        // Null start or end times are sent as null timestamps, while changedTime is always
        // converted; a null versionFsm is sent as key -1.
        try{
            if( !(object instanceof IStatefulObject)) return null;

            final short objectType = DataTypeMapper.getObjectTypeByClassName(object.getClassType());

            DTimestamp startTimeStamp = null,
                endTimeStamp = null;

            if (startTime != null) {
                startTimeStamp = toTimestamp(startTime);
            }
            if (endTime != null) {
                endTimeStamp = toTimestamp(endTime);
            }

            DStateReturnData data = getServer().getProxyFactory().getFlexibleStateModelProxy().addToVersioningFSM(fsmRelationshipName,
                                                newState, startTimeStamp, endTimeStamp, object.getKey(), objectType, versionFsm != null ? versionFsm.getKey() : -1,
                                                toTimestamp(changedTime), comment, (short) 2,
                                                getCurrentTrxInfo(privilege));

            updateObjectState(object, data.getCurrentStates());

            return data;
        }
        catch(Exception e){

            EventLog.logException(e, this, "changeFSM("+object.getName()+")");
            throw toAlleviaException(e, object);
        }
    }


    /**
     * A null newFsm is sent as key -1, and a null response is returned without touching the
     * object's states.
     */
    public DStateReturnData changeFSM(Time time, Keyed object, String fsmRelationshipName,  FlexibleStateModel newFsm, String comment,
            AccessPrivilege privilege) throws AlleviaException{
        try{
            if( !(object instanceof IStatefulObject)) return null;

            final short objectType = DataTypeMapper.getObjectTypeByClassName(object.getClassType());

            DStateReturnData data = getServer().getProxyFactory().getFlexibleStateModelProxy().changeFSM(object.getKey(),
                                                objectType, fsmRelationshipName, newFsm != null ? newFsm.getKey() : -1, toTimestamp(time), comment,
                                                (short) 2,
                                                getCurrentTrxInfo(privilege));

            if (null != data) {
                updateObjectState(object, data.getCurrentStates());
            }

            return data;
        }
        catch(Exception e){

            EventLog.logException(e, this, "changeFSM("+object.getName()+")");
            throw toAlleviaException(e, object);
        }
    }

    /**
     * A null object is ignored. Otherwise the object's data must implement IStateful, and a failed
     * cast surfaces in the calling method's catch block as an AlleviaException. The states are
     * written into the data object, which is then set back on the client object.
     */
    private void updateObjectState(Keyed object, DObjectState[] dobjStates){

        if( object == null ) return;
        
        DKeyed data = ManagerSupport.getData(object);
        
        ((IStateful)data).setCurrentStates(dobjStates);
        
        ManagerSupport.setData(object, data);
    }

    /**
     * Looks up cross references for the object's key under type code 128.
     */
    public XRefResults xref(Keyed object) throws AlleviaException {
        return getCrossReferences(object.getKey(),(short) 128);
    }

    /**
     * Versioning rule violations are not thrown. The server's response carried inside the
     * exception is returned instead, so callers must inspect the response.
     */
    public DStateChangeResponse applyVersioningTransition(DStateChangeRequest[] sarray, Time changeTime, String comment, AccessPrivilege privilege) throws AlleviaException {

        // Every failure is logged first, so versioning rule violations are logged even though they
        // are returned rather than thrown.
        try{

            return getServer().getProxyFactory().getFlexibleStateModelProxy().applyVersioningTransition(sarray, toTimestamp(changeTime), comment, (short) 2,
                                                getCurrentTrxInfo(privilege));

        }
        catch(Exception e){
            EventLog.logException(e, this, "applyVersionTransition)");

            if( (Object)e instanceof VersioningRulesException){

                return ((VersioningRulesException)(Object)e).getVersinResponse();
            }

            throw toAlleviaException(e);
        }
    }
    /**
     * Counts the stored revisions of the given key under type code 128.
     */
    public long getAuditRevisionCount(long key) throws AlleviaException
    {
        return getObjectRevisionCount(key, (short) 128);
    }

    /**
     * Loads up to maxRevisions revisions and replaces the first active one with the live object
     * from getObject(key), so callers see current data for that entry. Failures here are wrapped
     * without being logged.
     */
    public List getAuditRevisions(long key, int maxRevisions) throws AlleviaException
    {
        try
        {
            List fsmRevisions = createObjects(getServer().getProxyFactory().getObjectRevisionRetrievalProxy().getFlexibleStateModelRevisions(key, (short) 1, maxRevisions, null));

            // Replace the active revision with the live object
            for(int i=0; i<fsmRevisions.size(); i++)
            {
                if (((Keyed)fsmRevisions.get(i)).isActive())
                {
                    fsmRevisions.set(i, getObject(key));
                    break;
                }
            }

            return fsmRevisions;

        }
        catch(Exception ex)
        {
            throw toAlleviaException(ex);
        }

    }
    public DStateChangeRequest[] fillOutSameNameObjects(DStateChangeRequest[] pStateChangeRequests, boolean useTimeOfChange)
        throws AlleviaException
{

    try{

        // A null or empty array is returned as is, without a server call.
        if (pStateChangeRequests == null || pStateChangeRequests.length == 0)
            return pStateChangeRequests;

        return getServer().getProxyFactory().getFlexibleStateModelProxy().fillOutSameNameObjects(pStateChangeRequests, useTimeOfChange);

    }
    catch(Exception e){
        EventLog.logException(e, this, "fillOutSameNameObjects)");
        throw toAlleviaException(e);
    }

    }

    /**
     * Returns false without a server call for an empty selection list or a null property. A null
     * list throws inside the try and comes back as an AlleviaException.
     */
    public boolean testPropertyExistsInCurrentState(Vector<FSMRelationshipSelection> pRelationshipExtensions, SemanticProperty pProperty)
         throws AlleviaException
    {

    try{


        if (pRelationshipExtensions.isEmpty() || pProperty == null)
            return false;

        // Selections are converted in list order into a same-sized data array before the single
        // remote check.
        DFSMRelationshipSelection[] selections = new DFSMRelationshipSelection[pRelationshipExtensions.size()];

        for (int i=0; i<pRelationshipExtensions.size(); i++) {
            selections[i] = ManagerSupport.getData(pRelationshipExtensions.get(i));
        }

        return getServer().getProxyFactory().getFlexibleStateModelProxy().testPropertyExistsInCurrentState(selections, pProperty.getKey(), null);

    }
    catch(Exception e){

        EventLog.logException(e, this, "testPropertyExistsInCurrentState)");
        throw toAlleviaException(e);
    }

    }

    /**
     * Listeners are kept in the base manager's registry, under the StateChangeEventListener class.
     */
    public void addStateChangeEventListener(StateChangeEventListener listener){

        super.addEventListener(StateChangeEventListener.class, listener);
    }

    public StateChangeEventListener[] getStateChangeEventListeners(){

        return (StateChangeEventListener[])super.getEventListeners(StateChangeEventListener.class);
    }

    public void removeStateChangeEventListener(StateChangeEventListener listener){

        super.removeEventListener(StateChangeEventListener.class, listener);
    }

    /**
     * Distributed events are used only when the database info enables them and the JGroups invoker
     * is connected at the time of the call.
     */
    private boolean isEnableDistributedEvent()
    {
        if (   (getServer().getDBInfo().isEnableDistributedEvent())
            && (JGroupsInvoker.isConnected() )
           )
        {
            return true;
        }

        return false;
    }

    /**
     * When distributed events are enabled, the event is only published, and local listeners are
     * not called in this branch. Otherwise the event is built only if at least one listener is
     * registered, and each listener is called in array order on the caller's thread.
     */
    private void processStateChangeEvent(Keyed object, ObjectState curState, STAInstance sta) throws Exception {

    	StateChangeEventListener[] listeners = null;

        if (isEnableDistributedEvent()) {
            super.publishDistributedEvent(ManagerSupport.createStateChangeEvent(
                                                                    DataTypeMapper.getObjectTypeByClassName(object.getClassType()),
                                                                    object, curState,
                                                                    getServer(), sta));
        }

        else {  //not doing distributed event

            listeners = getStateChangeEventListeners();

            if( listeners != null && listeners.length > 0){

                StateChangeEvent evt = ManagerSupport.createStateChangeEvent(
                                                                    DataTypeMapper.getObjectTypeByClassName(object.getClassType()),
                                                                    object, curState,
                                                                    getServer(), sta);

                for(int ii=0; ii< listeners.length; ii++){

                    // An exception from one listener stops the loop, so later listeners are
                    // skipped; the calling state method wraps it as an AlleviaException.
                    listeners[ii].onStateChange(evt);
                }
            }
        }
    }

    
    /**
     * The event payload is cast to StateChangeEvent and passed to each registered listener in
     * order; an exception from a listener is not caught here.
     */
    protected void processDistributedEvent(EventManager.Event evt) {
        
        StateChangeEvent sevt = (StateChangeEvent)evt.getPayload();
        
        StateChangeEventListener[] listeners = getStateChangeEventListeners();

        if( listeners != null && listeners.length > 0){

            for(int ii=0; ii< listeners.length; ii++){
                
                listeners[ii].onStateChange(sevt);
            }
        }
    }
}
