/*
 * Connects client order step objects to the server's process-execution and object-retrieval
 * proxies. Each mutating call (quantity change, sublot attach or detach, sublot production) sends
 * the key of an input or output with a timestamp, a reason and transaction info built from the
 * access privilege. It then writes the returned DOrderStep back into the caller's step, and any
 * failure is logged and returned in a Response instead of thrown. The protected create, retrieve,
 * save and delete methods use the base class, which is built with the site's order step cache.
 * Single input and output lookups run through a nested order step filter and take the child from
 * the first step found.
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

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * The getObjects and createObjects calls below come from ObjectManager, which is given the order
 * step cache in the constructor.
 */
public class OrderStepManager extends ObjectManager {
    public OrderStepManager(ServerImpl server)
    {
        super(server, server.getSiteCache().getOrderStepCache());
    }

    /**
     * The input's key is what the server acts on, while the result is written into step, so step
     * should be the order step that owns orderStepInput. On success the returned Response is the
     * empty one created first.
     */
    public Response changeActualQuantity(Time actualTime,
                                         OrderStep step,
                                         OrderStepInput orderStepInput,
                                         MeasuredValue actualQuantity,
                                         String reason,
                                         AccessPrivilege accessPrivilege)
    {
        Response response = new Response();

        try
        {
            DOrderStep result = getServer().getProxyFactory().getProcessExecutionProxy().changeActualQuantityForOrderStepInput(orderStepInput.getKey(), toMeasuredValue(actualQuantity), toTimestamp(actualTime), reason, (short) 2, getCurrentTrxInfo(accessPrivilege));
            // This line is reached only after the proxy call returns, so on failure step keeps its
            // old data and only the Response reports the error.
            ManagerSupport.setData(step, result);

        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "changeActualQuantity(...)");
            response = toResponse(ex, step);
        }
        return response;
    }

    /**
     * Three data-object types map to client objects. A null argument gives null, so a lookup that
     * finds nothing yields null. Any other type raises IllegalArgumentException carrying its class
     * name.
     */
    protected Keyed createObject(Object object)
    {
        if (object instanceof DOrderStep)
        {
            return ManagerSupport.createOrderStep((DOrderStep)object, getServer());
        }
        else if (object instanceof DOrderStepInput)
        {
            return ManagerSupport.createOrderStepInput((DOrderStepInput)object, getServer());
        }
        else if (object instanceof DOrderStepOutput)
        {
            return ManagerSupport.createOrderStepOutput((DOrderStepOutput)object, getServer());
        }
        else if (object != null)
        {
            throw new IllegalArgumentException(object.getClass().getName());
        }
        else
            return null;
    }

    /**
     * Data is moved only when both arguments are OrderStep instances; any other pairing does
     * nothing and reports nothing.
     */
    protected void updateObject(Keyed objectToUpdate, Keyed source)
    {
        if (objectToUpdate instanceof OrderStep && source instanceof OrderStep)
        {
            DOrderStep dataSource = ManagerSupport.getData((OrderStep)source);
            ManagerSupport.setData((OrderStep)objectToUpdate, dataSource);
        }
    }

    /**
     * A failure is logged with the key and rethrown as an AlleviaException, so callers never see
     * the raw proxy exception.
     */
    protected Keyed retrieveObjectFromDB(long key)
            throws AlleviaException
    {
        try
        {
            return createObject(getServer().getProxyFactory().getObjectRetrieval2Proxy().getOrderStepByKey(key, null));
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectFromDB("+key+")");
            throw toAlleviaException(ex);
        }
    }

    protected Keyed retrieveObjectFromDB(String name)
            throws AlleviaException
    {
        try
        {
            return createObject(getServer().getProxyFactory().getObjectRetrieval2Proxy().getOrderStepByName(name, null));
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectFromDB("+name+")");
            throw toAlleviaException(ex);
        }
    }

    /**
     * A null or empty list returns an empty Vector without calling the server; otherwise the names
     * become one search criterion of an order step filter and go through the filter overload.
     */
    protected Vector retrieveObjectsFromDB(List names)
            throws AlleviaException
    {
        if (names == null || names.isEmpty())
            return new Vector();
        else
        {
            Filter filter = new OrderStepFilter(getServer());
            filter.addSearchBy((short) 2, (short) 2, names);
            return retrieveObjectsFromDB(filter);
        }
    }

    protected Vector retrieveObjectsFromDB(Filter filter)
            throws AlleviaException
    {
        try
        {
            // A null filter skips the type check and is passed straight on; a non-null filter must
            // report object type 114.
            if (filter == null || filter.getObjectType() == 114)
            {
                return createObjects(getServer().getProxyFactory().getObjectRetrieval2Proxy().getOrderSteps(FilterSupport.getData(filter), null));
            }
            else
                throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "retrieveObjectsFromDB(...)");
            // The IllegalArgumentException above is also caught here, so a wrong filter type
            // reaches the caller as a AlleviaException.
            throw toAlleviaException(ex, filter);
        }
    }

    /**
     * The key is read only after setData has copied in the server's result, so it is the key
     * carried by the saved data rather than the one sent.
     */
    protected long saveToDB(Keyed object,
                            Calendar time,
                            String reason,
                            AccessPrivilege accessPrivilege)
            throws AlleviaException
    {
        try
        {
            // Only OrderStep objects may be saved; any other Keyed fails the cast and is reported
            // as a AlleviaException.
            OrderStep source = (OrderStep)object;
            DOrderStep data = ManagerSupport.getData(source);
            DOrderStep result = getServer().getProxyFactory().getProcessExecutionProxy().saveOrderStep(data, toTimestamp(time), reason, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(source, result);
            return source.getKey();
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "saveToDB("+object.getName()+")");
            throw toAlleviaException(ex, object);
        }
    }

    protected void deleteFromDB(Keyed object,
                                Calendar time,
                                String reason,
                                AccessPrivilege accessPrivilege)
            throws AlleviaException
    {
        try
        {
            // Only the object's key goes to the server; nothing in the passed object is changed
            // here.
            getServer().getProxyFactory().getProcessExecutionProxy().removeOrderStep(object.getKey(), toTimestamp(time), reason, (short) 2, getCurrentTrxInfo(accessPrivilege));
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "deleteFromDB("+object.getKey()+")");
            throw toAlleviaException(ex, object);
        }
    }

    /**
     * The sublot goes onto the given input, and the server's updated order step replaces step's
     * data. Errors come back in the Response, as in changeActualQuantity.
     */
    public Response attachSublot(Time actualTime,
                                 OrderStep step,
                                 OrderStepInput orderStepInput,
                                 Sublot sublot,
                                 String reason,
                                 AccessPrivilege accessPrivilege)
    {
        Response response = new Response();
        try
        {
            // A missing sublot is sent as key -1
            DOrderStep result = getServer().getProxyFactory().getProcessExecutionProxy().attachSublotToOrderStepInput(orderStepInput.getKey(), (sublot != null? sublot.getKey() : -1L), toTimestamp(actualTime), reason, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(step, result);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "attacheSublot(...)");
            response = toResponse(ex, step);
        }
        return response;
    }

    /**
     * Unlike attachSublot, no sublot is passed; the server is given only the input key, so
     * whichever sublot is on that input is the one affected.
     */
    public Response detachSublot(Time actualTime,
                                 OrderStep step,
                                 OrderStepInput orderStepInput,
                                 String reason,
                                 AccessPrivilege accessPrivilege)
    {
        Response response = new Response();
        try
        {
            DOrderStep result = getServer().getProxyFactory().getProcessExecutionProxy().detachSublotFromOrderStepInput(orderStepInput.getKey(), toTimestamp(actualTime), reason, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(step, result);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "detachSublot(...)");
            response = toResponse(ex, step);
        }
        return response;
    }

    public Response produceSublots(Time actualTime,
                                   OrderStep step,
                                   OrderStepOutput orderStepOutput,
                                   String reason,
                                   Vector creationSublotInfos,
                                   Vector sourceSublotInfos,
                                   String remark,
                                   AccessPrivilege accessPrivilege)
    {
        Response response = new Response();
        try
        {
            // A null or empty Vector leaves the array null rather than zero-length, so the server
            // gets null in both cases.
            DCreationSublotInfo[] creationSublotInfoArray = null;
            if (creationSublotInfos != null && !creationSublotInfos.isEmpty())
            {
                creationSublotInfoArray = new DCreationSublotInfo[creationSublotInfos.size()];
                // Each element must be a CreationSublotInfo; any other type throws
                // ClassCastException, which the catch turns into the Response. For example, three
                // infos give an array of length 3 filled at indexes 0 to 2 in Vector order.
                for (int i=0; i<creationSublotInfos.size(); i++)
                {
                    creationSublotInfoArray[i] = ManagerSupport.getData((CreationSublotInfo)creationSublotInfos.elementAt(i));
                }
            }

            DSourceSublotInfo[] sourceSublotInfoArray = null;
            if (sourceSublotInfos != null && !sourceSublotInfos.isEmpty())
            {
                sourceSublotInfoArray = new DSourceSublotInfo[sourceSublotInfos.size()];
                for (int i=0; i<sourceSublotInfos.size(); i++)
                {
                    // Same conversion for source infos, each of which must be a SourceSublotInfo.
                    sourceSublotInfoArray[i] = ManagerSupport.getData((SourceSublotInfo)sourceSublotInfos.elementAt(i));
                }
            }

            DOrderStep result = getServer().getProxyFactory().getProcessExecutionProxy().produceSublotsForOrderStepOutput(orderStepOutput.getKey(), reason, creationSublotInfoArray, sourceSublotInfoArray, toTimestamp(actualTime), remark, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(step, result);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "produceSublots(...)");
            response = toResponse(ex, step);
        }
        return response;
    }

    /**
     * Errors are logged and swallowed, so an empty Vector can mean either no items or a failed
     * call. If conversion fails partway, the items already added are still returned.
     */
    public Vector getProducedSublotInfoItems(OrderStepOutput orderStepOutput)
    {
        Vector result = new Vector();
        try
        {
            DProducedSublotInfo[] data = getServer().getProxyFactory().getProcessExecutionProxy().getProducedSublotInfoItemsByOrderStepOutputKey(orderStepOutput.getKey(), null);
            if (data != null && data.length > 0)
            {
                for (int i=0; i<data.length; i++)
                {
                    result.add(ManagerSupport.createProducedSublotInfo(data[i], getServer()));
                }
            }
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "getProducedSublotInfoItems(...)");
        }
        return result;
    }

    /**
     * Converts every returned DOrderStep into a client OrderStep and passes rollupType to the
     * server unchanged. As with produced sublot items, failures give an empty or partly filled
     * Vector instead of an exception.
     */
    public Vector getRelatedOrderStepsForOrderStepInput(OrderStepInput input,
                                                        short rollupType)
    {
        Vector result = new Vector();
        try
        {
            DOrderStep[] data = getServer().getProxyFactory().getProcessExecutionProxy().getRelatedOrderStepsForOrderStepInput(input.getKey(), rollupType, null);
            if (data != null && data.length > 0)
            {
                for (int i=0; i<data.length; i++)
                {
                    result.add(ManagerSupport.createOrderStep(data[i], getServer()));
                }
            }
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "getRelatedOrderStepsForOrderStepInput(...)");
        }
        return result;
    }

    /**
     * Same as the input variant, keyed by the output; a null or empty server array gives an empty
     * Vector.
     */
    public Vector getRelatedOrderStepsForOrderStepOutput(OrderStepOutput output,
                                                         short rollupType)
    {
        Vector result = new Vector();
        try
        {
            DOrderStep[] data = getServer().getProxyFactory().getProcessExecutionProxy().getRelatedOrderStepsForOrderStepOutput(output.getKey(), rollupType, null);
            if (data != null && data.length > 0)
            {
                for (int i=0; i<data.length; i++)
                {
                    result.add(ManagerSupport.createOrderStep(data[i], getServer()));
                }
            }
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "getRelatedOrderStepsForOrderStepOutput(...)");
        }
        return result;
    }

    public OrderStepInput getOrderStepInput(long inputKey)
            throws AlleviaException
    {
        try
        {
            OrderStepInputFilter inputFilter = new OrderStepInputFilter(getServer());
            // The input key is the only criterion of this inner filter, which is then nested into
            // the order step filter so the server returns the step or steps owning that input.
            inputFilter.addSearchBy((short) 2, (short) 1, inputKey);

            OrderStepFilter orderStepFilter = new OrderStepFilter(getServer());
            orderStepFilter.addSearchBy((short) 2, (short) 2, (short) 5, inputFilter);

            // getObjects is the base class query. The input is then looked up by key inside the
            // first step returned, and the result stays null when no step matches.
            List result = getObjects(orderStepFilter);

            OrderStepInput input = null;
            if (result != null && result.size() > 0)
            {
                input = ((OrderStep)result.get(0)).getOrderStepInput(inputKey);
            }

            return input;
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "getOrderStepInput("+inputKey+")");
            throw toAlleviaException(ex);
        }
    }

    public Vector getOrderStepInputs(Filter filter)
            throws AlleviaException
    {
        try
        {
            // Only a null filter or one whose object type is 119 is accepted; any other type is
            // thrown, caught below and rethrown as an AlleviaException.
            if (filter == null || filter.getObjectType() == 119)
            {
                return createObjects(getServer().getProxyFactory().getObjectRetrieval2Proxy().getOrderStepInputs(FilterSupport.getData(filter), null));
            }
            else
                throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "getOrderStepInputs(...)");
            throw toAlleviaException(ex, filter);
        }
    }

    public OrderStepOutput getOrderStepOutput(long outputKey)
            throws AlleviaException
    {
        try
        {
            OrderStepOutputFilter outputFilter = new OrderStepOutputFilter(getServer());
            // Same nesting as getOrderStepInput, but with an output filter; the matching output is
            // read from the first returned step.
            outputFilter.addSearchBy((short) 2, (short) 1, outputKey);

            OrderStepFilter orderStepFilter = new OrderStepFilter(getServer());
            orderStepFilter.addSearchBy((short) 2, (short) 2, (short) 5, outputFilter);

            List result = getObjects(orderStepFilter);

            OrderStepOutput output = null;
            if (result != null && result.size() > 0)
            {
                output = ((OrderStep)result.get(0)).getOrderStepOutput(outputKey);
            }

            return output;
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "getOrderStepOutput("+outputKey+")");
            throw toAlleviaException(ex);
        }
    }

    public Vector getOrderStepOutputs(Filter filter)
            throws AlleviaException
    {
        try
        {
            // Only a null filter or object type 120 is accepted.
            if (filter == null || filter.getObjectType() == 120)
            {
                return createObjects(getServer().getProxyFactory().getObjectRetrieval2Proxy().getOrderStepOutputs(FilterSupport.getData(filter), null));
            }
            else
                throw new IllegalArgumentException("Invalid type: "+filter.getObjectType());
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "getOrderStepOutputs(...)");
            throw toAlleviaException(ex, filter);
        }
    }

    public boolean hasProductionOccurred(long oldStepKey,
                                         long transitionTypeKey)
            throws AlleviaException
    {
        try
        {
            // The answer comes straight from the server; any failure is logged and thrown rather
            // than read as false.
            return getServer().getProxyFactory().getProcessExecutionProxy().hasProductionOccurred(oldStepKey, transitionTypeKey, null);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "hasProductionOccurred(...)");
            throw toAlleviaException(ex);
        }
    }

    /**
     * Follows produceSublots step for step, including null arrays for null or empty Vectors and
     * the same casts. The only difference is that it calls the coproduct operation on the proxy.
     */
    public Response produceCoproductSublots(Time actualTime,
                                            OrderStep step,
                                            OrderStepOutput orderStepOutput,
                                            String reason,
                                            Vector creationSublotInfos,
                                            Vector sourceSublotInfos,
                                            String remark,
                                            AccessPrivilege accessPrivilege)
    {
        Response response = new Response();
        try
        {
            DCreationSublotInfo[] creationSublotInfoArray = null;
            if (creationSublotInfos != null && !creationSublotInfos.isEmpty())
            {
                creationSublotInfoArray = new DCreationSublotInfo[creationSublotInfos.size()];
                for (int i=0; i<creationSublotInfos.size(); i++)
                {
                    creationSublotInfoArray[i] = ManagerSupport.getData((CreationSublotInfo)creationSublotInfos.elementAt(i));
                }
            }

            DSourceSublotInfo[] sourceSublotInfoArray = null;
            if (sourceSublotInfos != null && !sourceSublotInfos.isEmpty())
            {
                sourceSublotInfoArray = new DSourceSublotInfo[sourceSublotInfos.size()];
                for (int i=0; i<sourceSublotInfos.size(); i++)
                {
                    sourceSublotInfoArray[i] = ManagerSupport.getData((SourceSublotInfo)sourceSublotInfos.elementAt(i));
                }
            }

            DOrderStep result = getServer().getProxyFactory().getProcessExecutionProxy().produceCoproductSublotsForOrderStepOutput(orderStepOutput.getKey(), reason, creationSublotInfoArray, sourceSublotInfoArray, toTimestamp(actualTime), remark, (short) 2, getCurrentTrxInfo(accessPrivilege));
            ManagerSupport.setData(step, result);
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "produceCoproductSublots(...)");
            response = toResponse(ex, step);
        }
        return response;
    }
}
