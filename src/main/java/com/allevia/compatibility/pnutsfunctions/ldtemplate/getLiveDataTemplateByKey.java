/*
 * Looks up a template in the server's template manager by a key converted from the sole argument
 * with toLong.
 */
package com.allevia.compatibility.pnutsfunctions.ldtemplate;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the live data template with the given key, or null.
 */
public class getLiveDataTemplateByKey extends PnutsFunctionEx
{
  public getLiveDataTemplateByKey()
  {
    super("getLiveDataTemplateByKey", new int[]{1}, "getLiveDataTemplateByKey(long key)");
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
      // Every argument type goes through toLong; getLiveDataTemplateByName serves name lookups.
      return getServer(ctx).getLDTemplateManager().getObject(toLong(args[0]));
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
