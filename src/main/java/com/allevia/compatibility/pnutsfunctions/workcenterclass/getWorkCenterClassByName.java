/*
 * Script function that fetches one work center class by name from the server's work center class
 * manager.
 */
package com.allevia.compatibility.pnutsfunctions.workcenterclass;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkCenterClassByName extends PnutsFunctionEx
{
  public getWorkCenterClassByName()
  {
    super("getWorkCenterClassByName", new int[]{1}, "getWorkCenterClassByName(String name)");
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
      // The cast to String selects the name overload of getObject. A non-string argument raises a
      // ClassCastException, which the catch below wraps in a PnutsException.
      return getServer(ctx).getWorkCenterClassManager().getObject((String)args[0]);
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
