/*
 * Script function that fetches a work order from the order manager by key. The argument passes
 * through toLong first, so the key lookup is called rather than the String lookup that
 * getWorkOrder uses.
 */
package com.allevia.compatibility.pnutsfunctions.workorder;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkOrderByKey extends PnutsFunctionEx
{
  public getWorkOrderByKey()
  {
    super("getWorkOrderByKey", new int[]{1}, "getWorkOrderByKey(long key)");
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
      return getServer(ctx).getOrderManager().getObject(toLong(args[0]));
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
