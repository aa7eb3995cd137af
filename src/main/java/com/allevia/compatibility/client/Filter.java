package com.allevia.compatibility.client;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.IDataTypes;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DFilterParameter;
import com.allevia.plantops.common.dataobjects.DFilterSearchConstraint;
import com.allevia.plantops.common.dataobjects.DFilterSortConstraint;
import com.allevia.plantops.common.dataobjects.DSubFilter;
import com.allevia.plantops.common.utility.ATRowTypeHelper;
import com.allevia.plantops.common.utility.DataConverter;
import com.allevia.plantops.common.utility.DataObjectCopier;
import com.allevia.plantops.common.utility.DataTypeMapper;
import com.allevia.plantops.common.utility.FilterAttributeMapFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Compatibility layer class for filters
 */
public class Filter implements Serializable, PropertyChangeListener, ClientObjectListener
{
   /**
    * Maximum number of rows to be returned from queries
    */
   public static final int MAX_ROWS = 100;

   /**
    * The inner data object.
    */
   protected DFilter dFilter;

   /**
    * Owner filter name
    */
   private String name;

   /**
    * Search constraint list support
    */
   private SearchListSupport searchSupport;

   /**
    * Sort constraint list support
    */
   private SortListSupport sortSupport;

   /**
    * Or filter list support
    */
   private FilterListSupport orSupport;

   /**
    * Filter parameter list support
    */
   private FilterParameterListSupport parameterSupport;

   /**
    * Server reference
    */
   transient ServerImpl server;

   /**
    * Listener list
    */
   transient EventListenerList listeners;

   /**
    * Creates a persistent filter
    * 
    * @param server
    *           The server that this filter is attached to
    */
   protected Filter(Server server)
   {
      // The new filter starts with object source 1, the persistent source.
      this(new DFilter());
      setObjectSource((short) 1);
      setServer(server);
   }

   /**
    * Creates a filter with the specified object type
    * 
    * @param type
    *           The object class type for which this filter will be created
    * @param server
    *           The server that this filter is attached to
    */
   protected Filter(short type, Server server)
   {
      this(server);
      setObjectType(type);
   }

   /**
    * Creates a filter encapsulating a <code>DFilter</code>
    * 
    * @param f
    *           The <code>DFilter</code> object to wrap
    */
   protected Filter(DFilter f)
   {
      setInnerData(f);
   }

   /**
    * Creates a filter encapsulating a <code>DFilter</code>
    * 
    * @param f
    *           The <code>DFilter</code> object to encapsulate
    * @param server
    *           The server this filter is attached to
    */
   protected Filter(DFilter f, Server server)
   {
      this(f);
      setServer(server);
   }

   /**
    * Copies the specified filter into this filter.
    * 
    * @param f
    *           Filter to copy
    */
   protected void copyFrom(Filter f)
   {
      name = f.getName();
      // getInnerData flushes the source's lists into its DFilter before their contents are copied
      // here.
      copyFrom((DFilter) f.getInnerData());
   }

   /**
    * Copies the specified dFilter settings into this filter.
    * 
    * @param f
    *           Filter to copy
    */
   protected void copyFrom(DFilter f)
   {
      setMaxRows(f.getMaxResultCount());
      setObjectIdentifier(f.getObjectIdentifier());
      setObjectSource(f.getObjectSource());
      setObjectType(f.getObjectType());
      setDistinctOnly(f.isDistinctOnly());
      // The list supports are built around the source's arrays instead of being copied, and these
      // setters write into this filter's existing dFilter.
      searchSupport = new SearchListSupport(this, f.getSearchConstraints());
      sortSupport = new SortListSupport(this, f.getSortConstraints());
      orSupport = new FilterListSupport(this, f.getOrFilters());
      parameterSupport = new FilterParameterListSupport(this, f.getParameters());
   }

   /**
    * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
    */
   public void propertyChange(PropertyChangeEvent evt)
   {
      // The event is re-fired under a name prefixed with the source's short class name, so a
      // change in a constraint or parameter appears to listeners as for example
      // "FilterParameter.value".
      firePropertyChangeEvent(Utility.stripClassName(evt.getSource().getClass().getName()) + "." + evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
   }

   // ==================================//
   // Internal class listener methods //
   // ==================================//
   /*
    * (non-Javadoc)
    * @see com.allevia.client.event.ClientObjectListener#dispatch(com.allevia.client.event.ClientObjectEvent)
    */
   public void dispatch(ClientObjectEvent e)
   {
      fireClientObjectEvent(e.getID(), e.getChild());
   }

   /**
    * This routine executes the defined filter and returns a count of the number
    * of objects that meet the search constraints. Sorting is not applied during
    * execution.
    * 
    * @return The number of objects that meet the filter criteria
    * @throws AlleviaException
    */
   public long getCount() throws AlleviaException
   {
      if (isSubFilterOnly())
      {
         throw ErrorHandling.createAlleviaException(this, new NotSupportedException(this, "getCount()"));
      }
      else
      {
         return getServer().getObjectManager(getObjectType()).getCount(this);
      }
   }

   /**
    * Executes the filter with the specified search and sort criteria. Returns a
    * list of objects corresponding to the filter criteria.
    * 
    * @return A vector of matching objects based on its type
    * @throws AlleviaException
    */
   public Vector exec() throws AlleviaException
   {
      Vector v = new Vector();

      if (isSubFilterOnly())
      {
         throw ErrorHandling.createAlleviaException(this, new NotSupportedException(this, "exec()"));
      }
      else
      {
         v = (Vector) getServer().getObjectManager(getObjectType()).getObjects(this);
      }

      return v;
   }

   /**
    * Retrieves all relevant attributes of matching objects.
    * 
    * @param attr
    *           The list of attributes to be returned.
    * @return A vector of matched objects attribute values
    * @throws AlleviaException
    */
   public Vector getArrayData(String[] attr) throws AlleviaException
   {
      if (isSubFilterOnly())
      {
         throw ErrorHandling.createAlleviaException(this, new NotSupportedException(this, "getArrayData()"));
      }
      else
      {
         return getServer().getObjectManager(getObjectType()).getObjectAttributes(attr, this);
      }
   }

   /**
    * Check if the filter is valid only when it is a subfilter.
    * 
    * @return true if it is invalid as a root filter and can only be a subfilter.
    */
   protected boolean isSubFilterOnly()
   {
      return false;
   }

   /**
    * Makes a duplicate of this <code>Filter</code> object. The actual type
    * of the duplicated object depends on the calling object
    */
   public Filter duplicate() throws AlleviaException
   {
      try
      {
         // The subclass must declare a public constructor taking a Server; otherwise the
         // reflective call fails and is rethrown as a AlleviaException.
         Filter f = (Filter) getClass().getConstructor(Server.class).newInstance(server);
         // The inner data is deep copied so that later changes to the duplicate leave this filter
         // untouched; the name is not copied.
         f.setInnerData((DFilter) DataObjectCopier.deepCopy((DFilter) getInnerData()));

         return f;
      }
      catch (Exception e)
      {
         throw ErrorHandling.createAlleviaException(this, e);
      }
   }

   /**
    * Returns the sub filter of the first search constraint with the given
    * attribute and comparison operator, or null if there is none.
    * 
    * @param attrib The attribute for comparison
    * @param rel The comparison operator
    */
   protected DSubFilter getDSubFilter(short attrib, short rel)
   {
      DFilterSearchConstraint[] dCt = ((DFilter) getInnerData()).getSearchConstraints();
      if (dCt != null)
      {
         for (int i = 0; i < dCt.length; i++)
         {
            if (dCt[i].getAttribute() == attrib && dCt[i].getComparisonOperator() == rel && dCt[i].getSubFilter() != null)
            {
               return dCt[i].getSubFilter();
            }
         }
      }
      return null;
   }

   /**
    * Adds an or filter to this filter
    * 
    * @param f
    *           The sub-filter
    */
   public void addOrFilter(Filter f)
   {
      orSupport.add(f);
   }

   /**
    * Retrieves the current list of or filters of this filter as a vector
    * 
    * @return A list of the or filters
    */
   public Vector getOrFilters()
   {
      return new Vector(orSupport.getAll());
   }

   // ============================== //
   // Condition constraint methods //
   // ============================== //

   /**
    * Get the value of a given column name.
    * 
    * @param columnName - the name of the column. One of the column_ constants defined
    *           in the subclasses.
    */
   public Object getValue(String columnName)
   {
      Object obj = null;
      if (getObjectSource() == 1)
      {
         List list = searchSupport.get(columnName);
         if (list != null && list.size() > 0)
         {
            obj = ((FilterSearchConstraint) list.get(0)).getValue();
         }
      }
      return obj;
   }

   /**
    * Get the value of a given column name in historical filter.
    * 
    * @param columnName - one of the column_ constants defined in the
    *           <code>HistoryFilter</code> class. Or any user defined
    *           subclasses
    */
   public Object getHistoricalValue(String columnName)
   {
      Object obj = null;
      if (getObjectSource() == 3)
      {
         List list = searchSupport.get(columnName);
         if (list != null && list.size() > 0)
         {
            obj = ((FilterSearchConstraint) list.get(0)).getValue();
         }
      }
      return obj;
   }

   /**
    * Get the FilterSearchConstraints of the given column name. This call is
    * similar to getValue(columnName) call, except it returns the filter
    * constraints instead of the value only.
    * 
    * @param columnName - the name of the column. One of the column_ constants defined
    *           in the subclasses.
    * @return A vector of all <code>FilterSearchConstraint</code> objects for
    *         the column, or null if the filter is not persistent
    */
   public Vector getConstraint(String columnName)
   {
      Vector searchList = null;
      if (getObjectSource() == 1)
      {
         List list = searchSupport.get(columnName);
         // Only sources 1 and 3 are stored, so this returns null for historical filters; the
         // returned Vector is a copy, and editing it does not change the filter.
         searchList = new Vector(list);
      }
      return searchList;
   }

   /**
    * Get the FilterSearchConstraints associated with a column in historical
    * filter.
    * 
    * @param columnName - one of the column_ constants defined in the
    *           <code>HistoryFilter</code> class. Or any user defined
    *           subclasses.
    * @return A vector of all <code>FilterSearchConstraint</code> objects for
    *         the column, or null if the filter is not historical
    */
   public Vector getHistoricalConstraint(String columnName)
   {
      Vector searchList = null;
      if (getObjectSource() == 3)
      {
         List list = searchSupport.get(columnName);
         searchList = new Vector(list);
      }
      return searchList;
   }

   /**
    * Reset the filter. Reset means remove all constraints. Also, the object
    * type and object source are retained.
    */
   public void reset()
   {
      DFilter dF = new DFilter();
      dF.setObjectType(getObjectType());
      dF.setObjectSource(getObjectSource());
      // The object identifier survives reset only for ATRow types and type 186; for other types it
      // is cleared together with the constraints.
      if (ATRowTypeHelper.isAnyATRowObjectType(getObjectType()) || getObjectType() == 186)
      {
         dF.setObjectIdentifier(getObjectIdentifier());
      }
      setInnerData(dF);
   }

   // ================================ //
   // UDT/String/numeric/Object/List methods //
   // ================================ //

   /**
    * Adds a search constraint on the UDT at the given index.
    * 
    * @param rel The comparison operator
    * @param value the value of UDT
    * @param instance index of variable
    * @param variableIndex the index in UDTs in a row
    * @param type variable type
    */
   protected void forUdt(short rel, Time value, int instance, int variableIndex, short type)
   {
      addSearchUdaBy(UDADefinition.getUDTKeyFromIndex(variableIndex, instance), rel, value);
   }

   /**
    * Adds a search constraint on the UDA at the given index.
    * 
    * @param rel The comparison operator
    * @param value The value for comparison with uda
    * @param instance index of variable
    * @param variableIndex the index in UDAs in a row
    * @param type variable type
    */
   protected void forUda(short rel, String value, int instance, int variableIndex, short type)
   {
      addSearchUdaBy(UDADefinition.getUDAKeyFromIndex(variableIndex, instance), rel, value);
   }

   /**
    * Adds a search constraint based on an user defined attribute.
    * 
    * @param udaName
    *           The name of the uda to search on
    * @param value
    *           The string value to compare it against
    */
   public Filter forUdaEqualTo(String udaName, String value)
   {
      this.addSearchUdaBy(udaName, (short) 1, value);
      return this;
   }

   /**
    * Adds a search constraint for UDA lists containing the given allevia
    * object.
    * 
    * @param udaName The name of the uda to search on
    * @param value The value to compare it against value must be a allevia
    *           object
    */
   public Filter forUDAListElementContaining(String udaName, Keyed value)
   {
      DUDAValueListFilter dudaFilter = new DUDAValueListFilter(getServer());
      short type = ClassUtility.toObjectType(value);
      // The mapped key is the UDA name plus the object type number, so values of different object
      // types are kept under separate keys.
      String mappedKeyName = udaName + "_" + type;
      dudaFilter = dudaFilter.forUDAObjectListElementsEquals(value, mappedKeyName);
      SubFilter listKey = new SubFilter("list_key", (short) 1, dudaFilter);
      // With a null value the constraint is not added; the sub filter built above is then simply
      // discarded.
      if (value != null)
      {
         try
         {
            UDADefinition udaDef = (UDADefinition) getServer().getUDAManager().getObject(getObjectType());
            UDADefinitionItem udaItem = udaDef.getItem(udaName);
            if (udaItem == null)
            {
               throw new IllegalArgumentException("Named UDA : " + udaName + " not found.");
            }

            if (udaItem.getType() != IDataTypes.TYPE_OBJECT)
            {
               throw new IllegalArgumentException("Named UDA type is not allevia object");
            }

            String objectName = DataTypeMapper.getClassNameByType(udaItem.getObjectType());

            // Class names are compared by value, with two nulls counting as equal.
            if (!equals(value.getClassType(), objectName))
            {
               throw new IllegalArgumentException("Object type should be " + objectName);
            }
         }
         catch (AlleviaException e)
         {
            throw new IllegalArgumentException(e.getMessage());
         }

         this.addSearchUdaBy("list_key", (short) 2, listKey);
      }
      return this;
   }

   /**
    * Adds a search constraint for UDA lists containing the given string.
    * 
    * @param udaName The name of the uda to search on
    * @param value The string value to look for
    */
   public Filter forUDAListElementContaining(String udaName, String value)
   {
      DUDAValueListFilter dudaFilter = new DUDAValueListFilter(getServer());
      String mappedKeyName = udaName + "_" + "S";
      dudaFilter = dudaFilter.forUDAObjectListElementsEquals(value, mappedKeyName);
      SubFilter listKey = new SubFilter("list_key", (short) 1, dudaFilter);
      if (value != null)
      {
         try
         {
            UDADefinition udaDef = (UDADefinition) getServer().getUDAManager().getObject(getObjectType());
            UDADefinitionItem udaItem = udaDef.getItem(udaName);
            if (udaItem == null)
            {
               throw new IllegalArgumentException("Named UDA : " + udaName + " not found.");
            }
         }
         catch (AlleviaException e)
         {
            throw new IllegalArgumentException(e.getMessage());
         }

         this.addSearchUdaBy("list_key", (short) 2, listKey);
      }
      return this;
   }

   /**
    * Adds a search constraint for UDA lists containing the given integer.
    * 
    * @param udaName The name of the uda to search on
    * @param value The integer value to look for
    */
   public Filter forUDAListElementContaining(String udaName, int value)
   {
      DUDAValueListFilter dudaFilter = new DUDAValueListFilter(getServer());
      String mappedKeyName = udaName + "_" + "I";
      dudaFilter = dudaFilter.forUDAObjectListElementsEquals(value, mappedKeyName);
      SubFilter listKey = new SubFilter("list_key", (short) 1, dudaFilter);
      // Unlike the String and Keyed overloads there is no null check, so the UDA is always
      // validated and the constraint is always added.
      try
      {
         UDADefinition udaDef = (UDADefinition) getServer().getUDAManager().getObject(getObjectType());
         UDADefinitionItem udaItem = udaDef.getItem(udaName);
         if (udaItem == null)
         {
            throw new IllegalArgumentException("Named UDA : " + udaName + " not found.");
         }
      }
      catch (AlleviaException e)
      {
         throw new IllegalArgumentException(e.getMessage());
      }

      this.addSearchUdaBy("list_key", (short) 2, listKey);

      return this;
   }

   /**
    * Adds a search constraint for UDA lists containing the given measured
    * value.
    * 
    * @param udaName The name of the uda to search on
    * @param value The measured value to look for
    */
   public Filter forUDAListElementContaining(String udaName, MeasuredValue value)
   {
      DUDAValueListFilter dudaFilter = new DUDAValueListFilter(getServer());
      String mappedKeyName = udaName + "_" + "V";
      dudaFilter = dudaFilter.forUDAObjectListElementsEquals(value, mappedKeyName);
      SubFilter listKey = new SubFilter("list_key", (short) 1, dudaFilter);

      try
      {
         UDADefinition udaDef = (UDADefinition) getServer().getUDAManager().getObject(getObjectType());
         UDADefinitionItem udaItem = udaDef.getItem(udaName);
         if (udaItem == null)
         {
            throw new IllegalArgumentException("Named UDA : " + udaName + " not found.");
         }
      }
      catch (AlleviaException e)
      {
         throw new IllegalArgumentException(e.getMessage());
      }
      this.addSearchUdaBy("list_key", (short) 2, listKey);
      return this;
   }

   /**
    * Adds a search constraint based on an user defined attribute.
    * 
    * @param userDefinedAttribute
    *           The name of the uda to search on
    * @param value
    *           The string value that the uda must contain
    */
   public Filter forUdaContaining(String userDefinedAttribute, String value)
   {
      this.addSearchUdaBy(userDefinedAttribute, (short) 10, value);
      return this;
   }

   /**
    * Adds a search constraint based on an UDA attribute.
    * 
    * @param userDefinedAttribute
    *           The name of the UDA to search on
    * @param value
    *           The value to compare it against value of Integer type
    */
   public Filter forUdaEqualTo(String userDefinedAttribute, int value)
   {
      addSearchUdaBy(userDefinedAttribute, (short) 1, new Integer(value));

      return this;
   }

   /**
    * Adds a search constraint based on an UDA attribute.
    * 
    * @param userDefinedAttribute
    *           The name of the UDA to search on
    * @param value
    *           The value to compare it against
    */
   public Filter forUdaNotEqualTo(String userDefinedAttribute, int value)
   {
      addSearchUdaBy(userDefinedAttribute, (short) 3, new Integer(value));
      return this;
   }

   /**
    * Adds a search constraint based on an UDA attribute.
    * 
    * @param userDefinedAttribute
    *           The name of the UDA to search on
    * @param value
    *           The value to compare it against
    */
   public Filter forUdaGreaterThanOrEqualTo(String userDefinedAttribute, int value)
   {
      addSearchUdaBy(userDefinedAttribute, (short) 6, new Integer(value));
      return this;
   }

   /**
    * Adds a search constraint based on an UDA attribute.
    * 
    * @param userDefinedAttribute
    *           The name of the UDA to search on
    * @param value
    *           The value to compare it against
    */
   public Filter forUdaLessThan(String userDefinedAttribute, int value)
   {
      addSearchUdaBy(userDefinedAttribute, (short) 5, new Integer(value));
      return this;
   }

   /**
    * Adds a search constraint based on an UDA attribute.
    * 
    * @param userDefinedAttribute
    *           The name of the uda to search on
    * @param value
    *           The value to compare it against value of Float type
    */
   public Filter forUdaEqualTo(String userDefinedAttribute, float value)
   {
      addSearchUdaBy(userDefinedAttribute, (short) 1, new Float(value));
      return this;
   }

   /**
    * Adds a search constraint based on an UDA attribute.
    * 
    * @param userDefinedAttribute
    *           The name of the UDA to search on
    * @param value
    *           The value to compare it against
    */
   public Filter forUdaNotEqualTo(String userDefinedAttribute, float value)
   {
      addSearchUdaBy(userDefinedAttribute, (short) 3, new Float(value));
      return this;
   }

   /**
    * Adds a search constraint based on an UDA attribute.
    * 
    * @param userDefinedAttribute
    *           The name of the UDA to search on
    * @param value
    *           The value to compare it against
    */
   public Filter forUdaGreaterThanOrEqualTo(String userDefinedAttribute, float value)
   {
      addSearchUdaBy(userDefinedAttribute, (short) 6, new Float(value));
      return this;
   }

   /**
    * Adds a search constraint based on an UDA attribute.
    * 
    * @param userDefinedAttribute
    *           The name of the UDA to search on
    * @param value
    *           The value to compare it against
    */
   public Filter forUdaLessThan(String userDefinedAttribute, float value)
   {
      addSearchUdaBy(userDefinedAttribute, (short) 5, new Float(value));
      return this;
   }

   /**
    * Adds a search constraint based on an UDA attribute.
    * 
    * @param userDefinedAttribute
    *           The name of the UDA to search on
    * @param value
    *           The value to compare it against
    */
   public Filter forUdaGreaterThanOrEqualTo(String userDefinedAttribute, Time value)
   {
      addSearchUdaBy(userDefinedAttribute, (short) 6, value);
      return this;
   }

   /**
    * Adds a search constraint based on an UDA attribute.
    * 
    * @param userDefinedAttribute
    *           The name of the UDA to search on
    * @param value
    *           The value to compare it against
    */
   public Filter forUdaLessThan(String userDefinedAttribute, Time value)
   {
      addSearchUdaBy(userDefinedAttribute, (short) 5, value);
      return this;
   }

   /**
    * Adds a search constraint comparing the time-of-day part of the UDA value.
    * 
    * @param userDefinedAttribute the name of the UDA column to search on
    * @param value the value to compare it against
    */
   public Filter forUdaTimeOfDayGreaterThanOrEqualTo(String userDefinedAttribute, Time value)
   {
      this.addSearchUdaBy(userDefinedAttribute, (short) 15, value);
      return this;
   }

   /**
    * Adds a search constraint comparing the time-of-day part of the UDA value.
    * 
    * @param userDefinedAttribute the name of the UDA column to search on
    * @param value the value to compare it against
    */
   public Filter forUdaTimeOfDayLessThan(String userDefinedAttribute, Time value)
   {
      this.addSearchUdaBy(userDefinedAttribute, (short) 14, value);
      return this;
   }

   /**
    * Adds a search constraint based on an user defined allevia object.
    * 
    * @param udaName The name of the uda to search on
    * @param value The value to compare it against
    */
   public Filter forUdaEqualTo(String udaName, Keyed value)
   {
      if (value != null)
      {
         try
         {
            UDADefinition udaDef = (UDADefinition) getServer().getUDAManager().getObject(getObjectType());
            UDADefinitionItem udaItem = udaDef.getItem(udaName);
            if (udaItem == null)
            {
               throw new IllegalArgumentException("Named UDA : " + udaName + " not found.");
            }
            if (udaItem.getType() != IDataTypes.TYPE_OBJECT)
            {
               throw new IllegalArgumentException("Named UDA type is not allevia object");
            }
            String objectName = DataTypeMapper.getClassNameByType(udaItem.getObjectType());
            // Class names are compared by value, so equal names held in different String
            // instances are accepted.
            if (!equals(value.getClassType(), objectName))
            {
               throw new IllegalArgumentException("Object type should be " + objectName);
            }
         }
         catch (AlleviaException e)
         {
            throw new IllegalArgumentException(e.getMessage());
         }
         // The object is matched by its key, stored as a Long; a null value adds no constraint at
         // all.
         this.addSearchUdaBy(udaName, (short) 1, new Long(value.getKey()));
      }
      return this;
   }

   /**
    * Adds a not-equal constraint on attribute 9 for the value 1, unless such a
    * constraint already exists.
    */
   protected void forTypeNotEqualToDependent()
   {
      int attr = 9;
      int op = 3;
      Integer value = new Integer(1);
      FilterSearchConstraint excel = new FilterSearchConstraint((short)attr, (short)op, value);
      List excelList = searchSupport.get((short)attr);
      if (excelList != null)
      {
         for (int i = 0; i < excelList.size(); i++)
         {
            FilterSearchConstraint fsc = (FilterSearchConstraint) excelList.get(i);
            if (fsc.getRelation() == op)
            {
               // Values are compared through their string forms, so an Integer 1 and any other
               // value printing as "1" count as already present.
               if (value.toString().equals(fsc.getValue().toString()))
                  return;
            }
         }
      }
      searchSupport.add(excel);
   }

   /**
    * Adds an order by on the named uda

    * @param udaName the uda name
    * @param ascending The order by direction
    * @return The <code>Filter</code> object
    */
   public Filter orderByUda(String udaName, boolean ascending)
   {
      // Direction 1 means ascending and 2 descending.
      addOrderUdaBy(udaName, ascending ? (short) 1 : (short) 2);
      return this;
   }
   
   /**
    * Adds an order by on the named uda
    * The index is ignored
    * @param udaName the uda name
    * @param index the index, ignored
    * @param ascending The order by direction
    * @return The <code>Filter</code> object
    */
   public Filter orderByUda(String udaName, int index, boolean ascending)
   {
      orderByUda(udaName, ascending);
      return this;
   }
   
   /**
    * Returns a string representing the where clause
    * 
    * @return The filter criterion string represented as a where clause
    */
   public String toString()
   {
      return generateWhereString(false);
   }

   /**
    * Returns a string representing the where clause
    * 
    * @param bUseTable Set to true to re-apply the object source before generating
    * @return The filter criterion string represented as a where clause, or null
    *         if it could not be generated
    */
   public String generateWhereString(boolean bUseTable)
   {
      if (bUseTable)
      {
         // Passing 3 or 4 to setObjectSource stores 3 again, and 1 or 2 stores 1, so this switch
         // leaves the stored source unchanged.
         if (getObjectSource() == 3)
         {
            setObjectSource((short) 4);
         }
         else if (getObjectSource() == 1)
         {
            setObjectSource((short) 2);
         }
      }

      try
      {
         return getServer().getUtilityManager().generateWhereClause((DFilter) getInnerData());
      }
      catch (AlleviaException e)
      {
         // A server error is not propagated; toString therefore returns null when the where clause
         // cannot be generated.
         return null;
      }
   }

   /**
    * Switches the filter between the historical and the persistent object
    * source.
    * 
    * @param historical The historical search setting
    */
   public void setHistorical(boolean historical)
   {
      if (historical)
      {
         setObjectSource((short) 3);
      }
      else
      {
         setObjectSource((short) 1);
      }
   }

   /**
    * Gets the <code>DFilter</code> object encapsulated in this filter
    * 
    * @return The <code>DFilter</code> object
    */
   protected Object getInnerData()
   {
      // The list supports, not dFilter, hold the live constraint, sort, or-filter and parameter
      // lists; this pushes them back into dFilter, so callers must read the data through this
      // method rather than the dFilter field.
      dFilter.setSearchConstraints((DFilterSearchConstraint[]) searchSupport.getInnerData());
      dFilter.setSortConstraints((DFilterSortConstraint[]) sortSupport.getInnerData());
      dFilter.setOrFilters((DFilter[]) orSupport.getInnerData());
      dFilter.setParameters((DFilterParameter[]) parameterSupport.getInnerData());

      return dFilter;
   }

   /**
    * Sets the inner data acting as the underlying implementation for this
    * filter
    * 
    * @param dFilter
    *           The filter that this class will encapsulate
    */
   protected void setInnerData(DFilter dFilter)
   {
      this.dFilter = dFilter;
      // Rebuilding every list support here discards listeners registered on the previous lists'
      // elements and rewraps the new arrays, so changes made to the old wrappers no longer reach
      // this filter.
      searchSupport = new SearchListSupport(this, dFilter.getSearchConstraints());
      sortSupport = new SortListSupport(this, dFilter.getSortConstraints());
      orSupport = new FilterListSupport(this, dFilter.getOrFilters());
      parameterSupport = new FilterParameterListSupport(this, dFilter.getParameters());
   }

   /**
    * Adds a search constraint to a dfilter object
    */
   protected DFilter addSearchConstraint(DFilter filter, FilterSearchConstraint c)
   {
      filter.setSearchConstraints((DFilterSearchConstraint[]) Utility.add(filter.getSearchConstraints(), new DFilterSearchConstraint[]
      { (DFilterSearchConstraint) c.getInnerData() }));
      return filter;
   }

   /**
    * Removes a search constraint based on the supplied attribute
    */
   protected DFilter removeSearchConstraint(DFilter filter, short attribute)
   {
      DFilterSearchConstraint[] constraints = filter.getSearchConstraints();
      if (constraints != null)
      {
         // The loop runs backwards so that removing an element does not shift the indexes still to
         // be visited.
         for (int i = constraints.length - 1; i >= 0; --i)
         {
            if (constraints[i].getAttribute() == attribute)
            {
               constraints = (DFilterSearchConstraint[]) Utility.remove(constraints, i);
            }
         }

         // When the last constraint is removed the array is set to null instead of an empty array.
         filter.setSearchConstraints(constraints.length > 0 ? constraints : null);
      }
      return filter;
   }

   // ==================================//
   // Property set/get methods //
   // ==================================//
   /**
    * Gets the owner filter name
    */
   public String getName()
   {
      return name;
   }

   /**
    * Sets the owner filter name
    */
   public void setName(String name)
   {
      String oldValue = getName();
      this.name = name;
      firePropertyChange("name", oldValue, getName());
   }

   /**
    * Returns the maximum number of rows that a filter can return
    * 
    * @return The maximum rows
    */
   public int getMaxRows()
   {
      return dFilter.getMaxResultCount();
   }

   /**
    * Sets a new maximum number of rows that a filter can return.
    */
   public void setMaxRows(int maxResultCount)
   {
      int oldValue = getMaxRows();

      dFilter.setMaxResultCount(maxResultCount);

      firePropertyChange("maxRows", oldValue, getMaxRows());
   }

   /**
    * Returns the object type for this <code>Filter</code>
    * 
    * @return The object type
    */
   public short getObjectType()
   {
      return dFilter.getObjectType();
   }

   /**
    * Sets the object type that this <code>Filter</code> is operating in
    * 
    * @param objectType
    *           The object type
    */
   protected void setObjectType(short objectType)
   {
      short oldValue = getObjectType();

      dFilter.setObjectType(objectType);

      firePropertyChange("objectType", oldValue, getObjectType());
   }

   /**
    * Returns the object source for the filter.
    * 
    * @return The object source
    */
   public short getObjectSource()
   {
      return dFilter.getObjectSource();
   }

   /**
    * Sets the object source for the filter. Sources 1 and 2 are stored as 1,
    * sources 3 and 4 as 3.
    * 
    * @param objectSource
    *           The object source
    */
   public void setObjectSource(short objectSource)
   {
      short oldValue = getObjectSource();
      // Sources 2 and 4 are folded into 1 and 3, so the stored source is only ever 1 or 3;
      // getValue and getHistoricalValue test for exactly those two values.
      switch (objectSource)
      {
         case 1:
         case 2:
            dFilter.setObjectSource((short) 1);
            break;
         case 3:
         case 4:
            dFilter.setObjectSource((short) 3);
            break;
         default:
            throw new IllegalArgumentException("Unknown object source '" + objectSource + "'");
      }

      firePropertyChange("objectSource", oldValue, getObjectSource());
   }

   /**
    * Returns the server that this filter is attached
    * 
    * @return The server that this filter will use to communicate back to the
    *         server
    */
   public ServerImpl getServer()
   {
      // With no server attached the default server is used, so filters built with the DFilter-only
      // constructor still execute.
      return (server != null) ? server : ServerImpl.getDefaultServer();
   }

   /**
    * Sets the server that this filter will use to execute its search requests
    * and other misc. information gathering
    */
   protected void setServer(Server server)
   {
      this.server = (ServerImpl) server;
   }

   /**
    * Returns the object identifier
    * 
    * @return The object identifier
    */
   public String getObjectIdentifier()
   {
      return dFilter.getObjectIdentifier();
   }

   /**
    * Sets the object identifier
    * 
    * @param objectIdentifier
    */
   protected void setObjectIdentifier(String objectIdentifier)
   {
      String oldValue = getObjectIdentifier();

      dFilter.setObjectIdentifier(objectIdentifier);

      firePropertyChange("objectIdentifier", oldValue, getObjectIdentifier());
   }

   // ==================================//
   // Parameter manipulation methods //
   // ==================================//

   /**
    * Adds a parameter to the filter
    */
   public FilterParameter addParameter(String name)
   {
      FilterParameter parameter = new FilterParameter();
      parameter.setName(name);
      parameterSupport.add(parameter);
      return parameter;
   }

   /**
    * Removes a parameter from the filter
    */
   public void removeParameter(FilterParameter parameter)
   {
      parameterSupport.remove(parameter);
   }

   /**
    * Get a parameter from the filter
    */
   public FilterParameter getParameter(String name)
   {
      return (FilterParameter) parameterSupport.get(name);
   }

   /**
    * Return a List of FilterParameter objects
    */
   public List getParameters()
   {
      return parameterSupport.getAll();
   }

   /**
    * Retrieve the parameter value
    * 
    * @param name
    *           The parameter name
    * @return The parameter value, its default value if no value is set, or
    *         null if there is no such parameter
    */
   public String getParameterValue(String name)
   {
      FilterParameter parameter = (FilterParameter) parameterSupport.get(name);

      if (parameter == null)
      {
         return null;
      }

      // An unset value falls back to the parameter's default value.
      String value = (parameter.getValue() != null) ? parameter.getValue() : parameter.getDefaultValue();

      return value;
   }

   /**
    * Sets the value of the named parameter; nothing happens if there is no
    * such parameter.
    * 
    * @param name
    *           The parameter name
    * @param value
    *           The parameter value
    */
   public void setParameterValue(String name, String value)
   {
      FilterParameter parameter = (FilterParameter) parameterSupport.get(name);

      if (parameter != null)
      {
         parameter.setValue(value);
      }
   }

   /**
    * Sets the value of the named parameter, converted to its string form.
    * 
    * @param name
    *           The parameter name
    * @param value
    *           The parameter value
    */
   public void setParameterValue(String name, Time value)
   {
      // A null Time throws a NullPointerException here, before the parameter lookup.
      setParameterValue(name, DataConverter.fromCalendar(value.getCalendar()));
   }

   /**
    * Sets the value of the named parameter, converted to its string form.
    * 
    * @param name
    *           The parameter name
    * @param value
    *           The parameter value
    */
   public void setParameterValue(String name, BigDecimal value)
   {
      setParameterValue(name, DataConverter.fromDecimal(value));
   }

   /**
    * Sets the value of the named parameter, converted to its string form.
    * 
    * @param name
    *           The parameter name
    * @param value
    *           The parameter value
    */
   public void setParameterValue(String name, short value)
   {
      setParameterValue(name, Short.toString(value));
   }

   /**
    * Sets the value of the named parameter, converted to its string form.
    * 
    * @param name
    *           The parameter name
    * @param value
    *           The parameter value
    */
   public void setParameterValue(String name, int value)
   {
      setParameterValue(name, DataConverter.fromInt(value));
   }

   /**
    * Sets the value of the named parameter, converted to its string form.
    * 
    * @param name
    *           The parameter name
    * @param value
    *           The parameter value
    */
   public void setParameterValue(String name, long value)
   {
      setParameterValue(name, DataConverter.fromLong(value));
   }

   /**
    * Sets the value of the named parameter, converted to its string form.
    * 
    * @param name
    *           The parameter name
    * @param value
    *           The parameter value
    */
   public void setParameterValue(String name, float value)
   {
      setParameterValue(name, DataConverter.fromFloat(value));
   }

   /**
    * Sets the value of the named parameter, converted to its string form.
    * 
    * @param name
    *           The parameter name
    * @param value
    *           The parameter value
    */
   public void setParameterValue(String name, double value)
   {
      setParameterValue(name, Double.toString(value));
   }

   /**
    * Sets the value of the named parameter, converted to its string form.
    * 
    * @param name
    *           The parameter name
    * @param value
    *           The parameter value
    */
   public void setParameterValue(String name, boolean value)
   {
      setParameterValue(name, DataConverter.fromBoolean(value));
   }

   // =========================================//
   // Comparison constraint manipulation methods //
   // =========================================//

   /**
    * Adds an attribute comparison filter condition. Compares the two attribute
    * values to determine if the values are <,=, etc.
    * 
    * @param attribute1
    *           The identifier for an attribute
    * @param relation
    *           A relational operator
    * @param attribute2
    *           The identifier for a second attribute
    * @throws IllegalArgumentException
    *            when the attribute ids are invalid
    */
   public void addAttributeComparison(short attribute1, short relation, short attribute2)
   {
      if (!isValid(attribute1))
      {
         throw new IllegalArgumentException("Unknown attribute '" + attribute1 + "'");
      }
      if (!isValid(attribute2))
      {
         throw new IllegalArgumentException("Unknown attribute '" + attribute2 + "'");
      }

      FilterSearchConstraint c = new FilterSearchConstraint(attribute1, relation, attribute2);
      addSearchBy(c);
   }

   /**
    * Adds a search constraint linking this filter to a sub filter.
    */
   public FilterSearchConstraint addSearchForSubFilter(String foreignKey, short attrib, short rel, String subFilterForeignKey, short subFilterAttribute, Filter subFilter)
   {
      SubFilter subObject = new SubFilter(subFilterForeignKey, subFilterAttribute, subFilter);
      FilterSearchConstraint c = new FilterSearchConstraint(foreignKey, attrib, rel, subObject);
      searchSupport.add(c);
      return c;
   }

   /**
    * Adds a search constraint linking this filter to a sub filter. The filter
    * name is used as the attribute identifier.
    */
   public FilterSearchConstraint addSearchForSubFilter(short attrib, short rel, short primaryKey, Filter subFilter)
   {
      SubFilter subObject = new SubFilter(primaryKey, subFilter);
      // The filter's own name is used as the attribute identifier, so it is null until setName has
      // been called.
      FilterSearchConstraint c = new FilterSearchConstraint(name, attrib, rel, subObject);
      searchSupport.add(c);
      return c;
   }

   /**
    * Adds a search constraint to this filter. If a constraint on the same
    * attribute with the same relation already exists, the new one is ORed to it.
    * Non-public
    */
   private void addSearchBy(FilterSearchConstraint c)
   {
      short a = c.getAttribute();
      List l;

      // Attributes 1, and 17, 7 and 6 on the named subclasses, hold named columns, so existing
      // constraints are found by identifier rather than attribute; otherwise every named column on
      // these attributes would be ORed together.
      if ((a == 1) || ((this instanceof DCInstanceFilter) && (a == 17)) || ((this instanceof ATRowFilter) && (a == 7)) || ((this instanceof STAInstanceFilter) && (a == 6)))
      {
         l = getSearchBy(c.getAttributeIdentifier());
      }
      else
      {
         l = getSearchBy(a);
      }

      // Walk the list to see if we should make it an OR search
      boolean added = false;
      if (l != null)
      {
         for (int i = 0; i < l.size(); i++)
         {
            FilterSearchConstraint fc = (FilterSearchConstraint) l.get(i);
            // The first existing constraint with the same relation absorbs the new one as an OR
            // branch, so two equal-to calls on one attribute match either value, while different
            // relations are ANDed as separate constraints.
            if (fc.getRelation() == c.getRelation())
            {
               fc.addOrConstraint(c);
               added = true;
               break;
            }
         }
      }

      if (!added)
      {
         searchSupport.add(c);
      }
   }

   /**
    * Adds a search constraint to this filter. The value is stored as 1 for
    * true and 0 for false.
    * 
    * @param attribute
    *           The identifier for an attribute
    * @param relation
    *           A relational operator
    * @param val
    *           The value for the attribute
    * @throws IllegalArgumentException
    *            when the attribute id is invalid
    */
   public void addSearchBy(short attribute, short relation, boolean val)
   {
      addSearchBy(attribute, relation, new Integer(val ? 1 : 0));
   }

   /**
    * Adds a search constraint to this filter.
    * 
    * @param attribute
    *           The identifier for an attribute
    * @param relation
    *           A relational operator
    * @param val
    *           The value for the attribute
    * @throws IllegalArgumentException
    *            when the attribute id is invalid
    */
   public void addSearchBy(short attribute, short relation, double val)
   {
      addSearchBy(attribute, relation, new Double(val));
   }

   /**
    * Adds a search constraint to this filter.
    * 
    * @param attribute
    *           The identifier for an attribute
    * @param relation
    *           A relational operator
    * @param val
    *           The value for the attribute
    * @throws IllegalArgumentException
    *            when the attribute id is invalid
    */
   public void addSearchBy(short attribute, short relation, float val)
   {
      addSearchBy(attribute, relation, new Float(val));
   }

   /**
    * Adds a search constraint to this filter.
    * 
    * @param attribute
    *           The identifier for an attribute
    * @param relation
    *           A relational operator
    * @param val
    *           The value for the attribute
    * @throws IllegalArgumentException
    *            when the attribute id is invalid
    */
   public void addSearchBy(short attribute, short relation, int val)
   {
      addSearchBy(attribute, relation, new Integer(val));
   }

   /**
    * Adds a search constraint to this filter.
    * 
    * @param attribute
    *           The identifier for an attribute
    * @param relation
    *           A relational operator
    * @param value
    *           The value for the attribute
    * @throws IllegalArgumentException
    *            when the attribute id is invalid
    */
   public void addSearchBy(short attribute, short relation, long value)
   {
      addSearchBy(attribute, relation, new Long(value));
   }

   /**
    * Adds a search constraint to this filter. If a constraint on the same
    * attribute with the same relation already exists, the new one is ORed to it.
    * 
    * @param attribute
    *           The identifier for an attribute
    * @param relation
    *           A relational operator
    * @param value
    *           The value for the attribute
    * @return a search constraint
    * @throws IllegalArgumentException
    *            when the attribute id is invalid
    */
   public FilterSearchConstraint addSearchBy(short attribute, short relation, Object value)
   {
      if (!isValid(attribute))
      {
         throw new IllegalArgumentException("Unknown attribute '" + attribute + "'");
      }

      FilterSearchConstraint c = new FilterSearchConstraint(attribute, relation, value);
      addSearchBy(c);

      return c;
   }

   /**
    * Adds a search constraint whose value is a sub filter.
    */
   public void addSearchBy(short attribute, short relation, short primaryKey, Filter subFilter)
   {
      SubFilter subObject = new SubFilter(primaryKey, subFilter);
      addSearchBy(attribute, relation, subObject);
   }

   /**
    * Adds a filter relationship between two filter objects based on
    * non-primary/foreign key attributes.
    */
   public FilterSearchConstraint addSearchBy(String foreignKey, short attribute, short relation, String subFilterForeignKey, short subFilterAttr, Filter subFilter)
   {
      SubFilter subObject = new SubFilter(subFilterForeignKey, subFilterAttr, subFilter);
      return addSearchBy(foreignKey, attribute, relation, subObject);
   }

   /**
    * Adds a search constraint identified by name to this filter. If a
    * constraint with the same identifier and relation already exists, the new
    * one is ORed to it.
    * 
    * @param udaName
    *           The attribute identifier
    * @param type
    *           The attribute type
    * @param relation
    *           A relational operator
    * @param value
    *           The value to search for
    * @return A <code>FilterSearchConstraint</code> object.
    */
   public FilterSearchConstraint addSearchBy(String udaName, short type, short relation, Object value)
   {
      FilterSearchConstraint fc = new FilterSearchConstraint(udaName, type, relation, value);
      addSearchBy(fc);
      return fc;
   }

   /**
    * Add a search constraint for an uda.
    * 
    * @param udaName The name of the uda to search on
    * @param relation The search relation
    * @param value The other value of the uda to search on
    */
   protected void addSearchUdaBy(String udaName, short relation, Object value)
   {
      addSearchBy(udaName, (short) 1, relation, value);
   }

   /**
    * Add a search constraint by the given ATRow column
    * 
    * @param colName The given ATRow column name
    * @param rel The relation operator
    * @param value The search value
    */
   protected void addSearchATRowByColumn(String colName, short rel, Object value)
   {
      addSearchBy(colName, (short) 7, rel, value);
   }

   /**
    * Add a search constraint by the given DCItem
    * 
    * @param dcItemName - the name of the dc item to search against
    * @param rel The relation operator
    * @param other the search value
    */
   protected void addSearchDCItemBy(String dcItemName, short rel, Object other)
   {
      addSearchBy(dcItemName, (short) 17, rel, other);
   }

   protected void addSearchSiteIdBy(short rel, Object value)
   {
      // generate subfilter to get the site pk
      Filter siteFilter = new Filter((short) 37, server);
      // A type 37 sub filter selects sites by attribute 3; this filter is then tied to it through
      // attribute 4 with relation 2 and primary key 2.
      siteFilter.addSearchBy((short) 3, rel, value);
      addSearchBy((short) 4, (short) 2, (short) 2, siteFilter);
   }

   /**
    * Return a list of <code>FilterSearchConstraint</code> objects
    * @return a list of <code>FilterSearchConstraint</code> objects
    * corresponding to all search entries for the current filter.
    */
   public List getSearchBy()
   {
      return searchSupport.getAll();
   }

   public int getSearchByCount()
   {
      return getSearchBy().size();
   }

   /**
    * Gets a list of all SearchConstraints by attribute
    */
   public List getSearchBy(short attribute)
   {
      return searchSupport.get(attribute);
   }

   /**
    * Gets a list of all SearchConstraints by the specified attribute
    * identifier
    * 
    * @param attrId
    *           attribute identifier
    */
   public List getSearchBy(String attrId)
   {
      return searchSupport.get(attrId);
   }

   /**
    * Gets a list of all SearchConstraints by attribute and relation
    */
   protected List getSearchBy(short attr, short rel)
   {
      List proposed = new Vector();
      // The list returned by getSearchBy is never null, so an attribute without constraints just
      // yields an empty result.
      ListIterator i = getSearchBy(attr).listIterator();
      while (i.hasNext())
      {
         FilterSearchConstraint c = (FilterSearchConstraint) i.next();
         if (c.getRelation() == rel)
         {
            proposed.add(c);
         }
      }
      return proposed;
   }

   /**
    * Gets the first SearchConstraint by attribute and relation whose sub
    * filter has the given attribute and object type, or null if none
    */
   protected FilterSearchConstraint getSearchBySubFilter(short attr, short rel, short subAttr, short subRowType)
   {
      ListIterator i = getSearchBy(attr, rel).listIterator();
      while (i.hasNext())
      {
         FilterSearchConstraint c = (FilterSearchConstraint) i.next();
         SubFilter subFilter = c.getSubFilter();
         if (subFilter != null && subFilter.getAttribute() == subAttr && subFilter.getObjectType() == subRowType)
         {
            return c;
         }
      }

      return null;
   }

   /**
    * Removes a constraint from this filter
    * 
    * @param attribute
    *           The attribute to remove
    */
   public void removeSearchBy(short attribute)
   {
      // The list returned by getSearchBy is a copy, so removing through searchSupport while
      // iterating it is allowed.
      ListIterator i = getSearchBy(attribute).listIterator();
      while (i.hasNext())
      {
         searchSupport.remove(i.next());
      }
   }

   /**
    * Removes a constraint from this filter
    */
   public void removeSearchBy(FilterSearchConstraint constrain)
   {
      searchSupport.remove(constrain);
   }

   /**
    * Removes a constraint from this filter
    * 
    * @param attribute
    *           The attribute to remove
    * @param rel
    *           The relation of the constraints to remove
    */
   protected void removeSearchBy(short attribute, short rel)
   {
      ListIterator i = getSearchBy(attribute, rel).listIterator();
      while (i.hasNext())
      {
         searchSupport.remove(i.next());
      }
   }

   /**
    * Adds a sort constraint to control the output of the filter placing the
    * order in the same order as they are added. Any previous sort constraint
    * on the same attribute is removed.
    * 
    * @param attribute
    *           The identifier for an attribute.
    * @param direction
    *           The order within which to sort the dataset
    * @throws IllegalArgumentException
    *            when the attribute ids are invalid
    */
   public void addOrderBy(short attribute, short direction)
   {
      if (!isValid(attribute))
      {
         throw new IllegalArgumentException("Unknown attribute '" + attribute + "'");
      }

      // Remove any previous attributes of the same type
      removeOrderBy(attribute);

      sortSupport.add(new FilterSortConstraint(attribute, direction));
   }

   /**
    * De-registers a sort filter criteria.
    * 
    * @param attribute
    *           The identifier for an attribute.
    */
   public void removeOrderBy(short attribute)
   {
      // get returns a new Vector, so removing from sortSupport inside this loop does not disturb
      // the iteration.
      ListIterator i = sortSupport.get(attribute).listIterator();

      while (i.hasNext())
      {
         sortSupport.remove(i.next());
      }
   }

   /**
    * Adds a sort constraint to control the output of the filter placing the
    * order in the same order as they are added. Any previous sort constraint
    * with the same identifier is removed.
    * 
    * @param attr_id
    *           The attribute identifier
    * @param attribute
    *           The attribute type to sort on
    * @param direction
    *           The order within which to sort the dataset
    */
   public FilterSortConstraint addOrderBy(String attr_id, short attribute, short direction)
   {
      // Remove any previous attributes of the same type
      removeOrderBy(attr_id);

      FilterSortConstraint sc = new FilterSortConstraint(attr_id, attribute, direction);
      sortSupport.add(sc);
      return sc;
   }

   /**
    * Adds a order by dc item into ordering list.
    * 
    * @param dcName The name of the DC Item.
    * @param direction The order within which to sort the dataset
    */
   public void addOrderDCItemBy(String dcName, short direction)
   {
      addOrderBy(dcName, (short) 17, direction);
   }

   /**
    * Adds a order by uda into ordering list.
    * 
    * @param udaName The name of the UDA.
    * @param direction The order within which to sort the dataset
    */
   public void addOrderUdaBy(String udaName, short direction)
   {
      addOrderBy(udaName, (short) 1, direction);
   }

   /**
    * Adds a order by atrow column into ordering list.
    * 
    * @param atColName The name of the ATRow column
    * @param dir The order within which to sort the dataset
    */
   public void addOrderATColumnBy(String atColName, short dir)
   {
      addOrderBy(atColName, (short) 7, dir);
   }

   /**
    * De-registers a sort filter criteria.
    * 
    * @param attr_id
    *           The attribute identifier
    */
   public void removeOrderBy(String attr_id)
   {
      ListIterator i = sortSupport.get(attr_id).listIterator();

      while (i.hasNext())
      {
         sortSupport.remove(i.next());
      }
   }

   /**
    * Removes an order information from the list
    * 
    * @param sc
    *           The <code>FilterSortConstraint</code> to remove
    */
   public void removeOrderBy(FilterSortConstraint sc)
   {
      sortSupport.remove(sc);
   }

   /**
    * Get an order by list of all ordered by (FilterSortConstraints)
    */
   public List getOrderBy()
   {
      return sortSupport.getAll();
   }

   public int getOrderByCount()
   {
      return getOrderBy().size();
   }

   // ===========================================//
   // Sub-filter / Or filter manipulation methods //
   // ===========================================//

   /**
    * Adds an or filter to this filter.
    * 
    * @param subFilter
    *           A sub-filter
    */
   public void addOr(Filter subFilter)
   {
      orSupport.add(subFilter);
   }

   /**
    * Removes an or filter from this filter.
    * 
    * @param subFilter
    *           A sub-filter to remove
    */
   public void removeOr(Filter subFilter)
   {
      orSupport.remove(subFilter);
   }

   /**
    * Use introspection to get all the columns
    * 
    * @return A <code>Vector</code> of the values of the public static COLUMN_ fields
    */
   protected List getValidColumns()
   {
      List columns = new Vector();

      Field[] fields = getClass().getFields();
      for (int i = 0; i < fields.length; i++)
      {
         if (fields[i].getName().startsWith("COLUMN_"))
         {
            try
            {
               // The null target works only for static fields; a non-static COLUMN_ field throws
               // and is skipped.
               columns.add(fields[i].get(null));
            }
            catch (Exception e)
            {
               // do nothing
            }
         }
      }

      return columns;
   }

   /**
    * Checks if the attribute is valid for this filter
    * 
    * @param attribute
    *           The attribute being validated
    * @return true if it is valid otherwise false
    */
   public boolean isValid(short attribute)
   {
      // Every attribute is accepted for object type 46
      if (getObjectType() == 46)
         return true;

      return FilterAttributeMapFactory.getFilterAttributeMap(getObjectType()).containsAttribute(attribute);
   }

   /**
    * Gets the constraint class type
    * 
    * @return The constraint class type
    */
   private short getType(Class clazz)
   {
      // Classes that are not listed, including null, map to type 4; a Calendar subclass does not
      // match Calendar.class and also gets 4.
      short returnValue = 4;
      if (clazz != null)
      {
         if (clazz == Long.class)
            returnValue = 2;
         else if (clazz == Integer.class)
            returnValue = 1;
         else if (clazz == Float.class)
            returnValue = 3;
         else if (clazz == java.math.BigDecimal.class)
            returnValue = 5;
         else if (clazz == Calendar.class)
            returnValue = 6;
      }
      return returnValue;
   }

   /**
    * Gets the constraint class type
    * 
    * @param o The value whose type to be determined
    * @return The constraint class type
    */
   protected short getType(Object o)
   {
      // A null value has no class and maps to type 4.
      Class clazz = (o != null) ? o.getClass() : null;
      return getType(clazz);
   }

   /**
    * Returns whether the filter can return a distinct set of values
    * 
    * @return true if distinct values will be returned
    */
   public boolean isDistinctOnly()
   {
      return dFilter.isDistinctOnly();
   }

   /**
    * Sets the filter to return a set of distinct values.
    * 
    * @param distinctOnly
    *           A flag to indicate if distinct values will be returned
    */
   public void setDistinctOnly(boolean distinctOnly)
   {
      boolean oldValue = isDistinctOnly();

      dFilter.setDistinctOnly(distinctOnly);

      firePropertyChange("distinctOnly", oldValue, isDistinctOnly());
   }

   /**
    * Returns whether contained objects are fetched with the results
    * 
    * @return true if contained objects are included
    */
   public boolean isWithContainedOjbect()
   {
      return dFilter.isWithContainedOjbect();
   }

   /**
    * Sets whether contained objects are fetched with the results
    * 
    * @param withContainObject true to include contained objects
    */
   public void setWithContainedOjbect(boolean withContainObject)
   {
      dFilter.setWithContainedOjbect(withContainObject);
   }

   /**
    * Compares two objects, treating two nulls as equal
    * 
    * @param obj1
    *           The first object in the compare
    * @param obj2
    *           The second object in the compare
    * @return true if they're equal, false otherwise
    */
   private boolean equals(Object obj1, Object obj2)
   {
      // Two nulls count as equal, so setting null over null fires no event.
      return (obj1 == null) ? obj2 == null : obj1.equals(obj2);
   }

   /**
    * Fires a propertyChangeEvent if the value changed
    */
   protected void firePropertyChange(String propertyName, boolean oldValue, boolean newValue)
   {
      firePropertyChange(propertyName, new Boolean(oldValue), new Boolean(newValue));
   }

   /**
    * Fires a propertyChangeEvent if the value changed
    */
   protected void firePropertyChange(String propertyName, int oldValue, int newValue)
   {
      firePropertyChange(propertyName, new Integer(oldValue), new Integer(newValue));
   }

   /**
    * Fires a propertyChangeEvent if the value changed
    */
   protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
   {
      // No event is fired when the value is unchanged, which stops loops between filters listening
      // to one another.
      if (!equals(oldValue, newValue))
      {
         firePropertyChangeEvent(propertyName, oldValue, newValue);
      }
   }

   // =====================================//
   // Event dispatch support methods //
   // =====================================//

   /**
    * Fires a propertyChangeEvent
    */
   protected void firePropertyChangeEvent(String propertyName, Object oldValue, Object newValue)
   {
      // The listener list is transient and created lazily, so it is null for a new or deserialized
      // filter until a listener is added.
      if (listeners == null)
      {
         return;
      }

      // Get the listeners
      EventListener[] listenerList = listeners.getListeners(PropertyChangeListener.class);

      if (listenerList.length > 0)
      {
         // Lets create the event
         PropertyChangeEvent e = new PropertyChangeEvent(this, propertyName, oldValue, newValue);

         // Throw the event to the last added to the first added
         for (int i = listenerList.length - 1; i >= 0; --i)
         {
            ((PropertyChangeListener) listenerList[i]).propertyChange(e);
         }
      }
   }

   /**
    * Adds an event listener
    * 
    * @param clazz
    *           The event class
    * @param listener
    *           The event listener
    */
   private final void addEventListener(Class clazz, EventListener listener)
   {
      if (listener == null)
      {
         throw new IllegalArgumentException("null parameter not allowed");
      }

      if (listeners == null)
      {
         listeners = new EventListenerList();
      }

      listeners.add(clazz, listener);
   }

   /**
    * Removes an event listener
    * 
    * @param clazz
    *           The event class
    * @param listener
    *           The event listener
    */
   private final void removeEventListener(Class clazz, EventListener listener)
   {
      if (listener == null)
      {
         throw new IllegalArgumentException("null parameter not allowed");
      }

      if (listeners != null)
      {
         listeners.remove(clazz, listener);
      }
   }

   /**
    * Adds an property change listener
    * 
    * @param listener
    *           The event listener
    */
   public final void addPropertyChangeListener(PropertyChangeListener listener)
   {
      addEventListener(PropertyChangeListener.class, listener);
   }

   /**
    * Removes an property change listener
    * 
    * @param listener
    *           The event listener
    */
   public final void removePropertyChangeListener(PropertyChangeListener listener)
   {
      removeEventListener(PropertyChangeListener.class, listener);
   }

   /**
    * Adds an ClientObjectListener listener
    * 
    * @param listener
    *           The event listener
    */
   public final void addClientObjectListener(ClientObjectListener listener)
   {
      addEventListener(ClientObjectListener.class, listener);
   }

   /**
    * Removes an ClientObjectListener listener
    * 
    * @param listener
    *           The event listener
    */
   public final void removeClientObjectListener(ClientObjectListener listener)
   {
      removeEventListener(ClientObjectListener.class, listener);
   }

   /**
    * Throws this event to the interested listeners
    * 
    * @param id
    *           The identifier for the event
    * @param object
    *           The object data to store within the event
    */
   protected void fireClientObjectEvent(int id, Object object)
   {
      if (listeners == null)
      {
         return;
      }

      // Get the listeners
      EventListener[] listenerList = listeners.getListeners(ClientObjectListener.class);

      if (listenerList.length > 0)
      {
         // Lets create the event
         ClientObjectEvent e = new ClientObjectEvent(this, id, object);

         // Throw the event to the last added to the first added
         for (int i = listenerList.length - 1; i >= 0; --i)
         {
            ((ClientObjectListener) listenerList[i]).dispatch(e);
         }
      }
   }

   /*
    * -----------------------------------------------------------------------------
    * Object state constraints
    * -----------------------------------------------------------------------------
    */
   private ObjectStateFilter getObjectStateFilter(short columnName, short id)
   {
      ObjectStateFilter so = new ObjectStateFilter(getServer());
      so.setObjectSource(getObjectSource());
      // The object state sub filter is linked through the given column with type 2 and relation
      // 11, and it copies this filter's object source.
      addSearchBy(columnName, (short) 2, (short) 11, so);
      return so.forObjectTypeEqualTo(id);
   }

   /**
    * forCurrentStateStartingWith(String)
    *
    * @param columnName The attribute of the state column in the table.
    * @param state The state
    * @param id The internal id of the object type in the table.
    */
   protected void _forCurrentStateStartingWith(short columnName, String state, short id)
   {
      ObjectStateFilter so = getObjectStateFilter(columnName, id);
      so.forStateStartingWith(state);
   }

   /**
    * forCurrentStateEqualTo(String)
    *
    * @param columnName The attribute of the state column in the table.
    * @param state The state
    * @param id The internal id of the object type in the table.
    */
   protected void _forCurrentStateEqualTo(short columnName, String state, short id)
   {
      ObjectStateFilter so = getObjectStateFilter(columnName, id);
      so.forStateEqualTo(state);
   }

   /**
    * forCurrentStateContaining(String)
    *
    * @param columnName The attribute of the state column in the table.
    * @param state The state
    * @param id The internal id of the object type in the table.
    */
   protected void _forCurrentStateContaining(short columnName, String state, short id)
   {
      ObjectStateFilter so = getObjectStateFilter(columnName, id);
      so.forStateContaining(state);
   }

   /**
    * forCurrentStateNotEqualTo(String)
    *
    * @param columnName The attribute of the state column in the table.
    * @param state The state
    * @param id The internal id of the object type in the table.
    */
   protected void _forCurrentStateNotEqualTo(short columnName, String state, short id)
   {
      ObjectStateFilter so = getObjectStateFilter(columnName, id);
      so.forStateNotEqualTo(state);
   }

   /**
    * forCurrentStateIn(String[])
    *
    * @param columnName The attribute of the state column in the table.
    * @param states The states
    * @param id The internal id of the object type in the table.
    */
   protected void _forCurrentStateIn(short columnName, String[] states, short id)
   {
      ObjectStateFilter so = getObjectStateFilter(columnName, id);
      so.forStateIn(states);
   }

   /**
    * forCurrentStateStartingWith(String, String)
    *
    * @param columnName The attribute of the state column in the table.
    * @param wf The workflow name; ignored when blank
    * @param state The state
    * @param id The internal id of the object type in the table.
    */
   protected void _forCurrentStateStartingWith(short columnName, String wf, String state, short id)
   {
      // A null or blank workflow name falls back to the overload that matches on the state alone.
      if (wf != null && wf.trim().length() != 0)
      {
         ObjectStateFilter so = getObjectStateFilter(columnName, id);
         so.forStateStartingWith(wf, state);
      }
      else
         getObjectStateFilter(columnName, id).forStateStartingWith(state);
   }

   /**
    * forCurrentStateEqualTo(String, String)
    *
    * @param columnName The attribute of the state column in the table.
    * @param wf The workflow name; ignored when blank
    * @param state The state
    * @param id The internal id of the object type in the table.
    */
   protected void _forCurrentStateEqualTo(short columnName, String wf, String state, short id)
   {
      if (wf != null && wf.trim().length() != 0)
      {
         ObjectStateFilter so = getObjectStateFilter(columnName, id);
         so.forStateEqualTo(wf, state);
      }
      else
         getObjectStateFilter(columnName, id).forStateEqualTo(state);
   }

   /**
    * forCurrentStateContaining(String, String)
    *
    * @param columnName The attribute of the state column in the table.
    * @param wf The workflow name; ignored when blank
    * @param state The state
    * @param id The internal id of the object type in the table.
    */
   protected void _forCurrentStateContaining(short columnName, String wf, String state, short id)
   {
      if (wf != null && wf.trim().length() != 0)
      {
         ObjectStateFilter so = getObjectStateFilter(columnName, id);
         so.forStateContaining(wf, state);
      }
      else
         getObjectStateFilter(columnName, id).forStateContaining(state);
   }

   /**
    * forCurrentStateNotEqualTo(String, String)
    *
    * @param columnName The attribute of the state column in the table.
    * @param wf The workflow name; ignored when blank
    * @param state The state
    * @param id The internal id of the object type in the table.
    */
   protected void _forCurrentStateNotEqualTo(short columnName, String wf, String state, short id)
   {
      if (wf != null && wf.trim().length() != 0)
      {
         ObjectStateFilter so = getObjectStateFilter(columnName, id);
         so.forStateNotEqualTo(wf, state);
      }
      else
         getObjectStateFilter(columnName, id).forStateNotEqualTo(state);
   }

   /**
    * forCurrentStateIn(String, String[])
    *
    * @param columnName The attribute of the state column in the table.
    * @param wf The workflow name; ignored when blank
    * @param states The states
    * @param id The internal id of the object type in the table.
    */
   protected void _forCurrentStateIn(short columnName, String wf, String[] states, short id)
   {
      if (wf != null && wf.trim().length() != 0)
      {
         ObjectStateFilter so = getObjectStateFilter(columnName, id);
         so.forStateIn(wf, states);
      }
      else
         getObjectStateFilter(columnName, id).forStateIn(states);
   }

   /*
    * -----------------------------------------------------------------------------
    * Internal support implementaion methods
    * -----------------------------------------------------------------------------
    */
   /**
    * Filter parameter list support implementation
    */
   class FilterParameterListSupport extends InternalListSupport
   {
      protected FilterParameterListSupport(Filter owner, DFilterParameter[] innerData)
      {
         super(owner, innerData);

         // Listen to the parameter changes
         if (objects != null && owner != null)
         {
            // Existing parameters get the owner as a property change listener, so their edits
            // reach the owner's listeners through propertyChange.
            for (ListIterator i = objects.listIterator(); i.hasNext();)
            {
               ((FilterParameter) i.next()).addPropertyChangeListener(owner);
            }
         }
      }

      protected Class getInnerType()
      {
         return DFilterParameter.class;
      }

      protected Object toInnerData(Object object)
      {
         return ((FilterParameter) object).getInnerData();
      }

      protected Object fromInnerData(Object innerData)
      {
         return new FilterParameter((DFilterParameter) innerData);
      }

      protected boolean add(Object object)
      {
         boolean success = super.add(object);

         // Listen to the parameter changes
         if (success && owner != null)
         {
            ((FilterParameter) object).addPropertyChangeListener(owner);
         }

         return success;
      }

      protected boolean remove(Object object)
      {
         boolean success = super.remove(object);

         // Stop listening to the parameter changes
         if (success && owner != null)
         {
            ((FilterParameter) object).removePropertyChangeListener(owner);
         }

         return success;
      }

      protected Object get(String name)
      {
         if (name != null)
         {
            for (ListIterator i = getAll().listIterator(); i.hasNext();)
            {
               FilterParameter parameter = (FilterParameter) i.next();
               if (name.equals(parameter.getName()))
               {
                  return parameter;
               }
            }
         }

         return null;
      }
   }

   /**
    * Sort filter constraint support implementation
    */
   class SortListSupport extends InternalListSupport
   {
      SortListSupport(Filter owner, DFilterSortConstraint[] innerData)
      {
         super(owner, innerData);

         // Listen to the constraint changes
         if (objects != null && owner != null)
         {
            for (ListIterator i = objects.listIterator(); i.hasNext();)
            {
               ((FilterSortConstraint) i.next()).addPropertyChangeListener(owner);
            }
         }
      }

      protected Class getInnerType()
      {
         return DFilterSortConstraint.class;
      }

      protected Object toInnerData(Object object)
      {
         return ((FilterSortConstraint) object).getInnerData();
      }

      protected Object fromInnerData(Object innerData)
      {
         return new FilterSortConstraint((DFilterSortConstraint) innerData);
      }

      protected boolean add(Object object)
      {
         boolean success = super.add(object);

         // Listen to the constraint changes
         if (success && owner != null)
         {
            ((FilterSortConstraint) object).addPropertyChangeListener(owner);
         }

         return success;
      }

      protected boolean remove(Object object)
      {
         boolean success = super.remove(object);

         // Stop listening to the constraint changes
         if (success && owner != null)
         {
            ((FilterSortConstraint) object).removePropertyChangeListener(owner);
         }

         return success;
      }

      List get(short attribute)
      {
         List list = new Vector();

         for (ListIterator i = getAll().listIterator(); i.hasNext();)
         {
            FilterSortConstraint constraint = (FilterSortConstraint) i.next();
            if (constraint.getAttribute() == attribute)
            {
               list.add(constraint);
            }
         }

         return list;
      }

      List get(String name)
      {
         List list = new Vector();

         for (ListIterator i = getAll().listIterator(); i.hasNext();)
         {
            FilterSortConstraint constraint = (FilterSortConstraint) i.next();
            String attrId = constraint.getAttributeIdentifier();
            if (attrId != null && attrId.equals(name))
            {
               list.add(constraint);
            }
         }

         return list;
      }
   }

   /**
    * Search filter constraint support implementation
    */
   static class SearchListSupport extends InternalListSupport
   {
      SearchListSupport(Filter owner, DFilterSearchConstraint[] innerData)
      {
         super(owner, innerData);

         if (objects != null && owner != null)
         {
            for (ListIterator i = objects.listIterator(); i.hasNext();)
            {
               FilterSearchConstraint sc = (FilterSearchConstraint) i.next();
               sc.addPropertyChangeListener(owner);

               // Search constraints also forward client object events, which the owner passes on
               // through dispatch.
               sc.addClientObjectListener(owner);
            }
         }
      }

      protected Class getInnerType()
      {
         return DFilterSearchConstraint.class;
      }

      protected Object toInnerData(Object object)
      {
         return ((FilterSearchConstraint) object).getInnerData();
      }

      protected Object fromInnerData(Object innerData)
      {
         return new FilterSearchConstraint((DFilterSearchConstraint) innerData);
      }

      protected boolean add(Object object)
      {
         boolean success = super.add(object);

         // Listen to the constraint changes
         if (success && owner != null)
         {
            ((FilterSearchConstraint) object).addPropertyChangeListener(owner);

            ((FilterSearchConstraint) object).addClientObjectListener(owner);
         }

         return success;
      }

      protected boolean remove(Object object)
      {
         boolean success = super.remove(object);

         // Stop listening to the constraint changes
         if (success && owner != null)
         {
            ((FilterSearchConstraint) object).removePropertyChangeListener(owner);

            ((FilterSearchConstraint) object).removeClientObjectListener(owner);
         }

         return success;
      }

      List get(short attribute)
      {
         List list = new Vector();

         for (ListIterator i = getAll().listIterator(); i.hasNext();)
         {
            FilterSearchConstraint constraint = (FilterSearchConstraint) i.next();
            if (constraint.getAttribute() == attribute)
            {
               list.add(constraint);
            }
         }

         return list;
      }

      List get(String name)
      {
         List list = new Vector();

         for (ListIterator i = getAll().listIterator(); i.hasNext();)
         {
            FilterSearchConstraint constraint = (FilterSearchConstraint) i.next();
            String attrId = constraint.getAttributeIdentifier();
            if (attrId != null && attrId.equals(name))
            {
               list.add(constraint);
            }
         }

         return list;
      }
   }

   /**
    * Filter list support implementation
    */
   class FilterListSupport extends InternalListSupport
   {
      FilterListSupport(Filter owner, DFilter[] innerData)
      {
         super(owner, innerData);
      }

      protected Class getInnerType()
      {
         return DFilter.class;
      }

      protected Object toInnerData(Object object)
      {
         return ((Filter) object).getInnerData();
      }

      protected Object fromInnerData(Object innerData)
      {
         // Or-filter wrappers are created through FilterSupport with the owner's server, so their
         // concrete class follows the stored DFilter.
         return FilterSupport.createFilter((DFilter) innerData, getServer());
      }

      protected boolean add(Object object)
      {
         boolean success = super.add(object);

         // Listen to the filter changes
         if (success && owner != null)
         {
            ((Filter) object).addPropertyChangeListener(owner);
            ((Filter) object).addClientObjectListener(owner);
         }

         return success;
      }

      protected boolean remove(Object object)
      {
         boolean success = super.remove(object);

         // Stop listening to the filter changes
         if (success && owner != null)
         {
            ((Filter) object).removePropertyChangeListener(owner);
            ((Filter) object).removeClientObjectListener(owner);
         }

         return success;
      }
   }

   /**
    * Internal list support for this class
    */
   abstract static class InternalListSupport implements Serializable
   {
      protected Filter owner;

      protected List objects;

      InternalListSupport(Filter owner, Object[] innerData)
      {
         this.owner = owner;
         setInnerData(innerData);
      }

      protected abstract Class getInnerType();

      protected abstract Object toInnerData(Object object);

      protected abstract Object fromInnerData(Object innerData);

      /**
       * Gets the inner data. You should override the getInnerType, toInnerData,
       * and fromInnerData methods
       */
      Object[] getInnerData()
      {
         // Create the array first
         Object[] innerData = (Object[]) Array.newInstance(getInnerType(), (objects != null) ? objects.size() : 0);

         // Convert to inner data
         for (int i = 0; i < innerData.length; ++i)
         {
            innerData[i] = toInnerData(objects.get(i));
         }

         return innerData;
      }

      /**
       * Converts the inner data array into the object list; a null or empty
       * array leaves the list unset.
       */
      private void setInnerData(Object[] innerData)
      {
         // A null or empty array leaves objects null; getAll then returns a new empty Vector on
         // each call, so additions to that returned list are not kept.
         if (innerData != null && innerData.length != 0)
         {
            objects = new Vector(innerData.length);

            for (int i = 0; i < innerData.length; ++i)
            {
               objects.add(fromInnerData(innerData[i]));
            }
         }
      }

      List getAll()
      {
         // When objects exists the live list is returned, so callers that modify it change this
         // filter's contents directly.
         return (objects != null) ? objects : new Vector();
      }

      /**
       * Adds an object into the list
       */
      boolean add(Object object)
      {
         if (object != null)
         {
            if (objects == null)
            {
               objects = new Vector();
            }

            // Duplicates by equals() are rejected and return false, so the subclasses' add
            // overrides register listeners only once per element.
            if (!objects.contains(object))
            {
               objects.add(object);

               if (owner != null)
               {
                  // Event CHILD_ADDED reports an addition and CHILD_REMOVED a removal; owners receive them
                  // through fireClientObjectEvent.
                  owner.fireClientObjectEvent(ClientObjectEvent.CHILD_ADDED, object);
               }

               return true;
            }
         }

         return false;
      }

      /**
       * Remove an object from the list
       */
      boolean remove(Object object)
      {
         if (objects != null)
         {
            // The result of List.remove is ignored, so this returns true and fires the removal
            // event whenever the list exists, even if the object was not in it; subclasses then
            // detach listeners from that object anyway.
            objects.remove(object);

            if (owner != null)
            {
               owner.fireClientObjectEvent(ClientObjectEvent.CHILD_REMOVED, object);
            }

            return true;
         }

         return false;
      }
   }
}
