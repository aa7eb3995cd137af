/*
 * Script function that returns the object stored as the current "WorkFlow" by the inherited
 * getCurrentObject helper.
 */
package com.allevia.compatibility.pnutsfunctions.workflow;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCurrentWorkFlow extends PnutsFunctionEx
{
  public getCurrentWorkFlow()
  {
    super("getCurrentWorkFlow", new int[]{0}, "getCurrentWorkFlow()");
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
      // This key must match the one setCurrentWorkFlow passes to setCurrentObject, or the two
      // functions would not see the same value.
      return getCurrentObject(ctx, "WorkFlow");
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
