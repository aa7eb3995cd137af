/*
 * Connects the client-side order step objects to the server's process-execution and
 * object-retrieval proxies. Reads fetch data records through the retrieval proxy, and createObject
 * turns them into client objects, choosing a factory by record class and object type. Writes go
 * through the process-execution proxy, and the DOrderStep record it returns is copied back into
 * the caller's OrderStep with ManagerSupport.setData. Action methods report failures in a
 * Response, while lookups throw AlleviaException. The related-step and produced-sublot lookups log
 * the failure and return what they collected. Inputs and outputs are found by key by first
 * locating the order step that owns them and then asking that step for the child.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.CreationSublotInfo;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.OrderStep;
import com.allevia.compatibility.client.OrderStepFilter;
import com.allevia.compatibility.client.OrderStepInput;
import com.allevia.compatibility.client.OrderStepInputFilter;
import com.allevia.compatibility.client.OrderStepOutput;
import com.allevia.compatibility.client.OrderStepOutputFilter;
import com.allevia.compatibility.client.ProcessStep;
import com.allevia.compatibility.client.ProcessStepFilter;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.SourceSublotInfo;
import com.allevia.compatibility.client.Sublot;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DCreationSublotInfo;
import com.allevia.plantops.common.dataobjects.DOrderStep;
import com.allevia.plantops.common.dataobjects.DOrderStepInput;
import com.allevia.plantops.common.dataobjects.DOrderStepOutput;
import com.allevia.plantops.common.dataobjects.DProducedSublotInfo;
import com.allevia.plantops.common.dataobjects.DSourceSublotInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class OrderStepManager extends ObjectManager
{
    public OrderStepManager(ServerImpl server)
    {
        // The superclass gets the order step cache from the server's site cache, so the server
        // must already have its site cache when this manager is built.
        super(server, server.getSiteCache().getOrderStepCache());
    }

    /**
     * Sends the input's key with the converted quantity and time. On success the OrderStep's data
     * is replaced by the record the server returns, and a fresh Response is returned. Any
     * exception is logged and turned into a Response tied to orderStep instead of being thrown.
     */
    public Response changeActualQuantity(com.allevia.compatibility.ui.Time time,
        OrderStep orderStep, OrderStepInput output, MeasuredValue actualQuantity, String comment,
        com.allevia.compatibility.client.AccessPrivilege accessPrivilege)
    {
        Response response = new Response();

        try {
            ManagerSupport.setData(orderStep, getServer().getProxyFactory().getProcessExecutionProxy().changeActualQuantityForOrderStepInput(output.getKey(), toMeasuredValue(actualQuantity), toTimestamp(time), comment, (short) 2, getCurrentTrxInfo(accessPrivilege)));
        } catch(Exception e) {
            EventLog.logException(e, this, "changeActualQuantity(...)");
            response = toResponse(e, orderStep);
        }

        return response;
    }

    /**
     * Picks the factory by record class first, then by object type for inputs and outputs. A null
     * argument returns null, and any other class throws IllegalArgumentException naming that
     * class.
     */
    protected Keyed createObject(Object object)
    {
        if (object instanceof DOrderStep)
            return ManagerSupport.createOrderStep((DOrderStep)object, getServer());
        if (object instanceof DOrderStepInput)
        {
            DOrderStepInput osInput = (DOrderStepInput) object;

            // Inputs of types 189 and 192 are built against their owning ProcessStep. The step is
            // looked up with the record's order step key, and a null from getProcessStep is passed
            // on to ManagerSupport unchanged.
            if (osInput.getObjectType() == 189)
            {
                return (ManagerSupport.createProcessStepConsumedSublotInfo(getProcessStep(osInput.getOrderStepKey()), osInput, getServer()));
            }
            else
                 if (osInput.getObjectType() == 192)
                {
                    return (ManagerSupport.createPlannedConsumption(getProcessStep(osInput.getOrderStepKey()), osInput, getServer()));
                } else {
                    return ManagerSupport.createOrderStepInput((DOrderStepInput)object, getServer());
                }
        }
        if (object instanceof DOrderStepOutput)
        {
            DOrderStepOutput osOutput = (DOrderStepOutput) object;

            // Only output type 193 needs the owning ProcessStep. Every other output type falls
            // through to the plain order step output factory.
            if (osOutput.getObjectType() == 193)
            {
                return (ManagerSupport.createPlannedProduction(getProcessStep(osOutput.getOrderStepKey()), osOutput, getServer()));
            } else {
                return ManagerSupport.createOrderStepOutput((DOrderStepOutput)object, getServer());
            }
        }
        if (object != null)
            throw new IllegalArgumentException(object.getClass().getName());
        return null;
    }

    protected void updateObject(Keyed object, Keyed objectToMerge)
    {
        // The OrderStep object is the only object that can be updated
        if (object instanceof OrderStep && objectToMerge instanceof OrderStep)
        {
            // The merged object's record is copied into the existing instance, so callers holding
            // that instance see the new data. Pairs that are not both OrderStep leave both objects
            // untouched.
            DOrderStep record = ManagerSupport.getData((OrderStep)objectToMerge);

            ManagerSupport.setData((OrderStep)object, record);
        }
    }

    protected Keyed retrieveObjectFromDB(long key)
        throws AlleviaException
    {
        try {
            // The record goes through createObject, so a null record from the proxy gives null
            // rather than an exception. Failures are logged with the key and rethrown as
            // AlleviaException.
            return createObject(getServer().getProxyFactory().getObjectRetrieval2Proxy().getOrderStepByKey(key, null));
        } catch(Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw toAlleviaException(e);
        }
    }

    protected Keyed retrieveObjectFromDB(String name)
        throws AlleviaException
    {
        try {
            // Same path as the key lookup, but the proxy searches by name.
            return createObject(getServer().getProxyFactory().getObjectRetrieval2Proxy().getOrderStepByName(name, null));
        } catch(Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
            throw toAlleviaException(e);
        }
    }

    protected Vector retrieveObjectsFromDB(java.util.List keys)
        throws AlleviaException
    {
        // A null or empty key list returns an empty Vector without calling the proxy.
        if (keys == null || keys.isEmpty())
            return new Vector();

        OrderStepFilter filter = new OrderStepFilter(getServer());

        // Builds one search on the whole key list and hands it to the filter overload, so results
        // get the same type check and type filtering.
        filter.addSearchBy((short) 2, (short) 2, keys);
        return retrieveObjectsFromDB(filter);
    }

    protected Vector retrieveObjectsFromDB(Filter filter)
        throws AlleviaException
    {
        try {
            // A null filter passes this check. The IllegalArgumentException is thrown inside the
            // try, so the caller gets it logged and converted to AlleviaException.
            if (filter != null && filter.getObjectType()!= 114)
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

            DOrderStep[] records = getServer().getProxyFactory().getObjectRetrieval2Proxy().getOrderSteps(FilterSupport.getData(filter), null);
           // keep only records of the plain order step type
           ArrayList filteredOsList = new ArrayList(records.length);
           // For example, if the proxy returns three records, two of type 114 and one of another
           // type, only two client objects are created. The array is sized from the kept records,
           // not from the proxy result.
           for (int i = 0; i < records.length; i++)
           {
              if (records[i].getObjectType() == 114)
                 filteredOsList.add(records[i]);
           }

           return createObjects((DOrderStep[])filteredOsList.toArray(new DOrderStep[filteredOsList.size()]));
        } catch(Exception e) {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(e, filter);
        }
    }

    protected long saveToDB(Keyed object, Calendar stampTime, String comment,
        com.allevia.compatibility.client.AccessPrivilege accessPrivilege)
        throws AlleviaException
    {
        try {
           // The object must be an OrderStep. Anything else fails the cast, and that failure
           // reaches the caller as AlleviaException.
           OrderStep theOS = (OrderStep) object;
            DOrderStep record = ManagerSupport.getData(theOS);

            DOrderStep newOrderStep = getServer().getProxyFactory().getProcessExecutionProxy().saveOrderStep(record, toTimestamp(stampTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
            // The server's record is copied in before the key is read, so the key returned is the
            // one in the saved record, not the one that was sent.
            ManagerSupport.setData(theOS, newOrderStep);
            return theOS.getKey();
        } catch(Exception e) {
            EventLog.logException(e, this, "saveToDB(" + object.getName() + ")");
            throw toAlleviaException(e, object);
        }
    }

    protected void deleteFromDB(Keyed object, Calendar stampTime, String comment,
        com.allevia.compatibility.client.AccessPrivilege accessPrivilege)
        throws AlleviaException
    {
        try {
            // Only the key is sent. The client object itself is not changed by the removal.
            getServer().getProxyFactory().getProcessExecutionProxy().removeOrderStep(object.getKey(), toTimestamp(stampTime), comment, (short) 2, getCurrentTrxInfo(accessPrivilege));
        } catch(Exception e) {
            EventLog.logException(e, this, "deleteFromDB(" + object.getKey() + ")");
            throw toAlleviaException(e, object);
        }
    }

    public Response attachSublot(com.allevia.compatibility.ui.Time time,
        OrderStep orderStep, OrderStepInput input, Sublot sublot, String comment,
        com.allevia.compatibility.client.AccessPrivilege accessPrivilege)
    {
        Response response = new Response();

        try {
            // A null sublot is sent as key -1. The rest follows changeActualQuantity: the returned
            // record refreshes orderStep, and errors go into the Response.
            ManagerSupport.setData(orderStep
                , getServer().getProxyFactory().getProcessExecutionProxy().attachSublotToOrderStepInput(input.getKey(), (sublot != null)? sublot.getKey() : -1, toTimestamp(time), comment, (short) 2, getCurrentTrxInfo(accessPrivilege)));
        } catch(Exception e) {
            EventLog.logException(e, this, "attacheSublot(...)");
            response = toResponse(e, orderStep);
        }

        return response;
    }

    public Response detachSublot(com.allevia.compatibility.ui.Time time,
        OrderStep orderStep, OrderStepInput osi, String comment,
        com.allevia.compatibility.client.AccessPrivilege accessPrivilege)
    {
        Response response = new Response();

        try {
            // Detaching needs only the input's key. The refreshed order step record comes back in
            // the same way as for attaching.
            ManagerSupport.setData(orderStep, getServer().getProxyFactory().getProcessExecutionProxy().detachSublotFromOrderStepInput(osi.getKey(), toTimestamp(time), comment, (short) 2, getCurrentTrxInfo(accessPrivilege)));
        } catch(Exception e) {
            EventLog.logException(e, this, "detachSublot(...)");
            response = toResponse(e, orderStep);
        }

        return response;
    }

    public Response produceSublots(com.allevia.compatibility.ui.Time time,
        OrderStep orderStep, OrderStepOutput stepOutput, String code, Vector creationInfo,
        Vector sourceInfo, String comment, com.allevia.compatibility.client.AccessPrivilege accessPrivilege)
    {
        Response response = new Response();

        try {
            DCreationSublotInfo[] creationSublotInfoArray = null;
            // A null or empty Vector is sent as a null array, not an empty one. Every element must
            // be a CreationSublotInfo; any other element fails the cast, and the failure ends up
            // in the Response.
            if (creationInfo != null && !creationInfo.isEmpty())
            {
                creationSublotInfoArray = new  DCreationSublotInfo[creationInfo.size()];
                // Order is kept, so with two creation entries, array index 0 holds the first
                // Vector element and index 1 the second.
                for (int i = 0; i < creationInfo.size(); i++)
                    creationSublotInfoArray[i] = ManagerSupport.getData((CreationSublotInfo)creationInfo.elementAt(i));
            }

             DSourceSublotInfo[] sourceInfoArray = null;
            // Source entries are converted the same way. Each element must be a SourceSublotInfo.
            if (sourceInfo != null && !sourceInfo.isEmpty())
            {
                sourceInfoArray = new  DSourceSublotInfo[sourceInfo.size()];
                for (int i = 0; i < sourceInfo.size(); i++)
                    sourceInfoArray[i] = ManagerSupport.getData((SourceSublotInfo)sourceInfo.elementAt(i));
            }

            // The output's key identifies where production happens. The returned record replaces
            // orderStep's data just as in the other actions.
            ManagerSupport.setData(orderStep, getServer().getProxyFactory().getProcessExecutionProxy().produceSublotsForOrderStepOutput(stepOutput.getKey(),  code, creationSublotInfoArray, sourceInfoArray, toTimestamp(time), comment, (short) 2, getCurrentTrxInfo(accessPrivilege)));
        } catch(Exception e) {
            EventLog.logException(e, this, "produceSublots(...)");
            response = toResponse(e, orderStep);
        }
        return response;
    }

    /**
     * Never throws. If the proxy call or a conversion fails partway, the error is logged and the
     * items already added are returned. A null or empty result gives an empty Vector.
     */
    public Vector getProducedSublotInfoItems(OrderStepOutput stepOutput)
    {
        Vector producedSublotInfoItems = new Vector();

        try {
            DProducedSublotInfo[] records = getServer().getProxyFactory().getProcessExecutionProxy().getProducedSublotInfoItemsByOrderStepOutputKey(stepOutput.getKey(), null);

            if (records != null && records.length > 0)
            {
                for (int i = 0; i < records.length; i++) {
                    producedSublotInfoItems.add(ManagerSupport.createProducedSublotInfo(records[i], getServer()));
                }
            }
        } catch(Exception e) {
            EventLog.logException(e, this, "getProducedSublotInfoItems(...)");
        }
        return producedSublotInfoItems;
    }

     public Vector getRelatedOrderStepsForOrderStepInput(OrderStepInput input, short relationshipType)
     {
        Vector relatedOrderSteps = new Vector();

        try
        {
           // relationshipType is passed unchanged to the proxy. Each returned record becomes a
           // fresh OrderStep through ManagerSupport rather than through this manager's
           // createObject.
           DOrderStep[] records = getServer().getProxyFactory().getProcessExecutionProxy().getRelatedOrderStepsForOrderStepInput(input.getKey(), relationshipType, null);
          if (records != null && records.length > 0)
          {
            for (int i = 0; i < records.length; i++)
            relatedOrderSteps.add(ManagerSupport.createOrderStep(records[i], getServer()));
          }
        }
        catch(Exception e)
        {
           EventLog.logException(e, this, "getRelatedOrderStepsForOrderStepInput(...)");
        }
        return relatedOrderSteps;
     }

     public Vector getRelatedOrderStepsForOrderStepOutput(OrderStepOutput output, short relationshipType)
     {
        Vector relatedOrderSteps = new Vector();

        try
        {
           // Mirrors the input variant, using the output's key and the output-side proxy call.
           // Failures are again logged and leave a possibly partial Vector.
           DOrderStep[] records = getServer().getProxyFactory().getProcessExecutionProxy().getRelatedOrderStepsForOrderStepOutput(output.getKey(), relationshipType, null);
           if (records != null && records.length > 0)
           {
              for (int i = 0; i < records.length; i++)
                 relatedOrderSteps.add(ManagerSupport.createOrderStep(records[i], getServer()));
           }
        }
        catch(Exception e)
        {
           EventLog.logException(e, this, "getRelatedOrderStepsForOrderStepOutput(...)");
        }
        return relatedOrderSteps;
     }

    public OrderStepInput getOrderStepInput(long key) throws AlleviaException
    {
        try
        {
           // The input filter matches the input key and is nested into an order step filter, so
           // the query returns the step that owns that input.
           OrderStepInputFilter osiFilter = new OrderStepInputFilter(getServer());

           osiFilter.addSearchBy((short) 2, (short) 1, key);

           OrderStepFilter orderStepFilter = new OrderStepFilter(getServer());
           orderStepFilter.addSearchBy((short) 2, (short) 2, (short) 5, osiFilter);
           List orderStepList = getObjects(orderStepFilter);
           OrderStepInput input = null;
           // With no match the result is null. If several steps match, only the first is asked for
           // the input by key.
           if (orderStepList != null && orderStepList.size() > 0)
              input = ((OrderStep)orderStepList.get(0)).getOrderStepInput(key);

           return input;
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "getOrderStepInput(" + key + ")");
            throw toAlleviaException(e);
        }
    }

    public Vector getOrderStepInputs(Filter filter) throws AlleviaException
    {
        try {
            // Filters for another object type than 119 are rejected. The rejection is caught below
            // and rethrown as AlleviaException.
            if (filter != null && filter.getObjectType()!= 119)
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

            DOrderStepInput[] records = getServer().getProxyFactory().getObjectRetrieval2Proxy().getOrderStepInputs(FilterSupport.getData(filter), null);
            // The inherited createObjects builds the client objects from the records.
            return super.createObjects(records);
        } catch(Exception e) {
            EventLog.logException(e, this, "getOrderStepInputs(...)");
            throw toAlleviaException(e, filter);
        }
    }

    public OrderStepOutput getOrderStepOutput(long key) throws AlleviaException
    {
        try
        {
           // Works like getOrderStepInput, with the output key nested into the order step search.
           OrderStepOutputFilter osoFilter = new OrderStepOutputFilter(getServer());

           osoFilter.addSearchBy((short) 2, (short) 1, key);

           OrderStepFilter orderStepFilter = new OrderStepFilter(getServer());
           orderStepFilter.addSearchBy((short) 2, (short) 2, (short) 5, osoFilter);
           List orderStepList = getObjects(orderStepFilter);
           OrderStepOutput output = null;
           if (orderStepList != null && orderStepList.size() > 0)
              output = ((OrderStep)orderStepList.get(0)).getOrderStepOutput(key);

           return output;
        }
        catch(Exception e)
        {
            EventLog.logException(e, this, "getOrderStepOutput(" + key + ")");
            throw toAlleviaException(e);
        }
    }

    public Vector getOrderStepOutputs(Filter filter) throws AlleviaException
    {
        try {
            // Accepts only filters of object type 120, or null. Records are built by the inherited
            // createObjects.
            if (filter != null && filter.getObjectType()!= 120)
                throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

            DOrderStepOutput[] records = getServer().getProxyFactory().getObjectRetrieval2Proxy().getOrderStepOutputs(FilterSupport.getData(filter), null);

            return super.createObjects(records);
        } catch(Exception e) {
            EventLog.logException(e, this, "getOrderStepOutputs(...)");
            throw toAlleviaException(e, filter);
        }
    }

    public boolean hasProductionOccurred(long orderStepKey, long sublotKey)
        throws AlleviaException
    {
        try {
            // Forwards the order step and sublot keys unchanged. Any proxy failure is logged and
            // rethrown as AlleviaException.
            return getServer().getProxyFactory().getProcessExecutionProxy().hasProductionOccurred(orderStepKey, sublotKey, null);
        } catch(Exception e) {
            EventLog.logException(e, this, "hasProductionOccurred(...)");
            throw toAlleviaException(e);
        }
    }

    public Response produceCoproductSublots(com.allevia.compatibility.ui.Time time, OrderStep orderStep,
        OrderStepOutput stepOutput, String code, java.util.Vector creationInfo, java.util.Vector sourceInfo, String comment,
        com.allevia.compatibility.client.AccessPrivilege accessPrivilege)
    {
        Response response = new Response();

        try {
            // The arrays are built exactly as in produceSublots, with null for a missing or empty
            // Vector. Only the proxy call that follows differs.
            DCreationSublotInfo[] creationSublotInfoArray = null;
            if (creationInfo != null && !creationInfo.isEmpty())
            {
                creationSublotInfoArray = new  DCreationSublotInfo[creationInfo.size()];
                for (int i = 0; i < creationInfo.size(); i++)
                    creationSublotInfoArray[i] = ManagerSupport.getData((CreationSublotInfo)creationInfo.elementAt(i));
            }

             DSourceSublotInfo[] sourceInfoArray = null;
            if (sourceInfo != null && !sourceInfo.isEmpty())
            {
                sourceInfoArray = new  DSourceSublotInfo[sourceInfo.size()];
                for (int i = 0; i < sourceInfo.size(); i++)
                    sourceInfoArray[i] = ManagerSupport.getData((SourceSublotInfo)sourceInfo.elementAt(i));
            }

            // Uses the co-product proxy call. The returned record refreshes orderStep, and
            // failures are reported in the Response.
            ManagerSupport.setData(orderStep, getServer().getProxyFactory().getProcessExecutionProxy().produceCoproductSublotsForOrderStepOutput(stepOutput.getKey(),  code, creationSublotInfoArray, sourceInfoArray, toTimestamp(time), comment, (short) 2, getCurrentTrxInfo(accessPrivilege)));
        } catch(Exception e) {
            EventLog.logException(e, this, "produceCoproductSublots(...)");
            response = toResponse(e, orderStep);
        }
        return response;
    }

   public Vector getProcessStepProducedSublotInfos(Filter filter) throws AlleviaException
   {
       try {
           // Accepts only filters of object type 190, or null. Records go through
           // createProducedSublots instead of createObjects, because each one needs its owning
           // OrderStepOutput looked up.
           if (filter != null && filter.getObjectType()!= 190)
               throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());

           DProducedSublotInfo[] producedSublotInfos = getServer().getProxyFactory().getObjectRetrieval2Proxy().getProducedSublotInfos(FilterSupport.getData(filter), null);
           return createProducedSublots(producedSublotInfos);
       } catch(Exception e) {
           EventLog.logException(e, this, "getOrderStepOutputs(...)");
           throw toAlleviaException(e, filter);
       }
   }

   private Vector createProducedSublots(DProducedSublotInfo[] records)
   {
      // A null array gives an empty Vector. Otherwise capacity matches the record count and record
      // order is kept.
      Vector producedSublotList = new Vector(records != null? records.length : 0);

      if (records != null)
      {
         for (int i = 0; i < records.length; i++)
         {
            producedSublotList.add(createProducedSublotInfo(records[i]));
         }
      }
      return producedSublotList;
   }

   private Object createProducedSublotInfo(Object object)
   {
      // A null element is added as null. A non-null element of another class throws
      // IllegalArgumentException, which the caller's catch converts.
      if (object instanceof DProducedSublotInfo)
         return ManagerSupport.createProcessStepProducedSublotInfo(getOrderStepOutputFromProducedSublotInfo((DProducedSublotInfo)object), (DProducedSublotInfo)object, getServer());
      else if (object != null)
         throw new IllegalArgumentException(object.getClass().getName());
      return null;
   }

   private OrderStepOutput getOrderStepOutputFromProducedSublotInfo(DProducedSublotInfo producedSublotInfo)
   {
      // Starts at -1 so the log message has a value even if reading the key fails. Any failure is
      // logged and yields null, and the produced info is then built with a null output.
      long stepOutputKey = -1;
      try
      {
         stepOutputKey = producedSublotInfo.getOrderStepOutputKey();
         return getProcessStepOrderStepOutput(stepOutputKey);
      }
      catch(Exception e)
      {
         EventLog.logException(e, this, "getProcessSteps(" + stepOutputKey + ")");
      }
      return null;
   }

   private OrderStepOutput getProcessStepOrderStepOutput(long key)
   {
      try
      {
         // The output key is nested into a ProcessStepFilter. The filter data is sent through the
         // order step retrieval call, and the records are built by createObjects.
         OrderStepOutputFilter osoFilter = new OrderStepOutputFilter(getServer());

         osoFilter.addSearchBy((short) 2, (short) 1, key);

         ProcessStepFilter processFilter = new ProcessStepFilter(getServer());
         processFilter.addSearchBy((short) 2, (short) 2, (short) 5, osoFilter);
         Vector psList = createObjects(getServer().getProxyFactory().getObjectRetrieval2Proxy().getOrderSteps(com.allevia.compatibility.client.FilterSupport.getData(processFilter), null));
         OrderStepOutput output = null;
         // The first element found is asked for the output by key. An empty result gives null, and
         // any exception is logged and also gives null.
         if (psList != null && psList.size() > 0)
            output = ((OrderStep)psList.get(0)).getOrderStepOutput(key);

         return output;
      }
      catch(Exception e)
      {
         EventLog.logException(e, this, "getOrderStepOutput(" + key + ")");
      }
      return null;
   }

   private ProcessStep getProcessStep(long processStepKey)
   {
      try
      {
         // Asks the server for the object manager registered under 188 and fetches the object by
         // key. Anything that is not a ProcessStep, and any exception, gives null.
         Object object = getServer().getObjectManager((short) 188).getObject(processStepKey);

         if (object instanceof ProcessStep)
          return (ProcessStep) object;
         else
          return null;
      }
      catch(Exception e)
      {
         EventLog.logException(e, this, "getProcessStep(" + processStepKey + ")");
      }
      return null;
   }
}
