/*
 * Wraps a DUDADefinitionItem record describing one user-defined attribute column (name, category,
 * data type, text length, referenced object type and a default value) as a client object whose
 * setters fire property change events. Edits mark the item changed and pass that mark up to the
 * owning UDADefinition, which also supplies the server and the audit and historical flags. A
 * default value is kept in one of two text stores, a single string or a string array, chosen by
 * the list-support flag. setDefaultValue converts typed values into that text by the data type
 * code, and getDefaultValue turns the text back into typed objects.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.dataobjects.DUDADefinitionItem;
import com.allevia.plantops.common.utility.DataConverter;

import java.math.BigDecimal;

public class UDADefinitionItem extends AbstractClient implements IDataTypes 
{
	private UDADefinition parent;
	private DUDADefinitionItem data;
	private java.util.ArrayList udaValueLists;

	/**
	 * A null owner gives the base class a null server; the parent can be set later with setParent.
	 */
	protected UDADefinitionItem(UDADefinition owner, DUDADefinitionItem data)
	{
		super(data, (owner != null ? owner.getServer() : null));
		this.parent = owner;
		this.data = data;
	}
	
	/**
	 * Starts from an empty data record and marks the item new, unlike the constructor that wraps
	 * existing data.
	 */
	protected UDADefinitionItem(UDADefinition owner)
	{
		this(owner, new DUDADefinitionItem());
		this.markNew();
	}

	protected Object getInnerData()
	{
		return data;
	}

	/**
	 * Replaces the record in the base class and in the local field together, so the getters and
	 * setters here act on the same object the base class holds.
	 */
	protected void setInnerData(DUDADefinitionItem data)
	{
		super.setInnerData(data);
		this.data = data;
	}
	
	/**
	 * Also marks the parent, so an edited item makes its whole definition count as changed; the
	 * parent may be null here.
	 */
	protected void markChanged()
	{
		super.markChanged();
		if(this.parent != null) this.parent.markChanged();
	}
	
	public String getClassType()
	{
        return com.allevia.core.utility.Utility.stripClassName(this.getClass().getName());
	}
	
	/**
	 * Needs a non-null parent; an item without an owner throws a NullPointerException here and in
	 * isHistorical.
	 */
	public boolean isAudit()
	{
		return this.parent.isAudit();
	}
	
	public boolean isHistorical()
	{
		return this.parent.isHistorical();
	}
	
	public boolean isListSupport()
	{
		return data.isListSupport();
	}
	
	public String getCategory()
	{
		return data.getCategory();
	}

	public String getDescription()
	{
		return data.getDescription();
	}

	public String getName()
	{
		return data.getName();
	}

	public short getObjectType()
	{
		return data.getObjectType();
	}

	public UDADefinition getParent()
	{
		return parent;
	}

	public int getTextLength()
	{
		return data.getTextLength();
	}

	public short getType()
	{
		return data.getType();
	}
	
	/**
	 * Each simple setter reads the old value, writes the record, then fires with the value read
	 * back from the record.
	 */
	public void setCategory(String category)
	{
		String oldValue = getCategory();
		this.data.setCategory(category);
		this.firePropertyChange("category", oldValue, getCategory());
	}

	public void setDescription(String description)
	{
		String oldValue = getDescription();
		this.data.setDescription(description);
		this.firePropertyChange("description", oldValue, getDescription());
	}

	public void setName(String name)
	{
		// Rejects names that contain a space, start with '#', are empty or start with a digit; for
		// example "2nd col" is refused and "Temp" is accepted. The empty check comes before
		// charAt(0), so an empty name cannot throw. A refused name is only reported through
		// EventLog, the old name stays and no event fires.
		if (name.indexOf(' ') != -1 || name.startsWith("#") || name.length() == 0 || Character.isDigit(name.charAt(0))) {
			EventLog.dispatchException(new IllegalArgumentException("Invalid column name '" + name + "'."), this, "setName");
		} 
		else {
			String oldValue = getName();
			this.data.setName(name);
			this.firePropertyChange("name", oldValue, getName());
		}
	}

	public void setObjectType(short objectType)
	{
		short oldValue = getObjectType();
		this.data.setObjectType(objectType);
		this.firePropertyChange("objectType", oldValue, getObjectType());
	}

	public void setParent(UDADefinition parent)
	{
		this.parent = parent;
	}

	public void setTextLength(int textLength)
	{
		int oldValue = getTextLength();
		this.data.setTextLength(textLength);
		this.firePropertyChange("textLength", oldValue, getTextLength());
	}

	public void setType(short type)
	{
		short oldValue = getType();
		this.data.setType(type);
		this.firePropertyChange("type", oldValue, getType());
	}

	public String toString()
	{
		return getName();
	}
	
	/**
	 * In scalar mode the value is stored as one string; in list mode a List becomes a string
	 * array. A conversion failure is caught and logged, leaving the stored value unchanged.
	 */
	public void setDefaultValue(Object defalutValue)
	{	
		if(!this.isListSupport())
		{ 
			// Null clears the scalar default for every type but Reference; Reference handles null
			// inside its own case.
			if(defalutValue == null && getType() != 8)
			{
				Object oldValue = this.getDefaultValue();
				this.data.setDefaultValue(null);
				this.firePropertyChange("defaultValue", oldValue, (String)null);
				return;
			}
			try
			{
				Object oldValue = this.getDefaultValue();
				switch(getType())
				{
					case 2://Integer
						if(defalutValue instanceof String)
						{
							// The Long is built only to check the text, so a string like "1.5"
							// throws before anything is stored; "12" is stored as "12" and the
							// event carries Long 12.
							Long longValue = new Long((String)defalutValue);
							this.data.setDefaultValue((String)defalutValue);
							this.firePropertyChange("defaultValue", oldValue, (java.lang.Object)longValue);
						}
						else
						{
							this.data.setDefaultValue(defalutValue.toString());
							this.firePropertyChange("defaultValue", oldValue, (java.lang.Object)defalutValue);
						}
						break;
					case 3://Float
					case 5://Decimal
						if(defalutValue instanceof String)
						{
							// BigDecimal is the check for both Float and Decimal, so "3.25" is
							// stored unchanged and the event carries a BigDecimal.
							BigDecimal ret = new BigDecimal((String)defalutValue);
							this.data.setDefaultValue((String)defalutValue);
							this.firePropertyChange("defaultValue", oldValue, (java.lang.Object)ret);
						}
						else
						{
							this.data.setDefaultValue(defalutValue.toString());
							this.firePropertyChange("defaultValue", oldValue, (java.lang.Object)defalutValue);
						}
						break;
					case 4://String
						this.data.setDefaultValue(defalutValue.toString());
						this.firePropertyChange("defaultValue", oldValue, defalutValue.toString());						
						break;
					// Expects a java.util.Date; any other type throws a ClassCastException, which
					// the catch below logs.
					case 6://Date
						this.data.setDefaultValue(com.allevia.plantops.common.utility.DataConverter.fromDate((java.util.Date)defalutValue));
						this.firePropertyChange("defaultValue", oldValue, (java.util.Date)defalutValue);
						break;
					case 8://Reference
						if(defalutValue == null){
							this.data.setDefaultValue(null);
						}
						else{
							// Only the key of the referenced object is stored, so reading it back
							// needs getObjectType to find the client class.
							String key = String.valueOf(((Keyed)defalutValue).getKey());
							this.data.setDefaultValue(key);
						}
						this.firePropertyChange("defaultValue", oldValue, (java.lang.Object)defalutValue);
						break;
					case 9://Boolean
						this.data.setDefaultValue(com.allevia.plantops.common.utility.DataConverter.fromBoolean((Boolean)defalutValue));
						this.firePropertyChange("defaultValue", oldValue, (java.lang.Object)defalutValue);
						break;
					case 10://MeasuredValue
						this.data.setDefaultValue(com.allevia.plantops.common.utility.DataConverter.fromMeasuredValue(((MeasuredValue)defalutValue).getValue(), ((MeasuredValue)defalutValue).getScale(), ((MeasuredValue)defalutValue).getSymbol()));
						this.firePropertyChange("defaultValue", oldValue, (MeasuredValue)defalutValue);
						break;
					// Unknown type codes clear the stored default without firing an event.
					default:
						this.data.setDefaultValue(null);
						break;
				}
			}
			catch(Exception e)
			{
				EventLog.dispatchException(e, this, "getDefaultValue()");
			}
		}
		else
		{
			// Clearing the list store fires no event.
			if(defalutValue == null)
			{
				this.data.setDefaultListValue(null);
				return;
			}
			
			try
			{
				String[] oldValue = this.data.getDefaultListValue();
				switch(getType())
				{
					case 2://Integer
						// A single String is ignored in list mode and leaves the stored list as it
						// was.
						if(defalutValue instanceof String) return;
						if(defalutValue instanceof java.util.List)
						{
							java.util.List list=(java.util.List)defalutValue;
							String[] astr = new String[list.size()];
							for (int i = 0; i < list.size(); i++) 
							{
								Object temp = list.get(i);
								if (temp instanceof String) 
								{
									// The converted value is discarded; the call only makes bad
									// text throw before the array is stored. Elements that are
									// neither String nor Long leave a null entry.
									com.allevia.plantops.common.utility.DataConverter.toLong((String)temp);
									astr[i] = (String)list.get(i);
								}
								else if (temp instanceof Long) 
								{
									astr[i] = ((Long)temp).toString();
								}
							}

							this.data.setDefaultListValue(astr);
							this.firePropertyChange("defaultValue", oldValue, (java.lang.Object)defalutValue);
						}
						else
						{
							this.data.setDefaultListValue(null);
						}
						break;
					case 3://Float
						if(defalutValue instanceof String) return;
						if(defalutValue instanceof java.util.List)
						{
							java.util.List list=(java.util.List)defalutValue;
							String[] astr = new String[list.size()];
							for (int i = 0; i < list.size(); i++) 
							{
								Object temp = list.get(i);
								if (temp instanceof String) 
								{
									com.allevia.plantops.common.utility.DataConverter.toFloat((String)temp);
									astr[i] = (String)list.get(i);
								}
								else if (temp instanceof Float) 
								{
									astr[i] = ((Float)temp).toString();
								}
							}

							this.data.setDefaultListValue(astr);
							this.firePropertyChange("defaultValue", oldValue, (java.lang.Object)defalutValue);
						}
						else
						{
							this.data.setDefaultListValue(null);
						}
						break;
					case 4://String
						if(defalutValue instanceof String) return;
						if(defalutValue instanceof java.util.List)
						{
							java.util.List list=(java.util.List)defalutValue;
							String[] astr = new String[list.size()];
							// An element that is not a String makes toArray throw, so the whole
							// list is rejected.
							list.toArray(astr);
							this.data.setDefaultListValue(astr);
							this.firePropertyChange("defaultValue", oldValue, (java.lang.Object)defalutValue);
						}
						else
						{
							this.data.setDefaultListValue(null);
						}
						break;
					case 6://Date
						if(defalutValue instanceof String) return;
						if(defalutValue instanceof java.util.List)
						{
							java.util.List list=(java.util.List)defalutValue;
							String[] astr = new String[list.size()];
							for (int i=0; i<list.size(); i++)
							{
								Object temp=list.get(i);
								// Time elements and date strings both end up in the calendar text
								// form that getDefaultValue reads back with DataConverter.toDate.
								if (temp instanceof com.allevia.compatibility.ui.Time)
								{
									astr[i]=com.allevia.plantops.common.utility.DataConverter.fromCalendar(((com.allevia.compatibility.ui.Time) temp).getCalendar());
								}
								else if (temp instanceof String)
								{
									com.allevia.compatibility.ui.Time t=new com.allevia.compatibility.ui.Time((String)temp);
									astr[i]=com.allevia.plantops.common.utility.DataConverter.fromCalendar(t.getCalendar());
								}
							}

							this.data.setDefaultListValue(astr);
							this.firePropertyChange("defaultValue", oldValue, (java.lang.Object)defalutValue);
						}
						else
						{
							this.data.setDefaultListValue(null);
						}
						break;
					case 8://Reference
						if(defalutValue instanceof String) return;
						if(defalutValue instanceof java.util.List)
						{
							java.util.List list = (java.util.List)defalutValue;
							// An empty list clears the store without an event.
							if (list.size() == 0)
							{
								this.data.setDefaultListValue(null);;
								break;
							}
							
							String[] astr = new String[list.size()];
							for (int i = 0; i < list.size(); i++) 
							{
								Keyed temp = (Keyed) list.get(i);
								astr[i] = String.valueOf(temp.getKey());
							}

							this.data.setDefaultListValue(astr);
							// Unlike the other cases, the event carries the array of key strings,
							// not the list that was passed in.
							this.firePropertyChange("defaultValue", oldValue, (java.lang.Object)astr);
							break;
						}
						else
						{
							break;
						}
					case 10:
						if(defalutValue instanceof String) return;
						if(defalutValue instanceof java.util.List)
						{
							java.util.List list = (java.util.List)defalutValue;
							String[] astr = new String[list.size()];
							for (int i = 0; i < list.size(); i++)
							{
								Object temp = list.get(i);
								astr[i] = temp.toString();
							}
							this.data.setDefaultListValue(astr);
							this.firePropertyChange("defaultValue", oldValue, (java.lang.Object)defalutValue);
						}
						else
						{
							this.data.setDefaultListValue(null);
						}
						break;
					// Decimal and Boolean have no list case, so in list mode they always clear the
					// store.
					default:
						this.data.setDefaultListValue(null);;
						break;
				}
			}
			catch(Exception e)
			{
				EventLog.dispatchException(e, this, "getDefaultValue()");
			}
		}
	}

	/**
	 * Reads whichever store the list-support flag selects, so switching the flag does not carry a
	 * default over from the other store. A parse failure is logged and returns null.
	 */
	public Object getDefaultValue()
	{
		if(!this.isListSupport())
		{ 
			String temp = this.data.getDefaultValue();
			if(temp == null) return null;
			try
			{
				switch(getType())
				{
					case 2:
						return new Long(com.allevia.plantops.common.utility.DataConverter.toLong(temp));
					case 3:
						return new Float(temp);
					case 4:
						return temp;
					case 5:
						return com.allevia.plantops.common.utility.DataConverter.toDecimal(temp);
					case 6:
						return new Time(com.allevia.plantops.common.utility.DataConverter.toDate(temp));
					case 8:
						// Ids of zero or less mean no reference and give null; positive ids are
						// loaded as an object of the client class for getObjectType.
						long refid = com.allevia.plantops.common.utility.DataConverter.toLong(temp);
 						if(refid > 0) 
							return _getObject(getClientClass(this.getObjectType()), refid);
						else return null;
 					case 9:
						return com.allevia.plantops.common.utility.DataConverter.toBoolean(temp);
					case 10:
                        // Parses with the English locale after trimming, to match the toString
                        // text that setDefaultValue stores for measured values.
                        return new MeasuredValueFormat(java.util.Locale.ENGLISH, getServer()).parse(temp.trim());
                    default:
						return null;
				}
			}
			catch(Exception e)
			{
				EventLog.dispatchException(e, this, "getDefaultValue()");
			}
		}
		else
		{
			String[] str = this.data.getDefaultListValue();
			// A missing or empty array gives null, not an empty list.
			if(str == null || str.length == 0) return null;
			java.util.List listreturn = new java.util.ArrayList();
			try
			{
				switch(getType())
				{
					case 2:
						for(int i=0; i<str.length; i++)
						{
							try
							{
								listreturn.add(new Long(com.allevia.plantops.common.utility.DataConverter.toLong(str[i])));
							}
							catch(Exception ex)
							{
								// One bad element fails the whole list; the outer catch logs this
								// exception and the method returns null.
								throw new IllegalArgumentException(this.toString());
							}
						}
						return listreturn;
					case 3:
						for(int i=0; i<str.length; i++)
							listreturn.add(new Float(com.allevia.plantops.common.utility.DataConverter.toFloat(str[i])));
						return listreturn;
					case 4:
						for(int i=0; i<str.length; i++)
						{
							listreturn.add(str[i]);
						}
						return listreturn;
					case 6:
						for(int i=0; i<str.length; i++)
							listreturn.add(new com.allevia.compatibility.ui.Time(com.allevia.plantops.common.utility.DataConverter.toDate(str[i])));
						return listreturn;
					case 8:
						for(int i=0; i<str.length; i++)
						{
							long refid = com.allevia.plantops.common.utility.DataConverter.toLong(str[i]);
							// Entries with non-positive ids are skipped, so the list can be
							// shorter than the stored array.
							if(refid > 0) 
									listreturn.add(_getObject(getClientClass(this.getObjectType()), refid));
						}
						return listreturn;
                    // Measured values in list mode come back as their stored strings, not parsed.
                    case 10:
                        for(int i=0; i<str.length; i++)
                        {
                            listreturn.add(str[i]);
                        }
                        return listreturn;
                    default:
						return null;
				}
			}
			catch(Exception e)
			{
				EventLog.dispatchException(e, this, "getDefaultValue()");
			}
		}
		// Reached only after a caught exception in either branch.
		return null;	
	}
	
	/**
	 * Looks up the referenced ATDefinition; any failure in the lookup or the cast is swallowed and
	 * gives null.
	 */
	public Keyed getDefinition() {
		if (this.getReferredObjectId() > 0) {
			try {
				ATDefinition def = (ATDefinition)getServerImpl().getATDefinitionManager().getObject(this.getReferredObjectId());
				return def;
			}
			catch (Exception ex) {
			}
		}
		return null;
	}
	
	/**
	 * Falls back to the id as text when the lookup fails or the definition has no name, e.g. id 42
	 * gives "42"; ids of zero or less give "".
	 */
	public String getDefinitionName() {
		if (this.getReferredObjectId() > 0) {
			try {
				ATDefinition def = (ATDefinition)getServerImpl().getATDefinitionManager().getObject(this.getReferredObjectId());
				if (def != null && def.getName() != null) {
					return def.getName();
				}
			}
			catch (Exception ex) {
			}
		}
		if (this.getReferredObjectId() <= 0) {
			return "";
		}
		return this.getReferredObjectId() + "";
	}
	
	public void setDefinitionName(String referredDefinitionName) {
		
	}
	
	public long getReferredObjectId() {
		return this.data.getReferredObjectId();
	}
	
	/**
	 * Unlike the other setters, this fires no property change event.
	 */
	public void setReferredObjectId(long referredDefinitionId) {
		this.data.setReferredObjectId(referredDefinitionId);
	}
	
	/**
	 * Changing the flag only switches which store the default getters and setters use; stored
	 * values are not converted.
	 */
	public void setListSupport(boolean listSupport)
	{
		boolean oldValue = this.isListSupport();
		this.data.setListSupport(listSupport);
		this.firePropertyChange("listSupport", oldValue, isListSupport());
	}
				
}
