/*
 * Builds a search filter over the STA instances of one flexible state model and hands it to the
 * server's flexible state model manager to run. Each constructor sets the object type code 186.
 * All but the Server-only constructor also store the model name as the object identifier, which
 * getFSMName and the column type lookup read back. Each for... method adds one condition and
 * returns this, so calls can be chained. getCount, exec and getArrayData then pass the filled
 * filter to the manager.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.plantops.common.constants.filtering.ISTAInstanceFilterAttributes;

import java.util.Vector;

public class STAInstanceFilter
   extends Filter
   implements ISTAInstanceFilterAttributes
{
   /**
    * Sets only the type code and server; the other constructors also store a model name, which the
    * column conditions depend on through getFSMName.
    */
   public STAInstanceFilter(Server server)
   {
      super((short) 186, server);
   }


   public STAInstanceFilter(FlexibleStateModel model)
   {
      this(model.getServer());
      setObjectIdentifier(model.getName());
      setObjectType((short) 186);
   }


   public STAInstanceFilter(String fsmName,
                            Server server)
   {
      this(server);
      setObjectIdentifier(fsmName);
      setObjectType((short) 186);
   }


   /**
    * Adds the fixed code 6 next to the caller's column name, operator and value; forColumnValue
    * reaches the superclass only through this method.
    */
   protected void addSearchSTAInstanceByColumn(String ColumnName,
                                               short operator,
                                               Object value)
   {
      addSearchBy(ColumnName, (short) 6, operator, value);
   }


   public String getFSMName()
   {
      return getObjectIdentifier();
   }


   public long getCount()
      throws AlleviaException
   {
      return getServer().getFlexibleStateModelManager().getSTAInstanceCount(this);
   }


   public Vector exec()
      throws AlleviaException
   {
      return getServer().getFlexibleStateModelManager().getSTAInstances(this);
   }


   public Vector getArrayData(String[] DA) 
      throws AlleviaException
   {
      return getServer().getFlexibleStateModelManager().getObjectAttributes(DA, this);
   }


   // Build STAInstance filter string:
   // ---------------------------------
   
   
   public STAInstanceFilter forKeyEqualTo(long key)
   {
      // Uses fixed codes for the key field and operator 1, the same operator that
      // forColumnValueEqualTo passes.
      addSearchBy((short) 2, 
                  (short) 1, 
                  key);
      return this;
   }

   
   /**
    * Converts the value to the form kept for the column before adding it. With column type 8 a
    * Keyed value is reduced to its key as a Long, and with column type 6 a String becomes a Time.
    * Any other combination is added unchanged. Each public column method funnels here with its own
    * operator code; forColumnValueContaining, for example, passes 10.
    */
   private STAInstanceFilter forColumnValue(String columnName,
                                            short  condition,
                                            Object value)
      throws AlleviaException
   {
      // If value is a keyed object and the column holds a related object,
      // save only the key
      if (value instanceof Keyed)
      {
         if (getColumnDataType(columnName) == 8)
         {
            value = new Long(((Keyed)value).getKey());
         }
      }
      else if (value instanceof String)
      {
         if (getColumnDataType(columnName) == 6)
         {
            value = new Time((String)value);
         }
      }
      addSearchSTAInstanceByColumn(columnName, condition, value);
      return this;
   }


   /**
    * Fetches the model named by getFSMName from the manager on every call and reads the column's
    * type from its STA definition; a model without a definition yields 0, which matches neither
    * conversion in forColumnValue.
    */
   private short getColumnDataType(String columnName) 
      throws AlleviaException
   {
      FlexibleStateModel fsm = (FlexibleStateModel)getServer().getFlexibleStateModelManager().getObject(getFSMName());
      STADefinition staDef = fsm.getSTADefinition();
      return (staDef != null) ? staDef.getSTADefinitionItem(columnName).getDataType() : 0;
   }
 
 
   public STAInstanceFilter forColumnValueContaining(String columnName, String value) 
      throws AlleviaException
   {
      return forColumnValue(columnName, (short) 10, value);
   }


   public STAInstanceFilter forColumnValueEqualTo(String columnName, Object value) 
      throws AlleviaException
   {
      return forColumnValue(columnName, (short) 1, value);
   }

 
   public STAInstanceFilter forColumnValueGreaterThanOrEqualTo(String columnName, Object value) 
      throws AlleviaException
   {
      return forColumnValue(columnName, (short) 6, value);
   }

   
   public STAInstanceFilter forColumnValueLessThan(String columnName, Object value) 
      throws AlleviaException
   {
      return forColumnValue(columnName, (short) 5, value);
   }


   public STAInstanceFilter forColumnValueNotEqualTo(String columnName, Object value) 
      throws AlleviaException
   {
      return forColumnValue(columnName, (short) 3, value);
   }


   public STAInstanceFilter forColumnValueStartingWith(String columnName, String value) 
      throws AlleviaException
   {
      return forColumnValue(columnName, (short) 8, value);
   }


   /**
    * Like forKeyEqualTo, adds a fixed-code condition with operator 1 and returns this for
    * chaining.
    */
   public STAInstanceFilter forSiteNumberEqualTo(int siteNumber)
   {
      addSearchBy((short) 4, 
                  (short) 1, 
                  siteNumber);
      return this;
   }
}
