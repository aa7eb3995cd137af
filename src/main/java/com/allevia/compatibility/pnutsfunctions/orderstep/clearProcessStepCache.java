/*
 * Takes no arguments, empties the process step cache held in the server's site cache, and returns
 * null.
 */
package com.allevia.compatibility.pnutsfunctions.orderstep;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearProcessStepCache extends PnutsFunctionEx
{
  public clearProcessStepCache()
  {
    super("clearProcessStepCache", new int[]{0}, "clearProcessStepCache()");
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
      // Only the process step cache is reached here; the order step cache is cleared by a separate
      // function, clearOrderStepCache.
      getServer(ctx).getSiteCache().getProcessStepCache().clear();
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
