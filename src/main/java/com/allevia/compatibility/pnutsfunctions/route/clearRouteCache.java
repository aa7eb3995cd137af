/*
 * Script function that takes no arguments, empties the route cache of the server's site cache and
 * returns null.
 */
package com.allevia.compatibility.pnutsfunctions.route;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearRouteCache extends PnutsFunctionEx
{
  public clearRouteCache()
  {
    super("clearRouteCache", new int[]{0}, "clearRouteCache()");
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
      // A PnutsException passes through unchanged; any other exception is wrapped with the
      // context.
      getServer(ctx).getSiteCache().getRouteCache().clear();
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
