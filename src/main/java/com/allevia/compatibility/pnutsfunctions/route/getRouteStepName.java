/*
 * Finds a route by name through the route manager, then asks that route for the named step.
 */
package com.allevia.compatibility.pnutsfunctions.route;

import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the step of the given name on the named route, or null.
 */
public class getRouteStepName extends PnutsFunctionEx
{
  public getRouteStepName()
  {
    super("getRouteStepName", new int[]{2}, "getRouteStepName(String routeName, String stepName)");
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
      Route route = (Route)getServer(ctx).getRouteManager().getObject((String)args[0]);
      // Guarding on null makes an unknown route name return null to the script instead of failing
      // with a NullPointerException; the step lookup itself is left to Route.getStep.
      return (route == null) ? null : route.getStep((String)args[1]);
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
