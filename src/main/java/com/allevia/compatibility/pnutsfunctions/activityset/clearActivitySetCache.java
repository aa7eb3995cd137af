/*
 * Script function that takes no arguments and empties the activity set cache held by the current
 * server's site cache, then returns null to the script.
 */
package com.allevia.compatibility.pnutsfunctions.activityset;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearActivitySetCache extends PnutsFunctionEx
{
  public clearActivitySetCache()
  {
    super("clearActivitySetCache", new int[]{0}, "clearActivitySetCache()");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // When defined rejects the argument count, undefined handles the call and the cache is left
    // untouched.
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      getServer(ctx).getSiteCache().getActivitySetCache().clear();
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
