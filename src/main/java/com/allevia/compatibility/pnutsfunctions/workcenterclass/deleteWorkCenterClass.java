/*
 * Script function that deletes the WorkCenterClass passed by the script and returns whatever its
 * delete call returns. When a second argument is given, it is cast to AccessPrivilege and passed
 * on. Both forms pass null for the first two delete arguments.
 */
package com.allevia.compatibility.pnutsfunctions.workcenterclass;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.WorkCenterClass;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class deleteWorkCenterClass extends PnutsFunctionEx
{
  public deleteWorkCenterClass()
  {
    super("deleteWorkCenterClass", new int[]{1, 2}, "deleteWorkCenterClass(WorkCenterClass workcenterclass) || deleteWorkCenterClass(WorkCenterClass workcenterclass, AccessPrivilege accessPrivilege)");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      WorkCenterClass object = (WorkCenterClass)args[0];
      // Only exactly two arguments select the privileged overload; a single argument uses the
      // two-parameter delete.
      if (args.length == 2)
      {
        return object.delete(null, null, (AccessPrivilege)args[1]);
      }
      return object.delete(null, null);
    }
    catch (PnutsException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
