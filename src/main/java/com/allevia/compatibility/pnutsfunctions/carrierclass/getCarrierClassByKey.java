/*
 * Fetches a carrier class from the carrier class manager by numeric key, converted with toLong.
 */
package com.allevia.compatibility.pnutsfunctions.carrierclass;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCarrierClassByKey extends PnutsFunctionEx
{
  public getCarrierClassByKey()
  {
    super("getCarrierClassByKey", new int[]{1}, "getCarrierClassByKey(long key)");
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
      // Unlike getCarrier, there is no name branch here; names go through getCarrierClassByName.
      return getServer(ctx).getCarrierClassManager().getObject(toLong(args[0]));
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
