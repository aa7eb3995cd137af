/*
 * Script function with no arguments that clears the site cache's object cache kept for
 * LDTagSetDefinition and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.ldtagsetdefinition;

import com.allevia.compatibility.client.LDTagSetDefinition;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Empties the client cache of live data tag set definitions.
 */
public class clearLiveDataTagSetDefinitionCache extends PnutsFunctionEx
{
  public clearLiveDataTagSetDefinitionCache()
  {
    super("clearLiveDataTagSetDefinitionCache", new int[]{0}, "clearLiveDataTagSetDefinitionCache()");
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
      // The cache is selected by class object; clear runs only on the cache returned for
      // LDTagSetDefinition.class.
      getServer(ctx).getSiteCache().getObjectCache(LDTagSetDefinition.class).clear();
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
