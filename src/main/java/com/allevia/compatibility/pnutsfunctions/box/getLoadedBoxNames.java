/*
 * Returns the names of the boxes the box manager currently holds in its cache, by passing the
 * cached objects to the inherited names helper; no filter is run.
 */
package com.allevia.compatibility.pnutsfunctions.box;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedBoxNames extends PnutsFunctionEx
{
  public getLoadedBoxNames()
  {
    super("getLoadedBoxNames", new int[]{0}, "getLoadedBoxNames()");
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
      return names(getServer(ctx).getBoxManager().getCachedObjects());
    }
    catch (PnutsException e)
    {
      // A PnutsException is passed on unchanged so it is not wrapped a second time.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
