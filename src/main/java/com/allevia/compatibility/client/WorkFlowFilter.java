/*
 * Builds workflow search criteria as a chainable filter: each for or orderBy method records one
 * constraint through the base class and returns this, so calls can be strung together. Criteria on
 * the objects a workflow refers to go into a WorkFlowObjectFilter sub-filter that is created on
 * first use and registered once as a search constraint. setInnerData and reset keep that cached
 * sub-filter in step with the constraints: loaded data has any object sub-filter pulled out and
 * rebuilt, and reset drops the cache. UDA and UDT criteria go to base helpers along with this
 * filter's type code 52.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.constants.filtering.IWorkFlowFilterAttributes;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DSubFilter;

/**
* WorkFlow filter.
*/
public class WorkFlowFilter extends ResourceObjectFilter implements IWorkFlowFilterAttributes
{
   /**
    * Cached object sub-filter. Null means no object criterion has been added since construction,
    * reset or reload. When it is set, it is the instance getWorkFlowObjectFilter registered as a
    * constraint.
    */
   private WorkFlowObjectFilter workFlowObjectFilter = null;

   public WorkFlowFilter(Server server)
   {
      // Type code 52 is also what forUda and forUdt pass, and what WorkFlowHistoryFilter searches
      // for when it looks for a WorkFlowFilter sub-filter in loaded data.
      super((short) 52, server);
   }

   protected void setInnerData(DFilter filter)
   {
      super.setInnerData(filter);
      // Looks for a sub-filter constraint with the same numbers getWorkFlowObjectFilter registers
      // with (2, 2, 4), whose sub-filter type is 56, the code WorkFlowObjectFilter's constructor
      // uses.
      FilterSearchConstraint fsc = getSearchBySubFilter((short) 2, (short) 2, (short) 4, (short) 56);
      if (fsc != null)
      {
         // The inner data is taken before the constraint is removed, because it is needed after
         // removal. Nulling the cache then makes getWorkFlowObjectFilter build and register a
         // fresh sub-filter that copyFrom fills, so the field points at the registered instance.
         DSubFilter inner = (DSubFilter) fsc.getSubFilter().getInnerData();
         removeSearchBy(fsc);
         workFlowObjectFilter = null;
         getWorkFlowObjectFilter().copyFrom(inner);
      }
   }

   public void reset()
   {
      // Remove any previously set WorkFlowObjectFilter criteria
      super.reset();
      // Without this, the next object criterion would be added to the old instance instead of a
      // newly built and registered one.
      workFlowObjectFilter = null;
   }

   /**
    * Creates and registers the sub-filter only on the first call after construction, reset or
    * reload. The object source is copied from this filter at that moment.
    */
   private WorkFlowObjectFilter getWorkFlowObjectFilter()
   {
      if (workFlowObjectFilter == null)
      {
         // No WorkFlowObjectFilter criteria has been set yet. Create one and add it.
         workFlowObjectFilter = new WorkFlowObjectFilter(getServer());
         workFlowObjectFilter.setObjectSource(getObjectSource());
         // The numbers 2, 2 and 4 must stay the same as those setInnerData searches with, or
         // reloaded filters would lose their object criteria.
         addSearchBy((short) 2, (short) 2, (short) 4, workFlowObjectFilter);
      }

      return (workFlowObjectFilter);
   }

   public WorkFlowFilter forNameEqualTo(String value)
   {
      addSearchBy((short) 3, (short) 1, value);
      return (this);
   }

   public WorkFlowFilter forNameNotEqualTo(String value)
   {
      addSearchBy((short) 3, (short) 3, value);
      return (this);
   }

   public WorkFlowFilter forNameStartingWith(String value)
   {
      addSearchBy((short) 3, (short) 8, value);
      return (this);
   }

   public WorkFlowFilter forNameContaining(String value)
   {
      addSearchBy((short) 3, (short) 10, value);
      return (this);
   }

   public WorkFlowFilter forCategoryEqualTo(String value)
   {
      addSearchBy((short) 6, (short) 1, value);
      return (this);
   }

   public WorkFlowFilter forCategoryStartingWith(String value)
   {
      addSearchBy((short) 6, (short) 8, value);
      return (this);
   }

   public WorkFlowFilter forCategoryContaining(String value)
   {
      addSearchBy((short) 6, (short) 10, value);
      return (this);
   }

   public WorkFlowFilter forDescriptionEqualTo(String value)
   {
      addSearchBy((short) 5, (short) 1, value);
      return (this);
   }

   public WorkFlowFilter forDescriptionStartingWith(String value)
   {
      addSearchBy((short) 5, (short) 8, value);
      return (this);
   }

   public WorkFlowFilter forDescriptionContaining(String value)
   {
      addSearchBy((short) 5, (short) 10, value);
      return (this);
   }

   /**
    * Both private object helpers go through getWorkFlowObjectFilter, so a key and a type added in
    * one call share one sub-filter.
    */
   private WorkFlowFilter forObjectKeyEqualTo(long value)
   {
      getWorkFlowObjectFilter().forObjectKeyEqualTo(value);
      return (this);
   }

   private WorkFlowFilter forObjectTypeEqualTo(String value)
   {
      getWorkFlowObjectFilter().forObjectTypeEqualTo(value);
      return (this);
   }

   /**
    * A null argument adds nothing and still returns this. Otherwise both key and type criteria are
    * added, and the type is taken from the runtime class name through Utility.stripClassName, so a
    * subclass instance is matched by its own class name.
    */
   public WorkFlowFilter forObjectEqualTo(Keyed value)
   {
      if (value != null)
      {
         forObjectKeyEqualTo(value.getKey());
         forObjectTypeEqualTo(Utility.stripClassName(value.getClass().getName()));
      }

      return (this);
   }

   /**
    * Each UDA method passes one condition code and a slot number from 0 to 9 to forUda. The
    * Containing and EqualTo forms differ only in the code they pass, 10 or 1.
    */
   public WorkFlowFilter forUda0Containing(String value)
   {
      forUda((short) 10, value, 0);
      return (this);
   }

   public WorkFlowFilter forUda0EqualTo(String value)
   {
      forUda((short) 1, value, 0);
      return (this);
   }

   public WorkFlowFilter forUda1Containing(String value)
   {
      forUda((short) 10, value, 1);
      return (this);
   }

   public WorkFlowFilter forUda1EqualTo(String value)
   {
      forUda((short) 1, value, 1);
      return (this);
   }

   public WorkFlowFilter forUda2Containing(String value)
   {
      forUda((short) 10, value, 2);
      return (this);
   }

   public WorkFlowFilter forUda2EqualTo(String value)
   {
      forUda((short) 1, value, 2);
      return (this);
   }

   public WorkFlowFilter forUda3Containing(String value)
   {
      forUda((short) 10, value, 3);
      return (this);
   }

   public WorkFlowFilter forUda3EqualTo(String value)
   {
      forUda((short) 1, value, 3);
      return (this);
   }

   public WorkFlowFilter forUda4Containing(String value)
   {
      forUda((short) 10, value, 4);
      return (this);
   }

   public WorkFlowFilter forUda4EqualTo(String value)
   {
      forUda((short) 1, value, 4);
      return (this);
   }

   public WorkFlowFilter forUda5Containing(String value)
   {
      forUda((short) 10, value, 5);
      return (this);
   }

   public WorkFlowFilter forUda5EqualTo(String value)
   {
      forUda((short) 1, value, 5);
      return (this);
   }

   public WorkFlowFilter forUda6Containing(String value)
   {
      forUda((short) 10, value, 6);
      return (this);
   }

   public WorkFlowFilter forUda6EqualTo(String value)
   {
      forUda((short) 1, value, 6);
      return (this);
   }

   public WorkFlowFilter forUda7Containing(String value)
   {
      forUda((short) 10, value, 7);
      return (this);
   }

   public WorkFlowFilter forUda7EqualTo(String value)
   {
      forUda((short) 1, value, 7);
      return (this);
   }

   public WorkFlowFilter forUda8Containing(String value)
   {
      forUda((short) 10, value, 8);
      return (this);
   }

   public WorkFlowFilter forUda8EqualTo(String value)
   {
      forUda((short) 1, value, 8);
      return (this);
   }

   public WorkFlowFilter forUda9Containing(String value)
   {
      forUda((short) 10, value, 9);
      return (this);
   }

   public WorkFlowFilter forUda9EqualTo(String value)
   {
      forUda((short) 1, value, 9);
      return (this);
   }

   /**
    * UDT slots 0 to 2 each offer four conditions, passing codes 6, 15, 5 and 14 to forUdt along
    * with the slot number.
    */
   public WorkFlowFilter forUdt0GreaterThanOrEqualTo(Time value)
   {
      forUdt((short) 6, value, 0);
      return (this);
   }

   public WorkFlowFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time value)
   {
      forUdt((short) 15, value, 0);
      return (this);
   }

   public WorkFlowFilter forUdt0LessThan(Time value)
   {
      forUdt((short) 5, value, 0);
      return (this);
   }

   public WorkFlowFilter forUdt0TimeOfDayLessThan(Time value)
   {
      forUdt((short) 14, value, 0);
      return (this);
   }

   public WorkFlowFilter forUdt1GreaterThanOrEqualTo(Time value)
   {
      forUdt((short) 6, value, 1);
      return (this);
   }

   public WorkFlowFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time value)
   {
      forUdt((short) 15, value, 1);
      return (this);
   }

   public WorkFlowFilter forUdt1LessThan(Time value)
   {
      forUdt((short) 5, value, 1);
      return (this);
   }

   public WorkFlowFilter forUdt1TimeOfDayLessThan(Time value)
   {
      forUdt((short) 14, value, 1);
      return (this);
   }

   public WorkFlowFilter forUdt2GreaterThanOrEqualTo(Time value)
   {
      forUdt((short) 6, value, 2);
      return (this);
   }

   public WorkFlowFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time value)
   {
      forUdt((short) 15, value, 2);
      return (this);
   }

   public WorkFlowFilter forUdt2LessThan(Time value)
   {
      forUdt((short) 5, value, 2);
      return (this);
   }

   public WorkFlowFilter forUdt2TimeOfDayLessThan(Time value)
   {
      forUdt((short) 14, value, 2);
      return (this);
   }

   public WorkFlowFilter orderByName(boolean flag)
   {
      // When flag is true the direction code is 1, and when it is false it is 2.
      addOrderBy((short) 3, flag ? (short) 1 : (short) 2);
      return (this);
   }

   public WorkFlowFilter orderByUda(int udaNumber, boolean flag)
   {
      // Converts the slot number into a key using the value 10, which is the same value forUda
      // passes, and then orders by that key.
      orderByUda(UDADefinition.getUDAKeyFromIndex(10, udaNumber), flag);
      return (this);
   }

   public WorkFlowFilter orderByUdt(int udtNumber, boolean flag )
   {
     // Uses 3, the same value forUdt passes, to turn the UDT slot number into a key.
     orderByUda(UDADefinition.getUDTKeyFromIndex(3, udtNumber), flag);
     return (this);
   }

   /**
    * This is protected so that WorkFlowHistoryFilter, which sits in the same package, can route
    * its UDA criteria into a WorkFlowFilter sub-filter.
    */
   protected void forUda(short condition, String value, int udaNumber)
   {
      forUda(condition, value, udaNumber, 10, (short) 52);
   }

   protected void forUdt(short condition, Time value, int udtNumber)
   {
      forUdt(condition, value, udtNumber, 3, (short) 52);
   }
}
