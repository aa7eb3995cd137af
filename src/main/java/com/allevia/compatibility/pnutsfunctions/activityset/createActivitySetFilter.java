/*
 * Script function that takes no arguments and returns a new ActivitySetFilter bound to the current
 * server.
 */
package com.allevia.compatibility.pnutsfunctions.activityset;

import com.allevia.compatibility.client.ActivitySetFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createActivitySetFilter extends PnutsFunctionEx
{
  public createActivitySetFilter()
  {
    super("createActivitySetFilter", new int[]{0}, "createActivitySetFilter()");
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
      // The filter is handed back without calling exec; getAllActivitySets builds the same filter
      // but runs it at once.
      return new ActivitySetFilter(getServer(ctx));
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
