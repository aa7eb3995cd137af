/*
 * Runs a UnitFilter with no conditions set against the current server and returns the result as a
 * string array.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.client.UnitFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the serial numbers of all units.
 */
public class getAllUnitSerialNumbers extends PnutsFunctionEx
{
  public getAllUnitSerialNumbers()
  {
    super("getAllUnitSerialNumbers", new int[]{0}, "getAllUnitSerialNumbers()");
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
      // exec yields the matching units, names maps that result to names, and toStringArray
      // converts those names into the array handed back to the script.
      return toStringArray(names(new UnitFilter(getServer(ctx)).exec()));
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
