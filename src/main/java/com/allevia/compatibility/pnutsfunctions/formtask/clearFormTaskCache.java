/*
 * Zero-argument script function that clears the form task cache held in the server's site cache
 * and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.formtask;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearFormTaskCache extends PnutsFunctionEx
{
  public clearFormTaskCache()
  {
    super("clearFormTaskCache", new int[]{0}, "clearFormTaskCache()");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // When defined rejects the argument count, undefined handles the call and nothing is cleared.
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      getServer(ctx).getSiteCache().getFormTaskCache().clear();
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
