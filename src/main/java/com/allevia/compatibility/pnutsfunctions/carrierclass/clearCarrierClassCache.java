/*
 * Empties the carrier class cache in the server's site cache and returns null, the counterpart of
 * clearCarrierCache but touching only carrier classes.
 */
package com.allevia.compatibility.pnutsfunctions.carrierclass;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearCarrierClassCache extends PnutsFunctionEx
{
  public clearCarrierClassCache()
  {
    super("clearCarrierClassCache", new int[]{0}, "clearCarrierClassCache()");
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
      getServer(ctx).getSiteCache().getCarrierClassCache().clear();
      return null;
    }
    catch (PnutsException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // Non-script failures are wrapped with the calling context so the script always receives a
      // PnutsException.
      throw new PnutsException(e, ctx);
    }
  }
}
