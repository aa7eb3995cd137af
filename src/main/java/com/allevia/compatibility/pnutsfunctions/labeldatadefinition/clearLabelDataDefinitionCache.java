/*
 * Script function clearLabelDataDefinitionCache() takes no arguments, empties the label data
 * definition cache of the server's site cache and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.labeldatadefinition;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearLabelDataDefinitionCache extends PnutsFunctionEx
{
  public clearLabelDataDefinitionCache()
  {
    super("clearLabelDataDefinitionCache", new int[]{0}, "clearLabelDataDefinitionCache()");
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
      // Only this one cache is cleared; the label and label history caches are left as they are.
      getServer(ctx).getSiteCache().getLabelDataDefinitionCache().clear();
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
