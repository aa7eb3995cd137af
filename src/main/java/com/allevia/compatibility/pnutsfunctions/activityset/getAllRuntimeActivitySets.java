/*
 * Script function that takes no arguments, builds a fresh RuntimeActivitySetFilter on the current
 * server and returns the result of executing it at once.
 */
package com.allevia.compatibility.pnutsfunctions.activityset;

import com.allevia.compatibility.client.RuntimeActivitySetFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllRuntimeActivitySets extends PnutsFunctionEx
{
  public getAllRuntimeActivitySets()
  {
    super("getAllRuntimeActivitySets", new int[]{0}, "getAllRuntimeActivitySets()");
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
      // Gives the same result as passing an unchanged createRuntimeActivitySetFilter result to
      // getFilteredRuntimeActivitySets.
      return new RuntimeActivitySetFilter(getServer(ctx)).exec();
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
