/*
 * Script function with no arguments that empties the data dictionary class cache in the site cache
 * of the context's server and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.datadictionary;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearDataDictionaryClassCache extends PnutsFunctionEx
{
  public clearDataDictionaryClassCache()
  {
    super("clearDataDictionaryClassCache", new int[]{0}, "clearDataDictionaryClassCache()");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // If defined rejects the argument count, undefined handles the call and null is returned
    // without touching the cache.
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      getServer(ctx).getSiteCache().getDataDictionaryClassCache().clear();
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
