package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DCreationSublotInfo;
import com.allevia.plantops.common.dataobjects.DMeasuredValue;
import com.allevia.plantops.common.utility.DataTypeMapper;

/**
 * A CreationSublotInfo object holds the data used to create a sublot.
 * 
 */
public class CreationSublotInfo implements java.io.Serializable
{

    private DCreationSublotInfo dCreationSublotInfo = null;
    /**
     * This field is used to look up the parent container (Carrier/FlatCarrier) and to build the quantity
     */
    private transient ServerImpl server;

    protected CreationSublotInfo(Server server)
    {
        this(new DCreationSublotInfo(), server);
    }

    protected CreationSublotInfo(DCreationSublotInfo creationSublotInfo, Server server)
    {
        dCreationSublotInfo = creationSublotInfo;
        this.server = (ServerImpl) server;
    }

    private void readObject(java.io.ObjectInputStream stream) throws ClassNotFoundException, java.io.IOException
    {
        stream.defaultReadObject();
        // The server reference is transient, so after deserialization it is rebound to the default
        // server and not the one it was created with.
        server = ServerImpl.getDefaultServer();
    }

    private void writeObject(java.io.ObjectOutputStream stream) throws java.io.IOException
    {
        // Refresh internal data for serialization
        getInnerData();
        stream.defaultWriteObject();
    }

    protected Object getInnerData()
    {
        return dCreationSublotInfo;
    }

    /**
     * Gets the name of the sublot being created.
     */
    public String getSublotName()
    {
        return dCreationSublotInfo.getSublotName();
    }

    /**
     * Sets the name of the sublot being created.
     */
    public void setSublotName(String sublotName)
    {
        dCreationSublotInfo.setSublotName(sublotName);
    }

    /**
     * Gets the quantity of the sublot being created.
     */
    public MeasuredValue getQuantity()
    {
        MeasuredValue value = null;
        try
        {
            // Errors while building the value are logged, and null is returned instead of being
            // thrown.
            value = new MeasuredValue(dCreationSublotInfo.getQuantity(), server);
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "getQuantity()");
        }
        return value;
    }

    /**
     * Sets the quantity of the sublot being created.
     */
    public void setQuantity(MeasuredValue quantity)
    {
        DMeasuredValue dMeasuredValue = null;
        // A null quantity, or one with a null value, clears the stored quantity by setting it to
        // null.
        if (quantity != null && quantity.getValue() != null)
        {
            dMeasuredValue = new DMeasuredValue();
            dMeasuredValue.setScale(quantity.getScale());
            dMeasuredValue.setUnitOfMeasure(quantity.getSymbol());
            dMeasuredValue.setValue(quantity.getValue());
        }

        dCreationSublotInfo.setQuantity(dMeasuredValue);
    }

    /**
     * Deprecated; use <code> getContainer() </code> instead.<br>
     * Gets the parent carrier of the sublot being created.
     */
    @Deprecated
    public Carrier getCarrier()
    {
        Carrier carrier = null;
        try
        {
            ISublotContainer container = getContainer();
            // Returns null, with a logged error, when the container is missing or is a
            // FlatCarrier.
            if (container == null || !(container instanceof Carrier))
                throw new Exception("The returned object is null or not instance of Carrier class.");

            carrier = (Carrier) container;
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "getCarrier()");
        }

        return carrier;
    }

    /**
     * Gets the ISublotContainer of the sublot being created. The ISublotContainer can be <code> Carrier/FlatCarrier </code> object.
     */
    public ISublotContainer getContainer()
    {
        ISublotContainer container = null;
        try
        {
            short containerType = dCreationSublotInfo.getContainerType();
            long containerKey = dCreationSublotInfo.getContainerKey();

            // A type or key that is zero or negative means no container has been set. This is
            // logged and null is returned without querying the server.
            if (containerType <= 0 || containerKey <= 0)
                throw new Exception("The containerTye and containerKey less than 0 that is an illegal or inappropriate argument.");

            // The object manager is chosen by the stored type code, so the key is looked up in the
            // matching container kind.
            container = (ISublotContainer) server.getObjectManager(containerType).getObject(containerKey);
        }
        catch (Exception e)
        {
            EventLog.logException(e, this, "getContainer()");
        }

        return container;
    }

    /**
     * Prefer <code> setContainer(ISublotContainer) </code>. <br>
     * Sets the parent carrier for the sublot being created.
     */
    public void setCarrier(Carrier carrier)
    {
        dCreationSublotInfo.setContainerKey(carrier.getCarrierKey());
        // Stores the fixed carrier type code, the same code getContainer uses to find the Carrier
        // manager.
        dCreationSublotInfo.setContainerType((short) 5);
    }

    /**
     * Sets the parent ISublotContainer for the sublot being created. The ISublotContainer can be <code> Carrier/FlatCarrier </code> object.
     */
    public void setContainer(ISublotContainer container)
    {
        dCreationSublotInfo.setContainerKey(((Keyed) container).getKey());
        // The type code comes from the container's class type, so Carrier and FlatCarrier objects
        // both round-trip through getContainer.
        dCreationSublotInfo.setContainerType(DataTypeMapper.getObjectTypeByClassName(container.getClassType()));
    }
}
