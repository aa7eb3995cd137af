/*
 * Script function clearTaskGroupCache() that clears the task group cache inside the server's site
 * cache and returns null on success, since it is called only for that side effect.
 */
package com.allevia.compatibility.pnutsfunctions.taskgroup;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearTaskGroupCache extends PnutsFunctionEx
{
  public clearTaskGroupCache()
  {
    super("clearTaskGroupCache", new int[]{0}, "clearTaskGroupCache()");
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
      getServer(ctx).getSiteCache().getTaskGroupCache().clear();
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
