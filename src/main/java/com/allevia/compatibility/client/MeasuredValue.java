package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.dataobjects.DMeasuredValue;
import com.allevia.plantops.common.measuredvalue.ABMeasuredValue;
import com.allevia.plantops.common.measuredvalue.IMeasuredValue;
import com.allevia.plantops.common.measuredvalue.IUnitOfMeasure;
import com.allevia.plantops.common.measuredvalue.IUnitOfMeasureManager;
import com.allevia.plantops.common.measuredvalue.IUoMConversionManager;

import java.math.BigDecimal;

public class MeasuredValue extends ABMeasuredValue
{
    private ServerImpl server;

    /**
     * Create MeasureValue object by measure value and unit of measure.
     *
     * @param value The units value.
     * @param uom The unit of measure.
     * @param scale The decimal point's scale.
     */
    protected MeasuredValue(BigDecimal value, IUnitOfMeasure uom, int scale, Server server)
        throws Exception
    {
        // Both checks run before any field is assigned, so a rejected call leaves nothing partly
        // set up.
        if (server == null)
        {
            throw new IllegalArgumentException("Null Server"+ " is not allowed");
        }

        if (value == null)
        {
            throw new IllegalArgumentException("Null value"+ " is not allowed");
        }

        // The cast needs a ServerImpl; any other Server implementation fails here with
        // ClassCastException.
        this.server = (ServerImpl) server;

        // The value is rounded or padded to the requested scale before it is stored, so the stored
        // value and its scale always agree.
        this.value = setScale(value, scale);
        this.scale = scale;
        this.uom = uom;
    }

    /**
     * Create MeasureValue object by measure value and unit of measure symbol.
     *
     * @param value The units value.
     * @param symbol The unit of measure symbol.
     * @param scale The decimal point's scale.
     */
    protected MeasuredValue(BigDecimal value, String symbol, int scale, Server server)
        throws Exception
    {
        if (server == null)
        {
            throw new IllegalArgumentException("Null Server"+ " is not allowed");
        }

        if (value == null)
        {
            throw new IllegalArgumentException("Null value"+ " is not allowed");
        }

        this.server = (ServerImpl) server;

        this.value = setScale(value, scale);
        this.scale = scale;
        // A null symbol gives a value with no unit; a symbol that is not known is looked up as it
        // stands, with no error raised here.
        this.uom = (symbol != null) ? getUnitOfMeasureManager().getUnitOfMeasureBySymbol(symbol) : null;
    }

    /**
     * Create a MeasuredValue based on the given DMeasuredValue.
     * @param measuredValue The DMeasuredValue.
     */
    protected MeasuredValue(DMeasuredValue measuredValue, Server server)
        throws Exception
    {
        // A null DMeasuredValue passes a null value on to the main constructor, which rejects it
        // with IllegalArgumentException.
        this((measuredValue != null) ? measuredValue.getValue() : null,
            (measuredValue != null) ? measuredValue.getUnitOfMeasure() : null,
            (measuredValue != null) ? measuredValue.getScale() : 0,
            server);
    }

    /**
     * Create a new IMeasuredValue on the same server with the given
     * unit, value and scale.
     *
     * @param uom The unit of measure.
     * @param value The units value.
     * @param scale The decimal point's scale.
     * @return The new MeasuredValue instance.
     */
    public IMeasuredValue newInstance(IUnitOfMeasure uom, BigDecimal value, int scale)
        throws Exception
    {   
        // The new value keeps this object's server, so conversions and formatting use the same
        // managers.
        return new MeasuredValue(value, uom, scale, getServer());
    }

    /**
     * get the server implementation.
     *
     * @return the server implementation
     */
    protected final ServerImpl getServerImpl()
    {
        return server;
    }

    /**
     * get the server of this Measvalue.
     *
     * @return the server of this Measvalue
     */
    public final Server getServer()
    {
        return server;
    }

    /**
     * Get UnitOfMeasureManager.
     *
     * @return the UnitOfMeasureManager.
     */
    public IUnitOfMeasureManager getUnitOfMeasureManager()
    {
        return getServerImpl().getUnitOfMeasureManager();
    }

    /**
     * Get UoMConversionManager.
     *
     * @return the UoMConversionManager.
     */
    public IUoMConversionManager getUoMConversionManager()
    {
        return getServerImpl().getUoMConversionManager();
    }

    public Exception createException(String messageKey, String[] parameters)
    {
        // The error is built against this value's server so that its message text comes from that
        // server.
        return ErrorHandling.createAlleviaException(messageKey, parameters, server);
    }

    /**
     * Answer text representation of this MeasVal
     *
     * @return text representation of this MeasVal
     */
    public String toString()
    {
        // A new formatter is made on every call, using the server's default locale settings.
        return new MeasuredValueFormat(getServer()).format(this);
    }

    /**
     * Answer text representation of this MeasVal
     *
     * @param locale The locale to format for
     * @return text representation of this MeasVal
     */
    public String toString(java.util.Locale locale)
    {
        return new MeasuredValueFormat(locale, getServer()).format(this);
    }
}
