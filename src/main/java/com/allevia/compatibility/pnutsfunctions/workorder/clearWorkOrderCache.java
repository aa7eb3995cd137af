/*
 * Script function that empties the order cache held by the site cache of the script's server. It
 * takes no arguments and returns null once the cache is cleared.
 */
package com.allevia.compatibility.pnutsfunctions.workorder;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Empties the client cache of work orders.
 */
public class clearWorkOrderCache extends PnutsFunctionEx
{
  public clearWorkOrderCache()
  {
    super("clearWorkOrderCache", new int[]{0}, "clearWorkOrderCache()");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // An argument count that defined rejects goes to undefined instead, and the call yields null.
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      getServer(ctx).getSiteCache().getOrderCache().clear();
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
