/*
 * Takes no arguments, clears the operation cache in the server's site cache, and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.operation;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearOperationCache extends PnutsFunctionEx
{
  public clearOperationCache()
  {
    super("clearOperationCache", new int[]{0}, "clearOperationCache()");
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
      getServer(ctx).getSiteCache().getOperationCache().clear();
      return null;
    }
    catch (PnutsException e)
    {
      // A PnutsException passes through without being wrapped; any other failure while reaching or
      // clearing the cache is wrapped with the context.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
