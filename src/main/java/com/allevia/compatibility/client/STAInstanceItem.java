/*
 * Wraps one DSTAInstanceItem data object and converts its stored text to and from typed Java
 * values for an owning Keyed object. Values are held as strings, or as string arrays when the item
 * supports lists. getValue parses them with toValue or toListValue, and setValue checks incoming
 * objects and formats them through DataConverter before storing. Every store goes through
 * setItemValue or setListValue, which call markChanged so the modification flag follows edits. The
 * owner supplies the server and time conversion and is attached to read errors.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.dataobjects.DSTAInstanceItem;
import com.allevia.plantops.common.utility.DataConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides access to a single STA item in an STA instance.
 */
public class STAInstanceItem   
{
   /**
    * Holds the name, types, value and modification flag; every piece of this wrapper's state lives
    * in this object.
    */
   DSTAInstanceItem dSTAInstanceItem;
   /**
    * Supplies the server for measured values, converts times, and is attached to exceptions raised
    * while reading.
    */
   Keyed owner;


   STAInstanceItem(Keyed owner,
                   DSTAInstanceItem dSTAInstanceItem)
   {
      this.owner = owner;
      this.dSTAInstanceItem = dSTAInstanceItem;
   }


   /**
    * Creates an empty data object and flags it new before filling in the definition, so later
    * value edits keep it new rather than changed.
    */
   STAInstanceItem(Keyed owner,
                   String        name,
                   short                dataType,
                   short                objectType,
                   boolean              listSupport)
   {
      this(owner, new DSTAInstanceItem());
      markNew();
      dSTAInstanceItem.setName(name);
      dSTAInstanceItem.setDataType(dataType);
      dSTAInstanceItem.setObjectType(objectType);
      dSTAInstanceItem.setListSupport(listSupport);
   }

   
   /**
    * Flag values used in this class: 0 new, 1 unchanged, 2 changed, 3 deleted.
    */
   protected boolean isNew()
   {
      return dSTAInstanceItem.getModificationFlag() == 0;
   }


   protected boolean isDeleted()
   {
      return dSTAInstanceItem.getModificationFlag() == 3;
   }
   

   protected void markNew()
   {
      dSTAInstanceItem.setModificationFlag((short) 0);
   }


   protected void markChanged()
   {
      // A flag of 0 or 3 is kept and any other flag becomes 2; for example, storing a value on an
      // item built by the five-argument constructor leaves it flagged new.
      if (!isNew() && !isDeleted())
         dSTAInstanceItem.setModificationFlag((short) 2);
   }


   void markUnchanged()
   {
      // Flag 1 is what markChanged later turns into 2 on the next edit.
      dSTAInstanceItem.setModificationFlag((short) 1);
   }

   Object getInnerData()
   {
      return dSTAInstanceItem;
   }


   short getDataType()
   {
      return dSTAInstanceItem.getDataType();
   }

   short getObjectType()
   {
      return dSTAInstanceItem.getObjectType();
   }


   boolean isListSupport()
   {
      return dSTAInstanceItem.isListSupport();
   }

   /** Used for getting the value of this STA item.
     * @return Object - The value of the STA item, appropriate 
     * wrapper classes are used to keep object values. 
     * @throws AlleviaException
     */
   Object getValue() throws AlleviaException
   {
      try
      {
         // Chooses the single or list form from the item's list flag; a null stored value or list
         // comes back as null either way.
         if (!isListSupport())
            return toValue(dSTAInstanceItem.getDataType(), dSTAInstanceItem.getValue());
         else
            return toListValue(dSTAInstanceItem.getDataType(), dSTAInstanceItem.getValueList());
      }
      catch (Exception e)
      {
         // Any parse failure while reading is wrapped in a AlleviaException tied to the owner.
         throw ErrorHandling.createAlleviaException(owner, e);
      }
   }

   private void setItemValue(String value)
   {
      dSTAInstanceItem.setValue(value);
      markChanged();
   }


   private void setListValue(String[] value)
   {
      dSTAInstanceItem.setValueList(value);
      markChanged();
   }


   
   /** Used for setting the value of this STA item.
     * @param o - the value of the STA item, appropriate 
     * wrapper classes are used to keep object values. 
     * @throws IllegalArgumentException
     */
   void setValue(Object o) throws IllegalArgumentException
   {
      if (!isListSupport()) 
      {
         // A String is normalized first: an empty one becomes null, and for any type but 4 it is
         // parsed with toValue. A parse failure is swallowed, leaving the String, which the switch
         // below rejects with IllegalArgumentException. For example "12" on a TYPE_LONG item
         // becomes Long 12 and is stored as DataConverter.fromLong(12).
         if (o instanceof String)
            if (((String)o).length() == 0)
               o = null;
            else if (dSTAInstanceItem.getDataType() != 4)
               try{ o = toValue(dSTAInstanceItem.getDataType(), (String)o); } catch (Exception e) {}
                  
         // A null value, including an empty String, clears the stored value and still marks the
         // item changed.
         if (o == null)
         {
            setItemValue(null);
            return;
         }
         // An item type with no case here stores nothing and raises no error.
         switch (dSTAInstanceItem.getDataType())
         {
         case 4:
            if (o instanceof String)
               setItemValue((String)o);
            else throw new IllegalArgumentException(getIllegalTypeException());
            break;
         case IDataTypes.TYPE_LONG:
            if (o instanceof Number)
               setItemValue(DataConverter.fromLong(((Number)o).longValue()));
            else throw new IllegalArgumentException(getIllegalTypeException());
            break;
         case IDataTypes.TYPE_FLOAT:
            if (o instanceof Number)
               setItemValue(DataConverter.fromFloat(((Number)o).floatValue()));
            else throw new IllegalArgumentException(getIllegalTypeException());
            break;
         case IDataTypes.TYPE_DECIMAL:
            if (o instanceof java.math.BigDecimal)
               setItemValue(DataConverter.fromDecimal((java.math.BigDecimal)o));
            else throw new IllegalArgumentException(getIllegalTypeException());
            break;
         // Accepts a Calendar, a Time through its calendar, or a Date; the first check that
         // matches decides the conversion.
         case IDataTypes.TYPE_DATETIME:
            if (o instanceof java.util.Calendar)
               setItemValue(DataConverter.fromCalendar((java.util.Calendar)o));
            else if (o instanceof Time)
               setItemValue(DataConverter.fromCalendar(((Time)o).getCalendar()));
            else if (o instanceof java.util.Date)
               setItemValue(DataConverter.fromDate((java.util.Date)o));
            else throw new IllegalArgumentException(getIllegalTypeException());
            break;
         case IDataTypes.TYPE_OBJECT:
            // Only the related object's key is stored, as text; a key of 42 becomes "42".
            if (o instanceof Keyed)
               setItemValue(String.valueOf(((Keyed)o).getKey()));
            else throw new IllegalArgumentException(getIllegalTypeException());
            break;
         case IDataTypes.TYPE_MEASUREDVALUE:
            if (o instanceof MeasuredValue)
               setItemValue(DataConverter.fromMeasuredValue(((MeasuredValue)o).getValue(), ((MeasuredValue)o).getScale(), ((MeasuredValue)o).getSymbol()));
            else throw new IllegalArgumentException(getIllegalTypeException());
            break;
         }
      }
      else // List items...
      {
         // In list mode a null clears the list; a lone String returns without change in every case
         // below, and a List is converted element by element.
         if (o == null)
         {
            setListValue(null);
            return;
         }
         switch (dSTAInstanceItem.getDataType())
         {
         case 4:
            if (o instanceof String)
               return;
            else if (o instanceof List)
            {
               List list = (List)o;
               setListValue((String[])list.toArray(new String[list.size()]));
            }
            else throw new IllegalArgumentException(getIllegalTypeException());
            break;
         // String elements are parsed with DataConverter.toLong only to check them, then stored as
         // given, while Number elements are reformatted; an element of any other type leaves a
         // null slot in the array.
         case IDataTypes.TYPE_LONG:
            if (o instanceof String)
               return;
            else if (o instanceof List)
            {
               List list = (List)o;
               String[] newList = new String[list.size()];
               for (int i=0; i < list.size(); i++)
               {
                  Object obj = list.get(i);
                  if (obj instanceof String)
                  {
                     DataConverter.toLong((String)obj);
                     newList[i] = (String)list.get(i);
                  }
                  else if (obj instanceof Number)
                     newList[i] = DataConverter.fromLong(((Number)obj).longValue()).toString();
               }
               setListValue(newList);
            }
            else throw new IllegalArgumentException(getIllegalTypeException());
            break;
         case IDataTypes.TYPE_FLOAT:
            if (o instanceof String)
               return;
            else if (o instanceof List)
            {
               List list = (List)o;
               String[] newList = new String[list.size()];
               for (int i=0; i < list.size(); i++)
               {
                  Object obj = list.get(i);
                  if (obj instanceof String)
                  {
                     DataConverter.toFloat((String)obj);
                     newList[i] = (String)obj;
                  }
                  else if (obj instanceof Number)
                     newList[i] = DataConverter.fromFloat(((Number)obj).floatValue()).toString();
               }
               setListValue(newList);
            }
            else throw new IllegalArgumentException(getIllegalTypeException());
            break;
         case IDataTypes.TYPE_DECIMAL:
            if (o instanceof String)
               return;
            else if (o instanceof List)
            {
               List list = (List)o;
               // An empty list returns without storing, so the earlier list stays; elements are
               // stored through toString with no parsing.
               if (list.size() == 0)
                  return;
               String[] newList = new String[list.size()];
               for (int i=0; i < list.size(); i++)
                  newList[i] = list.get(i).toString();
               setListValue(newList);
            }
            else throw new IllegalArgumentException(getIllegalTypeException());
            break;
         // A Time element is formatted from its calendar, and a String element is first turned
         // into a Time; an element of any other type leaves a null slot.
         case IDataTypes.TYPE_DATETIME:
            if (o instanceof String)
               return;
            else if (o instanceof List)
            {
               List list = (List)o;
               String[] newList = new String[list.size()];
               for (int i=0; i < list.size(); i++)
               {
                  Object obj = list.get(i);
                  if (obj instanceof Time)
                     newList[i] = DataConverter.fromCalendar(((Time)obj).getCalendar());
               if (obj instanceof String)
                     newList[i] = DataConverter.fromCalendar(new Time((String)obj).getCalendar());
               }
               setListValue(newList);
            }
            else throw new IllegalArgumentException(getIllegalTypeException());
            break;
         case IDataTypes.TYPE_OBJECT:
            if (o instanceof String)
               return;
            else if (o instanceof List)
            {
               List list = (List)o;
               // An empty list here clears the stored list. A null element throws before anything
               // is stored, and each non-null element is cast to Keyed.
               if (list.size() == 0)
                  setListValue(null);
               else
               {
                  String[] newList = new String[list.size()];
                  for (int i=0; i < list.size(); i++)
                     if (list.get(i) == null)
                        throw new IllegalArgumentException("Value list contains null object.");
                     else
                        newList[i] = String.valueOf(((Keyed)list.get(i)).getKey());
                  setListValue(newList);
               }
            }
            else throw new IllegalArgumentException(getIllegalTypeException());
            break;
         // Elements are stored through toString, without the measured-value formatting that single
         // values get.
         case IDataTypes.TYPE_MEASUREDVALUE:
            if (o instanceof String)
               return;
            else if (o instanceof List)
            {
               List list = (List)o;
               String[] newList = new String[list.size()];
               for (int i=0; i < list.size(); i++)
                  newList[i] = list.get(i).toString();
               setListValue(newList);
            }
            else throw new IllegalArgumentException(getIllegalTypeException());
            break;
         }
      }
   }

   
   /**
    * Returns the item name, not its value.
    */
   public String toString()
   {
      return dSTAInstanceItem.getName();
   }

   /**
    * Builds only the message text; each caller wraps it in an IllegalArgumentException.
    */
   private String getIllegalTypeException()
   {
      return "Data type of " + dSTAInstanceItem.getName() + " is incorrect";
   }

//   mapping item value from String to the wanted object
   private Object toValue(short dataType,
                          String value) throws Exception
   {
      if (value == null)
         return null;
         
      // Long and object-key texts are parsed through DataConverter, and measured values through a
      // MeasuredValueFormat built on the owner's server, with the text trimmed. Times go through
      // the owner, and type 4 is returned as is. Any other type falls through to null.
      switch (dataType)
      {
      case IDataTypes.TYPE_LONG:
         return new Long(DataConverter.toLong(value));
      case IDataTypes.TYPE_FLOAT:
         return new Float(DataConverter.toFloat(value));
      case IDataTypes.TYPE_MEASUREDVALUE:
         MeasuredValueFormat mvf = new MeasuredValueFormat(owner.getServer());
         return mvf.formatMeasuredValue(value.trim());
      case IDataTypes.TYPE_DATETIME:
         return owner.toTime(value);
      case 4:
         return value;
      case IDataTypes.TYPE_OBJECT:
         return new Long(DataConverter.toLong(value));
      case IDataTypes.TYPE_DECIMAL:
         return DataConverter.toDecimal(value);
      }
      return null;
   }

   private Object toListValue(short dataType,
                              String[] values) throws Exception
   {
      // A null array gives null, and an empty array gives an empty list for every type handled
      // below. Times are built with DataConverter.toDate rather than owner.toTime, measured values
      // stay as raw strings, and an unhandled type returns null.
      if (values == null)
         return null;

//      mapping item value from String[] to List
      List list = new ArrayList();

      switch (dataType)
      {
      case IDataTypes.TYPE_LONG:
         for (int i = 0; i < values.length; i++)
            list.add(new Long(DataConverter.toLong(values[i])));
         return list;

      case IDataTypes.TYPE_FLOAT:
         for (int i = 0; i < values.length; i++)
            list.add(new Float(DataConverter.toFloat(values[i])));
         return list;

      case IDataTypes.TYPE_DATETIME:
         for (int i = 0; i < values.length; i++)
            list.add(new Time(DataConverter.toDate(values[i])));
         return list;

      case 4:
         for (int i = 0; i < values.length; i++)
            list.add(values[i]);
         return list;

      case IDataTypes.TYPE_OBJECT:
         for (int i = 0; i < values.length; i++)
            list.add(new Long(DataConverter.toLong(values[i])));
         return list;

      case IDataTypes.TYPE_DECIMAL:
         for (int i = 0; i < values.length; i++)
            list.add(DataConverter.toDecimal(values[i]));
         return list;

      case IDataTypes.TYPE_MEASUREDVALUE:
         for (int i = 0; i < values.length; i++)
            list.add(values[i]);
         return list;
      }

      return null;
   }

}
