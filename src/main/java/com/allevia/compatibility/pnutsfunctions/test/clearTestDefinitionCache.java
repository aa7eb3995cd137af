/*
 * Script function that empties the test definition cache held by the server's site cache and
 * returns null; any failure while reaching or clearing the cache surfaces as a PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.test;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearTestDefinitionCache extends PnutsFunctionEx
{
  public clearTestDefinitionCache()
  {
    super("clearTestDefinitionCache", new int[]{0}, "clearTestDefinitionCache()");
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
      getServer(ctx).getSiteCache().getTestDefinitionCache().clear();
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
