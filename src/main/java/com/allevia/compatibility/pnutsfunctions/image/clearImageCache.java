/*
 * Script function clearImageCache() takes no arguments, empties the image cache held in the
 * server's site cache and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.image;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearImageCache extends PnutsFunctionEx
{
  public clearImageCache()
  {
    super("clearImageCache", new int[]{0}, "clearImageCache()");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    // Errors other than PnutsException are wrapped with the context, so the script sees a Pnuts
    // error.
    try
    {
      getServer(ctx).getSiteCache().getImageCache().clear();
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
