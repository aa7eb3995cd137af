/*
 * Script function with no arguments that returns the units held in the unit manager's cache as a
 * String array of their names.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the serial numbers of the units loaded in the client cache.
 */
public class getLoadedUnitSerialNumbers extends PnutsFunctionEx
{
  public getLoadedUnitSerialNumbers()
  {
    super("getLoadedUnitSerialNumbers", new int[]{0}, "getLoadedUnitSerialNumbers()");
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
      // names turns the cached objects into names, and toStringArray converts that result into the
      // String[] handed back to the script.
      return toStringArray(names(getServer(ctx).getUnitManager().getCachedObjects()));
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
