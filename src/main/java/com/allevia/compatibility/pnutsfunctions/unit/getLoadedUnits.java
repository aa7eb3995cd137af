/*
 * Script function with no arguments that returns the units currently cached by the unit manager.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedUnits extends PnutsFunctionEx
{
  public getLoadedUnits()
  {
    super("getLoadedUnits", new int[]{0}, "getLoadedUnits()");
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
      // Copying into a new Vector gives the script a snapshot, so later changes to the cache do
      // not show up in the returned list.
      return new Vector(getServer(ctx).getUnitManager().getCachedObjects());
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
