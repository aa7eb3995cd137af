/*
 * Script function that forwards a serial number, a part number, a route step name and a flag to
 * the unit manager's getUnitAndStartAtRouteStep and returns its result.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getUnitAndStartAtRouteStep extends PnutsFunctionEx
{
  public getUnitAndStartAtRouteStep()
  {
    super("getUnitAndStartAtRouteStep", new int[]{4}, "getUnitAndStartAtRouteStep(String serialNum, String partNum, String routeStep, boolean flag)");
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
      // Only the fourth argument goes through a conversion, toBool. The others are cast straight
      // to String, so their types must match the signature exactly.
      return getServer(ctx).getUnitManager().getUnitAndStartAtRouteStep((String)args[0], (String)args[1], (String)args[2], toBool(args[3]));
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
