/*
 * Script function that looks up one order step by its numeric key through the server's order step
 * manager.
 */
package com.allevia.compatibility.pnutsfunctions.orderstep;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getOrderStepByKey extends PnutsFunctionEx
{
  public getOrderStepByKey()
  {
    super("getOrderStepByKey", new int[]{1}, "getOrderStepByKey(long key)");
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
      // The script value is converted with toLong before the lookup, and whatever getObject
      // returns is passed back as is.
      return getServer(ctx).getOrderStepManager().getObject(toLong(args[0]));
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
