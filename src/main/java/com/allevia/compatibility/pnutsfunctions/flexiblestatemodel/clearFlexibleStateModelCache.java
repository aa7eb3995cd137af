/*
 * Zero-argument script function that clears the flexible state model cache held in the server's
 * site cache and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.flexiblestatemodel;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearFlexibleStateModelCache extends PnutsFunctionEx
{
  public clearFlexibleStateModelCache()
  {
    super("clearFlexibleStateModelCache", new int[]{0}, "clearFlexibleStateModelCache()");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // When defined rejects the argument count, undefined handles the call and the cache is not
    // cleared.
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      getServer(ctx).getSiteCache().getFlexibleStateModelCache().clear();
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
