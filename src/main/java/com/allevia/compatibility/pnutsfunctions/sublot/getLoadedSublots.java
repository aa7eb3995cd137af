/*
 * Script function that returns the sublots the server's sublot manager currently holds in its
 * cache, copied into a new Vector.
 */
package com.allevia.compatibility.pnutsfunctions.sublot;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedSublots extends PnutsFunctionEx
{
  public getLoadedSublots()
  {
    super("getLoadedSublots", new int[]{0}, "getLoadedSublots()");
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
      // The Vector copy gives the script its own list, so adding or removing elements does not
      // change the manager's collection.
      return new Vector(getServer(ctx).getSublotManager().getCachedObjects());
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
