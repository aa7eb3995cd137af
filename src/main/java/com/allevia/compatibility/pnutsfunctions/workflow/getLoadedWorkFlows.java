/*
 * Script function that returns the work flows currently cached by the work flow manager, as a
 * Vector.
 */
package com.allevia.compatibility.pnutsfunctions.workflow;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedWorkFlows extends PnutsFunctionEx
{
  public getLoadedWorkFlows()
  {
    super("getLoadedWorkFlows", new int[]{0}, "getLoadedWorkFlows()");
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
      // The Vector constructor copies the cached collection, so the script gets its own list
      // rather than the manager's collection.
      return new Vector(getServer(ctx).getWorkFlowManager().getCachedObjects());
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
