/*
 * Returns the lot manager's cached lots to the script in a new Vector.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedLots extends PnutsFunctionEx
{
  public getLoadedLots()
  {
    super("getLoadedLots", new int[]{0}, "getLoadedLots()");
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
      // The Vector copy constructor takes the cached collection's elements in its iteration order,
      // so the script gets its own list object rather than the manager's collection.
      return new Vector(getServer(ctx).getLotManager().getCachedObjects());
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
