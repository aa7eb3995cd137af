package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DDataDictionaryElement;

/**
 * Represents a data dictionary element that is not bound to plant model.
 */
public class DataDictionaryElement extends Dependent implements INamedUDA, IBoundObject, Comparable
{
    private DDataDictionaryElement dDataDictionaryElement = null;
    private UDAInstance udaSupport;

	/**
	 * Constructor that constructs a new data dictionary element.
	 * 
	 * @param parent the data dictionary class that the unbound element will belong to.
	 *               This object must not be <code>null</code>.
	 */
    protected DataDictionaryElement(Categorical parent)
	{
        // A brand-new element wraps an empty data object and is flagged new, so saving the parent
        // inserts it rather than updating it.
        this(new DDataDictionaryElement(), parent);
        markNew();
	}

    /**
     * This constructor wraps existing data and does not mark it new. The UDA helper is built from
     * the data's attributes.
     */
    protected DataDictionaryElement(DDataDictionaryElement data, Categorical parent)
	{
        super(data, parent);
        dDataDictionaryElement = data;
        initialize(data);
	}

    /**
	 * 
	 * @return "DataDictionaryElement".
	 */
	public String getClassType()
	{
		return "DataDictionaryElement";
	}


    private void initialize(DDataDictionaryElement data)
    {
        udaSupport = new UDAInstance(this, data.getUserDefinedAttributes());
    }
    
    /**
     * UDA values are kept in udaSupport and only copied into the data object here, so any caller
     * that needs current UDAs must go through this method.
     */
    protected Object getInnerData()
    {
    	super.getInnerData();
        dDataDictionaryElement.setUserDefinedAttributes(udaSupport.getInnerData());
        return dDataDictionaryElement;
    }

    /**
     * The old UDA helper is cleaned up before the data is swapped. Passing null leaves udaSupport
     * null, and later UDA calls would then fail.
     */
    protected void setInnerData(DDataDictionaryElement data)
    {
        super.setInnerData(data);
        if(dDataDictionaryElement != null)
        {
            udaSupport.cleanup();
            udaSupport = null;
        }
        dDataDictionaryElement = data;
        if (dDataDictionaryElement != null)
        {
                initialize(dDataDictionaryElement);
                // Listeners are told about the refresh only after the new UDA helper exists.
                fireRefreshed();
        }
    }


	/**
	 * Returns a <code>String</code> containing the element's own name.
	 * 
	 * @return <code>String</code> representing the element's own name.
	 */
	public String toString()
	{
		return getName();
	}
    /**
	 * Compares Data dictionary element objects based on the toString()
	 * method.
	 * 
	 * @return -zero if equal
	 *         -negative if this precedes c
	 *         -positive if c pecedes this
	 */
	public int compareTo(Object c)
	{
		// The order is case-insensitive by name, so "abc" and "ABC" compare as 0. A null name or a
		// null argument throws.
		return toString().compareToIgnoreCase(c.toString());
	}

    /**
     * Code 3 here marks an element deleted; see DataDictionaryElementSupport.isDeleted.
     */
    protected short getModificationFlag()
    {
        return dDataDictionaryElement.getModificationFlag();
    }

	/**
	 * Returns the string which is used to sort data dictionary items.
	 */
	public String getCategoryId()
	{
		return dDataDictionaryElement.getCategoryId();
	}
    
	/**
	 * Set the category id used to sort collection elements.  
	 *
	 * @param categoryId
	 * 
	 *
	 * @see DataDictionaryClass#getCategoryId
	 */
	public void setCategoryId(String categoryId)
	{
                String oldValue = dDataDictionaryElement.getCategoryId();
		dDataDictionaryElement.setCategoryId(categoryId);
                firePropertyChange("categoryId",oldValue, categoryId);
	}

	/**
	 * Returns the name of the custom editor class that is used by this data dictionary
	 * element
	 *
	 * @return String
	 */
	public String getEditorClassName()
	{
		return dDataDictionaryElement.getEditorClassName();
	}

	/**
	 * Set the name of the custom editor class.
	 *
	 * @param newValue the name to set
	 */
	public void setEditorClassName(String newValue)
	{
           String oldValue = dDataDictionaryElement.getEditorClassName();
		dDataDictionaryElement.setEditorClassName(newValue);
           firePropertyChange("editorClassName",oldValue,newValue);
	}

	/**
	 * Returns the name of the custom validator class that is used by this data dictionary
	 * element
	 *
	 * @return String
	 */
	public String getValidatorClassName()
	{
		return dDataDictionaryElement.getValidatorClassName();
	}

	/**
	 * Set the name of the custom validator class.
	 *
	 * @param newValue the name to set
	 */
	public void setValidatorClassName(String newValue)
	{
           String oldValue = dDataDictionaryElement.getValidatorClassName();
		dDataDictionaryElement.setValidatorClassName(newValue);
           firePropertyChange("validatorClassName",oldValue,newValue);
	}


	/**
	 * Returns the validator configuration for this data dictionary element
	 *
	 * @return String
	 */
	public String getValidationConfiguration()
	{
		return dDataDictionaryElement.getValidationConfiguration();
	}

	/**
	 * Set the validator configuration for this data dictionary element
	 *
	 * @param newValue the configuration to set
	 */
	public void setValidationConfiguration(String newValue)
	{
           String oldValue = dDataDictionaryElement.getValidationConfiguration();
		dDataDictionaryElement.setValidationConfiguration(newValue);
           firePropertyChange("validationConfiguration",oldValue,newValue);
	}


	/**
	 * Answers whether this data dictionary element is mandatory. 
	 *
	 * @return boolean
	 */
   public boolean getMandatory()
	{
		return dDataDictionaryElement.isMandatory();
	}

	/**
	 * Turn mandatory property on or off.
    *
    * @param newValue	<code>true</code> if this data dictionary element
    *                  	is mandatory. <code>false</code> otherwise.
	 */
	public void setMandatory(boolean newValue)
	{
      boolean oldValue = dDataDictionaryElement.isMandatory();
		dDataDictionaryElement.setMandatory(newValue);
      firePropertyChange("mandatory",oldValue,newValue);
	}

	/**
	 * Answers whether this data dictionary element is editable. 
	 *
	 * @return boolean
	 */
   public boolean getEditable()
	{
		return dDataDictionaryElement.isEditable();
	}

	/**
	 * Turn editable property on or off.
    *
	 */
	public void setEditable(boolean newValue)
	{
      boolean oldValue = dDataDictionaryElement.isEditable();
		dDataDictionaryElement.setEditable(newValue);
      firePropertyChange("editable",oldValue,newValue);
	}

	/**
	 * Answers whether this data dictionary element is hidden. 
	 *
	 * @return boolean
	 */
   public boolean getHidden()
	{
		return dDataDictionaryElement.isHidden();
	}

	/**
	 * Turn hidden property on or off.
    *
	 */
	public void setHidden(boolean newValue)
	{
      boolean oldValue = dDataDictionaryElement.isHidden();
		dDataDictionaryElement.setHidden(newValue);
      firePropertyChange("hidden",oldValue,newValue);
	}

	/**
	 * Returns the length for this data dictionary element
	 *
	 * @return int
	 */
	public int getLength()
	{
		return dDataDictionaryElement.getLength();
	}

	/**
	 * Set the maximum allowable length for this data dictionary element.
	 *
	 * @param newValue length to set
	 */
	public void setLength(int newValue)
	{
      int oldValue = dDataDictionaryElement.getLength();
		dDataDictionaryElement.setLength(newValue);
      firePropertyChange("length",oldValue,newValue);
	}


	/**
	 * Returns this element's default value.
	 */
    public String getDefaultValue()
    {
		return dDataDictionaryElement.getDefaultValue();
    }

	/**
	 * Sets a default value for this element on this data dictionary class.
	 *
	 * @param defaultValue the value to set
	 */
    public final void setDefaultValue(String defaultValue)
    {
        String oldValue = getDefaultValue();
        dDataDictionaryElement.setDefaultValue(defaultValue);
        // The new value is re-read from the data object, so the event reports what was actually
        // stored.
        firePropertyChange("defaultValue", oldValue, getDefaultValue());
    }    

    protected UDAInstance getUDA()
    {
        return udaSupport;
    }

    public Object getUDA(String umlId) throws AlleviaException
	{
        return udaSupport.getUDA(umlId);
    }

    public void setUDA(Object data, String umlId) throws AlleviaException
    {
        udaSupport.setUDA(data, umlId);
    }


}
