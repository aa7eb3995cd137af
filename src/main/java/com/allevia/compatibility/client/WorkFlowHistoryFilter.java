/*
 * Filters workflow history records. The workflow key criterion is stored on this filter directly,
 * while every UDA and UDT criterion goes into a WorkFlowFilter sub-filter that is created on first
 * use and registered as a constraint. The class keeps that sub-filter cached the same way
 * WorkFlowFilter handles its object sub-filter: setInnerData pulls it out and rebuilds it, reset
 * drops it, and duplicate deep-copies its data. Any request to order by a UDA or UDT throws a
 * RuntimeException.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ResourceManager;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.ErrorHandling;
import com.allevia.plantops.common.dataobjects.DFilter;
import com.allevia.plantops.common.dataobjects.DSubFilter;
import com.allevia.plantops.common.utility.DataObjectCopier;

/**
* WorkFlow history filter.
*/
public class WorkFlowHistoryFilter extends ResourceHistoryFilter
{
   /**
    * Null until the first UDA or UDT criterion, or until a reload finds a sub-filter. When set, it
    * is the registered constraint's filter.
    */
   private WorkFlowFilter mWorkFlowFilter = null;

   public WorkFlowHistoryFilter(Server server)
   {
      super(WorkFlow.class, server);
   }

   protected ResourceManager getResourceManager()
   {
      return (getServer().getWorkFlowManager());
   }

   /**
    * After the base copy, the sub-filter's data is deep-copied into the copy's own sub-filter,
    * which its getWorkFlowFilter creates if needed, so the two filters share no criteria objects.
    * If no sub-filter exists here, nothing extra is copied.
    */
   public Filter duplicate() throws AlleviaException
   {
      WorkFlowHistoryFilter d_retVal = (WorkFlowHistoryFilter) super.duplicate();
      try
      {
         if (mWorkFlowFilter != null)
         {
            d_retVal.getWorkFlowFilter().setInnerData((DFilter)DataObjectCopier.deepCopy(mWorkFlowFilter.getInnerData()));
         }
      }
      catch (Exception e)
      {
         // Any failure while copying is wrapped in a AlleviaException, which matches the
         // method's declared throws.
         throw ErrorHandling.createAlleviaException(this, e);
      }
      return d_retVal;
   }

   protected void setInnerData(DFilter filter)
   {
      super.setInnerData(filter);

      // Does inner data have a WorkFlowFilter?
      FilterSearchConstraint fsc = getSearchBySubFilter((short) 5, (short) 2,
            (short) 2, (short) 52);
      if (fsc != null)
      {
         // Save the inner data for later, then remove it from the filter's
         // current search criteria.
         DSubFilter inner = (DSubFilter) fsc.getSubFilter().getInnerData();
         removeSearchBy(fsc);

         // Clearing the cache makes getWorkFlowFilter register a new sub-filter with the numbers
         // 5, 2 and 2 just searched for, so a later reload finds it again.
         mWorkFlowFilter = null;
         // Initialize the WorkFlowFilter sub filter with the information extracted above.
         getWorkFlowFilter().copyFrom(inner);
      }
   }

   public void reset()
   {
      super.reset();
      // The next UDA or UDT criterion then builds and registers a new WorkFlowFilter.
      mWorkFlowFilter = null;
   }

   protected WorkFlowFilter getWorkFlowFilter()
   {
      if (mWorkFlowFilter == null)
      {
         mWorkFlowFilter = new WorkFlowFilter(getServer());
         mWorkFlowFilter.setObjectSource(getObjectSource());
         // These numbers, together with WorkFlowFilter's type code 52, must match the lookup in
         // setInnerData.
         addSearchBy((short) 5, (short) 2, (short) 2, mWorkFlowFilter);
      }
      return (mWorkFlowFilter);
   }

   public WorkFlowHistoryFilter forWorkFlowKeyEqualTo(long value)
   {
      // Unlike the UDA and UDT methods, this criterion is added to this filter itself and never
      // creates the sub-filter.
      addSearchBy((short) 5, (short) 1, value);
      return (this);
   }

   /**
    * Every UDA and UDT method here goes through the private helpers, so the first one registers
    * the WorkFlowFilter sub-filter.
    */
   public WorkFlowHistoryFilter forUda0EqualTo(String value)
   {
      forUda((short) 1, value, 0);
      return (this);
   }

   public WorkFlowHistoryFilter forUda1EqualTo(String value)
   {
      forUda((short) 1, value, 1);
      return (this);
   }

   public WorkFlowHistoryFilter forUda2EqualTo(String value)
   {
      forUda((short) 1, value, 2);
      return (this);
   }

   public WorkFlowHistoryFilter forUda3EqualTo(String value)
   {
      forUda((short) 1, value, 3);
      return (this);
   }

   public WorkFlowHistoryFilter forUda4EqualTo(String value)
   {
      forUda((short) 1, value, 4);
      return (this);
   }

   public WorkFlowHistoryFilter forUda5EqualTo(String value)
   {
      forUda((short) 1, value, 5);
      return (this);
   }

   public WorkFlowHistoryFilter forUda6EqualTo(String value)
   {
      forUda((short) 1, value, 6);
      return (this);
   }

   public WorkFlowHistoryFilter forUda7EqualTo(String value)
   {
      forUda((short) 1, value, 7);
      return (this);
   }

   public WorkFlowHistoryFilter forUda8EqualTo(String value)
   {
      forUda((short) 1, value, 8);
      return (this);
   }

   public WorkFlowHistoryFilter forUda9EqualTo(String value)
   {
      forUda((short) 1, value, 9);
      return (this);
   }

   public WorkFlowHistoryFilter forUda0Containing(String value)
   {
      forUda((short) 10, value, 0);
      return (this);
   }

   public WorkFlowHistoryFilter forUda1Containing(String value)
   {
      forUda((short) 10, value, 1);
      return (this);
   }

   public WorkFlowHistoryFilter forUda2Containing(String value)
   {
      forUda((short) 10, value, 2);
      return (this);
   }

   public WorkFlowHistoryFilter forUda3Containing(String value)
   {
      forUda((short) 10, value, 3);
      return (this);
   }

   public WorkFlowHistoryFilter forUda4Containing(String value)
   {
      forUda((short) 10, value, 4);
      return (this);
   }

   public WorkFlowHistoryFilter forUda5Containing(String value)
   {
      forUda((short) 10, value, 5);
      return (this);
   }

   public WorkFlowHistoryFilter forUda6Containing(String value)
   {
      forUda((short) 10, value, 6);
      return (this);
   }

   public WorkFlowHistoryFilter forUda7Containing(String value)
   {
      forUda((short) 10, value, 7);
      return (this);
   }

   public WorkFlowHistoryFilter forUda8Containing(String value)
   {
      forUda((short) 10, value, 8);
      return (this);
   }

   public WorkFlowHistoryFilter forUda9Containing(String value)
   {
      forUda((short) 10, value, 9);
      return (this);
   }

   public WorkFlowHistoryFilter forUdt0GreaterThanOrEqualTo(Time value)
   {
      forUdt((short) 6, value, 0);
      return (this);
   }

   public WorkFlowHistoryFilter forUdt0TimeOfDayGreaterThanOrEqualTo(Time value)
   {
      forUdt((short) 15, value, 0);
      return (this);
   }

   public WorkFlowHistoryFilter forUdt0LessThan(Time value)
   {
      forUdt((short) 5, value, 0);
      return (this);
   }

   public WorkFlowHistoryFilter forUdt0TimeOfDayLessThan(Time value)
   {
      forUdt((short) 14, value, 0);
      return (this);
   }

   public WorkFlowHistoryFilter forUdt1GreaterThanOrEqualTo(Time value)
   {
      forUdt((short) 6, value, 1);
      return (this);
   }

   public WorkFlowHistoryFilter forUdt1TimeOfDayGreaterThanOrEqualTo(Time value)
   {
      forUdt((short) 15, value, 1);
      return (this);
   }

   public WorkFlowHistoryFilter forUdt1LessThan(Time value)
   {
      forUdt((short) 5, value, 1);
      return (this);
   }

   public WorkFlowHistoryFilter forUdt1TimeOfDayLessThan(Time value)
   {
      forUdt((short) 14, value, 1);
      return (this);
   }

   public WorkFlowHistoryFilter forUdt2GreaterThanOrEqualTo(Time value)
   {
      forUdt((short) 6, value, 2);
      return (this);
   }

   public WorkFlowHistoryFilter forUdt2TimeOfDayGreaterThanOrEqualTo(Time value)
   {
      forUdt((short) 15, value, 2);
      return (this);
   }

   public WorkFlowHistoryFilter forUdt2LessThan(Time value)
   {
      forUdt((short) 5, value, 2);
      return (this);
   }

   public WorkFlowHistoryFilter forUdt2TimeOfDayLessThan(Time value)
   {
      forUdt((short) 14, value, 2);
      return (this);
   }

   public WorkFlowHistoryFilter orderByUda(int udaNumber, boolean flag)
   {
      // cantDo always throws, so the return below never runs; it is there only because cantDo is
      // declared void.
      cantDo("order by a subfilter criterion", "filter = ResourceHistoryFilter, subfilter = WorkFlowFilter");
      return (this);
   }

   public WorkFlowHistoryFilter orderByUdt(int udtNumber, boolean flag)
   {
      cantDo("order by a subfilter criterion", "filter = ResourceHistoryFilter, subfilter = WorkFlowFilter");
      return (this);
   }

   private void forUda(short condition, String value, int udaNumber)
   {
      // This calls WorkFlowFilter's protected forUda, which adds that filter's type code 52.
      getWorkFlowFilter().forUda(condition, value, udaNumber);
   }

   private void forUdt(short condition, Time value, int udtNumber)
   {
      getWorkFlowFilter().forUdt(condition, value, udtNumber);
   }

   private static void cantDo(String what, String why)
   {
      // For example, it yields "Cannot order by a subfilter criterion:  filter =
      // ResourceHistoryFilter, subfilter = WorkFlowFilter".
      throw new RuntimeException("Cannot " + what + ":  " + why);
   }
}
