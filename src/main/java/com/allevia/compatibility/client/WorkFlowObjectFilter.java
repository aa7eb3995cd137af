/*
 * Holds key and type criteria for objects a workflow refers to. It declares itself sub-filter
 * only, and WorkFlowFilter registers it and finds it again by type code 56, the code its
 * constructor passes.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IWorkFlowObjectFilterAttributes;

/**
* WorkFlowObject filter.
*/
public class WorkFlowObjectFilter extends Filter implements IWorkFlowObjectFilterAttributes
{
   public WorkFlowObjectFilter(Server server)
   {
      super((short) 56, server);
   }
   
   protected boolean isSubFilterOnly()
   {
      return (true);
   }

   public WorkFlowObjectFilter forObjectKeyEqualTo(long value)
   {
      addSearchBy((short) 2, (short) 1, value);
      return (this);
   }
   
   public WorkFlowObjectFilter forObjectTypeEqualTo(String value)
   {
      addSearchBy((short) 3, (short) 1, value);
      return (this);
   }
}
