/*
 * Clears the process order cache in the site cache of the script's server; takes no arguments and
 * returns null once the clear succeeds.
 */
package com.allevia.compatibility.pnutsfunctions.processorder;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearProcessOrderCache extends PnutsFunctionEx
{
  public clearProcessOrderCache()
  {
    super("clearProcessOrderCache", new int[]{0}, "clearProcessOrderCache()");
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
      // Only the process order cache is emptied; the process BOM cache has its own clear function
      // in the processbom package.
      getServer(ctx).getSiteCache().getProcessOrderCache().clear();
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
