/*
 * Script function that returns the label history record stored under the given numeric key,
 * fetched from the label history manager.
 */
package com.allevia.compatibility.pnutsfunctions.label;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLabelHistoryByKey extends PnutsFunctionEx
{
  public getLabelHistoryByKey()
  {
    super("getLabelHistoryByKey", new int[]{1}, "getLabelHistoryByKey(long key)");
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
      // Only a lookup by key is offered; the argument goes through toLong first.
      return getServer(ctx).getLabelHistoryManager().getObject(toLong(args[0]));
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
