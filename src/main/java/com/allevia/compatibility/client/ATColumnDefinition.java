/*
 * Wraps a DATColumnDefinition data object as a client-side column of an application table: getters
 * read the wrapped object, and setters write it and then fire a property change with the old and
 * new values. A column type object from the inner Type classes is built lazily from the stored
 * data type code by getColumnDataType and cached in columnType. Each of those constructors also
 * writes its own fixed code into the shared wrapped object, so setColumnType writes the requested
 * code again afterwards. Names are checked for format and against sibling names in the parent
 * ATDefinition, and the referenced key links the column to another ATDefinition loaded on demand.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.dataobjects.DATColumnDefinition;
import com.allevia.plantops.common.utility.ATRowTypeHelper;
import com.allevia.plantops.common.utility.DataConverter;
import com.allevia.plantops.common.utility.DataTypeMapper;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.List;

public class ATColumnDefinition extends Dependent implements ILinkObject
{
   public static short[] SUPPORTED_TYPES =
   {
      98, 1, 123, 93, 171, 60, 2, 3, 4, 5, 67, 6, 7, 113, 141, 8, 9, 10, 170, 12,
      68, 11, 66, 128, 15, 14, 103, 100, 101, 17, 18, 19, 107, 20, 114, 21, 69, 109, 110, 23, 24, 26, 115, 117,
      118, 28, 29, 30, 33, 34, 32, 129, 130, 38, 41, 42, 43, 48, 49, 47, 51, 166, 53, 54, 55
   };

   private static final short MAX_COLUMN_LENGTH = (short) 26;

   /**
    * Cached type object; null until getColumnType first builds it, and replaced each time
    * setColumnType runs.
    */
   private IColumnType columnType = null;
   /**
    * Wrapped data object, shared with the superclass and with every inner type object; the inner
    * classes read and write this field directly, so they see the column's current values.
    */
   private DATColumnDefinition datColumnDefinition;
   private ATDefinition parent;

   protected ATColumnDefinition(Categorical parent)
   {
      // Builds an empty data object and marks the column as new only after the delegated
      // constructor has stored it.
      this(new DATColumnDefinition(), parent);

      markNew();
   }

   protected ATColumnDefinition(DATColumnDefinition datColumnDefinition,
      Categorical parent)
   {
      // The superclass receives the same data object before the field is set, so both layers hold
      // one instance.
      super(datColumnDefinition, parent);

      this.datColumnDefinition = datColumnDefinition;

      initialize();
   }

   public void getLinkedObject(List list)
   {
      // Adds the referenced table, which is null when no key is set or when loading it fails.
      appendLinks(list, getApplicationTable());
   }

   public String getClassType()
   {
      return "ATDefinition";
   }

    /**
     * Maps a stored data type code to a new type object; codes 1 and IDataTypes.TYPE_LONG both
     * give TypeLong, and any code without a case throws IllegalArgumentException. Building the
     * object has a side effect: its constructor overwrites the wrapped definition's data type with
     * that class's fixed code, so TypeLong writes 2 even when code 1 was asked for.
     */
    private IColumnType getColumnDataType(short dataType) throws IllegalArgumentException
    {
        switch(dataType) {
            case 4:
                return new TypeString();
            case 1:
            case IDataTypes.TYPE_LONG:
                return new TypeLong();
            case IDataTypes.TYPE_FLOAT:
                return new TypeFloat();
            case 7:
                return new TypeBinary();
            case 9:
                return new TypeBoolean();
            case IDataTypes.TYPE_MEASUREDVALUE:
                return new TypeMeasuredValue();
            case IDataTypes.TYPE_DECIMAL:
                return new TypeDecimal();
            case IDataTypes.TYPE_OBJECT:
                return new TypeObject();
            case IDataTypes.TYPE_DATETIME:
                return new TypeDatetime();
            default:
                throw new IllegalArgumentException("Invalid dataType: " + dataType);
        }
    }
   /**
    * Returns the column type of this column, created on first use from
    * the data type.
    */

   public IColumnType getColumnType()
   {
      // The first call converts the stored code; a code with no case in getColumnDataType makes
      // this getter throw IllegalArgumentException.
      if (columnType == null)
      {
         columnType = getColumnDataType(getDataType());
      }
      return columnType;
   }

   public short getDataType()
   {
      return datColumnDefinition.getDataType();
   }

   public short getType()
   {
      return getDataType();
   }

   public String getDataTypeAsString()
   {
      return DataTypeMapper.convertToItemTypeString(datColumnDefinition.getDataType());
   }
   public String getObjectTypeAsString()
   {
      String result = null;
      // A zero or negative referenced type means no object type, so null is returned instead of a
      // class name.
      if (datColumnDefinition.getReferencedType() > 0)
      {
         result = DataTypeMapper.getClassNameByType(datColumnDefinition.getReferencedType());
      }
      return result;
   }

   public String getDefaultValue()
   {
      return datColumnDefinition.getDefaultValue();
   }

   public final String getDescription()
   {
      return datColumnDefinition.getDescription();
   }

   protected Object getInnerData()
   {
      // The superclass result is discarded; only the call is kept, and the wrapped definition is
      // returned.
      super.getInnerData();

      return datColumnDefinition;
   }

   public final Time getLastModifiedTime()
   {
      return toTime(datColumnDefinition.getLastModifiedTime());
   }

   public String getName()
   {
      return datColumnDefinition.getName();
   }

   public short getObjectType()
   {
      return getReferencedType();
   }

   public short getReferencedType()
   {
      return datColumnDefinition.getReferencedType();
   }

   public long getReferencedKey()
   {
      return datColumnDefinition.getReferencedKey();
   }

   public ATDefinition getApplicationTable()
   {
      // Key 0, which setApplicationTable(null) stores, or a negative key means no table, so the
      // lookup is skipped and null is returned.
      if (getReferencedKey() > 0)
      {
         try
         {
            return (ATDefinition) _getObject(ATDefinition.class, getReferencedKey());
         }
         catch (Exception e)
         {
            // Load failures are logged with the key and not rethrown, so callers get null just as
            // for an unset key.
            EventLog.logException(e, this, "getApplicationTable(" + getReferencedKey() + ")");
         }
      }
      return null;
   }

   public int getTextLength()
   {
      return datColumnDefinition.getTextLength();
   }

   public Object getTypedDefaultValue()
      throws Exception
   {
      // Parses the stored default string by the stored data type code. A null default gives null
      // in every case, string columns return the text unchanged, binary and unlisted codes return
      // null, and conversion errors from DataConverter reach the caller. Example: a TYPE_FLOAT
      // column with default "2.5" returns Float 2.5.
      switch (datColumnDefinition.getDataType())
      {
         case 4:
         {
            return datColumnDefinition.getDefaultValue();
         }
         case IDataTypes.TYPE_MEASUREDVALUE:
         {
            return datColumnDefinition.getDefaultValue() != null ? DataConverter.toMeasuredValue(datColumnDefinition.getDefaultValue()) : null;
         }
         case IDataTypes.TYPE_LONG:
         {
            return datColumnDefinition.getDefaultValue() != null ? new Long(DataConverter.toLong(datColumnDefinition.getDefaultValue())) : null;
         }
         case IDataTypes.TYPE_OBJECT:
         {
            // Object columns keep their default as a key number, parsed the same way as a long
            // column.
            return datColumnDefinition.getDefaultValue() != null ? new Long(DataConverter.toLong(datColumnDefinition.getDefaultValue())) : null;
         }
         case IDataTypes.TYPE_FLOAT:
         {
            return datColumnDefinition.getDefaultValue() != null ? new Float(DataConverter.toFloat(datColumnDefinition.getDefaultValue())) : null;
         }
         case 7:
         {
            return null;
         }
         case 9:
         {
            return datColumnDefinition.getDefaultValue() != null ? DataConverter.toBoolean(datColumnDefinition.getDefaultValue()) : null;
         }
         case IDataTypes.TYPE_DECIMAL:
         {
            return datColumnDefinition.getDefaultValue() != null ? DataConverter.toDecimal(datColumnDefinition.getDefaultValue()) : null;
         }

         case IDataTypes.TYPE_DATETIME:
         {
            // Date defaults are converted to a Calendar and then wrapped in Time.
            return datColumnDefinition.getDefaultValue() != null ? new Time(DataConverter.toCalendar(datColumnDefinition.getDefaultValue())) : null;
         }
         default:
         {
            return null;
         }
      }
   }

   /**
    * Empty body; it is called from the constructor and from setInnerData whenever a non-null data
    * object is installed.
    */
   private void initialize()
   {
   }

   public boolean isNullable()
   {
      return datColumnDefinition.isNullable();
   }

   private boolean isValidName(String name)
   {
      // Accepts names from 1 to MAX_COLUMN_LENGTH (26) characters with no space character and no
      // leading digit. For example, "Line A" and "2ndShift" are rejected and "Temp_1" passes; only
      // the space character is checked, not tabs.
      if (name == null
         || name.length() == 0
         || name.length() > MAX_COLUMN_LENGTH)
      {
         return false;
      }

      if (name.indexOf(' ') != -1)
      {
         return false;
      }

      if (Character.isDigit(name.charAt(0)))
      {
         return false;
      }
      return true;
   }

   /**
    * Returns true when the name may be used and false when it clashes. The result is true when
    * there is no parent or when the name equals the current name ignoring case, so case-only
    * renames pass, and false when any name in the parent's list matches ignoring case. Example:
    * for column "Temp" with sibling "Flow", "TEMP" gives true and "flow" gives false. The caller
    * must pass a non-null name.
    */
   private boolean isDuplicateName(String name)
   {
      ATDefinition atdef = (ATDefinition) getParent();
      if (atdef != null)
      {
         if (name.equalsIgnoreCase(getName()))
         {
            return true;
         }

         List names = atdef.getATColumnDefinitionNames();
         for (int i = 0; i < names.size(); i++)
         {
            if (((String) names.get(i)).equalsIgnoreCase(name))
            {
               return false;
            }
         }
      }
      return true;
   }

   public void setApplicationTable(ATDefinition table)
   {
      // A null table stores key 0, which getApplicationTable reads as no table.
      setReferencedKey((table != null ? table.getKey() : 0));
   }

   /**
    * Replaces the column type with a new one for the given data type.
    * @param type column data type
    * @return the new column type
    */
   public IColumnType setColumnType(short type)
   {
      // The old type is read before the column type is built, because the constructor already
      // writes the new code.
      short oldType = datColumnDefinition.getDataType();
      // For an unsupported code getColumnDataType throws here, before the stored code or cached
      // type change and before any event fires.
      columnType = getColumnDataType(type);
      // Written after construction so the stored code is the requested one rather than the type
      // class's fixed code.
      datColumnDefinition.setDataType(type);
      firePropertyChange("columnType", oldType, type);
      return columnType;
   }

   /**
    * Data type setter; delegates to setColumnType.
    * @param dataType column data type
    */

   public void setDataType(short dataType)
   {
      setColumnType(dataType);
   }

   public final void setDefaultValue(String val)
   {
      // Old and new values are both read through getDefaultValue, so listeners see exactly what
      // the wrapped object holds.
      String oldVal = getDefaultValue();

      datColumnDefinition.setDefaultValue(val);

      firePropertyChange("defaultValue", oldVal, getDefaultValue());
   }

   public final void setDescription(String val)
   {
      String old = getDescription();

      datColumnDefinition.setDescription(val);

      firePropertyChange("description", old, getDescription());
   }

   protected void setInnerData(DATColumnDefinition data)
   {
      // The superclass is updated first; the field then points at the new object, and initialize
      // runs only when that object is non-null.
      super.setInnerData(data);

      if (datColumnDefinition != null)
      {
      }

      datColumnDefinition = data;

      if (datColumnDefinition != null)
      {
         initialize();
      }
   }

   public void setName(String name)
   {
      // The format check runs first and also guarantees a non-null name before isDuplicateName
      // calls equalsIgnoreCase on it.
      if (!isValidName(name))
      {
         throw new IllegalArgumentException(
            "setName("
            + (name != null ? name : "null")
            + ")");
      }

      // isDuplicateName returns false on a clash with another column; the rename is refused and
      // nothing is changed.
      if (!isDuplicateName(name))
      {
         throw new IllegalArgumentException(
            "Column name '" + name + "' already exist.");
      }

      String oldVal = datColumnDefinition.getName();
      datColumnDefinition.setName(name);
      firePropertyChange("name", oldVal, name);
   }

   public void setNullable(boolean val)
   {
      boolean oldVal = datColumnDefinition.isNullable();
      datColumnDefinition.setNullable(val);
      firePropertyChange("nullable", oldVal, val);
   }

   public void setObjectType(short val)
   {
      short oldVal = datColumnDefinition.getReferencedType();
      // getObjectType and getReferencedType both read this same referenced-type field.
      datColumnDefinition.setReferencedType(val);
      firePropertyChange("objectType", oldVal, val);
   }

   public void setReferencedKey(long val)
   {
      long oldVal = datColumnDefinition.getReferencedKey();
      datColumnDefinition.setReferencedKey(val);
      firePropertyChange("referencedKey", oldVal, val);
   }

   public void setTextLength(int val)
   {
      int oldVal = datColumnDefinition.getTextLength();
      datColumnDefinition.setTextLength(val);
      firePropertyChange("textLength", oldVal, val);
   }

   /**
    * Type setter; same as setDataType.
    */

   public void setType(short type)
   {
      setDataType(type);
   }

   /*********************************************
    * Column type: String
    */
   public class TypeString extends ColumnDataType
   {
      /**
       * Runs while getColumnDataType builds the type and overwrites the stored data type with 4.
       */
      TypeString()
      {
         datColumnDefinition.setDataType((short) 4);
      }
      public short getDataType()
      {
         return 4;
      }

      public String getDefaultValue()
      {
         return datColumnDefinition.getDefaultValue();
      }

      public int getTextLength()
      {
         return datColumnDefinition.getTextLength();
      }

   }

   public class TypeObject extends ColumnDataType
   {
      TypeObject()
      {
         datColumnDefinition.setDataType((short) 8);
      }
      public short getDataType()
      {
         return 8;
      }

      /**
       * Parses with the Long String constructor, so non-numeric text throws NumberFormatException.
       */
      public Long getDefaultValue()
      {
         return datColumnDefinition.getDefaultValue() != null ? new Long(datColumnDefinition.getDefaultValue()) : null;
      }

      public long getReferencedKey()
      {
         // The key is given out only when ATRowTypeHelper accepts the referenced type as an AT row
         // object type; any other type throws IllegalStateException.
         if (!ATRowTypeHelper.isAnyATRowObjectType(datColumnDefinition.getReferencedType()))
         {
            throw new IllegalStateException();
         }
         return datColumnDefinition.getReferencedKey();
      }

      public short getReferencedType()
      {
         return datColumnDefinition.getReferencedType();
      }

      public String getObjectTypeAsString()
      {
         String result = null;
         if (datColumnDefinition.getReferencedType() > 0)
         {
            result = DataTypeMapper.getClassNameByType(datColumnDefinition.getReferencedType());
         }
         return result;
      }
   }

   public class TypeLong extends ColumnDataType
   {

      TypeLong()
      {
         // Writes 2 even when the column was asked for as code 1; setColumnType writes the
         // requested code afterwards.
         datColumnDefinition.setDataType((short) 2);
      }
      public short getDataType()
      {
         return 2;
      }

      public Long getDefaultValue()
      {
         return datColumnDefinition.getDefaultValue() != null ? new Long(datColumnDefinition.getDefaultValue()) : null;
      }
   }

   public class TypeFloat extends ColumnDataType
   {
      TypeFloat()
      {
         datColumnDefinition.setDataType((short) 3);
      }

      public short getDataType()
      {
         return 3;
      }

      public Float getDefaultValue()
      {
         // Float's String constructor throws NumberFormatException on text it cannot parse.
         return datColumnDefinition.getDefaultValue() != null ? new Float(datColumnDefinition.getDefaultValue()) : null;
      }
   }

   public class TypeDecimal extends ColumnDataType
   {
      TypeDecimal()
      {
         datColumnDefinition.setDataType((short) 5);
      }

      public short getDataType()
      {
         return 5;
      }

      public BigDecimal getDefaultValue()
      {
         return datColumnDefinition.getDefaultValue() != null ? DataConverter.toDecimal(datColumnDefinition.getDefaultValue()) : null;
      }
   }

   public class TypeBinary extends ColumnDataType
   {
      TypeBinary()
      {
         datColumnDefinition.setDataType((short) 7);
      }

      public short getDataType()
      {
         return 7;
      }

      public int getTextLength()
      {
         return datColumnDefinition.getTextLength();
      }
   }

   public class TypeBoolean extends ColumnDataType
   {
      TypeBoolean()
      {
         datColumnDefinition.setDataType((short) 9);
      }

      public short getDataType()
      {
         return 9;
      }

      public Boolean getDefaultValue()
      {
         // Boolean's String constructor gives true only for "true" in any letter case; any other
         // text, such as "yes" or "1", gives false.
         return datColumnDefinition.getDefaultValue() != null ? new Boolean(datColumnDefinition.getDefaultValue()) : null;
      }
   }

   public class TypeDatetime extends ColumnDataType
   {
      TypeDatetime()
      {
         datColumnDefinition.setDataType((short) 6);
      }

      public short getDataType()
      {
         return 6;
      }

      public Time getDefaultValue() throws ParseException
      {
         // Uses the outer class's toTime conversion; the declared ParseException covers text that
         // cannot be parsed.
         return datColumnDefinition.getDefaultValue() != null ? toTime(datColumnDefinition.getDefaultValue()) : null;
      }
   }

   public class TypeMeasuredValue extends ColumnDataType
   {

      TypeMeasuredValue()
      {
         datColumnDefinition.setDataType((short) 10);
      }

      public short getDataType()
      {
         return 10;
      }

      /**
       * Measured values read their default as a MeasuredValue, the same as a measured-value cell.
       */
      public MeasuredValue getDefaultValue() throws Exception
      {
         // Parses the default text, then wraps the result together with the column's server
         // through ManagerSupport.
         return datColumnDefinition.getDefaultValue() != null ? ManagerSupport.createMeasuredValue(DataConverter.toMeasuredValue(datColumnDefinition.getDefaultValue()), getServer()) : null;
      }
   }

   /**
    * All column types have a dataType and a nullable property
    */
   public abstract class ColumnDataType implements IColumnType
   {
      public abstract short getDataType();

      /**
       * Reads the flag from the wrapped definition at call time, so it follows setNullable without
       * rebuilding the type object.
       */
      public boolean isNullable()
      {
         return datColumnDefinition.isNullable();
      }
   }

   /**
    * Interface of all column types.
    */

   public interface IColumnType
   {
      public short getDataType();

      public boolean isNullable();
   }

}
