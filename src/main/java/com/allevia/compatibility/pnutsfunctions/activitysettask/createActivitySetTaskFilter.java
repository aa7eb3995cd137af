/*
 * Script function that takes no arguments and returns a new ActivitySetTaskFilter for the current
 * server, ready to be passed to the filtered task functions.
 */
package com.allevia.compatibility.pnutsfunctions.activitysettask;

import com.allevia.compatibility.client.ActivitySetTaskFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createActivitySetTaskFilter extends PnutsFunctionEx
{
  public createActivitySetTaskFilter()
  {
    super("createActivitySetTaskFilter", new int[]{0}, "createActivitySetTaskFilter()");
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
      // The filter is not executed here; getFilteredActivitySetTasks or
      // getFilteredActivitySetTaskCount does that later.
      return new ActivitySetTaskFilter(getServer(ctx));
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
