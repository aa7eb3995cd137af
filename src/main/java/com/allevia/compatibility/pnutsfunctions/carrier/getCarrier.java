/*
 * Fetches one carrier from the carrier manager, choosing a key or a name lookup from the
 * argument's runtime type.
 */
package com.allevia.compatibility.pnutsfunctions.carrier;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCarrier extends PnutsFunctionEx
{
  public getCarrier()
  {
    super("getCarrier", new int[]{1}, "getCarrier(String name)");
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
      // A Number such as 42 goes to the key lookup as 42L; a String such as "NORTH" goes to the
      // name lookup; any other type fails the String cast and is wrapped.
      if (args[0] instanceof Number)
      {
        return getServer(ctx).getCarrierManager().getObject(toLong(args[0]));
      }
      return getServer(ctx).getCarrierManager().getObject((String)args[0]);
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
