/*
 * Wraps a DSpecification holding six decimal limits: lower and upper boundary, control limit and
 * spec limit. Each getter converts the stored value to a BigDecimal at the decimal scale of the
 * parent Parameter. Each setter checks the new value against that scale, stores it and fires a
 * property change. markChanged also marks the parent, so editing a limit marks the owning
 * Parameter as changed.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DSpecification;
import com.allevia.plantops.common.utility.DataConverter;

import java.math.BigDecimal;

public class Specification extends Keyed  {
 	private DSpecification dspecification;
        /**
         * Transient, so a serialised Specification comes back without a parent; the decimal
         * accessors read the scale from it.
         */
        private transient Parameter parent = null;
 
        protected Specification(Parameter parent) {
	    // The server is taken from the parent, or null when there is none; the parent can only be
	    // stored after the constructor call, which must come first.
	    this(parent != null ? parent.getServer() : null);	
            this.parent = parent;
        }
   	
        protected Specification(DSpecification spec, Parameter parent) {
	    this(spec, parent != null ? parent.getServer() : null);	
            this.parent = parent;
        }
   	
	protected Specification(Server server) {
		this(new DSpecification(), server);
		markNew();
	}
	
	protected Specification(com.allevia.plantops.common.dataobjects.DSpecification spec, Server server) {
		super(spec, server);
		this.dspecification = spec;
		initialize(dspecification);
	}
	
	protected void markChanged() {
            super.markChanged();
            // Marks the owning Parameter changed as well, so saving the parent picks up limit
            // edits.
            if (parent != null) parent.markChanged();
        }

	/// <summary>
	/// Return the type name as a string.
	/// </summary>
	public String getClassType() { return "Specification"; }
	
	protected Object getInnerData() {
            super.getInnerData();
            return dspecification;
        }

	protected void setInnerData(DSpecification spec) {
            super.setInnerData(spec);
            if (dspecification != null) { }
            // Assigns and null-checks in one step; only non-null data is initialised and announced
            // through fireRefreshed.
            if ((dspecification = spec) != null) {
                 initialize(dspecification);
                 fireRefreshed();
            }
        }

	private void initialize(DSpecification spec) {
         }
  
	/// <summary>
	/// Indicates whether this instance and a specified object are equal.
	/// </summary>
	/// <param name="o">Another object to compare to.</param>
	/// <returns>True if o is a Specification with the same key, or the same
	/// instance when this one has no key yet; otherwise, false.</returns>
	public boolean equals(Object o) { 
	  if (o instanceof Specification)  
	  {
	    // A key of 0 or less counts as unsaved, so two new specifications are equal only when they
	    // are the same instance; saved ones with key 42 are equal whatever instance holds them.
	    if (dspecification.getKey() <= 0) return (this == (Specification)o);
            return ((dspecification.getKey()) == (((Specification)o).getKey()));
	  }
	  return false;                                                                       
	 }

	public BigDecimal getLowerBoundary() 
	{   
      // A missing limit stays null and is not converted to zero.
      if (dspecification.getLowerBoundary() == null) return null;
      // The stored value goes through its string form and DataConverter at the parent's current
      // scale, so the scale of the result follows the Parameter, not the stored number.
      return DataConverter.toDecimal(dspecification.getLowerBoundary().toString(), parent.getDecimalScale());   
    }

	public BigDecimal getLowerControlLimit() 
	{   
	  if (dspecification.getLowerControlLimit() == null) return null;
	  return DataConverter.toDecimal(dspecification.getLowerControlLimit().toString(), parent.getDecimalScale());   
    }
 
	public BigDecimal getLowerSpecLimit() 
	{
	  if (dspecification.getLowerSpecLimit() == null) return null;
	  return DataConverter.toDecimal(dspecification.getLowerSpecLimit().toString(), parent.getDecimalScale());
	}
     
	public BigDecimal getUpperBoundary() 
	{
	  if (dspecification.getUpperBoundary() == null) return null;
	  return DataConverter.toDecimal(dspecification.getUpperBoundary().toString(), parent.getDecimalScale());
	}
     
	public BigDecimal getUpperControlLimit() 
	{
	  if (dspecification.getUpperControlLimit() == null) return null;
	  return DataConverter.toDecimal(dspecification.getUpperControlLimit().toString(), parent.getDecimalScale());
	}
    
	public BigDecimal getUpperSpecLimit() 
	{
	  if (dspecification.getUpperSpecLimit() == null) return null;
	  return DataConverter.toDecimal(dspecification.getUpperSpecLimit().toString(), parent.getDecimalScale());
	}
 
	public void setLowerBoundary(BigDecimal lowerBoundary) throws Exception
	{
	  // Validation comes first; if it throws, nothing is stored and no event fires.
	  Utility.validateDecimalRescaling(this, "setLowerBoundary", lowerBoundary, parent.getDecimalScale());
	  
	  // The old value comes through the getter, already at the parent's scale, while the new value
	  // is passed on as given.
	  BigDecimal oldValue = this.getLowerBoundary();
          dspecification.setLowerBoundary(lowerBoundary);
          // The event names match the property names declared in SpecificationBeanInfo, which
          // listeners and property sheets rely on.
          this.firePropertyChange("lowerBoundary", oldValue, lowerBoundary);
	}

	public void setLowerControlLimit(BigDecimal lowerControlLimit) throws Exception
	{
	  // Same check, store and notify order as setLowerBoundary; the other setters follow it too.
	  Utility.validateDecimalRescaling(this, "setLowerControlLimit", lowerControlLimit, parent.getDecimalScale());
	  
	  BigDecimal oldValue = this.getLowerControlLimit();
          dspecification.setLowerControlLimit(lowerControlLimit);
          this.firePropertyChange("lowerControlLimit", oldValue, lowerControlLimit);
	}

	public void setLowerSpecLimit(BigDecimal lowerSpecLimit) throws Exception
	{
	  Utility.validateDecimalRescaling(this, "setLowerSpecLimit", lowerSpecLimit, parent.getDecimalScale());
	  
	  BigDecimal oldValue = this.getLowerSpecLimit();
          dspecification.setLowerSpecLimit(lowerSpecLimit);
          this.firePropertyChange("lowerSpecLimit", oldValue, lowerSpecLimit);
	}

	public void setUpperBoundary(BigDecimal upperBoundary) throws Exception
	{
	  Utility.validateDecimalRescaling(this, "setUpperBoundary", upperBoundary, parent.getDecimalScale());
	  
	  BigDecimal oldValue = this.getUpperBoundary();
          dspecification.setUpperBoundary(upperBoundary);
          this.firePropertyChange("upperBoundary", oldValue, upperBoundary);
	}

	public void setUpperControlLimit(BigDecimal upperControlLimit) throws Exception
	{
	  Utility.validateDecimalRescaling(this, "setUpperControlLimit", upperControlLimit, parent.getDecimalScale());
	  
	  BigDecimal oldValue = this.getUpperControlLimit();
          dspecification.setUpperControlLimit(upperControlLimit);
          this.firePropertyChange("upperControlLimit", oldValue, upperControlLimit);
	}

	public void setUpperSpecLimit(BigDecimal upperSpecLimit) throws Exception
	{
	  Utility.validateDecimalRescaling(this, "setUpperSpecLimit", upperSpecLimit, parent.getDecimalScale());
	  
	  BigDecimal oldValue = this.getUpperSpecLimit();
          dspecification.setUpperSpecLimit(upperSpecLimit);
          this.firePropertyChange("upperSpecLimit", oldValue, upperSpecLimit);
	}

}
