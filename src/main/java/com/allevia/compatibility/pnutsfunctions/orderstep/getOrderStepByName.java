/*
 * Script function that looks up one order step by name through the server's order step manager.
 */
package com.allevia.compatibility.pnutsfunctions.orderstep;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getOrderStepByName extends PnutsFunctionEx
{
  public getOrderStepByName()
  {
    super("getOrderStepByName", new int[]{1}, "getOrderStepByName(String name)");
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
      // A non-String argument fails this cast, and the ClassCastException is wrapped into a
      // PnutsException by the catch below.
      return getServer(ctx).getOrderStepManager().getObject((String)args[0]);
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
