/*
 * Script function that takes no arguments, empties the resource condition cache of the server's
 * site cache and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.resourcecondition;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearResourceConditionCache extends PnutsFunctionEx
{
  public clearResourceConditionCache()
  {
    super("clearResourceConditionCache", new int[]{0}, "clearResourceConditionCache()");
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
      // A PnutsException passes through unchanged; any other failure in the lookup or clear is
      // wrapped with the context.
      getServer(ctx).getSiteCache().getResourceConditionCache().clear();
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
