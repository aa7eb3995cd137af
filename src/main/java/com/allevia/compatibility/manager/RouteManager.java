/*
 * Manages routes for the client compatibility layer on top of the route cache that the server's
 * site cache supplies. It wraps DRoute data in Route objects and loads routes by key, name, name
 * plus revision, filter, validity time or extended revision. It also saves, deletes, audits and
 * checks routes in and out through the server's proxy factory. Each load path passes the retrieved
 * data through isCheckedOut, so a route checked out by the logged-in user is replaced with its
 * checkout copy before wrapping. Saving first prunes arc entry rules whose reasons no longer
 * exist, then writes the route and copies the returned keys back onto the route, its arcs, its
 * queues and its steps. Caught exceptions are rethrown through toAlleviaException, and the load,
 * save and delete paths log them first.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Queue;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.RouteFilter;
import com.allevia.compatibility.client.RouteQueueFilter;
import com.allevia.compatibility.client.RouteStepFilter;
import com.allevia.compatibility.client.Step;
import com.allevia.compatibility.client.XRefResults;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DKeySet;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DRouteArc;
import com.allevia.plantops.common.dataobjects.DRouteArcRule;
import com.allevia.plantops.common.dataobjects.DRouteQueue;
import com.allevia.plantops.common.dataobjects.DRouteStep;
import com.allevia.plantops.common.dataobjects.IAccessControlled;
import com.allevia.plantops.common.utility.DataConverter;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Route manager.
 *
 */
public class RouteManager extends ObjectManager implements IAuditManager,
                                                           IAccessControlManager {
    /**
     * Creates a new route collection.
     */
    public RouteManager(ServerImpl server) {
        // Binds the base manager to the site cache's route cache, which is what getCachedObjects
        // and addObjectToCache below operate on.
        super(server, server.getSiteCache().getRouteCache());
    }

    /**
     * Creates a new route for this collection.
     *
     * @exception  IllegalArgumentException  The data is not a route.
     */
    protected Keyed createObject( Object data )
    {
        // Only DRoute data is wrapped. A null argument falls through to return null, so a lookup
        // that found nothing passes through as null, while any other type raises
        // IllegalArgumentException carrying its class name.
        if( data instanceof DRoute )
            return ManagerSupport.createRoute( (DRoute)data, getServer() );

        if( data != null )
            throw new IllegalArgumentException( data.getClass().getName() );

        return null;
    }

    /**
     * Creates a new route with the given name, with an entry and an
     * exit queue, and adds it to the cache.
     */
    public com.allevia.compatibility.client.Route createRoute(String name)
        {
            // Starting from null data makes ManagerSupport build a fresh route. The entry and exit
            // queues then get type codes 1 and 2 and grid positions (7,7) and (21,7), fourteen
            // units apart on the same row.
            Route route = ManagerSupport.createRoute(null, getServer());
            route.setName(name);
            route.setIconSize(32);
            //Create start queue and initialize it
            Queue startQueue = route.addQueue( null );
            startQueue.setName( "ENTRY" );
            startQueue.setType( 1 );
            startQueue.setLocation( new Point( 7, 7 ));
            //Create end queue and initialize it
            Queue endQueue = route.addQueue( null );
            endQueue.setName( "EXIT" );
            endQueue.setType( 2 );
            endQueue.setLocation( new Point( 21, 7 ));

            // The new key is assigned before caching, so the route already carries its key when it
            // enters the cache.
            ManagerSupport.getData(route).setKey(getNextNewKey());

            addObjectToCache(route);
            return route;
        }

    private boolean isCheckedOut( IAccessControlled checkoutobj )
        {
            // Returns true only when access control is enabled, the object is non-null and its
            // checkout user key equals the logged-in user. A null result from a lookup therefore
            // gives false and flows on unchanged.
            if (getServer().isAccessControlEnabled())
            {
                if(checkoutobj != null )
                {
                    long checkoutUserKey = checkoutobj.getAccessControlInfo().getCheckoutUserKey();
                    return (checkoutUserKey  == getServer().loggedInUser );
                }
            }

            return false;
        }
        private DRoute _retrieveCheckoutObject(DRoute data )
        throws Exception
        {
            // Asks for the checkout copy of the route by its key and keeps the given data when
            // none comes back, so non-null input always yields non-null output.
            DRoute routeObj = getServer().getProxyFactory().getObjectRetrievalProxy().getCheckoutRouteByKey( data.getKey(), null );

            if( routeObj != null )
            {
                data = routeObj;
            }

            return data;
        }
    /**
     * Updates the object.
     */
    protected void updateObject(Keyed oldobject, Keyed newobject)
    {
        // Copies the new route's data into the old instance instead of replacing it, so existing
        // references to the old Route see the new state. Pairs that are not both Route are
        // ignored.
        if (oldobject instanceof Route && newobject instanceof Route)
        {
            DRoute dataobject = ManagerSupport.getData((Route)newobject);
            ManagerSupport.setData((Route)oldobject, dataobject);
        }
    }


    /**
     * Retrieves an object with the given key from the database.
     * @param primaryKey The object unique identifier
     */
    protected Keyed retrieveObjectFromDB(long primaryKey)
        throws AlleviaException
        {
            try
            {
                // A route checked out by the current user is swapped for its checkout copy before
                // wrapping. A missing route yields null from createObject.
                DRoute data = getServer().getProxyFactory().getObjectRetrievalProxy().getRouteByKey(primaryKey, null);
                if (isCheckedOut( data ) )
                {
                    data = _retrieveCheckoutObject(data);
                }

                return createObject(data);
            } catch(Exception e) {
                EventLog.logException(e, this, "retrieveObjectFromDB(" + primaryKey + ")");
                // The exception is logged with the key, then converted so callers only see
                // AlleviaException.
                throw toAlleviaException(e);
            }
        }


    /**
     * Returns the object that has the given name.
     * @param name The name of the object to be retrieved
     */
    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
        try {
            DRoute data = null;

            // Empty names are rejected before splitting. The IllegalArgumentException is caught
            // below, then logged and converted like any other failure.
            if (name == null || name.length() == 0) {
                throw new IllegalArgumentException(" name cannot be null or empty.");
            }

            // splitName yields a name and revision pair. An empty second part means the whole
            // string is looked up as a plain name; otherwise the name and revision query below is
            // used.
            String[] pair = ManagerSupport.splitName(name);

            if (pair[1].length() == 0) {
                data = getServer().getProxyFactory().getObjectRetrievalProxy().getRouteByName(name, null);
            } else {
                // The private overload returns raw data rather than a Route, so the checkout
                // substitution and wrapping below apply to both branches.
                data = retrieveObjectFromDB(pair[0], pair[1]);
            }

            if (isCheckedOut(data)  ) {
                data = _retrieveCheckoutObject(data);
            }

            return createObject(data);
        } catch (Exception e)
        {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
            throw toAlleviaException(e);
        }
    }



    /**
     * Retrieves the datastructure of an object with the given name and revision
     * from the database.
     *
     * @param name route name
     * @param revision route revision
     */
    private DRoute retrieveObjectFromDB(String name, String revision)
        throws AlleviaException
        {
            // At most one row is requested. The data of the first match is returned, or null when
            // nothing matches.
            RouteFilter filter = new RouteFilter(getServer());
            filter.setMaxRows(1);
            filter.forNameEqualTo(name);
            filter.forRevisionEqualTo(revision);

            List results = null;
            DRoute data = null;

            try
            {
                results = getObjects(filter);
                if (results != null && results.size() > 0)
                {
                    com.allevia.compatibility.client.Route route = (Route)results.get(0);
                    data = ManagerSupport.getData(route);
                }

                return data;
            }
            catch (Exception e)
            {
                EventLog.logException(e, this, "getRouteWithRevision(" + name + "," + revision + ")");
                throw toAlleviaException(e, filter);
            }
        }


    protected Vector retrieveObjectsFromDB(List primaryKeys)
        throws AlleviaException {
        // A null or empty key list returns an empty Vector without any query. Otherwise all keys
        // go into a single search condition, and the filter overload does the retrieval and the
        // checkout substitution.
        if (primaryKeys == null || primaryKeys.isEmpty()) {
            return new Vector();
        } else {
            Filter filter = new RouteFilter(getServer());

            filter.addSearchBy(
                               (short) 2,
                               (short) 2,
                               primaryKeys);

            return retrieveObjectsFromDB(filter);
        }
    }



    protected long saveToDB(Keyed obj, Calendar timestamp,
                            String comment, AccessPrivilege privilege)
        throws AlleviaException
        {
            try {
                DRoute data = ManagerSupport.getData((Route)obj);

                // Pruning must run before the storage call, so arc rules that name removed reasons
                // are not written.
                updateRuleEntries(data);
                DKeySet keys = getServer().getProxyFactory().getObjectStorageProxy().saveRoute(
                                data, toTimestamp(timestamp), comment,
                                getCurrentTrxInfo(privilege));

                // Keys are copied back only when the storage call returned a positive object key.
                // Otherwise the route keeps its existing key, and that is the key this method
                // returns.
                if (keys != null && keys.getObjectKey() > 0) {
                    data.setKey(keys.getObjectKey());

                    DRouteArc[] arcs = data.getRouteArcs();
                    DRouteQueue[] queues = data.getRouteQueues();
                    DRouteStep[] steps = data.getRouteSteps();

                    // Item key arrays are indexed 0 for arcs, 1 for queues and 2 for steps. Each
                    // is applied by position, so the i-th returned key goes to the i-th element of
                    // the matching data array. A null array leaves those keys untouched.
                    long[] arcKeys =
                        (keys.getItemKeys()[0] == null)
                        ? null
                        : keys.getItemKeys()[0].getLongArray();

                    long[] queueKeys =
                        (keys.getItemKeys()[1] == null)
                        ? null
                        : keys.getItemKeys()[1].getLongArray();

                    long[] stepKeys =
                        (keys.getItemKeys()[2] == null)
                        ? null
                        : keys.getItemKeys()[2].getLongArray();

                    for(int i = 0; arcKeys != null && i < arcKeys.length; i++)
                        arcs[i].setKey(arcKeys[i]);

                    for(int i = 0; queueKeys != null && i < queueKeys.length; i++)
                        queues[i].setKey(queueKeys[i]);

                    for(int i = 0; stepKeys != null && i < stepKeys.length; i++)
                        steps[i].setKey(stepKeys[i]);
                }

                // obj is refreshed only after the returned keys have been written into its data.
                refresh( obj );

                return data.getKey();
            } catch(Exception e) {
                EventLog.logException(e, this, "saveToDB(" + obj.getName() + ")");
                throw toAlleviaException(e, obj);
            }

        }

    /**
     *
     * This method removes the references to the deleted steps and incomplete reasons
     * from the entry rules of the Arcs, before saving the object to DB.
     * @param  data  DRoute object
     */
    private void updateRuleEntries(DRoute data ) {

        // Builds a map from each owner to its set of reasons: route-level reasons under a
        // composite key, and each remaining step's reasons under the step name. Arcs are then
        // checked against this map.
        DRouteArc[] arcs = data.getRouteArcs();
        String[]    routeReasons = data.getReasons();
        DRouteStep [] steps = data.getRouteSteps();
        HashMap stepNames = new HashMap();
        HashMap reasonNames = new HashMap();
        String systemKey = "COFEEEAC-CFCD-11D1-8B05-00600806D9B6";
        // The composite of the fixed system key and the route name keeps the route-level reason
        // set apart from the entries keyed by plain step names.
        String routeNode = systemKey+"-"+data.getName();
        for(int i=0; routeReasons!=  null && i<routeReasons.length; i++ ) {
            stepNames.put(routeReasons[i],routeReasons[i]);
        }
        reasonNames.put(routeNode, stepNames);
        for(int i=0; null !=  steps && i< steps.length; i++ ) {
            // skip deleted steps
            if(3 ==  steps[i].getModificationFlag())
                continue;
            // A fresh map is made for each step. Steps with flag 3 get no entry, so rules on arcs
            // leaving them can survive only through route-level reasons.
            stepNames = new HashMap();
            String []end_reasons = steps[i].getReasons();
            for(int j=0; null !=  end_reasons && j< end_reasons.length; j++ ) {
                stepNames.put(end_reasons[j],end_reasons[j]);
            }
            reasonNames.put(steps[i].getName(), stepNames);
        }
        String stepName,reasonKey;
        DRouteArcRule [] from_rules ;
        int finalState;
        for ( int i = 0; i < arcs.length; i++) {
            // skip deleted arcs
            if(3 ==  arcs[i].getModificationFlag() )
                continue;
            // Only arcs whose from-node type is 1 are filtered, using the from-node name as the
            // step key. finalState starts at 1 for each such arc and drops to 0 once any rule is
            // discarded.
            if(1 ==  arcs[i].getFromNodeType()) {
                finalState =1;
                stepName = arcs[i].getFromNodeName();
                from_rules = arcs[i].getEntryRules();
                ArrayList entryRules = new ArrayList();
                for ( int j = 0; null !=  from_rules &&
                      j< from_rules.length; j++) {
                    // A rule is kept when its reason appears in the route-level set or in the
                    // from-step's set, and dropped otherwise. Example: route reasons {A}, step S
                    // reasons {B}, and an arc from S with rules A, B, C keeps A and B, drops C and
                    // sets finalState to 0.
                    reasonKey = from_rules[j].getReason();
                    stepNames = (HashMap)reasonNames.get(routeNode);
                    if ( null !=  stepNames  &&  null !=  stepNames.get(reasonKey)) {
                        entryRules.add(from_rules[j]);
                        continue;
                    }
                    stepNames = (HashMap)reasonNames.get(stepName);
                    if ( null !=  stepNames  &&  null !=  stepNames.get(reasonKey)) {
                        entryRules.add(from_rules[j]);
                        continue;
                    }
                    else {
                        finalState =0;
                        continue;
                    }
            }
                // Only arcs that lost a rule are rewritten: flag 2 is set and the entry rules are
                // replaced by the kept ones, so the arc in the example ends with rules A and B.
                // Arcs that kept every rule stay untouched.
                if ( finalState ==  0) {
                    arcs[i].setModificationFlag((short) 2);
                    DRouteArcRule [] subRules = (DRouteArcRule [])
                        DataConverter.listToArray(entryRules, DRouteArcRule.class);
                    arcs[i].setEntryRules( subRules );
                }
                entryRules.clear();
                entryRules=null;
            }
        }

        // stepNames now refers to the last map built: the last kept step's map, or the route-level
        // one when no step was kept.
        stepNames.clear();
        reasonNames.clear();
        stepNames = null;
        reasonNames = null;
    }

    /**
     * Deletes an object from the database.
     */
    protected void deleteFromDB(Keyed obj,
                                                          Calendar timestamp,
                                                          String comment,
                                                          AccessPrivilege privilege)
        throws AlleviaException
        {
            try {
                // The route is removed by key, with the converted timestamp, the comment and the
                // transaction info for the given privilege.
                getServer().getProxyFactory().getObjectStorageProxy()
                    .removeRoute(obj.getKey(),
                                       toTimestamp(timestamp),
                                       comment,
                                       getCurrentTrxInfo(privilege));
            } catch(Exception e) {
                EventLog.logException(e, this, "deleteFromDB(" + obj.getKey() + ")");
                throw toAlleviaException(e, obj);
        }
    }


    /**
     * Returns ObjectStorageProxy specific list of objects that match the
     * specified filter.
     */
    protected Vector retrieveObjectsFromDB(Filter filter)
        throws AlleviaException {
        try {
            // A null filter passes this check and goes to the proxy as it is. A filter for any
            // object type other than 30 is rejected, and that exception is logged and converted
            // below.
            if (filter != null &&
                filter.getObjectType() != 30) {

                throw new IllegalArgumentException(
                                                   "Invalid type: " + filter.getObjectType());
            }

            DRoute[] data = getServer().getProxyFactory().getObjectRetrievalProxy().getRoutes(
                                                                              FilterSupport.getData(filter), null);

            // Each returned route checked out by the logged-in user is replaced in place with its
            // checkout copy before all of them are wrapped.
            for (int i=0; i<data.length; i++)
            {
                DRoute aRoute = data[i];
                //Check to see if retrieved object is checked out, and it is checked out by current Logged in user
                if (isCheckedOut( aRoute ) )
                {
                    //Now retrieve Checked out object instead of current committed version of the object
                    aRoute = _retrieveCheckoutObject(aRoute);
                    data[i] = aRoute;
                }
            }

            // createObjects wraps the whole array, substituted checkout copies included.
            return createObjects(data);
        } catch(Exception e) {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(e, filter);
        }
    }


    /**
     * Gets the queue with the given primary key.
     *
     * @return  The queue, or null if a queue with the given key does
     *          not exist.
     */
    public com.allevia.compatibility.client.Queue getQueue(long key)
        throws AlleviaException
        {
            Route route;

            // First check the cache.
            for (ListIterator i = getCachedObjects().listIterator(); i.hasNext(); ) {
                com.allevia.compatibility.client.Queue queue =
                    ((Route)i.next()).getQueue(key);
                if (queue != null) {
                    return queue;
                }
            }

            // Now check the database
            // Create a filter for queues with the given key
            RouteQueueFilter qfilter = new RouteQueueFilter(getServer());
            // The queue condition matches the key and is nested inside a route condition, so the
            // query returns the routes that own such a queue.
            qfilter.addSearchBy((short) 2,
                                (short) 1,
                                key);

            // Create a filter for the route with the given queue key
            RouteFilter rfilter = new RouteFilter(getServer());
            rfilter.addSearchBy((short) 2,
                                (short) 2,
                                (short) 5,
                                qfilter);
            // Find the route
            List routes;
            try {
                routes = getObjects(rfilter);
                // Anything but exactly one owning route, including none, returns null.
                if (routes != null && routes.size() == 1)
                    route = (Route)routes.get(0);
                else
                    return null;
            } catch(Exception e) {
                EventLog.logException(e, this, "getQueue(" + key + ")");
                throw toAlleviaException(e, rfilter);
            }

            // Now find the queue
            return route != null ? route.getQueue(key) : null;
    }


    /**
     * Gets the step with the given primary key.
     *
     * @return The step or null if a step with the given key does not
     *         exist.
     */
    public Step getStep(long key) throws AlleviaException {
        // Follows the same pattern as getQueue: the cache first, then a route query nested around
        // a step condition, returning null unless exactly one route owns the step.
        Route route;

        // First check the cache.
        for (ListIterator i = getCachedObjects().listIterator(); i.hasNext(); ) {
            Step step = ((Route)i.next()).getStep(key);
            if (step != null)
                return step;
        }

        // Now check the database
        // Create a filter for steps with the given key
        RouteStepFilter sfilter = new RouteStepFilter(getServer());
        sfilter.addSearchBy((short) 2,
                            (short) 1,
                            key);

        // Create a filter for the route with the given step key
        RouteFilter rfilter = new RouteFilter(getServer());
        rfilter.addSearchBy((short) 2,
                            (short) 2,
                            (short) 6,
                            sfilter);

        // Find the route
        List routes;
        try {
            routes = getObjects(rfilter);
            if (routes != null && routes.size() == 1)
                route = (Route)routes.get(0);
            else
                return null;
        } catch(Exception e) {
            EventLog.logException(e, this, "getStep(" + key + ")");
            throw toAlleviaException(e, rfilter);
        }

        // Now find the step
        return route != null ? route.getStep(key) : null;
    }


        public Class getType()
        {
           // Reports Route as the type this manager handles.
           return Route.class;
        }

    //Interface IAuditManager Implementation

    public long getAuditRevisionCount( long key )
    throws AlleviaException
    {
         // Uses object type code 30, the same code retrieveObjectsFromDB requires of filters.
         return getObjectRevisionCount( key, (short) 30 );
    }

    //This will only retrieve upto 'maxObjects' number of revisions
    public List getAuditRevisions( long key, int maxObjects )
    throws AlleviaException
    {
            List list;
        try
        {
                // Fetches at most maxObjects revisions and wraps them.
                list = createObjects( getServer().getProxyFactory().getObjectRevisionRetrievalProxy().
                                                                                getRouteRevisions( key, (short) 1, maxObjects, null ));
            //the active revision is replaced with the current object for this client
                    for (int i = 0; i < list.size(); i++)
                    {
                        if (((Keyed)list.get(i)).isActive())
                    {
                            // Only the first active revision is replaced, by getObject(key), so
                            // the caller gets the manager's current object in its place.
                            list.set(i, getObject(key));
                                break;
                    }
            }
            return list;
        }
        catch( Exception ex )
        {
           throw toAlleviaException( ex );
        }
   }


    //Interface IAccessControlManager Implementation
    public void changeAccessLevel( Keyed obj, short accessSecurityLevel, AccessPrivilege privilege )
    throws AlleviaException
    {
       try
       {
                        // The change is sent by key with a null calendar converted to the
                        // timestamp and the privilege's transaction info.
                        getServer().getProxyFactory().getAccessControlProxy().changeAccessLevelRoute(obj.getKey(), toTimestamp( (java.util.Calendar)null),accessSecurityLevel, getCurrentTrxInfo(privilege));
       }
       catch( Exception ex )
       {
          throw toAlleviaException( ex );
       }
    }

    public void checkIn( Keyed obj, boolean refreshObject,AccessPrivilege privilege )
    throws AlleviaException
    {
       try
       {
            // The proxy returns the checked-in route data, which is written into obj only when
            // refreshObject is true; otherwise obj keeps its current data.
            DRoute dataobj =  getServer().getProxyFactory().getAccessControlProxy().checkinRoute(obj.getKey(), toTimestamp( (java.util.Calendar) null),getCurrentTrxInfo(privilege));
            if ( refreshObject )
            {
                ManagerSupport.setData( (com.allevia.compatibility.client.Route)obj, dataobj);
            }
       }
       catch( Exception ex )
       {
          throw toAlleviaException( ex );
       }

    }

    public void checkOut( Keyed obj, boolean refreshObject,AccessPrivilege privilege )
    throws AlleviaException
    {
       try
       {
            // As with checkIn, the checked-out data returned by the proxy replaces obj's data only
            // when refreshObject is true.
            DRoute dataobj =  getServer().getProxyFactory().getAccessControlProxy().checkoutRoute(obj.getKey(), toTimestamp( (java.util.Calendar) null),getCurrentTrxInfo(privilege));
            if ( refreshObject )
            {
                ManagerSupport.setData( (com.allevia.compatibility.client.Route)obj, dataobj);
        }
       }
       catch( Exception ex )
       {
          throw toAlleviaException( ex );
       }
    }

    public void undoCheckOut( Keyed checkedoutobj, AccessPrivilege privilege )
    throws AlleviaException
    {
        try
        {
                // Unlike checkIn and checkOut, the returned data is always written into the
                // object, so its state becomes whatever the proxy returns.
                DRoute dataobj =  getServer().getProxyFactory().getAccessControlProxy().undoCheckoutRoute(checkedoutobj.getKey(), toTimestamp( (java.util.Calendar) null),getCurrentTrxInfo(privilege));
                ManagerSupport.setData( (com.allevia.compatibility.client.Route)checkedoutobj, dataobj);
        }
        catch( Exception ex )
        {
           throw toAlleviaException( ex );
        }
    }


    public XRefResults xref( Keyed obj )
    throws AlleviaException
    {

        // Cross references are looked up by key with route type code 30.
        return getCrossReferences( obj.getKey(), (short) 30 );
    }



    /**
     * Returns the Route object that has the given name and revision
     * fields.
     *
     * @param name Route name
     * @param revision Route revision
     */
    public Route getRouteWithRevision(String name, String revision)
        throws AlleviaException {
        // Name and revision are joined with concatName, and the name overload of
        // retrieveObjectFromDB splits them apart again when the route has to be loaded.
        com.allevia.compatibility.client.Route obj
            = (com.allevia.compatibility.client.Route) getObject(ManagerSupport.concatName(name, revision));
        // The caller receives the value returned by addObjectToCache, cast to Route.
        return (Route) addObjectToCache(obj);
    }

    /**
     * @param name Route name
     * @param validityTime Time and day in week
     */
    public Route getRouteByValidityTime(String name, Time validityTime)
        throws AlleviaException {

        Route objects = null;
        // An empty name is rejected before the cache or the query is touched.
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("name cannot be null or empty.");
        }

        // The cache check compares full timestamps in milliseconds and is inclusive at both ends.
        // For example, a route effective from 08:00 to 17:00 on the same day matches a validity
        // time of exactly 08:00 or exactly 17:00. The first cached match is returned.
        for (ListIterator i = getCachedObjects().listIterator(); i.hasNext(); ) {
                Route obj = (Route)i.next();
            //TODO perform proper day of the calendar check...
            if (equals(name,obj.getRouteName()) &&
                validityTime.getCalendar().getTimeInMillis() >= obj.getEffectivityStart().getCalendar().getTimeInMillis() &&
                validityTime.getCalendar().getTimeInMillis() <= obj.getEffectivityEnd().getCalendar().getTimeInMillis() ) {
                objects = obj;
                return objects;
            }
        }

        // Retrieve the object matching the filter.
        RouteFilter filter = new RouteFilter (getServer());
        // On a cache miss, one row is requested by name within a time-of-day window, and the first
        // result or null is returned.
        filter.setMaxRows(1);
        filter.forNameEqualTo(name);
        // The window must contain the validity time: start before it and end at or after it.
        filter.forEffectivityStartTimeOfDayLessThan(validityTime);
        filter.forEffectivityEndTimeOfDayGreaterThanOrEqualTo(validityTime);

        // Retrieve the object.
        List results = null;
        try {
            results  = getObjects((Filter) filter);

            if (results != null && results.size() > 0) {
                objects = (Route)results.get(0);
            }
            return objects;

        } catch (Exception e) {
            EventLog.logException(e, this, "getRouteByValidityTime(" + name + "," + validityTime.toString() + ")");
            throw toAlleviaException(e, filter);
        }

    }



    /**
     * Returns the Route object with the given name and extended revision.
     *
     * @param name Route name
     * @param extendedRevision Route extendedRevision
     */
     public Route getRouteWithExtendedRevision(String name,String extendedRevision)
        throws AlleviaException {
        Route objects = null;
        // Both arguments must be present: a null extended revision is rejected here, while an
        // empty one is allowed through.
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("name cannot be null or empty.");
        }
        if(extendedRevision == null) {
            throw new IllegalArgumentException("First level of VPVersion can be not null");
        }
        for (ListIterator i = getCachedObjects().listIterator(); i.hasNext(); ) {
            Route obj = (Route)i.next();
            // A cached route whose extended revision is null does not match here, because equals is
            // called on the requested revision.
            if(equals(name,obj.getRouteName()) && extendedRevision.equals(obj.getExtendedRevision())) {
                objects = obj;
                return objects;
            }
        }

        // Retrieve the object matching the filter.
        RouteFilter filter = new RouteFilter (getServer());
        // Uses the same single-row pattern as the validity-time lookup, matched on name and
        // extended revision, returning the first result or null.
        filter.setMaxRows(1);
        filter.forNameEqualTo(name);
        filter.forExtendedRevisionEqualTo(extendedRevision);

        // Retrieve the object.
        List results = null;
        try {
            results  = getObjects((Filter) filter);

            if (results != null && results.size() > 0) {
                objects = (Route)results.get(0);
            }
            return objects;

        } catch (Exception e) {
            EventLog.logException(e, this, "getRouteByExtendedRevision(" + name + "," + extendedRevision + ")");
            throw toAlleviaException(e, filter);
        }
    }

}
