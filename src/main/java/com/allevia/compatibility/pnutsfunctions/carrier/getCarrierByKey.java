/*
 * Fetches a carrier from the carrier manager by numeric key only, converting the argument with
 * toLong.
 */
package com.allevia.compatibility.pnutsfunctions.carrier;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCarrierByKey extends PnutsFunctionEx
{
  public getCarrierByKey()
  {
    super("getCarrierByKey", new int[]{1}, "getCarrierByKey(long key)");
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
      // Same call as getCarrier's Number branch, but with no String fallback for names.
      return getServer(ctx).getCarrierManager().getObject(toLong(args[0]));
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
