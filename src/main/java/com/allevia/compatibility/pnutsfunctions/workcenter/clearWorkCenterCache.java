/*
 * Script function taking no arguments that empties the work center cache reached through the
 * server's site cache and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.workcenter;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearWorkCenterCache extends PnutsFunctionEx
{
  public clearWorkCenterCache()
  {
    super("clearWorkCenterCache", new int[]{0}, "clearWorkCenterCache()");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    // A PnutsException is rethrown unchanged so it is not wrapped twice; any other exception is
    // wrapped in a PnutsException carrying the script context.
    try
    {
      getServer(ctx).getSiteCache().getWorkCenterCache().clear();
      return null;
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
