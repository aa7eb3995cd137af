/*
 * Script function that returns the label stored under the given numeric key, fetched from the
 * label manager.
 */
package com.allevia.compatibility.pnutsfunctions.label;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLabelByKey extends PnutsFunctionEx
{
  public getLabelByKey()
  {
    super("getLabelByKey", new int[]{1}, "getLabelByKey(long key)");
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
      // The argument passes through toLong before the key lookup.
      return getServer(ctx).getLabelManager().getObject(toLong(args[0]));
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
