/*
 * Wraps a conversion data object between a source and a target unit of measure, with a factor and
 * an offset set by the constructors and a rounding scale read from the data. The public
 * constructors fill the data from unit objects or from symbols looked up through the unit manager,
 * while the data-object constructor can wrap existing units. refresh_ and save_ do nothing here,
 * and the owner link is set by a unit of measure when this conversion is attached to it.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.dataobjects.DUnitOfMeasure;
import com.allevia.plantops.common.dataobjects.DUoMConversion;
import com.allevia.plantops.common.measuredvalue.IUnitOfMeasure;
import com.allevia.plantops.common.measuredvalue.IUnitOfMeasureManager;
import com.allevia.plantops.common.measuredvalue.IUoMConversion;
import com.allevia.plantops.common.measuredvalue.IUoMConversionManager;

import java.math.BigDecimal;

/**
 * This class defines an object to represent a unit of measure conversion.
 **/

public class UoMConversion extends Categorical implements IUoMConversion
{
    /**
     * A transient pointer to the owner of this conversion.
     */
    transient Keyed owner;
    
    /**
     * Both units must be non-null and wrap DUnitOfMeasure data, since their inner data is cast and
     * stored in the conversion data.
     */
    public UoMConversion(IUnitOfMeasure sourceUnitOfMeasure,
            IUnitOfMeasure targetUnitOfMeasure, BigDecimal factor,
            BigDecimal offset, Server server)
    {
        this(new DUoMConversion(), server, false);
        dUoMConversion.setSourceDUnitOfMeasure((DUnitOfMeasure)sourceUnitOfMeasure
                .getInnerData());
        dUoMConversion.setTargetDUnitOfMeasure((DUnitOfMeasure)targetUnitOfMeasure.getInnerData());
        dUoMConversion.setFactor(factor);        
        dUoMConversion.setOffset(offset);
        this.sourceUnitOfMeasure = sourceUnitOfMeasure;
        this.targetUnitOfMeasure = targetUnitOfMeasure;
    }
    
    public UoMConversion(String sourceSymbol, String targetSymbol, BigDecimal factor,
            BigDecimal offset, Server server) throws Exception
    {
        // Both symbols must resolve through the unit manager, because the looked-up units are
        // dereferenced without a check.
        this(new DUoMConversion(), server, false);
        sourceUnitOfMeasure = getUnitOfMeasureManager().getUnitOfMeasureBySymbol(sourceSymbol);
        targetUnitOfMeasure = getUnitOfMeasureManager().getUnitOfMeasureBySymbol(targetSymbol);
        dUoMConversion.setSourceDUnitOfMeasure((DUnitOfMeasure)sourceUnitOfMeasure
                .getInnerData());
        dUoMConversion.setTargetDUnitOfMeasure((DUnitOfMeasure)targetUnitOfMeasure.getInnerData());
        dUoMConversion.setFactor(factor);        
        dUoMConversion.setOffset(offset);
    }

    public UoMConversion(DUoMConversion dUoMConversion_, Server server_, boolean initializeUOMs)
    {
        super(dUoMConversion_, server_);
        dUoMConversion = dUoMConversion_;
        // With initializeUOMs false, the unit fields stay null unless a public constructor fills
        // them afterwards.
        if (initializeUOMs)
        {
            sourceUnitOfMeasure = new UnitOfMeasure(dUoMConversion_.getSourceDUnitOfMeasure(), server_);
            targetUnitOfMeasure = new UnitOfMeasure(dUoMConversion_.getTargetDUnitOfMeasure(), server_);
        }
    }

    /**
     * Does nothing for a conversion.
     **/
    protected void refresh_() throws AlleviaException
    {
    }

    protected void save_(Time systemTime, String defaultUserName,
            AccessPrivilege privilege) throws AlleviaException
    {
    }

    /**
     * Returns the factor
     **/

    public BigDecimal getFactor()
    {
        // null is returned for the factor and offset, and 0 for the scale, when there is no data
        // object.
        return dUoMConversion != null ? dUoMConversion.getFactor() : null;
    }

    /**
     * Returns the offset
     **/

    public BigDecimal getOffset()
    {
        return dUoMConversion != null ? dUoMConversion.getOffset() : null;
    }

    /**
     * Returns rounding scale.
     */

    public int getScale()
    {
        return dUoMConversion != null ? dUoMConversion.getScale() : 0;
    }

    public IUnitOfMeasure getSourceUnitOfMeasure()
    {
        return sourceUnitOfMeasure;
    }

    public IUnitOfMeasure getTargetUnitOfMeasure()
    {
        return targetUnitOfMeasure;
    }
    
    public Object getInnerData()
    {
    	return dUoMConversion;
    }
    
    public IUnitOfMeasureManager getUnitOfMeasureManager()
    {
        return getServerImpl().getUnitOfMeasureManager();
    }
    
    public IUoMConversionManager getUoMConversionManager()
    {
        return getServerImpl().getUoMConversionManager();
    }

    public String getName()
    {
        String name = "";
        IUnitOfMeasure unit = getSourceUnitOfMeasure();
        // The name is the source unit's symbol, or an empty string when there is no source unit or
        // it has no symbol.
        if(unit != null && unit.getSymbol() != null) name = unit.getSymbol();
        return name;
    }
    
    public Keyed getOwner()
	{
		return owner;
	}

	/**
	 * Set by UnitOfMeasure.setUoMConversion to the unit this conversion is attached to.
	 */
	public void setOwner(Keyed owner)
	{
		this.owner = owner;
	}

	protected DUoMConversion dUoMConversion;

	protected IUnitOfMeasure targetUnitOfMeasure;

	protected IUnitOfMeasure sourceUnitOfMeasure;
	
	/**
	 * Adds the source and target units of measure.
	 */
	public void getLinkedObject(java.util.List links)
	{
		// The source unit is appended before the target; a unit left null by the data-object
		// constructor is still passed to appendLinks.
		appendLinks(links, sourceUnitOfMeasure);
		appendLinks(links, targetUnitOfMeasure);
	}

	public String getClassType()
	{
		return "UoMConversion";
	}
}
