/*
 * Wraps a workflow's resource history record. It looks up the workflow by the record's resource
 * key to answer name queries, and adds route, step and condition names when a DCInstance is
 * prepared.
 */
package com.allevia.compatibility.client;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DResourceObjectHistory;

/**
* WorkFlow history.
*/
public class WorkFlowHistory extends ResourceObjectHistory implements IBoundObject
{
   protected WorkFlowHistory(DResourceObjectHistory iData, Server server)
   {
      super(iData, server);
   }

   public String getName()
   {
      String retVal = null;
      WorkFlow workflow = getWorkFlow();
      if (workflow != null)
      {
         retVal = workflow.getName();
      }
      return (retVal);
   }

   public String getWorkFlowName()
   {
      return (getName());
   }

   /**
    * Any exception from the lookup is logged and null is returned, so getName and getWorkFlowName
    * also give null instead of throwing.
    */
   public WorkFlow getWorkFlow()
   {
      WorkFlow retVal = null;

      try
      {
         retVal = _getWorkFlow(getResourceKey());
      }
      catch (Exception e)
      {
         EventLog.logException(e, this, "getWorkFlow()");
      }

      return (retVal);
   }

   protected void setupDCInstance(DCInstance inst)
   {
      super.setupDCInstance(inst);

      inst.setRouteName(this.getResourceRouteName());

      inst.setRouteStepName(this.getResourceStepName());

      // The resource condition name fills the instance's operation name field.
      inst.setOperationName(this.getResourceConditionName());
   }
}
