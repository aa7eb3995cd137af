/*
 * Script function that takes no arguments, empties the resource route cache of the server's site
 * cache and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.resourceroute;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearResourceRouteCache extends PnutsFunctionEx
{
  public clearResourceRouteCache()
  {
    super("clearResourceRouteCache", new int[]{0}, "clearResourceRouteCache()");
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
      // A PnutsException is rethrown as is; any other exception is wrapped with the context.
      getServer(ctx).getSiteCache().getResourceRouteCache().clear();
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
