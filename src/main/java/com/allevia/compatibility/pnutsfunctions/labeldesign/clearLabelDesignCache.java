/*
 * Script function with no arguments that empties the label design cache of the server's site cache
 * and returns null to the script.
 */
package com.allevia.compatibility.pnutsfunctions.labeldesign;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearLabelDesignCache extends PnutsFunctionEx
{
  public clearLabelDesignCache()
  {
    super("clearLabelDesignCache", new int[]{0}, "clearLabelDesignCache()");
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
      // The cache is reached anew from the context on each call; the class keeps no fields between
      // calls.
      getServer(ctx).getSiteCache().getLabelDesignCache().clear();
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
