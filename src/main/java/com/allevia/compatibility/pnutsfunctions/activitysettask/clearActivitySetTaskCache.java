/*
 * Script function that takes no arguments and clears the activity set task cache kept in the
 * server's site cache, returning null.
 */
package com.allevia.compatibility.pnutsfunctions.activitysettask;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearActivitySetTaskCache extends PnutsFunctionEx
{
  public clearActivitySetTaskCache()
  {
    super("clearActivitySetTaskCache", new int[]{0}, "clearActivitySetTaskCache()");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // When defined rejects the argument count, undefined handles the call and no cache is cleared.
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      getServer(ctx).getSiteCache().getActivitySetTaskCache().clear();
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
