/*
 * Script function with no arguments that returns the time reported by the server's utility
 * manager, not the local clock.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDBTime extends PnutsFunctionEx
{
  public getDBTime()
  {
    super("getDBTime", new int[]{0}, "getDBTime()");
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
      // Any exception from the server call is wrapped in a PnutsException with the context.
      return getServer(ctx).getUtilityManager().getDBTime();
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
