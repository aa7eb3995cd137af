/*
 * Delegates to the route manager's getRouteByValidityTime with a route name and a time; the second
 * argument must already be a Time object from the ui package, since it is cast, not converted.
 */
package com.allevia.compatibility.pnutsfunctions.route;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the revision of the named route valid at the given time.
 */
public class getRouteByValidityDate extends PnutsFunctionEx
{
  public getRouteByValidityDate()
  {
    super("getRouteByValidityDate", new int[]{2}, "getRouteByValidityDate(String name, Time date)");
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
      return getServer(ctx).getRouteManager().getRouteByValidityTime((String)args[0], (Time)args[1]);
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
