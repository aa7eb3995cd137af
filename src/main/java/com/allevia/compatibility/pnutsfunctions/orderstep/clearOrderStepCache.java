/*
 * Takes no arguments, empties the order step cache held in the server's site cache, and returns
 * null.
 */
package com.allevia.compatibility.pnutsfunctions.orderstep;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearOrderStepCache extends PnutsFunctionEx
{
  public clearOrderStepCache()
  {
    super("clearOrderStepCache", new int[]{0}, "clearOrderStepCache()");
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
      // Only the order step cache is reached here; the process step cache is cleared by a separate
      // function, clearProcessStepCache.
      getServer(ctx).getSiteCache().getOrderStepCache().clear();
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
