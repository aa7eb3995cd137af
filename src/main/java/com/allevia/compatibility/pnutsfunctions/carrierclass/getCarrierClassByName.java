/*
 * Fetches a carrier class from the carrier class manager by name.
 */
package com.allevia.compatibility.pnutsfunctions.carrierclass;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCarrierClassByName extends PnutsFunctionEx
{
  public getCarrierClassByName()
  {
    super("getCarrierClassByName", new int[]{1}, "getCarrierClassByName(String name)");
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
      // The argument must be a String; a number fails the cast and is wrapped rather than used as
      // a key, which is what getCarrierClassByKey does.
      return getServer(ctx).getCarrierClassManager().getObject((String)args[0]);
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
