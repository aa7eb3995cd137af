package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.compatibility.manager.ATManager;
import com.allevia.compatibility.manager.IAuditManager;
import com.allevia.compatibility.manager.ProcessOrderManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.manager.TestDefinitionManager;
import com.allevia.compatibility.manager.UnitOfMeasureManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.dataobjects.DATCell;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DAttribute;
import com.allevia.plantops.common.dataobjects.DDataObject;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DMeasuredValue;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.utility.DataConverter;
import com.allevia.plantops.common.utility.DataObjectUtility;
import com.allevia.plantops.common.utility.GUID;
import com.allevia.plantops.common.utility.ISO8601CalendarFormat;
import com.allevia.plantops.controls.LocaleSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Calendar;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Base class for client-side business objects. Each instance wraps one data object and one server
 * connection, tracks whether the object is new, changed or deleted, fires property and client
 * object events, and resolves related objects by key or name from the current, historical or audit
 * store.
 */
public abstract class AbstractClient {

    /////////////////////////////////////////////////////////////////////////////////////////////
    //
    // CONSTANTS
    //
    /////////////////////////////////////////////////////////////////////////////////////////////

    private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    /**
     * Convenience constant for unknown internal keys.
     */
    public static final int NO_KEY = 0;


    /////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ATTRIBUTES
    //
    /////////////////////////////////////////////////////////////////////////////////////////////

    private ServerImpl server;
    private EventListenerList listeners;
    private DDataObject mDataObject;


    /////////////////////////////////////////////////////////////////////////////////////////////
    //
    // CONSTRUCTORS
    //
    /////////////////////////////////////////////////////////////////////////////////////////////

    protected AbstractClient(DDataObject data, Server server) {
        // The cast means a Server that is not a ServerImpl fails here with a ClassCastException,
        // before any validation runs. A null server passes the cast and is then rejected by
        // initialize.
        this.server = (ServerImpl)server;
        this.mDataObject = data;
        // Validation runs after both fields are assigned, because initialize reads the server
        // field rather than taking it as a parameter.
        initialize(data);
    }


    /////////////////////////////////////////////////////////////////////////////////////////////
    //
    // PUBLIC
    //
    /////////////////////////////////////////////////////////////////////////////////////////////

    protected void setInnerData(DDataObject data) {
        if (this.mDataObject != null) {}
        // The new data object replaces the old one even when it is null. Validation runs only for
        // a non-null value, so a null here is accepted and left in place. Any later call to the
        // modification flag methods would then fail.
        this.mDataObject = data;
        if (this.mDataObject != null) {
            // This re-checks the server as well. A client whose server was cleared through
            // setServer(null) throws here even though the data is valid.
            initialize(this.mDataObject);
        }
    }

    /**
     * Validates the initial data and the server connection.
     * @param data the initial data
     */
    private void initialize(DDataObject data) {
        // Both checks throw IllegalArgumentException, so a subclass constructor passing null data
        // or a null server never completes.
        if (data == null) {
            throw new IllegalArgumentException("Null data object is not allowed");
        }

        if (server == null) {
            throw new IllegalArgumentException("Null Server is not allowed");
        }
    }

    /**
     * Returns the class type as a string for the class type of this object.
     * As an example: "Equipment", "Part", "Report Data Definition", etc.
     * Localized string.
     * @return the class type of this object as a string
     */
    public abstract String getClassType();

    /**
     * Existence of the object in the Audit database gets asked through
     * this method.
     * @return true if this object exists in audit
     */
    public abstract boolean isAudit();

    /**
     * Existence of the object in the Historical database gets asked through
     * this method.
     * @return true if this object exists in historical
     */
    public abstract boolean isHistorical();

    /**
     * Get the inner data object.  This method is overridden in subclasses in order to return a specific DataObject type.
     * @return the data object
     */
    protected abstract Object getInnerData();

    /**
     * Returns the display name of this object.
     * This must be a valid string (ie cannot be null).
     * @return the name
     */
    public abstract String getName();

    /**
     * Notify this object that the client's internal data cache has
     * been synchronized with the server's database cache.
     */
    protected void markUnchanged() {
        // Flag values used by this class: 0 means new, 1 means unchanged, 2 means changed and 3
        // means deleted. The is* methods below compare against exactly these numbers, so all of
        // them must change together.
        mDataObject.setModificationFlag((short) 1);
    }

    /**
     * Marks this object as new instance.
     */
    protected final void markNew() {
        mDataObject.setModificationFlag((short) 0);
    }

    /**
     * Marks this object as being changed.
     */
    protected void markChanged() {
        // A new or deleted object keeps its state. A property change on an unsaved object must
        // leave it new, and a change to a deleted object must not bring it back as changed. An
        // unchanged object becomes changed.
        if (!isNew() && !isDeleted()) {
            mDataObject.setModificationFlag((short) 2);
        }
    }

    /**
     * Marks this object as being deleted.
     */
    protected final void markDeleted() {
            // This is unconditional, so deleting a new object also moves it from new to deleted.
            mDataObject.setModificationFlag((short) 3);
    }

    public final boolean isNew() {
        // Flag 1 (unchanged) has no query method; it is the case where none of isNew, isChanged
        // and isDeleted is true.
        return mDataObject.getModificationFlag() == 0;
    }

    public final boolean isChanged() {
        return mDataObject.getModificationFlag() == 2;
    }

    public final boolean isDeleted() {
        return mDataObject.getModificationFlag() == 3;
    }

   /**
    * Set the server connection to this client object.
    */
    protected final void setServer(ServerImpl server)
    {
        this.server = server;
    }


    /**
      * Retrieve the connected server instance.
      * @return the server instance
     **/
    public final ServerImpl getServerImpl() {
        // This can be null after setServer(null). The fetch helpers check for a null server, but
        // getDBInfo, getServerInfo, getSiteId and getSiteNumber do not.
        return this.server;
    }

    /**
     * Retrieve the connected server instance.
     */
    public final Server getServer() {
        return this.server;
    }

    public final DBInfo getDBInfo() {
        return server.getDBInfo();
    }

    public final ServerInfo getServerInfo() {
        return server.getServerInfo();
    }

    public final String getSiteId() {
        // A historical object reports the site it was recorded at, looked up by its own site
        // number. Any other object reports the connected database's site.
        if (isHistorical()) {
            return server.getDBInfo().getHistoricalSiteId(getSiteNumber());
        }
        return server.getDBInfo().getSiteId();
    }

    public final int getSiteNumber() {
        if (isHistorical()) {
            // Historical objects carry their own site number. This cast requires the inner data of
            // every historical subclass to be a DKeyed.
            return ((DKeyed)mDataObject).getSiteNumber();
        }
        return server.getDBInfo().getSiteNumber();
    }

    public String getTypeString() {
        return com.allevia.core.utility.Utility.stripClassName(getClass().getName());
    }


    /////////////////////////////////////////////////////////////////////////////////////////////
    //
    // EVENTS
    //
    /////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Convenience method to expose event listeners for subclasses.
     */
    protected final void addEventListener(Class type, EventListener listener) {
        // The listener list is created lazily, so objects that never get listeners do not allocate
        // one. Every reader below must therefore handle a null list.
        if (listeners == null) {
            listeners = new EventListenerList();
        }
        listeners.add(type, listener);
    }

    /**
     * Convenience method to expose event listeners for subclasses.
     */
    protected final void removeEventListener(Class type, EventListener listener) {
        // Removing a listener before any was added does nothing and creates no list.
        if (this.listeners != null) {
            listeners.remove(type, listener);
        }
    }

    /**
     * Convenience method to expose event listeners for subclasses.
     */
    protected final int getListenerCount(Class type) {
        if (listeners != null) {
            return listeners.getListenerCount(type);
        }
        return 0;
    }

    /**
     * Convenience method to expose event listeners for subclasses.
     */
    protected final Object[] getListenerList() {
        if (listeners == null) {
            // A shared empty array is returned when there are no listeners. Callers must not write
            // into it.
            return EMPTY_OBJECT_ARRAY;
        }
        return listeners.getListenerList();
    }

    /**
     * Convenience method to expose event listeners for subclasses.
     */
    protected final EventListener[] getListeners(Class type) {
        if (listeners != null) {
            return listeners.getListeners(type);
        }
        // The empty result is an array of the requested listener type, so a caller may cast it to,
        // for example, PropertyChangeListener[] safely. The type must be an interface or class
        // that can be an array component.
        return (EventListener[])Array.newInstance(type, 0);
    }

    /**
     * Add a PropertyChangeListener to the listener list. The listener is
     * registered for all properties.
     * @param listener The PropertyChangeListener to be added.
     */
    public final void addPropertyChangeListener(PropertyChangeListener listener) {
        // Null listeners are rejected here, but addClientObjectListener has no such check.
        if (listener == null) {
            throw new IllegalArgumentException("null parameter not allowed");
        }
        addEventListener(PropertyChangeListener.class, listener);
    }

    /**
     * Remove a PropertyChangeListener to the listener list. This removes a
     * PropertyChangeListener that was registered for all properties.
     * @param listener The PropertyChangeListener to be removed.
     */
    public final void removePropertyChangeListener(PropertyChangeListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("null parameter not allowed");
        }
        removeEventListener(PropertyChangeListener.class, listener);
    }

    /**
     * Report a bound byte property update to any registered listeners.
     * No event is fired if old and new are equal.
     * @param propertyName the programmatic name of the property that is changing
     * @param oldValue the current property value
     * @param newValue the proposed new property value
     */
    protected void firePropertyChange(String propertyName, byte oldValue, byte newValue) {
        // The primitive overloads compare with !=. For float and double this means a NaN old or
        // new value always counts as a change, and 0.0 and -0.0 count as equal.
        if (oldValue != newValue) {
            firePropertyChangeEvent(propertyName, new Byte(oldValue), new Byte (newValue));
        }
    }

    /**
     * Report a bound char property update to any registered listeners.
     * No event is fired if old and new are equal.
     * @param propertyName the programmatic name of the property that is changing
     * @param oldValue the current property value
     * @param newValue the proposed new property value
     */
    protected void firePropertyChange(String propertyName, char oldValue, char newValue) {
        if (oldValue != newValue) {
            firePropertyChangeEvent(propertyName, new Character(oldValue), new Character(newValue));
        }
    }

    /**
     * Report a bound short property update to any registered listeners.
     * No event is fired if old and new are equal.
     * @param propertyName the programmatic name of the property that is changing
     * @param oldValue the current property value
     * @param newValue the proposed new property value
     */
    protected void firePropertyChange(String propertyName, short oldValue, short newValue) {
    if (oldValue != newValue) {
        firePropertyChangeEvent(propertyName, new Short(oldValue), new Short(newValue));
    }
    }

    /**
     * Report a bound int property update to any registered listeners.
     * No event is fired if old and new are equal.
     * @param propertyName the programmatic name of the property that is changing
     * @param oldValue the current property value
     * @param newValue the proposed new property value
     */
    protected void firePropertyChange(String propertyName, int oldValue, int newValue) {
        if (oldValue != newValue) {
            firePropertyChangeEvent(propertyName, new Integer(oldValue), new Integer(newValue));
        }
    }

    /**
     * Report a bound long property update to any registered listeners.
     * No event is fired if old and new are equal.
     * @param propertyName the programmatic name of the property that is changing
     * @param oldValue the current property value
     * @param newValue the proposed new property value
     */
    protected void firePropertyChange(String propertyName, long oldValue, long newValue) {
        if (oldValue != newValue) {
            firePropertyChangeEvent(propertyName, new Long(oldValue), new Long (newValue));
        }
    }

    /**
     * Report a bound float property update to any registered listeners.
     * No event is fired if old and new are equal.
     * @param propertyName the programmatic name of the property that is changing
     * @param oldValue the current property value
     * @param newValue the proposed new property value
     */
    protected void firePropertyChange(String propertyName, float oldValue, float newValue) {
        if (oldValue != newValue) {
            firePropertyChangeEvent(propertyName, new Float(oldValue), new Float(newValue));
        }
    }

    /**
     * Report a bound double property update to any registered listeners.
     * No event is fired if old and new are equal.
     * @param propertyName the programmatic name of the property that is changing
     * @param oldValue the current property value
     * @param newValue the proposed new property value
     */
    protected void firePropertyChange(String propertyName, double oldValue, double newValue) {
        if (oldValue != newValue) {
            firePropertyChangeEvent(propertyName, new Double(oldValue), new Double (newValue));
        }
    }

    /**
     * Report a bound boolean property update to any registered listeners.
     * No event is fired if old and new are equal.
     * @param propertyName the programmatic name of the property that is changing
     * @param oldValue the current property value
     * @param newValue the proposed new property value
     */
    protected void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
        if (oldValue != newValue) {
            firePropertyChangeEvent(propertyName,
                                    oldValue? Boolean.TRUE : Boolean.FALSE,
                                    newValue? Boolean.TRUE : Boolean.FALSE);
        }
    }

    /**
     * Report a bound Object property update to any registered listeners.
     * No event is fired if old and new are equal or both null.
    * @param propertyName the programmatic name of the property that is changing
     * @param oldValue the current property value
     * @param newValue the proposed new property value
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Values are compared with equals() on the old value, and null equals null. A changed
        // mutable object that is still equal to itself therefore fires nothing.
        if (!equals(oldValue, newValue)) {
            firePropertyChangeEvent(propertyName, oldValue, newValue);
        }
    }

    /**
     * Report a bound Object[] property update to any registered listeners.
     * No event is fired if old and new Object[] are equal or both null.
     * @param propertyName the programmatic name of the property that is changing
     * @param oldValue the current property value
     * @param newValue the proposed new property value
     */
    protected void firePropertyChange(String propertyName, Object[] oldValue, Object[] newValue) {
        // This resolves to the Object[] overload of equals, which compares element by element. Two
        // distinct arrays with equal contents therefore fire nothing. For example, {"a","b"} and
        // {"a","b"} are equal, while {"a"} and {"a","b"} differ by length.
        if (!equals(oldValue, newValue)) {
            firePropertyChangeEvent(propertyName,oldValue,newValue);
        }
    }

    private boolean equals(Object[] a1, Object[] a2) {
        if (a1 == null && a2 == null) {
            // both null mean they should be treated equal -- otherwise
            // property change events wouldn't work with null properties
            return true;
        }

        if (a1 == null || a2==null) {
            // one is null, the other isnt
            return false;
        }

        if (a1.length != a2.length) {
            return false;
        }

        // Elements are compared with the single-object equals only. Nested arrays are compared by
        // identity, not by contents.
        for (int i=0; i<a1.length; i++) {
            if (!equals(a1[i], a2[i])) {
                return false;
            }
        }
        return true;
    }

    private boolean equals(Object o1, Object o2) {
        if (o1 == null) {
            return o2 == null;
        }
        return o1.equals(o2);
    }

    private final void firePropertyChangeEvent(String propertyName, Object oldValue, Object newValue) {
        // Every reported change marks the object changed, even when no listener is registered. The
        // flag is set before listeners run, so a listener sees isChanged() already true unless the
        // object is new or deleted.
        markChanged();

        EventListener listeners[] = getListeners(PropertyChangeListener.class);
        if (listeners.length > 0) {
            PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
            // Listeners are notified last-added first, and all of them share one event instance.
            for (int i = listeners.length-1; i >= 0; --i) {
                ((PropertyChangeListener)listeners[i]).propertyChange(event);
            }
        }
    }

    /**
     * Add a ClientObjectListener to the listener list. The listener is
     * registered for all property events firing from this object.
     * @param listener The ClientObjectListener to be added.
     */
    public final void addClientObjectListener(ClientObjectListener listener) {
        // A null listener is passed straight through to EventListenerList.add, which ignores it.
        addEventListener(ClientObjectListener.class, listener);
    }

    /**
     * Remove a ClientObjectListener to the listener list. This removes a
     * ClientObjectListener that was registered for all properties.
     * @param listener The ClientObjectListener to be removed.
     */
    public final void removeClientObjectListener(ClientObjectListener listener) {
        removeEventListener(ClientObjectListener.class, listener);
    }

    /**
     * Fire a ClientObjectEvent for this object.
     */
    protected void fireClientObjectEvent(int type, Object value) {
        // Unlike property changes, client object events do not touch the modification flag.
        EventListener listeners[] = getListeners(ClientObjectListener.class);
        if (listeners.length > 0) {
            ClientObjectEvent event = new ClientObjectEvent(this, type, value);
            // As with property changes, dispatch runs in reverse registration order.
            for (int i = listeners.length - 1; i >= 0; --i) {
                ((ClientObjectListener)listeners[i]).dispatch(event);
            }
        }
    }

    /**
     * Convert a List to a long array.
     */
    protected final long[] listToLongArray(List list) {
        // Every element must be a non-null Long. Any other element throws ClassCastException, and
        // a null element throws NullPointerException. A null list also throws.
        long[] o = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            o[i] = ((Long)list.get(i)).longValue();
        }
        return o;
    }

    private static void appendATDefinition(List list, ATDefinition source) {
        // Only a parent definition contributes links, namely its dependent definitions. Any other
        // definition adds nothing here.
        if (source.isParent()) {
            Vector children = source.getDependentATDefinitions();
            for (int i = 0; i < children.size(); i++) {
                AbstractClient.appendLinks(list, children.get(i));
            }
        }
    }

    private static void appendATRowLinks(List list, ATRowBase source) {
        try {
            ATDefinition atdef = source.getATDefinition();
            // A dependent definition is not added on its own. Only an independent definition is
            // added to the list.
            if (!atdef.isDependent()) {
                AbstractClient.appendLinks(list, atdef);
            }

            DATCell[] cells = ((DATRow)source.getInnerData()).getDataCells();

            //  Check on ParentATRow here!!!
            if (source instanceof ParentATRow) {
                // Dependent rows are walked recursively before this row's own cells. Their linked
                // objects therefore land in the list first.
                Vector childRows = ((ParentATRow)source).getDependentATRows();
                for (int i = 0; i < childRows.size(); i++) {
                    AbstractClient.appendATRowLinks(list, (ATRowBase)childRows.get(i));
                }
            }

            for (int i = 0; i < cells.length; i++) {
                // A cell of data type TYPE_OBJECT is followed only when its keyed value resolves to a
                // Categorical or an ATRow. getKeyed is called again for each test and for the
                // append, so a lookup with side effects runs up to three times per cell.
                if (cells[i].getDataType() == IDataTypes.TYPE_OBJECT
                        && (source.getKeyed(cells[i].getName()).getResult() instanceof Categorical ||
                        source.getKeyed(cells[i].getName()).getResult() instanceof com.allevia.compatibility.client.ATRow)) {

                    AbstractClient.appendLinks(list, source.getKeyed(cells[i].getName()).getResult());
                }
            }
        } catch (Exception ex) {
            // Any failure is logged and swallowed. The list keeps whatever was appended before the
            // failure, so link collection is best effort.
            EventLog.dispatchException(ex, AbstractClient.class, "appendATRowLinks(" + source.toString() + ")");
        }
    }

    /**
     * Collects into the list the AT rows a row of a CMD (an AT definition of data management
     * type 2) links to through its keyed cells, and those of linked CMD rows in turn; each once.
     */
    public static void appendATRowLinksForCMD(List list, ATRow source) {
        try {
            DATCell[] cells = ((DATRow)source.getInnerData()).getDataCells();
            for (int i = 0; cells != null && i < cells.length; i++) {
                if (cells[i].getDataType() != IDataTypes.TYPE_OBJECT)
                    continue;
                Object linked = source.getKeyed(cells[i].getName()).getResult();
                if (linked instanceof ATRow && !list.contains(linked)) {
                    list.add(linked);
                    if (((ATRow)linked).getATDefinition().getDataManagementType() == 2)
                        appendATRowLinksForCMD(list, (ATRow)linked);
                }
            }
        } catch (Exception ex) {
            EventLog.dispatchException(ex, AbstractClient.class, "appendATRowLinksForCMD(" + source.toString() + ")");
        }
    }

    private static void appendNamedUDALinks(List list, INamedUDA source) {
        try {
            Class protoClass = source.getClass();
            // These resource classes and EmbeddedStep do not declare getUDA themselves.
            // getDeclaredMethod only sees methods declared on the exact class, so the lookup is
            // redirected to the declaring class. A new subclass that inherits getUDA needs an
            // entry here, or it throws NoSuchMethodException, which is logged and its UDA links
            // are skipped.
            if (protoClass == Equipment.class || protoClass == ProductionLine.class || protoClass == WorkCenter.class) {
                protoClass = AbstractResource.class;
            }
            else if (protoClass == EmbeddedStep.class) {
                protoClass = Step.class;
            }
            Method getMethod = protoClass.getDeclaredMethod("getUDA", (Class[])null);
            // getUDA is called reflectively with no arguments. If it is not public, or the
            // declaring class is not accessible, invoke throws and is logged by the catch below.
            UDAInstance udaInstance = (UDAInstance)getMethod.invoke(source,(Object[])null);

            UDADefinition udaDefinition = udaInstance.getUDADefinition();
            if (udaDefinition != null) {
                // The definition itself is linked only when it has named items. A definition with
                // no items adds nothing.
                if (!udaDefinition.getNamedItems().isEmpty()) {
                    AbstractClient.appendLinks(list, udaDefinition);                     //UDADefinition

                    ListIterator li = udaDefinition.getNamedItems().listIterator();
                    while (li.hasNext()) {
                        UDADefinitionItem udaItem = (UDADefinitionItem) li.next();
                        // Only items of type TYPE_OBJECT whose object type is not in
                        // RTUdaSupport.TR_UDA_TYPE are followed. The object type is boxed as a
                        // Short, so the set must hold Short values for contains to match.
                        if (udaItem.getType() == IDataTypes.TYPE_OBJECT &&
                                !RTUdaSupport.TR_UDA_TYPE.contains(new Short(udaItem.getObjectType()))) {
                            AbstractClient.appendLinks(list, udaInstance.getUDA(udaItem.getName()));   //UDATransaction List
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            EventLog.dispatchException(ex, AbstractClient.class,
                    "appendNamedUDALinks(" + source.toString() + ")");
        }
    }

    /**
     * Appends the default values of the object typed items of the UDA definition to the list.
     */
    private static void appendUDADefaultValueLinks(List list, UDADefinition udaDefinition) {
        try {
            ListIterator li = udaDefinition.getNamedItems().listIterator();
            while (li.hasNext()) {
                UDADefinitionItem udaItem = (UDADefinitionItem) li.next();
                if (udaItem.getType() == IDataTypes.TYPE_OBJECT &&
                        !RTUdaSupport.TR_UDA_TYPE.contains(new Short(udaItem.getObjectType()))) {
                    // Default values go through appendLinks, so a null default is ignored and list
                    // or array defaults are expanded.
                    AbstractClient.appendLinks(list, udaItem.getDefaultValue());   //UDADefaultValue
                }
            }
        }
        catch (Exception ex) {
            EventLog.dispatchException(ex, AbstractClient.class,
                    "appendUDADefaultValueLinks(" + udaDefinition.toString() + ")");
        }

    }

    private static void appendParameterLinks(List list, Keyed source) {
        // Objects without parameter support are skipped before any lookup, so getParameters is
        // never called for them.
        if (!source.isParameterSupported()) {
            return;
        }

        try {
            Parameter[] parameters = source.getParameters();
            for (int i = 0; i < parameters.length; i++) {
                // Each parameter appends its own linked objects directly into the shared list.
                parameters[i].getLinkedObject(list);
            }
        } catch (Exception ex) {
            EventLog.dispatchException(ex, AbstractClient.class,
                    "appendParameterLinks(" + source.toString() + ")");
        }
    }

    protected static void appendLinks(List list, Object source) {
        // Collects into the list every client object reachable from the source. Lists and arrays
        // are flattened recursively. Null and non-client values are ignored.
        if (source instanceof List) {
            ListIterator li = ((List)source).listIterator();
            while (li.hasNext()) {
                AbstractClient.appendLinks(list, li.next());
            }
        }
        else if (source instanceof Object[]) {
            Object[] nextlist = (Object[])source;
            for (int i = 0; i < nextlist.length; i++) {
                AbstractClient.appendLinks(list, nextlist[i]);
            }
        }
        else if (source instanceof AbstractClient && !list.contains(source)) {

            // These types are traversed for their links but are not added themselves. An ATRow is
            // added only when its definition has data management type 2, and a dependent
            // ATDefinition is never added.
            if (!(source instanceof Dependent) && !(source instanceof AlternateBomItem)
                    && !(source instanceof AlternatePart) && !(source instanceof AlternatePartGroup)
                    && !(source instanceof ConsumptionPlan) && !(source instanceof ProductionPlan)
                    && !(source instanceof ApplicationItem)
                    && !(source instanceof ConfigurationProperty)
                    && !(source instanceof ATDefinition && ((ATDefinition)source).isDependent())
                    && !(source instanceof ATRow && ((ATRow)source).getATDefinition().getDataManagementType() != 2)) {

                list.add(source);
            }

            //INamedUDA
            if (source instanceof INamedUDA) {
                AbstractClient.appendNamedUDALinks(list, (INamedUDA)source);
            }

            //ATRow
            if (source instanceof ATRow && ((ATRow)source).getATDefinition().getDataManagementType() == 2) {
                AbstractClient.appendATRowLinks(list, (ATRow)source);
            }

            //ATDefinition
            if (source instanceof ATDefinition) {
                AbstractClient.appendATDefinition(list, (ATDefinition)source);
            }

            //Named State - Flexible State Model
            if (source instanceof FlexibleStateModel) {
                STADefinition stad = ((FlexibleStateModel)source).getSTADefinition();
                if (stad != null) {
                    List stadItems = stad.getSTADefinitionItems();
                    for (int i = 0; i < stadItems.size(); i++) {
                        STADefinitionItem stadItem = (STADefinitionItem)stadItems.get(i);
                        // Object types 64 and 168 match ATRow and ParentATRow in getClientClass.
                        if (stadItem.getObjectType() == 64 || stadItem.getObjectType() == 168) {
                            ATDefinition atd = stadItem.getObjectDefinition();
                            // The null check is implied by instanceof, which is already false for
                            // null.
                            if (atd != null && atd instanceof ILinkObject) {
                                stadItem.getLinkedObject(list);
                            }
                        }
                    }
                }
            }

            //UDADefinition: add the UDA default values to the list
            if (source instanceof UDADefinition) {
                UDADefinition udaDefinition = (UDADefinition)source;
                AbstractClient.appendUDADefaultValueLinks(list, udaDefinition);

            }

            //Parameter List
            if (source instanceof Keyed) {
                // Parameter links are collected for every keyed object, after its other links.
                AbstractClient.appendParameterLinks(list, (Keyed)source);
            }

            //ILinkObject
            if (source instanceof ILinkObject) {
                ((ILinkObject)source).getLinkedObject(list);
            }


            //AccessPrivileges
            if (source instanceof Keyed && source instanceof IUpdateDeleteAccessControlled) {
                AbstractClient.appendLinks(list, ((IUpdateDeleteAccessControlled)source).getUpdatePrivilege());
                AbstractClient.appendLinks(list, ((IUpdateDeleteAccessControlled)source).getDeletePrivilege());
            }
        }
    }

    /**
     * Retrieve the class of the specified type.
     */
    public static Class getClientClass(short type) {
        // Maps a numeric object type to its client class. Codes not listed here are delegated to
        // RTUdaSupport. An unknown code throws IllegalArgumentException instead of returning null.
        // The short-keyed _getObject uses its own codes, some of which coincide with codes here
        // for different classes, such as 10 and 105.
        switch (type) {
            case 1:
                return Account.class;
            case 98:
                return AccessPrivilege.class;
            case 123:
                return ActivitySet.class;
            case 158:
                return ActivitySetTask.class;
            case 96:
                return AddOn.class;
            case 93:
                return Application.class;
            case 60:
                return ATDefinition.class;
            case 64:
                return ATRow.class;
            case 105:
                return Batch.class;
            case 2:
                return BillOfMaterials.class;
            case 5:
                return Carrier.class;
            case 67:
                return CarrierClass.class;
            case 57:
                return Checklist.class;
            case 6:
                return ChecklistDefinition.class;
            case 113:
                return ControlRecipe.class;
            case 8:
                return DataCollectionSet.class;
            case 141:
                return DataDictionaryClass.class;
            case 13:
                return DeAnzaForm.class;
            case 10:
                return DefectRepairEntry.class;
            case 169:
                return DependentATRow.class;
            case 159:
                return EditorTask.class;
            case 12:
                return Equipment.class;
            case 68:
                return EquipmentClass.class;
            case 87:
                return EventSheetHolder.class;
            case 160:
                return FormTask.class;
            case 131:
                return com.allevia.compatibility.client.FSMConfiguration.class;
            case 128:
                return FlexibleStateModel.class;
            case 15:
                return Hierarchy.class;
            case 14:
                return DsImage.class;
            case 103:
                return Label.class;
            case 100:
                return LabelDataDefinition.class;
            case 101:
                return LabelDesign.class;
            case 102:
                return LabelVariable.class;
            case 147:
                return LibraryHolder.class;
            case 17:
                return DsList.class;
            case 173:
                return LDTagSetDefinition.class;
            case 172:
                return LDTemplate.class;
            case 88:
                return Locale.class;
            case 18:
                return Location.class;
            case 107:
                return MasterRecipe.class;
            case 20:
                return DsMessages.class;
            case 66:
                return NamedFilter.class;
            case 32:
                return Operation.class;
            case 114:
                return OrderStep.class;
            case 119:
                return OrderStepInput.class;
            case 120:
                return OrderStepOutput.class;
            case 121:
                return OrderStepRelationship.class;
            case 168:
                return ParentATRow.class;
            case 21:
                return Part.class;
            case 69:
                return PartClass.class;
            case 109:
                return ProcessBillOfMaterials.class;
            case 111:
                return ProcessOrder.class;
            case 23:
                return ProductionLine.class;
            case 24:
                return ProductionQueue.class;
            case 118:
                return Report.class;
            case 115:
                return ReportDataDefinition.class;
            case 117:
                return ReportDesign.class;
            case 26:
                return ResourceCondition.class;
            case 28:
                return ResourceRoute.class;
            case 30:
                return Route.class;
            case 35:
                return RTBom.class;
            case 16:
                return Subroutine.class;
            case 170:
                return Site.class;
            case 129:
                return SemanticProperty.class;
            case 130:
                return SemanticPropertySet.class;
            case 38:
                return Station.class;
            case 161:
                return TaskGroup.class;
            case 163:
                return Task.class;
            case 152:
                return VPVersionConfiguration.class;
            case 46:
                return UDADefinition.class;
            case 41:
                return TestDefinition.class;
            case 91:
                return UnitOfMeasure.class;
            case 48:
                return User.class;
            case 49:
                return UserGroup.class;
            case 171:
                return Area.class;
            case 51:
                return WorkCenter.class;
            case 166:
                return WorkCenterClass.class;
            case 53:
                return WorkInstruction.class;
            case 198:
                return Shift.class;
            case 199:
                return WorkSchedule.class;
            case 208:
                return StorageUnit.class;
            case 209:
                return StorageUnitClass.class;
            case 211:
                return StorageZone.class;
            case 221:
                return TemplateRecipe.class;
            case 234:
                return NamedPath.class;

            default:
                Class staticClass = RTUdaSupport.getClientClass(type);
                if (staticClass != null) {
                    return staticClass;
                }
                else {
                    throw new IllegalArgumentException("object type " + type + " provided is not valid.");
                }
        }
    }

    protected AbstractClient _getObject(Class type, long guid) throws AlleviaException {
        return _getObject(type, guid, null);
    }

    protected AbstractClient _getObject(Class type, long guid, Keyed source) throws AlleviaException {
        // A zero key is treated as "no object" and returns null without contacting the server.
        if (guid == NO_KEY || server == null) {
            return null;
        }
        if (isAudit()) {
            // In audit mode the first audit revision is returned. The instanceof test uses the
            // manager for the type alone, but the cast uses the manager for type and source, so
            // the two lookups must return the same kind of manager.
            if (server.getObjectManager(type) instanceof IAuditManager) {
                List objs = ((IAuditManager)server.getObjectManager(type, source)).getAuditRevisions(guid, 1);
                if (objs != null && objs.size() > 0) {
                    return (AbstractClient)objs.get(0);
                }
            }
            else if (server.getObjectManager(type, source) instanceof UnitOfMeasureManager) {
                // Units of measure are read from the live manager even for an audit object.
                return (AbstractClient)((UnitOfMeasureManager)server.getObjectManager(type)).getObject(guid);
            }
            // Audit lookups for any other manager return null rather than falling back to the live
            // store.
            return null;
        }
        else if (!isHistorical()) {

            /* TestInstance and ProcessOrderItem are fetched through their owning managers. */
        if (type == TestInstance.class) {
            return ((TestDefinitionManager)server.getObjectManager(type)).getTestInstance(guid);
        }
        if (type == ProcessOrderItem.class) {
            return ((ProcessOrderManager)server.getObjectManager(type)).getOrderItem(guid);
        }
        return server.getObjectManager(type, source).getObject(guid);

        }
        else {
            // Historical lookup goes through a filter restricted to this object's site and to a
            // single row. If more than one row matches, the first row the server returns wins.
            Filter filter = FilterSupport.createFilter(type, server);
            filter.setHistorical(true);
            filter.addSearchBy((short) 2, (short) 1, guid);
            filter.addSearchBy((short) 4, (short) 1, getSiteNumber());
            filter.setMaxRows(1);
            List objs = server.getObjectManager(type).getObjects(filter);
            if (objs != null && objs.size() > 0) {
                return (AbstractClient)objs.get(0);
            }
        }
        return null;
    }

    protected AbstractClient _getObject(Class type, String name) throws AlleviaException {
        // Name lookup is null-safe but not empty-safe. An empty name is still sent to the manager.
        if (name == null || server == null) {
            return null;
        }
        if (isAudit()) {
            // This throws instead of returning null, unlike the key lookups, so callers on audit
            // objects must not call it.
            throw new IllegalArgumentException("fetching of audit objects by name not supported");
        }
        else if (!isHistorical()) {
            return server.getObjectManager(type).getObject(name);
        }
        else {
            Filter filter = FilterSupport.createFilter(type, server);
            filter.setHistorical(true);
            filter.addSearchBy((short) 3, (short) 1, name);
            filter.addSearchBy((short) 4, (short) 1, getSiteNumber());
            filter.setMaxRows(1);
            List objs = server.getObjectManager(type).getObjects(filter);
            if (objs != null && objs.size() > 0) {
                return (AbstractClient)objs.get(0);
            }
        }
        return null;
    }

    protected List _getObjects(Class type, long[] guids) throws AlleviaException {
        // A null key array returns null, but an empty array is passed on and normally yields an
        // empty result.
        if (guids == null || server == null) {
            return null;
        }
        if (isAudit()) {
            // Audit mode fetches one key at a time and silently drops keys with no revision. The
            // result can therefore be shorter than the input and does not line up with it by
            // index.
            List result = new Vector(guids.length);
            for (int i = 0; i < guids.length; i++) {
                AbstractClient client = _getObject(type, guids[i]);
                if (client != null) {
                    result.add(client);
                }
            }
            return result;
        }
        else if (!isHistorical()) {
            return server.getObjectManager(type).getObjects(guids);
        }
        else {
            Filter filter = FilterSupport.createFilter(type, server);
            filter.setHistorical(true);
            filter.addSearchBy((short) 2, (short) 2, guids);
            filter.addSearchBy((short) 4, (short) 1, getSiteNumber());
            // The historical multi-key query sets no row limit, unlike the single-key query.
            return server.getObjectManager(type).getObjects(filter);
        }
    }

    /**
     * This overload takes a numeric object type and, for the listed codes, routes to the manager
     * method that owns that kind of item. Several codes share one getter. The audit and historical
     * modes are not consulted here, so the object always comes from the current store.
     */
    protected Keyed _getObject(short type, long guid) throws AlleviaException {
        switch (type) {
            case 55:
                return getServerImpl().getOrderManager().getOrderItem(guid);
            case 75:
            case 76:
            case 77:
                return getServerImpl().getBomManager().getConsumptionPlan(guid);
            case 78:
            case 79:
            case 80:
                return getServerImpl().getBomManager().getProductionPlan(guid);
            case 72:
            case 73:
            case 74:
                return getServerImpl().getBomManager().getAlternateBomItem(guid);
            case 34:
                return getServerImpl().getRouteManager().getStep(guid);
            case 33:
                return getServerImpl().getRouteManager().getQueue(guid);
            case 40:
                return getServerImpl().getBomManager().getBomItem(guid);
            case 3:
            case 36:
                return getServerImpl().getTBomManager().getBillOfMaterials(guid);
            case 10:
            case 110:
                return getServerImpl().getProcessBomManager().getProcessBomItem(guid);
            case 42:
                return getServerImpl().getTestDefinitionManager().getTestInstance(guid);
            case 43:
                return getServerImpl().getTestDefinitionManager().getTestResult(guid);
            case 105:
                return getServerImpl().getBatchManager().getBatch(guid);
            default:
                // Any other code goes to the generic manager for the type. Codes the server does
                // not know are handled by getObjectManager.
                return getServerImpl().getObjectManager(type).getObject(guid);
        }
    }

    /**
     * This mirrors the class-based _getObject, but uses the manager the caller passes instead of
     * looking one up. The type only selects the filter for the historical case.
     */
    public ATRow getATRow(ATManager manager, long guid) throws AlleviaException {
        Class type = ATRow.class;
        if (guid == NO_KEY || server == null) {
            return null;
        }
        if (isAudit()) {
            if (manager instanceof IAuditManager) {
                // The instanceof check and the call both use the ATManager itself, so the
                // manager's getAuditRevisions is what must support audit. An audit object whose
                // manager does not support audit gets null.
                List objs = manager.getAuditRevisions(guid, 1);
                if (objs != null && objs.size() > 0) {
                    return (ATRow)objs.get(0);
                }
            }
        }
        else if (!isHistorical()) {
            return (ATRow)manager.getObject(guid);
        }
        else {
            Filter filter = FilterSupport.createFilter(type, server);
            filter.setHistorical(true);
            filter.addSearchBy((short) 2, (short) 1, guid);
            filter.addSearchBy((short) 4, (short) 1, getSiteNumber());
            filter.setMaxRows(1);
            List objs = manager.getObjects(filter);
            if (objs != null && objs.size() > 0) {
                return (ATRow)objs.get(0);
            }
        }
        return null;
    }

    protected Vector _getObjectAttributes(Class type, DAttribute[] attributes, Filter filter) throws AlleviaException {
        // The passed filter is modified in historical mode, because the historical flag and a site
        // condition are added to it. Callers must not reuse the same filter for a non-historical
        // query.
        if (filter == null || server == null) {
            return null;
        }
        if (isAudit()) {
            // Attribute queries are not supported for audit objects and return null.
            return null;
        }
        else if (!isHistorical()) {
            return server.getObjectManager(type).getObjectAttributes(attributes, filter);
        }
        else {
            filter.setHistorical(true);
            filter.addSearchBy((short) 4, (short) 1, getSiteNumber());
            return server.getObjectManager(type).getObjectAttributes(attributes, filter);
        }
    }

    protected List _getObjects(Class type, Filter filter) throws AlleviaException {
        // A new object has no stored relations yet, so it returns null before the filter is even
        // checked.
        if (isNew()) {
            return null;
        }
        if (filter == null || server == null) {
            return null;
        }
        if (isAudit()) {
            return null;
        }
        else if (!isHistorical()) {
            return server.getObjectManager(type).getObjects(filter);
        }
        else {
            // As with attribute queries, the caller's filter is changed in place and accumulates
            // one more site condition on each historical call.
            filter.setHistorical(true);
            filter.addSearchBy((short) 4, (short) 1, getSiteNumber());
            return server.getObjectManager(type).getObjects(filter);
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    //
    //      Retrieval methods
    //
    /////////////////////////////////////////////////////////////////////////////

    protected AccessPrivilege _getAccessPrivilege(long access_key) throws AlleviaException {
        return (AccessPrivilege)_getObject(AccessPrivilege.class, access_key);
    }

    protected Account _getAccount(long account_key) throws AlleviaException {
        return (Account)_getObject(Account.class, account_key);
    }

    protected BillOfMaterials _getBom(long bom_key) throws AlleviaException {
        return (BillOfMaterials)_getObject(BillOfMaterials.class, bom_key);
    }

    protected Box _getBox(long box_key) throws AlleviaException {
        return (Box)_getObject(Box.class, box_key);
    }

    protected Carrier _getCarrier(long carrier_key) throws AlleviaException {
        return (Carrier)_getObject(Carrier.class, carrier_key);
    }

    protected CarrierClass _getCarrierClass(long carrier_class_key) throws AlleviaException {
        return (CarrierClass)_getObject(CarrierClass.class, carrier_class_key);
    }

    protected Checklist _getChecklist(long checklist_key) throws AlleviaException {
        return (Checklist)_getObject(Checklist.class, checklist_key);
    }

    protected DsImage _getDsImage(long image_key) throws AlleviaException {
        return (DsImage)_getObject(DsImage.class, image_key);
    }

    protected DsList _getDsList(long list_key) throws AlleviaException {
        return (DsList)_getObject(DsList.class, list_key);
    }

    protected DsMessages _getDsMessages(long collection_key) throws AlleviaException {
        return (DsMessages)_getObject(DsMessages.class, collection_key);
    }

    protected Equipment _getEquipment(long equipment_key) throws AlleviaException {
        return (Equipment)_getObject(Equipment.class, equipment_key);
    }

    protected List _getEquipment(long[] keys) throws AlleviaException {
        return _getObjects(Equipment.class, keys);
    }

    protected EquipmentClass _getEquipmentClass(long equipment_class_key) throws AlleviaException {
        return (EquipmentClass)_getObject(EquipmentClass.class, equipment_class_key);
    }

    protected Hierarchy _getHierarchy(long hierarchy_key) throws AlleviaException {
        return (Hierarchy)_getObject(Hierarchy.class, hierarchy_key);
    }

    protected LabelDesign _getLabelDesign(long label_design_key) throws AlleviaException {
        return (LabelDesign)_getObject(LabelDesign.class, label_design_key);
    }

    protected LabelDataDefinition _getLabelDataDefinition(long label_data_def_key) throws AlleviaException {
        return (LabelDataDefinition)_getObject(LabelDataDefinition.class, label_data_def_key);
    }

    protected Locale _getLocale(long locale_key) throws AlleviaException {
        // Locales are always read from the locale manager directly, bypassing the audit and
        // historical handling in _getObject.
        return (Locale)getServerImpl().getLocaleManager().getObject(locale_key);
    }

    protected Locale _getLocale(java.util.Locale name) throws AlleviaException {
        // The locale is looked up by its US-English string form, so the stored locale names must
        // use the same format.
        String strName = LocaleSupport.toUsEnglishString(name);
        return (Locale)getServerImpl().getLocaleManager().getObject(strName);
    }

    protected Location _getLocation(long location_key) throws AlleviaException {
        return (Location)_getObject(Location.class, location_key);
    }

    protected Lot _getLot(long lot_key) throws AlleviaException {
        return (Lot)_getObject(Lot.class, lot_key);
    }

    protected Operation _getOperation(long operation_key) throws AlleviaException {
        return (Operation)_getObject(Operation.class, operation_key);
    }

    protected UDADefinition _getNamedUDADefinition(long NamedUDA_key) throws AlleviaException {
        return (UDADefinition)_getObject(UDADefinition.class, NamedUDA_key);
    }

    protected Part _getPart(long part_key) throws AlleviaException {
        return (Part)_getObject(Part.class, part_key);
    }

    protected PartClass _getPartClass(long part_class_key) throws AlleviaException {
        return (PartClass)_getObject(PartClass.class, part_class_key);
    }

    protected ProductionLine _getProductionLine(long line_key) throws AlleviaException {
        return (ProductionLine)_getObject(ProductionLine.class, line_key);
    }

    protected ProductionLine _getProductionLine(String name) throws AlleviaException {
        return (ProductionLine)_getObject(ProductionLine.class, name);
    }

    protected ProductionQueue _getProductionQueue(long line_key) throws AlleviaException {
        return (ProductionQueue)_getObject(ProductionQueue.class, line_key);
    }

    protected ProductionQueue _getProductionQueue(String name) throws AlleviaException {
        return (ProductionQueue)_getObject(ProductionQueue.class, name);
    }

    protected ReportDataDefinition _getReportDataDefinition(long report_data_def_key) throws AlleviaException {
        return (ReportDataDefinition)_getObject(ReportDataDefinition.class, report_data_def_key);
    }

    protected ReportDesign _getReportDesign(long report_design_key) throws AlleviaException {
        return (ReportDesign)_getObject(ReportDesign.class, report_design_key);
    }

    protected ResourceCondition _getResourceCondition(long condition_key) throws AlleviaException {
        return (ResourceCondition)_getObject(ResourceCondition.class, condition_key);
    }

    protected ResourceCondition _getResourceCondition(String name) throws AlleviaException {
        return (ResourceCondition)_getObject(ResourceCondition.class, name);
    }

    protected ResourceRoute _getResourceRoute(long resource_route_key) throws AlleviaException {
        return (ResourceRoute)_getObject(ResourceRoute.class, resource_route_key);
    }

    protected ResourceRoute _getResourceRoute(String name) throws AlleviaException {
        return (ResourceRoute)_getObject(ResourceRoute.class, name);
    }

    protected Route _getRoute(long route_key) throws AlleviaException {
        return (Route)_getObject(Route.class, route_key);
    }

    protected Route _getRoute(String name) throws AlleviaException {
        return (Route)_getObject(Route.class, name);
    }

    protected Station _getStation(long station_key) throws AlleviaException {
        return (Station)_getObject(Station.class, station_key);
    }

    protected TestInstance _getTestInstance(long test_instance_key) throws AlleviaException {
        return (TestInstance)_getObject(TestInstance.class, test_instance_key);
    }

    /**
     * Runtime BOMs are fetched as BillOfMaterials, exactly like _getBom. Only the key supplies the
     * difference.
     */
    protected BillOfMaterials _getRuntimeBom(long runtime_bom_key) throws AlleviaException {
        return (BillOfMaterials)_getObject(BillOfMaterials.class, runtime_bom_key);
    }

    protected Unit _getUnit(long unit_key) throws AlleviaException {
        return (Unit)_getObject(Unit.class, unit_key);
    }

    protected TestDefinition _getTestDefinition(long test_definition_key) throws AlleviaException {
        return (TestDefinition)_getObject(TestDefinition.class, test_definition_key);
    }

    protected TestDefinition _getTestDefinition(String name) throws AlleviaException {
        return (TestDefinition)_getObject(TestDefinition.class, name);
    }

    protected User _getUser(long user_key) throws AlleviaException {
        return (User)_getObject(User.class, user_key);
    }

    protected UserGroup _getUserGroup(long user_group_key) throws AlleviaException {
        return (UserGroup)_getObject(UserGroup.class, user_group_key);
    }

    protected WorkCenter _getWorkCenter(long work_center_key) throws AlleviaException {
        return (WorkCenter)_getObject(WorkCenter.class, work_center_key);
    }

    protected WorkCenter _getWorkCenter(String name) throws AlleviaException {
        return (WorkCenter)_getObject(WorkCenter.class, name);
    }

    protected WorkCenterClass _getWorkCenterClass(long work_center_class_key) throws AlleviaException {
        return (WorkCenterClass)_getObject(WorkCenterClass.class, work_center_class_key);
    }

    protected WorkInstruction _getWorkInstruction(long work_instruction_key) throws AlleviaException {
        return (WorkInstruction)_getObject(WorkInstruction.class, work_instruction_key);
    }

    protected WorkFlow _getWorkFlow(long work_flow_key) throws AlleviaException {
        return (WorkFlow)_getObject(WorkFlow.class, work_flow_key);
    }

    protected Order _getWorkOrder(long order_key) throws AlleviaException {
        return (Order)_getObject(Order.class, order_key);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    //
    // CONVERSION UTILITIES
    //
    /////////////////////////////////////////////////////////////////////////////////////////////

    private TimeZone getTimeZone() {
        ServerImpl imp = getServerImpl();
        return imp.getTimeZone();
    }

    protected Time toTime(String time) throws ParseException {
        Calendar cal = DataConverter.toCalendar(time);
        // A null or unparsable conversion result gives null. The resulting Time carries the
        // server's time zone, not the caller's.
        return (cal != null? new Time(cal, getTimeZone()) : null);
    }

    protected Time toTime(DTimestamp data) {
        if (data == null || data.getTimestamp() == null) {
            return null;
        }
        try {
            // The stored time zone is used to parse the timestamp, and the server time zone is
            // attached to the result. On a parse failure the error is logged and null is returned,
            // so a bad timestamp looks the same as a missing one.
            Calendar cal = ISO8601CalendarFormat.parse(data.getTimestamp(), data.getTimezone());
            return (cal != null? new Time(cal, getTimeZone()) : null);
        } catch (Exception ex) {
            String log = (data.getTimestamp() != null?  data.getTimestamp() : "")+ ";" + data.getTimezone();
            EventLog.logException(ex, this, "toTime(" + log + ")");
        }
        return null;
    }

    protected DTimestamp toTimestamp(Time object) {
        if (object == null) {
            return null;
        }
        DTimestamp data = new DTimestamp();
        // The time is formatted in the server's time zone, and that zone's ID is stored beside it.
        // toTime(DTimestamp) can then restore the same instant.
        data.setTimestamp(ISO8601CalendarFormat.format(object.getCalendar(getTimeZone())));
        data.setTimezone(getTimeZone().getID());
        return data;
    }

    protected MeasuredValue toMeasuredValue(BigDecimal value, int scale, String unitOfMeasure) {
        DMeasuredValue mValue = new DMeasuredValue();
        mValue.setValue(value);
        mValue.setScale(scale);
        mValue.setUnitOfMeasure(unitOfMeasure);
        // No scale check is done here. Rescaling is validated separately through
        // Utility.validateDecimalRescaling.
        return toMeasuredValue(mValue);
    }

    protected MeasuredValue toMeasuredValue(DMeasuredValue source) {
        if (source != null) {
            try {
                // A construction failure, such as an unknown unit, is logged and returns null
                // instead of throwing.
                return new MeasuredValue(source, getServer());
            } catch (Exception ex)  { EventLog.logException(ex, this, "toMeasuredValue()"); }
        }
        return null;
    }

    protected DMeasuredValue toMeasuredValue(MeasuredValue source) {
        if (source != null) {
            DMeasuredValue value = new DMeasuredValue();
            value.setValue(source.getValue());
            value.setScale(source.getScale());
            // The unit is stored by its symbol, the same string toMeasuredValue(BigDecimal, int,
            // String) takes as unitOfMeasure.
            value.setUnitOfMeasure(source.getSymbol());
            return value;
        }
        return null;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    //
    // UTILITIES
    //
    /////////////////////////////////////////////////////////////////////////////////////////////

    static class  Utility extends com.allevia.core.utility.Utility {

        /**
         * The tab plus dot separator divides the base name from the additional name in stored
         * names. A user-typed dot does not collide with it. The displayed form from format uses a
         * plain dot instead.
         */
        private static final String SEPARATOR = "\t.";

        /**
         * Convert the provided array into a List.
         */
        public static Vector toVector(Object[] source) {
            // A null array gives an empty vector, never null.
            Vector result = new Vector(source != null? source.length : 0);
            if (source != null) {
                for (int i = 0; i < source.length; i++) {
                    result.add(source[i]);
                }
            }
            return result;
        }

        /**
         * Convert the provided array into a List.
         */
        public static List toList(Object[] source) {
            return toVector(source);
        }

        /**
         * Convert the provided List into an object[].
         */
        static Object[] toArray(Class type, List source) {
            // A null list gives an empty array of the requested component type. Any element that
            // is not of that type throws ArrayStoreException.
            Object[] result = (Object[])Array.newInstance(type, source != null? source.size() : 0);
            for (int i = 0; source != null && i < source.size(); i++) {
                result[i] = source.get(i);
            }
            return result;
        }

        /**
        * Concatenate the given name fields so that they may be stored in the DB.
        * if additionalName is null, no SEPARATOR is appended on the base name.
        */
        static String concat(String baseName, String additionalName) {
            // An empty additional name is treated like null, so no separator is written. A null
            // base with a non-empty additional name produces "null" followed by the separator. For
            // example, ("A","B") gives "A\t.B", ("A","") gives "A", and (null,null) gives "".
            if (additionalName != null && additionalName.length() != 0) {
                return (baseName + SEPARATOR + additionalName);
            } else if (baseName != null) {
                return baseName;
            } else {
                return "";
            }
        }

        /**
        * Split the input name field into baseName and additionalName.
        * When there is no SEPARATOR, a default empty string ("") will be returned as the additionalName.
        * @return Array of two Strings. i.e. the result[0] contains the base name. The result[1] contains the additional name.
        */
        static String[] splitName(String name) {
            if (name == null || name.length() == 0) {
                throw new IllegalArgumentException("PartNumber cannot be null or empty.");
            }

            String[] names = new String[2];
            // Only the first separator splits. Any later one stays in the additional name, so
            // "A\t.B\t.C" gives "A" and "B\t.C".
            int index = name.indexOf(SEPARATOR);

            if (index == -1) {
                names[0] = name;
                names[1] = "";
            } else if (index == 0) {
                // A leading separator would leave an empty base name, so it is rejected.
                throw new IllegalArgumentException("PartNumber cannot begin with the reserved string '\\t.'.");
            } else {
                names[0] = name.substring(0, index);
                names[1] = name.substring(index + SEPARATOR.length());
            }
            return names;
        }

        /**
        * Format the given name fields so that they may be displayed to users.
        * if additionalName is null, no dot(.) is appended on the base name.
        */
        public static String format(String baseName, String additionalName) {
            if (additionalName != null && additionalName.length() != 0) {
                // This is the display counterpart of concat. The same empty and null rules apply,
                // but the pieces are joined with a plain dot.
                return (baseName + "." + additionalName);
            } else if (baseName != null) {
                return baseName;
            } else {
                return "";
            }
        }

        /**
        * Turn a displayed name (base and additional name joined by the last dot) into its stored form.
        */
        static String addTab(String label) {
            int index = label != null && label.indexOf(SEPARATOR) < 0 ? label.lastIndexOf('.') : -1;
            return index > 0 ? concat(label.substring(0, index), label.substring(index + 1)) : label;
        }

        static void validateDecimalRescaling(Keyed source, String origin,
                                             BigDecimal value, int scale) throws Exception {
            // A null value is always accepted. Otherwise the value must survive rescaling to the
            // given scale, or an exception with message code 0388 is thrown. The message arguments
            // are the value, the scale, the class type and the source with the calling method.
            if (value != null && !DataObjectUtility.isValidBigDecimalRescaling(value, scale)) {
                throw ErrorHandling.createAlleviaException(source, "0388",
                        new String[] {value.toString(),
                                      DataConverter.fromInt(scale),
                                      source.getClassType(),
                                      source.toString() + ", Method=" + origin});
            }
        }

        /**
        * Hook for checking the session user privilege to write objects; performs no check.
        */
        static void checkUserPermission(Server server) throws SecurityException {
        }

        /**
         * Returns a string representation of a GUID
         * @return a GUID String
         */
        public static String createGuid() {
            GUID guid = null;
            try {
                guid = new GUID();
            } catch (Exception ex) {
                EventLog.logException(ex, Utility.class, "Error on creating a GUID");
                // A failure to create a GUID is logged and returns null, so callers must handle a
                // null identifier.
                return null;
            }

            return guid.toString();
        }
    }

}
