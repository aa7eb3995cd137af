/*
 * Keeps work orders in step between a server-side cache and the remote services reached through
 * the server's proxy factory. Lookups and saves go through the inherited ObjectManager hooks,
 * which turn the raw DWorkOrder and DWorkOrderItem records into Order and OrderItem objects with
 * ManagerSupport. Each state-changing operation sends the order's key to a handling proxy and
 * copies the DWorkOrder the server returns back into the same Order instance, then refreshes that
 * order's lots if they are loaded. Response-returning methods turn any failure into a Response
 * after logging it, while the others log and rethrow it as an AlleviaException.
 */
package com.allevia.compatibility.manager;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.Order;
import com.allevia.compatibility.client.OrderFilter;
import com.allevia.compatibility.client.OrderItem;
import com.allevia.compatibility.client.OrderItemFilter;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.User;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DWorkOrder;
import com.allevia.plantops.common.dataobjects.DWorkOrderItem;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * Server-side manager for loading, modifying, and saving orders.
 */
public class OrderManager extends ObjectManager {


    /**
     * Binds the inherited cache machinery to the site cache's order cache, so every cache lookup,
     * add and removal in this class works on that shared cache.
     */
    public OrderManager(ServerImpl server) {
        super(server, server.getSiteCache().getOrderCache());
    }


    /**
     * Maps a raw record to its client object by runtime type: a DWorkOrder becomes an Order and a
     * DWorkOrderItem becomes an OrderItem. A null input yields null, so a lookup that finds
     * nothing gives no object. Any other type throws IllegalArgumentException naming its class;
     * the retrieval methods catch it and rethrow it as an AlleviaException.
     */
    protected Keyed createObject(Object data) {
        if (data instanceof DWorkOrder) {
            return ManagerSupport.createOrder((DWorkOrder) data, getServer());
        } else if (data instanceof DWorkOrderItem) {
            return ManagerSupport.createOrderItem((DWorkOrderItem) data, getServer());
        } else if (data != null) {
            throw new IllegalArgumentException(data.getClass().getName());
        }
        return null;
    }

    /**
     * Copies the source order's data record onto the target so that callers holding the target see
     * the source's state. If either object is not an Order, nothing happens and no error is
     * raised.
     */
    protected void updateObject(Keyed target, Keyed source) {
        if (target instanceof Order && source instanceof Order) {
            DWorkOrder data = ManagerSupport.getData((Order) source);
            ManagerSupport.setData((Order) target, data);
        }
    }

    /**
     * Fetches one order by its numeric key and wraps it through createObject, so a null result
     * from the proxy becomes a null Keyed. Any failure, including a proxy exception, is logged
     * with the key and converted by toAlleviaException.
     */
    protected Keyed retrieveObjectFromDB(long key) throws AlleviaException {
        try {
            DWorkOrder retrieved = getServer().getProxyFactory().getObjectRetrievalProxy().
                getWorkOrderByKey(key, (short) 2, null);
            return createObject(retrieved);
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + key + ")");
            throw toAlleviaException(e);
        }
    }

    /**
     * Same path as the key lookup, but by name. The name is placed as is into the log context, so
     * a null name shows up as "null" there.
     */
    protected Keyed retrieveObjectFromDB(String name) throws AlleviaException {
        try {
            DWorkOrder retrieved = getServer().getProxyFactory().getObjectRetrievalProxy().
                getWorkOrderByName(name, (short) 2, null);
            return createObject(retrieved);
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectFromDB(" + name + ")");
            throw toAlleviaException(e);
        }
    }

    /**
     * A null or empty key list returns a new empty Vector without contacting the server. Otherwise
     * the keys go into an OrderFilter as one search condition, and the filter-based query below
     * does the work.
     */
    protected Vector retrieveObjectsFromDB(List keys) throws AlleviaException {
        if (keys == null || keys.isEmpty()) return new Vector();

        Filter filter = new OrderFilter(getServer());
        filter.addSearchBy((short) 2, (short) 2, keys);

        return retrieveObjectsFromDB(filter);
    }

    /**
     * Runs a filtered order query and turns each returned record into an Order with createObjects.
     * When the filter is null, FilterSupport.getData receives null and the proxy gets whatever
     * that produces. Failures are converted together with the filter, so the resulting
     * AlleviaException can carry the filter context.
     */
    protected Vector retrieveObjectsFromDB(Filter filter) throws AlleviaException {
        try {
            // Only a null filter or an order filter (object type 54) may run this query; any other
            // type is rejected, and that IllegalArgumentException is caught just below, logged,
            // and rethrown as a AlleviaException.
            if (filter == null || filter.getObjectType() == 54) {
                return createObjects(getServer().getProxyFactory().getObjectRetrievalProxy().
                    getWorkOrders(FilterSupport.getData(filter), (short) 2, null));
            }
            throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
        } catch (Exception e) {
            EventLog.logException(e, this, "retrieveObjectsFromDB(...)");
            throw toAlleviaException(e, filter);
        }
    }

    /**
     * Saves the order through the handling proxy and copies the record the server returns back
     * into the same Order, so fields the server sets or changes are visible to the caller. The
     * returned key is read from that saved record, not from the object as it was passed in. That
     * matters for a new order created locally, whose key may differ after the save. validFrom is
     * converted with toTimestamp before the call.
     */
    protected long saveToDB(Keyed object, Calendar validFrom, String validFromTrxId,
                            AccessPrivilege privilege)
        throws AlleviaException {
        try {
            // Only Order objects are expected here; another Keyed fails the cast, and that failure
            // is reported as a AlleviaException.
            DWorkOrder data = ManagerSupport.getData((Order) object);
            data = getServer().getProxyFactory().getWorkOrderHandlingProxy().
                saveWorkOrder(data, toTimestamp(validFrom), validFromTrxId,
                              (short) 2, getCurrentTrxInfo(privilege));
            ManagerSupport.setData((Order) object, data);
            return data.getKey();
        } catch (Exception e) {
            // Builds the log context with object.toString(), so the object's own string form
            // appears in the log entry.
            EventLog.logException(e, this, "saveToDB(" + object.toString() + ")");
            throw toAlleviaException(e, object);
        }
    }

    /**
     * Removes the order on the server by key alone; the local object and the cache are not touched
     * here. Any failure is logged with the key and converted with the object attached.
     */
    protected void deleteFromDB(Keyed object, Calendar validFrom, String validFromTrxId,
                                AccessPrivilege privilege)
        throws AlleviaException {
        try {
            getServer().getProxyFactory().getWorkOrderHandlingProxy().
                removeWorkOrder(object.getKey(), toTimestamp(validFrom), validFromTrxId,
                                getCurrentTrxInfo(privilege));
        } catch (Exception e) {
            EventLog.logException(e, this, "deleteFromDB(" + object.getKey() + ")");
            throw toAlleviaException(e, object);
        }
    }


    /**
     * Overload without an access privilege; it passes null as the privilege to the full form,
     * which then gets its transaction info for a null privilege.
     */
    public Response addOrderItem(Time validFrom, Order order, OrderItem item, String validFromTrxId)
    {
        return addOrderItem(validFrom, order, item, validFromTrxId, null);
    }

    /**
     * Adds an item to the order on the server and copies the item record the server returns back
     * into the OrderItem. The Order itself is not refreshed here, so its cached data may not list
     * the new item until it is reloaded. The cast requires the item's data to be a DWorkOrderItem.
     * A ClassCastException from that cast, like any other failure, becomes the returned Response
     * instead of being thrown.
     */
    public Response addOrderItem(Time validFrom, Order order, OrderItem item, String validFromTrxId,
                                 AccessPrivilege privilege)
    {
        // A fresh Response stands for success; it is replaced only when the catch block runs.
        Response response = new Response();
        try {
            DWorkOrderItem itemData = (DWorkOrderItem) ManagerSupport.getData(item);
            ManagerSupport.setData(item, getServer().getProxyFactory().
                                          getWorkOrderHandlingProxy().
                                          addWorkOrderItem(order.getKey(), itemData,
                                                           toTimestamp(validFrom), validFromTrxId,
                                                           (short) 2,
                                                           getCurrentTrxInfo(privilege)));
        } catch (Exception e) {
            EventLog.logException(e, this, "addOrderItem(" + order.getKey() + ")");
            response = toResponse(e, order);
        }
        return response;
    }

    /**
     * Overload that passes a null privilege to the full form.
     */
    public Response changePriority(Time validFrom, Order order, int priority, String validFromTrxId)
    {
        return changePriority(validFrom, order, priority, validFromTrxId, null);
    }

    /**
     * Sets a new priority on the server and copies the returned order data into this Order
     * instance. Lots are refreshed only after the new data is in place.
     */
    public Response changePriority(Time validFrom, Order order, int priority, String validFromTrxId,
                                   AccessPrivilege privilege)
    {
        Response response = new Response();
        try {
            // Here validFrom is turned into a Calendar first, and a null Time stays null, before
            // toTimestamp is called. The other operations pass the Time to toTimestamp directly.
            Calendar now = validFrom == null ? null : validFrom.getCalendar();

            DWorkOrder data = getServer().getProxyFactory().
                getWorkOrderHandlingProxy().changePriority(order.getKey(), priority,
                                                           toTimestamp(now), validFromTrxId,
                                                           (short) 2,
                                                           getCurrentTrxInfo(privilege));
            ManagerSupport.setData(order, data);
            order.refreshLotsIfLoaded();
        } catch (Exception e) {
            EventLog.logException(e, this, "changePriority(" + order.getKey() + ")");
            response = toResponse(e, order);
        }
        return response;
    }

    /**
     * Overload that passes a null privilege to the full form.
     */
    public Response close(Time validFrom, Order order, String now, String validFromTrxId, boolean asAdmin)
    {
        return close(validFrom, order, now, validFromTrxId, asAdmin, null);
    }

    /**
     * Closes the order on the server at the given time string and copies the returned state into
     * this Order. asAdmin is sent negated, so a caller acting as admin passes false in that slot.
     */
    public Response close(Time validFrom, Order order, String now, String validFromTrxId, boolean asAdmin,
                          AccessPrivilege privilege)
    {
        Response response = new Response();
        try {
            DWorkOrder data = getServer().getProxyFactory().
                getWorkOrderHandlingProxy().close(order.getKey(), now, !asAdmin,
                                                               toTimestamp(validFrom), validFromTrxId,
                                                               (short) 2,
                                                               getCurrentTrxInfo(privilege));
            ManagerSupport.setData(order, data);
            order.refreshLotsIfLoaded();
        } catch (Exception e) {
            EventLog.logException(e, this, "close(" + order.getKey() + ")");
            response = toResponse(e, order);
        }
        return response;
    }

    /**
     * Overload that passes a null privilege to the full form.
     */
    public Response completeAtOperation(Time validFrom, Order order, String now, String operationName,
                                        String validFromTrxId, boolean asAdmin)
    {
        return completeAtOperation(validFrom, order, now, operationName, validFromTrxId, asAdmin, null);
    }


    /**
     * Goes through the compatibility proxy, not the work-order handling proxy. Its result must be
     * cast to DWorkOrder, so a result of another type fails here and is reported through the
     * Response. The named operation and the negated asAdmin flag are sent along with the order
     * key.
     */
    public Response completeAtOperation(Time validFrom, Order order, String now, String operationName,
                                        String validFromTrxId, boolean asAdmin, AccessPrivilege privilege)
    {
        Response response = new Response();
        try {
            DWorkOrder data = (DWorkOrder) getServer().getProxyFactory().
                getCompatibilityProxy().completeAtOperationForOrder(order.getKey(), now, operationName,
                                                                   !asAdmin,
                                                                   toTimestamp(validFrom),
                                                                   validFromTrxId,
                                                                   (short) 2,
                                                                   getCurrentTrxInfo(privilege));
            ManagerSupport.setData(order, data);
            order.refreshLotsIfLoaded();
        } catch (Exception e) {
            EventLog.logException(e, this, "completeAtOperation(" + order.getKey() + ")");
            response = toResponse(e, order);
        }
        return response;
    }

    /**
     * Overload that passes a null privilege to the full form.
     */
    public Response completeAtRouteStep(Time validFrom, Order order, String now, String routeStepName,
                                        String validFromTrxId, boolean asAdmin)
    {
        return completeAtRouteStep(validFrom, order, now, routeStepName, validFromTrxId, asAdmin, null);
    }

    /**
     * Same flow as completeAtOperation, but through the handling proxy with a route step name. Its
     * result is already a DWorkOrder, so no cast is needed.
     */
    public Response completeAtRouteStep(Time validFrom, Order order, String now, String routeStepName,
                                        String validFromTrxId, boolean asAdmin,
                                        AccessPrivilege privilege)
    {
        Response response = new Response();
        try {
            DWorkOrder data = getServer().getProxyFactory().
                getWorkOrderHandlingProxy().completeAtRouteStep(order.getKey(), now, routeStepName,
                                                                !asAdmin,
                                                                toTimestamp(validFrom), validFromTrxId,
                                                                (short) 2,
                                                                getCurrentTrxInfo(privilege));
            ManagerSupport.setData(order, data);
            order.refreshLotsIfLoaded();
        } catch (Exception e) {
            EventLog.logException(e, this, "completeAtRouteStep(" + order.getKey() + ")");
            response = toResponse(e, order);
        }
        return response;
    }


    /**
     * Creates an order only in memory. ManagerSupport builds it from a null record, and it gets a
     * key from getNextNewKey and the given name. It is then put straight into the cache, so
     * getOrderIfLoaded can find it before it has ever been saved. It reaches the server only
     * through a later save.
     */
    public Order createOrder(String name) {
        Order order = ManagerSupport.createOrder(null, getServer());
        DWorkOrder data = ManagerSupport.getData(order);
        data.setKey(getNextNewKey());
        data.setName(name);
        data.setName(name);
        addObjectToCache(order);
        return order;
    }


    /**
     * Overload that passes a null privilege to the full form.
     */
    public Response finish(Time validFrom, Order order, String now, String validFromTrxId, boolean asAdmin)
    {
        return finish(validFrom, order, now, validFromTrxId, asAdmin, null);
    }

    /**
     * Finishes the order on the server, with asAdmin negated as in close. The returned record
     * replaces this Order's data before its lots are refreshed.
     */
    public Response finish(Time validFrom, Order order, String now, String validFromTrxId, boolean asAdmin,
                           AccessPrivilege privilege)
    {
        Response response = new Response();
        try {
            DWorkOrder data = getServer().getProxyFactory().
                getWorkOrderHandlingProxy().finish(order.getKey(), now, !asAdmin,
                                                                toTimestamp(validFrom), validFromTrxId,
                                                                (short) 2,
                                                                getCurrentTrxInfo(privilege));
            ManagerSupport.setData(order, data);
            order.refreshLotsIfLoaded();
        } catch (Exception e) {
            EventLog.logException(e, this, "finish(" + order.getKey() + ")");
            response = toResponse(e, order);
        }
        return response;
    }

    /**
     * Finds items for one part number whose status is not "Closed". The filter also adds an
     * attribute comparison, and the result comes from getOrderItems. Each condition added to the
     * filter narrows the result further.
     */
    public Vector getIncompleteOrderItems(String partNum) throws AlleviaException {
        OrderItemFilter filter = new OrderItemFilter(getServer());
        filter.forPartNumberEqualTo(partNum);
        filter.addAttributeComparison((short) 22, (short) 4, (short) 21);
        filter.forStatusNotEqualTo("Closed");
        return getOrderItems(filter);
    }

    /**
     * Same status and attribute conditions as the part-number form, but selects by both the bom
     * name and the bom revision.
     */
    public Vector getIncompleteOrderItems(String bomName, String bomRev) throws AlleviaException {
        OrderItemFilter filter = new OrderItemFilter(getServer());
        filter.forBomNameEqualTo(bomName);
        filter.forBomRevisionEqualTo(bomRev);
        filter.addAttributeComparison((short) 22, (short) 4, (short) 21);
        filter.forStatusNotEqualTo("Closed");
        return getOrderItems(filter);
    }

    /**
     * Scans only the cached objects and never queries the server. Any key that is zero or negative
     * returns null at once. Each cached object is cast to Order, so the cache is expected to hold
     * only orders.
     */
    public Order getOrderIfLoaded(long key) {
        if (key > 0) {
            Iterator it = getCachedObjects().iterator();
            while (it.hasNext()) {
                Order order = (Order) it.next();
                if (order.getKey() == key) return order;
            }
        }
        return null;
    }

    /**
     * Name-based form of the cache scan. A null name returns null, and the first cached order
     * whose name equals the given one wins.
     */
    public Order getOrderIfLoaded(String name) {
        if (name != null) {
            Iterator it = getCachedObjects().iterator();
            while (it.hasNext()) {
                Order order = (Order) it.next();
                if (name.equals(order.getName())) return order;
            }
        }
        return null;
    }

    /**
     * Builds an item filter with a single condition on the key and returns only the first record
     * the proxy gives back. A null or empty array gives null instead of an error.
     */
    public OrderItem getOrderItem(long key) throws AlleviaException {
        OrderItemFilter filter = new OrderItemFilter(getServer());
        filter.addSearchBy((short) 2, (short) 1, key);

        try {
            DWorkOrderItem[] data = getServer().getProxyFactory().getObjectRetrievalProxy().
                getWorkOrderItems(FilterSupport.getData(filter), null);
            // createObject picks OrderItem because the record is a DWorkOrderItem, so the cast
            // holds.
            return data != null && data.length > 0 ? (OrderItem) createObject(data[0]) : null;
        } catch (Exception e) {
            EventLog.logException(e, this, "getOrderItem(" + key + ")");
            throw toAlleviaException(e, filter);
        }
    }

    /**
     * Item counterpart of the filtered order query. It accepts a null filter or one whose object
     * type is 55 and rejects any other type, and the rejection is logged and converted like any
     * proxy failure.
     */
    private Vector getOrderItems(Filter filter) throws AlleviaException {
        try {
            if (filter == null || filter.getObjectType() == 55) {
                DWorkOrderItem[] result = getServer().getProxyFactory().
                    getObjectRetrievalProxy().getWorkOrderItems(FilterSupport.getData(filter), null);
                return createObjects(result);
            }
            throw new IllegalArgumentException("Invalid type: " + filter.getObjectType());
        } catch (Exception e) {
            EventLog.logException(e, this, "getOrderItems(...)");
            throw toAlleviaException(e, filter);
        }
    }


    /**
     * Overload that passes a null privilege to the full form.
     */
    public Response hold(Time validFrom, Order order, String now, String validFromTrxId) {
        return hold(validFrom, order, now, validFromTrxId, null);
    }

    /**
     * Puts the order on hold. Like changePriority, it turns validFrom into a Calendar before
     * toTimestamp, with null kept as null. The returned record updates this Order before its lots
     * are refreshed.
     */
    public Response hold(Time validFrom, Order order, String now, String validFromTrxId,
                         AccessPrivilege privilege)
    {
        Response response = new Response();
        try {
            Calendar nowParam = validFrom == null ? null : validFrom.getCalendar();

            DWorkOrder data = getServer().getProxyFactory().
                getWorkOrderHandlingProxy().hold(order.getKey(), now, toTimestamp(nowParam),
                                                 validFromTrxId,
                                                 (short) 2,
                                                 getCurrentTrxInfo(privilege));
            ManagerSupport.setData(order, data);
            order.refreshLotsIfLoaded();
        } catch (Exception e) {
            EventLog.logException(e, this, "hold(" + order.getKey() + ")");
            response = toResponse(e, order);
        }
        return response;
    }

    /**
     * Overload that passes a null privilege to the full form.
     */
    public Response open(Time validFrom, Order order, String now, String validFromTrxId) {
        return open(validFrom, order, now, validFromTrxId, null);
    }

    /**
     * Opens the order on the server and copies the returned data into this Order. Unlike close or
     * finish, there is no asAdmin flag to send.
     */
    public Response open(Time validFrom, Order order, String now, String validFromTrxId,
                         AccessPrivilege privilege)
    {
        Response response = new Response();
        try {
            DWorkOrder data = getServer().getProxyFactory().
                getWorkOrderHandlingProxy().open(order.getKey(), now, toTimestamp(validFrom),
                                                 validFromTrxId,
                                                 (short) 2,
                                                 getCurrentTrxInfo(privilege));
            ManagerSupport.setData(order, data);
            order.refreshLotsIfLoaded();
        } catch (Exception e) {
            EventLog.logException(e, this, "open(" + order.getKey() + ")");
            response = toResponse(e, order);
        }
        return response;
    }

    /**
     * Overload that passes a null privilege to the full form.
     */
    public Response quarantine(Time validFrom, Order order, String now, String validFromTrxId) {
        return quarantine(validFrom, order, now, validFromTrxId, null);
    }

    /**
     * Quarantines the order and applies the returned data, following the same update and
     * lot-refresh order as open.
     */
    public Response quarantine(Time validFrom, Order order, String now, String validFromTrxId,
                               AccessPrivilege privilege)
    {
        Response response = new Response();
        try {
            DWorkOrder data = getServer().getProxyFactory().
                getWorkOrderHandlingProxy().quarantine(order.getKey(), now, toTimestamp(validFrom),
                                                       validFromTrxId,
                                                       (short) 2,
                                                       getCurrentTrxInfo(privilege));
            ManagerSupport.setData(order, data);
            order.refreshLotsIfLoaded();
        } catch (Exception e) {
            EventLog.logException(e, this, "quarantine(" + order.getKey() + ")");
            response = toResponse(e, order);
        }
        return response;
    }


    /**
     * Reloads the order only if it is already cached. An order that is not loaded is not fetched.
     * Any exception from the lookup or the refresh is discarded, so the caller gets no sign of
     * failure.
     */
    public void refreshIfLoaded(long key) {
        try {
            Order order = getOrderIfLoaded(key);
            if (order != null) refresh(order);
        } catch (Exception e) {}
    }

    /**
     * Name-based form of refreshIfLoaded, with the same cache-only lookup and the same discarding
     * of exceptions.
     */
    public void refreshIfLoaded(String name) {
        try {
            Order order = getOrderIfLoaded(name);
            if (order != null) refresh(order);
        } catch (Exception e) {}
    }


    /**
     * Overload that passes a null privilege to the full form.
     */
    public Response release(Time validFrom, Order order, String now, String validFromTrxId) {
        return release(validFrom, order, now, validFromTrxId, null);
    }

    /**
     * Releases the order on the server and copies the returned state into this Order, then
     * refreshes its lots.
     */
    public Response release(Time validFrom, Order order, String now, String validFromTrxId,
                            AccessPrivilege privilege)
    {
        Response response = new Response();
        try {
            DWorkOrder data = getServer().getProxyFactory().
                getWorkOrderHandlingProxy().release(order.getKey(), now, toTimestamp(validFrom),
                                                    validFromTrxId,
                                                    (short) 2,
                                                    getCurrentTrxInfo(privilege));
            ManagerSupport.setData(order, data);
            order.refreshLotsIfLoaded();
        } catch (Exception e) {
            EventLog.logException(e, this, "release(" + order.getKey() + ")");
            response = toResponse(e, order);
        }
        return response;
    }

    /**
     * Overload that passes a null privilege to the full form.
     */
    public Response removeOrderItem(Time validFrom, Order order, OrderItem item, String validFromTrxId)
    {
        return removeOrderItem(validFrom, order, item, validFromTrxId, null);
    }

    /**
     * Removes the item from the order by sending the item's key, read from its DWorkOrderItem
     * data. Neither the OrderItem nor the Order is updated locally afterward, so cached data may
     * still show the item until it is reloaded.
     */
    public Response removeOrderItem(Time validFrom, Order order, OrderItem item,
                                    String validFromTrxId, AccessPrivilege privilege)
    {
        Response response = new Response();
        try {
            DWorkOrderItem itemData = (DWorkOrderItem) ManagerSupport.getData(item);
            getServer().getProxyFactory().
                getWorkOrderHandlingProxy().removeWorkOrderItem(order.getKey(), itemData.getKey(),
                                                                toTimestamp(validFrom), validFromTrxId,
                                                                getCurrentTrxInfo(privilege));
        } catch (Exception e) {
            EventLog.logException(e, this, "removeOrderItem(" + order.getKey() + ")");
            response = toResponse(e, order);
        }
        return response;
    }

    /**
     * Overload that passes a null privilege to the full form.
     */
    public Response ship(Time validFrom, Order order, String now, String validFromTrxId, boolean asAdmin)
    {
        return ship(validFrom, order, now, validFromTrxId, asAdmin, null);
    }

    /**
     * Ships the order, with asAdmin negated. validFrom is converted to a Calendar first, as in
     * hold and changePriority.
     */
    public Response ship(Time validFrom, Order order, String now, String validFromTrxId, boolean asAdmin,
                         AccessPrivilege privilege)
    {
        Response response = new Response();
        try {
            Calendar timestamp = validFrom == null ? null : validFrom.getCalendar();
            DWorkOrder data = getServer().getProxyFactory().
                getWorkOrderHandlingProxy().ship(order.getKey(), now, !asAdmin,
                                                                toTimestamp(timestamp), validFromTrxId,
                                                                (short) 2,
                                                                getCurrentTrxInfo(privilege));
            ManagerSupport.setData(order, data);
            order.refreshLotsIfLoaded();
        } catch (Exception e) {
            EventLog.logException(e, this, "ship(" + order.getKey() + ")");
            response = toResponse(e, order);
        }
        return response;
    }

    /**
     * Overload that passes a null privilege to the full form.
     */
    public Response startAtOperation(Time validFrom, Order order, String now, String validFromTrxId,
                                     boolean asAdmin)
    {
        return startAtOperation(validFrom, order, now, validFromTrxId, asAdmin, null);
    }

    /**
     * Starts the order through the compatibility proxy, whose result is cast to DWorkOrder as in
     * completeAtOperation. No operation name is sent here, only the key, the time string and the
     * negated asAdmin flag.
     */
    public Response startAtOperation(Time validFrom, Order order, String now, String validFromTrxId,
                                     boolean asAdmin, AccessPrivilege privilege)
    {
        Response response = new Response();
        try {
            DWorkOrder data = (DWorkOrder) getServer().getProxyFactory().
                getCompatibilityProxy().startAtOperationForOrder(order.getKey(), now, !asAdmin,
                                                                toTimestamp(validFrom), validFromTrxId,
                                                                (short) 2,
                                                                getCurrentTrxInfo(privilege));
            ManagerSupport.setData(order, data);
            order.refreshLotsIfLoaded();
        } catch (Exception e) {
            EventLog.logException(e, this, "startAtOperation(" + order.getKey() + ")");
            response = toResponse(e, order);
        }
        return response;
    }

    /**
     * Overload that passes a null privilege to the full form.
     */
    public Response startAtRouteStep(Time validFrom, Order order, String now, String validFromTrxId,
                                     boolean asAdmin)
    {
        return startAtRouteStep(validFrom, order, now, validFromTrxId, asAdmin, null);
    }

    /**
     * Route-step start through the handling proxy, with the same update and lot-refresh order as
     * the other transitions.
     */
    public Response startAtRouteStep(Time validFrom, Order order, String now, String validFromTrxId,
                                     boolean asAdmin, AccessPrivilege privilege)
    {
        Response response = new Response();
        try {
            DWorkOrder data = getServer().getProxyFactory().
                getWorkOrderHandlingProxy().startAtRouteStep(order.getKey(), now, !asAdmin,
                                                                toTimestamp(validFrom), validFromTrxId,
                                                                (short) 2,
                                                                getCurrentTrxInfo(privilege));
            ManagerSupport.setData(order, data);
            order.refreshLotsIfLoaded();
        } catch (Exception e) {
            EventLog.logException(e, this, "startAtRouteStep(" + order.getKey() + ")");
            response = toResponse(e, order);
        }
        return response;
    }

    /**
     * Moves units from the source order to the target order on the server. Local data is updated
     * only when exactly two records come back: element 0 goes to target and element 1 to source.
     * For a null or differently sized result, both objects keep their old data and no error is
     * raised. Lots are not refreshed here, and failures are thrown rather than returned.
     */
    public void substituteUnits(Time validFrom, User user, Order target, Order source,
                                String validFromTrxId, AccessPrivilege privilege)
        throws AlleviaException
    {
        try {
            DWorkOrder[] data = getServer().getProxyFactory().
                getWorkOrderHandlingProxy().substituteUnits(target.getKey(), source.getKey(),
                                                            toTimestamp(validFrom), validFromTrxId,
                                                            (short) 2,
                                                            getCurrentTrxInfo(privilege));
            if (data != null && data.length == 2) {
                ManagerSupport.setData(target, data[0]);
                ManagerSupport.setData(source, data[1]);
            }
        } catch (Exception e) {
            EventLog.logException(e, this, "substituteUnits(" + target.getKey() + ")");
            throw toAlleviaException(e, target);
        }
    }

    /**
     * Overload that passes a null privilege to the full form.
     */
    public Response undoClose(Time validFrom, Order order, String now, String validFromTrxId) {
        return undoClose(validFrom, order, now, validFromTrxId, null);
    }

    /**
     * Reverses a close on the server and applies the returned record to this Order before
     * refreshing its lots. It has no asAdmin flag, unlike close.
     */
    public Response undoClose(Time validFrom, Order order, String now, String validFromTrxId,
                              AccessPrivilege privilege)
    {
        Response response = new Response();
        try {
            DWorkOrder data = getServer().getProxyFactory().getWorkOrderHandlingProxy().
                undoClose(order.getKey(), now, toTimestamp(validFrom), validFromTrxId,
                          (short) 2, getCurrentTrxInfo(privilege));
            ManagerSupport.setData(order, data);
            order.refreshLotsIfLoaded();
        } catch (Exception e) {
            EventLog.logException(e, this, "undoClose(" + order.getKey() + ")");
            response = toResponse(e, order);
        }
        return response;
    }


    /**
     * Removes the order from the cache only, with nothing sent to the server. It returns true only
     * if the cache actually held the order and gave it back.
     */
    public boolean unloadObject(Order order) {
        return getAndRemoveObjectFromCache(order) != null;
    }
}
