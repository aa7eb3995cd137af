/*
 * Runs the given filter's exec() and passes its result straight back to the script.
 */
package com.allevia.compatibility.pnutsfunctions.objectstatehistory;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredObjectStateHistories extends PnutsFunctionEx
{
  public getFilteredObjectStateHistories()
  {
    super("getFilteredObjectStateHistories", new int[]{1}, "getFilteredObjectStateHistories(ObjectStateHistoryFilter filter)");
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
      // The cast is to the general Filter type, so any Filter is run here. A null argument or
      // another type fails at this line and is rewrapped by the catch blocks below.
      return ((Filter)args[0]).exec();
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
