/*
 * Script function that takes no arguments, builds a fresh ActivitySetFilter on the current server
 * and returns the result of running it immediately.
 */
package com.allevia.compatibility.pnutsfunctions.activityset;

import com.allevia.compatibility.client.ActivitySetFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllActivitySets extends PnutsFunctionEx
{
  public getAllActivitySets()
  {
    super("getAllActivitySets", new int[]{0}, "getAllActivitySets()");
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
      // Gives the same result as passing an unchanged createActivitySetFilter result to
      // getFilteredActivitySets.
      return new ActivitySetFilter(getServer(ctx)).exec();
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
