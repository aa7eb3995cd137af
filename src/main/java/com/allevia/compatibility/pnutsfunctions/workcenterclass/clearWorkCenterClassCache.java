/*
 * Script function taking no arguments that empties the work center class cache reached through the
 * server's site cache and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.workcenterclass;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearWorkCenterClassCache extends PnutsFunctionEx
{
  public clearWorkCenterClassCache()
  {
    super("clearWorkCenterClassCache", new int[]{0}, "clearWorkCenterClassCache()");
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
      // This clears the work center class cache only; the work center cache is emptied by
      // clearWorkCenterCache, and the two calls are independent of each other.
      getServer(ctx).getSiteCache().getWorkCenterClassCache().clear();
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
