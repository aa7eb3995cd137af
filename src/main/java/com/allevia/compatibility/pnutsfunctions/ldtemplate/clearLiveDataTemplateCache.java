/*
 * Script function with no arguments that clears the site cache's object cache for LDTemplate and
 * returns null.
 */
package com.allevia.compatibility.pnutsfunctions.ldtemplate;

import com.allevia.compatibility.client.LDTemplate;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Empties the client cache of live data templates.
 */
public class clearLiveDataTemplateCache extends PnutsFunctionEx
{
  public clearLiveDataTemplateCache()
  {
    super("clearLiveDataTemplateCache", new int[]{0}, "clearLiveDataTemplateCache()");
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
      // The cache is fetched fresh from the server on each call, and the class object
      // LDTemplate.class selects which object cache is cleared.
      getServer(ctx).getSiteCache().getObjectCache(LDTemplate.class).clear();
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
