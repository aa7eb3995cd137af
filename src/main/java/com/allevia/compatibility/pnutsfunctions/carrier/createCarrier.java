/*
 * Asks the server's carrier manager to create a carrier for the given id and returns the new
 * object to the script.
 */
package com.allevia.compatibility.pnutsfunctions.carrier;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createCarrier extends PnutsFunctionEx
{
  public createCarrier()
  {
    super("createCarrier", new int[]{1}, "createCarrier(String carrierId)");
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
      // A non-String id fails the cast before the manager is reached; a null id is passed to the
      // manager as null.
      return getServer(ctx).getCarrierManager().createCarrier((String)args[0]);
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
