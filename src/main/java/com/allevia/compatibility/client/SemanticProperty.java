/*
 * Client-side model of a semantic property definition, wrapping a DSemanticProperty data object
 * that holds its type codes, access privilege keys and a default value stored as text. Getters
 * read that data object directly, while setters either fire a property-change event or mark the
 * object changed so a later save persists it. Saving, refreshing and deleting are handed to the
 * server's semantic property manager. fromStringValue and toStringValue convert between stored
 * text and typed Java values by data type code, and SemanticPropertyOverride reuses them to
 * convert its own values.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.dataobjects.DSemanticProperty;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Semantic Properties are additional data properties that you define in the 
 * PlantOps on demand system. Data values are associated with a  Site Model 
 * object.  The same Semantic Property is likely to be used with different 
 * objects in the Site Model and the value of the property is likely to 
 * change based on whether it is owned by a specific location, line, 
 * equipment, or tag.  Each property is part of its own property 
 * schema. These properties are organized by category.  A Group Property is 
 * a property assigned to a group of properties or structure schemas.  A 
 * Static Property is a property assigned to a specific location, line, 
 * equipment, or tag.
 * 
 */
public class SemanticProperty extends Categorical implements ILinkObject, IUpdateDeleteAccessControlled
{
	/**
	 * The same data object is also passed to the superclass, so setInnerData replaces both
	 * references together to keep them pointing at one instance.
	 */
	private DSemanticProperty dSemanticProperty;

	/**
	 * Creates an unsaved property with semantic type 1 and used-for 1 and marks it new.
	 */
	protected SemanticProperty(Server server)
    {
        // Delegation to the other constructor has to come first, because the setters below write
        // into the data object it stores.
        this(new DSemanticProperty(), server);
        setSemanticType((short) 1);
        setUsedFor((short) 1);
        markNew();
    }

	protected SemanticProperty(DSemanticProperty dSemanticProperty, Server server)
    {
        super(dSemanticProperty, server);
        this.dSemanticProperty = dSemanticProperty;
    }
    
    public String getClassType()
    {
        return "SemanticProperty";
    }

    protected Object getInnerData()
    {
        // The superclass call's result is ignored, and the field held here is returned.
        super.getInnerData();
        return dSemanticProperty;
    }

    /**
     * Internal Use Only
     */
    protected void setInnerData(DSemanticProperty dSemanticProperty)
    {
        // The superclass and this class receive the same object, so both layers keep referring to
        // one data object.
        super.setInnerData(dSemanticProperty);
        if(this.dSemanticProperty != null)
        {
        }
        this.dSemanticProperty = dSemanticProperty;
        // Listeners are told of a refresh only when real data was installed, and passing null
        // clears the field without firing anything.
        if(this.dSemanticProperty != null)
        {
            fireRefreshed();
        }
    }

    protected void delete_(Time transactionTime, String note, AccessPrivilege accessPrivilege)
        throws AlleviaException
    {
        // This call, refresh_ and save_ pass this object to the server's semantic property
        // manager, which does the actual work.
        getServerImpl().getSemanticPropertyManager().delete(this, transactionTime, note, accessPrivilege);
    }

    protected void refresh_()
        throws AlleviaException
    {
        getServerImpl().getSemanticPropertyManager().refresh(this);
    }

    protected void save_(Time transactionTime, String note, AccessPrivilege accessPrivilege)
        throws AlleviaException
    {
        getServerImpl().getSemanticPropertyManager().save(this, transactionTime, note, accessPrivilege);
    }

    protected void deleteFromDB(Keyed keyed, Calendar time, String note, AccessPrivilege oDeletePrivilege)
        throws AlleviaException
    {
    }

    /**
    * Delete the SemanticProperty object. Throws AlleviaException if an error occurs.
    * @param transactionTime
    */
	public void Delete(Time transactionTime, String deletionNote, AccessPrivilege accessPrivilege) throws AlleviaException
	{
        // system defined properties can't be deleted
        if (isSystemDefined()) 
            throw ErrorHandling.createAlleviaException(this, "8062",
                                                         new String[] { getName() });
        
		// fireDeleted runs only if the manager's delete returns without throwing, so listeners
		// never see a deletion that failed.
		delete_(transactionTime, deletionNote, accessPrivilege);
        fireDeleted();
    }

    public boolean isEditable()
    {
        // Editable when the property is not system-defined, or when it is system-defined with
        // semantic type 3, and no other system-defined property is editable.
        return (!dSemanticProperty.isSystemDefined() || (dSemanticProperty.isSystemDefined() && dSemanticProperty.getSemanticType()==3));
    }

    public boolean isSystemDefined()
    {
        return dSemanticProperty.isSystemDefined();
    }

	/**
	 * Semantic type values are ISemanticPropertyTypes.ANNUNCIATOR, 
	 * USER, ANNUNCIATOR_AND_USER
	 */
	public short getSemanticType()
	{
		return dSemanticProperty.getSemanticType();
	}
	

	/**
	 * Semantic type values are ISemanticPropertyTypes.ANNUNCIATOR, 
	 * USER, ANNUNCIATOR_AND_USER
	 */
	public void setSemanticType(short newValue)
	{
		// The old value is read before the write so listeners receive both the old and the new
		// value.
		short oldValue = dSemanticProperty.getSemanticType();
		dSemanticProperty.setSemanticType(newValue);
		firePropertyChange("semanticType", oldValue, newValue);
	}
	
    /**
     * Used For values are ISemanticPropertyUsedFor.STATIC_ONLY,GROUP_ONLY,
     * GROUP_AND_STATIC
     */
    public short getUsedFor()
    {
        return dSemanticProperty.getUsedFor();
    }
    

    /**
     * Used For values are ISemanticPropertyUsedFor.STATIC_ONLY,GROUP_ONLY,
     * GROUP_AND_STATIC
     */
	public void setUsedFor(short usedFor)
	{
		// Same pattern as setSemanticType: capture the old code, write the new one, then notify
		// listeners under the name usedFor.
		short oldUsedFor = dSemanticProperty.getUsedFor();
		dSemanticProperty.setUsedFor(usedFor);
		firePropertyChange("usedFor", oldUsedFor, usedFor);
	}
	

	/**
	 * Get the value of the property converted to Object
	 * 
	 * @param propKeyString the stored string value
	 * @return the converted value, or null if the string is null or empty
	 */
	protected Object fromStringValue(String propKeyString)
	{
		// Null and the empty string both yield null, so a cleared default and an absent default
		// look the same to callers.
		if(propKeyString == null || propKeyString.equals(""))
			return null;

		Object propValue = null;

		// Each case that can fail to parse sends the exception to EventLog and leaves propValue
		// null, so a malformed string returns null and nothing is thrown.
		switch(getDataType())
		{
			// Type 1 parses as Integer and type TYPE_LONG as Long.
			case 1:
			case IDataTypes.TYPE_LONG:
				try
				{
					// The shared case block is entered for two codes, so the data type is checked
					// again here to pick Long or Integer.
					if (getDataType() == IDataTypes.TYPE_LONG)
						propValue = Long.valueOf(propKeyString);
					else
						propValue = Integer.valueOf(propKeyString);
				}
				catch(Exception e)
				{
					EventLog.dispatchException(
						e,
						this,
						"fromStringValue(" + propKeyString + ") IDataTypes.TYPE_LONG");
				}
				break;
			case IDataTypes.TYPE_FLOAT:
				try
				{
					propValue = Float.valueOf(propKeyString);
				}
				catch(Exception e)
				{
					EventLog.dispatchException(
						e,
						this,
						"fromStringValue(" + propKeyString + ") IDataTypes.TYPE_FLOAT");
				}
				break;
			case 4:
				propValue = propKeyString;
				break;
			case IDataTypes.TYPE_DECIMAL:
				try
				{
					propValue = new BigDecimal(propKeyString);
				}
				catch(Exception e)
				{
					EventLog.dispatchException(
						e,
						this,
						"fromStringValue(" + propKeyString + ") IDataTypes.TYPE_DECIMAL");
				}
				break;
			case IDataTypes.TYPE_DATETIME:
				try
				{
					// Uses the JVM's default-locale date-time format, the same one toStringValue
					// and setValue use to write dates, so text stored under one locale may not
					// parse under another.
					DateFormat format = DateFormat.getDateTimeInstance();
					propValue = format.parse(propKeyString);
				}
				catch(Exception e)
				{
					EventLog.dispatchException(
						e,
						this,
						"fromStringValue(" + propKeyString + ") IDataTypes.TYPE_DATETIME");
				}
				break;
			case IDataTypes.TYPE_OBJECT:
				try
				{
					// The text is an object key, and it is resolved through the object manager
					// selected by this property's object type code.
					long objKey = Long.parseLong(propKeyString);
					propValue = getServerImpl().getObjectManager(getObjectType()).getObject(objKey);
				}
				catch(Exception e)
				{
					EventLog.dispatchException(
						e,
						this,
						"fromStringValue(" + propKeyString + ") IDataTypes.TYPE_OBJECT");
				}
				break;
			case 9 :
				// The match is exact and case-sensitive: only "false" yields FALSE, and any other
				// text, including "FALSE" or "0", yields TRUE.
				if(propKeyString.equals(Boolean.FALSE.toString()))
					propValue = Boolean.FALSE;
				else
					propValue = Boolean.TRUE;
				break;
			case 10 :
				try
				{
					MeasuredValueFormat mvf = new MeasuredValueFormat(getServer());
					propValue = mvf.parse(propKeyString);
				}
				catch(Exception e)
				{
					EventLog.dispatchException(
						e,
						this,
						"fromStringValue(" + propKeyString + ") IDataTypes.TYPE_MEASUREDVALUE");
				}
				break;
			default:
				// Unknown type codes fall back to the raw string rather than null.
				propValue = propKeyString;
				break;
		}
		return propValue;
	}

	protected String toStringValue(Object propValue) throws Exception
	{
		// Checks run in order, so a value is formatted by the first type it matches, and a value
		// of none of these types yields null.
		if(propValue == null)
		{
			return null;
		}
		else if(propValue instanceof Boolean)
		{
			return propValue.toString();
		}
		else if(propValue instanceof Integer    ||  propValue instanceof Long)
		{
			return propValue.toString();
		}
		else if(propValue instanceof Float	||  propValue instanceof Double)
		{
			return propValue.toString();
		}
		else if(propValue instanceof BigDecimal)
		{
			return propValue.toString();
		}
		else if(propValue instanceof String)
		{
			return (String)propValue;
		}
		else if(propValue instanceof Date)
		{
			DateFormat format = DateFormat.getDateTimeInstance();
			return format.format((Date)propValue);
		}
		else if(propValue instanceof MeasuredValue)
		{
			return ((MeasuredValue)propValue).toString();
		}
		else if(propValue instanceof Keyed)
		{
			// Only a positive object type code produces text, namely the key as a decimal string,
			// and a code of zero or below raises AlleviaException "0010".
			short type = ClassUtility.toObjectType((Keyed)propValue);
			if(type > 0)
				return String.valueOf(((Keyed)propValue).getKey());
			else
				throw ErrorHandling.createAlleviaException(this, "0010",
															 new String[] 
                                                             { "Object Type of " + propValue.toString() + " is unknown" });
		}
		else
			return null;	
	}

	/**
	 * Get the default value of the property converted to Object
	 */
	public Object getValue()
	{
        // Returns the default value, typed by the current data type code, and null when no default
        // is set or it fails to parse.
        String defaultValue = dSemanticProperty.getDefaultDataValue();
        return fromStringValue(defaultValue);
    }
	
	/**
	 * Set the default value of the property and the data type matching it
	 */
	public void setValue(Object newPropertyValue) throws AlleviaException
	{
        // A null value always clears the default and marks the object changed, even when it was
        // already empty.
        if (newPropertyValue == null) 
        {
            dSemanticProperty.setDefaultDataValue(null);
            markChanged();
            return;
        }
        // A missing old value is compared as "", so a first non-empty value always counts as a
        // change.
        String oldPropertyValue = dSemanticProperty.getDefaultDataValue();
        if (oldPropertyValue == null) oldPropertyValue = "";
        String newValue = newPropertyValue.toString();
        // For a Keyed value the comparison text is its name, while the branch below stores its
        // key.
        if (newPropertyValue instanceof Keyed)
            newValue = ((Keyed)newPropertyValue).getName();
        else if (newPropertyValue instanceof Date)
        {
    		DateFormat format = DateFormat.getDateTimeInstance();
            newValue = format.format((Date)newPropertyValue);
        }
        // if it has changed set it on the property
        if (!oldPropertyValue.equals(newValue))
        {
            // and set the value
            if (newPropertyValue instanceof Boolean)
            {
                dSemanticProperty.setDataType((short) 9);
                dSemanticProperty.setDefaultDataValue(newValue.toString());
            }
            else if (newPropertyValue instanceof Integer) 
            {
                dSemanticProperty.setDataType((short) 1);
                dSemanticProperty.setDefaultDataValue(newValue.toString());
            }
            else if (newPropertyValue instanceof Long)
            {
                dSemanticProperty.setDataType((short) 2);
                dSemanticProperty.setDefaultDataValue(newValue.toString());
            }
            else if (newPropertyValue instanceof Float || newPropertyValue instanceof Double)
            {
                dSemanticProperty.setDataType((short) 3);
                dSemanticProperty.setDefaultDataValue(newValue.toString());
            }
            else if (newPropertyValue instanceof BigDecimal)
            {
                dSemanticProperty.setDataType((short) 5);
                dSemanticProperty.setDefaultDataValue(newValue.toString());
            }
            else if (newPropertyValue instanceof String)
            {
                dSemanticProperty.setDataType((short) 4);
                dSemanticProperty.setDefaultDataValue(newValue);
            }
            else if (newPropertyValue instanceof Date)
            {
                dSemanticProperty.setDataType((short) 6);
        			DateFormat format = DateFormat.getDateTimeInstance();
                dSemanticProperty.setDefaultDataValue(format.format((Date)newPropertyValue));
            }
            else if (newPropertyValue instanceof MeasuredValue)
            {
                dSemanticProperty.setDataType((short) 10);
                dSemanticProperty.setDefaultDataValue(newValue.toString());
            }
            else
            {
                // anything else is stored as an object reference by its key
                dSemanticProperty.setDataType((short) 8);
                if (newPropertyValue instanceof Keyed)
                {
                    short type = ClassUtility.toObjectType((Keyed)newPropertyValue);
                    if (type > 0)
                    {
                        dSemanticProperty.setObjectType(type);
                        dSemanticProperty.setDefaultDataValue(String.valueOf(((Keyed)newPropertyValue).getKey()));
                    }
                    else
                        throw ErrorHandling.createAlleviaException(this, "0010",
                                                                     new String[] 
                                                                     { "Object Type of " + newPropertyValue.toString() + " is unknown" });                                                                     
                }
            }
            // Runs only on the change path, so an unchanged value leaves the object clean.
            markChanged();
        }
	}
	
 
	public void setDataType(short dataType)
	{
		// Unlike the semantic type and used-for setters, this and setObjectType mark the object
		// changed but fire no property-change event.
		dSemanticProperty.setDataType(dataType);
		markChanged();
	}
	public short getDataType()
	{
		return dSemanticProperty.getDataType();	
	}
 
	public short getObjectType()
	{
		return dSemanticProperty.getObjectType();	
	}
	
	public void setObjectType(short dataType)
	{
		dSemanticProperty.setObjectType(dataType);	
		markChanged();		
	}
	 
	protected void markChanged()
	{
		super.markChanged();
	}

    public Response save()
    {
        // Saves with no transaction time, note or access privilege.
        return save(null, null, null);
    }

    public Response delete(Time transactionTime, String deletionNote)
    {
        // A successful delete returns a fresh Response, and an AlleviaException is turned into the
        // exception's own Response instead of propagating.
        Response oResponse = new Response();
        try
        {
            // Deletes with no access privilege, and a system-defined property fails here with
            // error "8062".
            Delete(transactionTime, deletionNote, null);
        }
        catch(AlleviaException ex)
        {
            oResponse = ex.getResponse();
        }
        return oResponse;
    }

    public void getLinkedObject(List oList)
    {
        // Only object-reference properties (TYPE_OBJECT) link to another object.
        if (getDataType() == IDataTypes.TYPE_OBJECT)
        	appendLinks(oList, getValue());	
    }

	/**
	 * @see IUpdateDeleteAccessControlled#setUpdatePrivilege(AccessPrivilege)
	 */
	public void setUpdatePrivilege(AccessPrivilege privilege) {
		long oldPrivilegeKey = ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
		// A null privilege is stored as key -1.
		long newPrivilegeKey = (privilege == null) ? -1 : privilege.getKey();
		((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(newPrivilegeKey);
		fireAccessPrivilegeChanged("updatePrivilegeKey", oldPrivilegeKey, newPrivilegeKey);
	}

	/**
	 * @see IUpdateDeleteAccessControlled#setDeletePrivilege(AccessPrivilege)
	 */
	public void setDeletePrivilege(AccessPrivilege privilege) {
		long oldPrivilegeKey = ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
		long newPrivilegeKey = (privilege == null) ? -1 : privilege.getKey();
		((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(newPrivilegeKey);
		fireAccessPrivilegeChanged("deletePrivilegeKey", oldPrivilegeKey, newPrivilegeKey);
	}

	/**
	 * @see IUpdateDeleteAccessControlled#getUpdatePrivilege()
	 */
	public AccessPrivilege getUpdatePrivilege() {
		AccessPrivilege value = null;
        try
        {
            // Looks up the privilege object by its stored key, and a lookup failure is logged and
            // yields null, so callers cannot tell a failure from a missing privilege.
            value = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey());
        }
        catch(AlleviaException ex)
        {
            EventLog.logException(ex, this, "getUpdatePrivilege()");
        }
        return value;
	}

	/**
	 * @see IUpdateDeleteAccessControlled#getDeletePrivilege()
	 */
	public AccessPrivilege getDeletePrivilege() {
        AccessPrivilege value = null;
        try
        {
            // Same lookup as getUpdatePrivilege but using the delete privilege key, again yielding
            // null after logging any failure.
            value = (AccessPrivilege)getServerImpl().getAccessPrivilegeManager().getObject(((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey());
        }
        catch(AlleviaException ex)
        {
            EventLog.logException(ex, this, "getDeletePrivilege()");
        }
        return value;
	}
}
