package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.dataobjects.DUnitOfMeasure;
import com.allevia.plantops.common.measuredvalue.IUnitOfMeasure;
import com.allevia.plantops.common.measuredvalue.IUnitOfMeasureManager;
import com.allevia.plantops.common.measuredvalue.IUoMConversion;
import com.allevia.plantops.common.measuredvalue.IUoMConversionManager;

import java.math.BigDecimal;

/**
 * This class defines an object to represent a unit of measure.
 **/

public class UnitOfMeasure extends Categorical implements IUnitOfMeasure
{
    /**
     * Creates a new Unit Of Measure object using the specified symbol,
     * full name, type and system.
     **/

    public UnitOfMeasure(String symbol, String fullName, String type,
            String system, Server server)
    {
        // The data object is created first so the setters below have something to write into; this
        // path does not mark the object new.
        this(new DUnitOfMeasure(), server);
        dUnitOfMeasure.setSymbol(symbol);
        dUnitOfMeasure.setFullName(fullName);
        dUnitOfMeasure.setType(type);
        dUnitOfMeasure.setSystem(system);
    }

    /**
     * Creates an empty unit of measure marked as new.
     * @param server the Server to use.
     */
    protected UnitOfMeasure(Server server)
    {
        // Unlike the public constructor, this one marks the object new.
        this(new DUnitOfMeasure(), server);
        markNew();
    }

    protected UnitOfMeasure(DUnitOfMeasure dUnitOfMeasure_, Server server_)
    {
        super(dUnitOfMeasure_, server_);
        dUnitOfMeasure = dUnitOfMeasure_;
    }

    /**
     * Does nothing for a unit of measure.
     **/

    protected void refresh_() throws AlleviaException
    {
    }

    /**
     * Saving is a no-op, so changes to a unit of measure are never written back through this
     * object.
     */
    protected void save_(Time systemTime, String defaultUserName,
            AccessPrivilege privilege) throws AlleviaException
    {
    }

    /**
     * Retrieve the full name of the object.
     **/

    public String getFullName()
    {
        // The getters return an empty string rather than null when there is no data object.
        return dUnitOfMeasure != null ? dUnitOfMeasure.getFullName() : "";
    }

    /**
     * Retrieve the name of the object, which is its symbol.
     **/

    public String getName()
    {
        return getSymbol();
    }

    /**
     * Retrieve the symbol of the unit of measure.
     **/
    public String getSymbol()
    {
        return dUnitOfMeasure != null ? dUnitOfMeasure.getSymbol() : "";
    }

    /**
     * Retrieve the system of the unit of measure.
     **/

    public String getSystem()
    {
        return dUnitOfMeasure != null ? dUnitOfMeasure.getSystem() : "";
    }

    /**
     * Retrieve the type of the unit of measure.
     **/

    public String getType()
    {
        return dUnitOfMeasure != null ? dUnitOfMeasure.getType() : "";
    }

    /**
     * Returns the data object wrapped by this object.
     * 
     * @return the dataobjected wrapped by this object.
     */
    public Object getInnerData()
    {
        return dUnitOfMeasure;
    }
    
    /**
     * Returns the conversions for this unit of measure.
     */
    public IUoMConversion getUoMBaseConversions() throws Exception
    {
    	IUoMConversionManager man = getUoMConversionManager();
    	// Conversions are looked up by this unit's symbol as the source symbol.
    	return man.getUoMConversionBySourceSymbol(getSymbol());
    }

    /**
     * The conversion of this unit to its base unit: the one set on this object, else the one the
     * host holds for its symbol (null if none).
     */
    public UoMConversion getUoMConversion()
    {
        if (uomConversion != null)
            return uomConversion;
        try
        {
            IUoMConversion conversion = getUoMBaseConversions();
            return conversion instanceof UoMConversion ? (UoMConversion) conversion : null;
        }
        catch (Exception e)
        {
            com.allevia.core.eventlog.EventLog.logException(e, this, "getUoMConversion()");
            return null;
        }
    }

    public void setUoMConversion(UoMConversion conversion)
    {
        uomConversion = conversion;
        if (conversion != null)
            conversion.setOwner(this);
        markChanged();
    }

    /**
     * Deletes the unit through its manager.
     */
    public void Delete(Time time, String comment, AccessPrivilege privilege) throws AlleviaException
    {
        getServerImpl().getUnitOfMeasureManager().delete(this, time, comment, privilege);
    }

    private UoMConversion uomConversion;

    /**
     * Compares this unit of measure to the passed unit.
     */
    public boolean equals(Object unit)
    {
    	if(!(unit instanceof IUnitOfMeasure))
    		return false;
    	return this.equals((IUnitOfMeasure)unit);
    }
    
    protected boolean equals(IUnitOfMeasure unit)
    {
    	// Throws if the other unit's symbol is null.
    	if(getSymbol().equalsIgnoreCase(unit.getSymbol()))
    		return true;
    	return false;
    }

	public IUnitOfMeasureManager getUnitOfMeasureManager()
	{
		return getServerImpl().getUnitOfMeasureManager();
	}
    
	public IUoMConversionManager getUoMConversionManager()
	{
		return getServerImpl().getUoMConversionManager();
	}
    
	public UoMConversion createUoMConversion(IUnitOfMeasure u, BigDecimal f, BigDecimal o) throws Exception
	{
		if(u == null)
			throw createException("8007", new String[]{"UnitOfMeasure"});
		return new UoMConversion(this, u, f, o, getServer());
	}
	
	/**
	 * A null or blank symbol skips the lookup and leaves the unit null, so the overload below
	 * throws error 8007 instead of creating a conversion.
	 */
	public UoMConversion createUoMConversion(String sym, BigDecimal f, BigDecimal o) throws Exception
	{
		IUnitOfMeasure uoM = null;
		if(sym != null && !sym.trim().equals(""))
			uoM =  getUnitOfMeasureManager().getUnitOfMeasureBySymbol(sym);
		return createUoMConversion(uoM,f,o);
	}

	public Exception createException(String string, String[] strings)
	{
		return ErrorHandling.createAlleviaException(string, strings, getServer());
	}

	protected DUnitOfMeasure dUnitOfMeasure;
	public String getClassType()
	{
		return "UnitOfMeasure";
	}
}
