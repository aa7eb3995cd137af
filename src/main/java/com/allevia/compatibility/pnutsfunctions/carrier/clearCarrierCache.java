/*
 * Empties the carrier cache held in the server's site cache and returns null, so scripts get no
 * value back from it.
 */
package com.allevia.compatibility.pnutsfunctions.carrier;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearCarrierCache extends PnutsFunctionEx
{
  public clearCarrierCache()
  {
    super("clearCarrierCache", new int[]{0}, "clearCarrierCache()");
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
      getServer(ctx).getSiteCache().getCarrierCache().clear();
      return null;
    }
    catch (PnutsException e)
    {
      // Script exceptions pass through as thrown; anything else is wrapped with the calling
      // context so the script still sees a PnutsException.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
