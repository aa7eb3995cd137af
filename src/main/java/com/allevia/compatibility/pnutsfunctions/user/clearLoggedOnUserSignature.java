/*
 * Script function that removes the signature ticket from the current transaction info and returns
 * null.
 */
package com.allevia.compatibility.pnutsfunctions.user;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Drops the electronic signature given with validateLoggedOnUserSignature.
 */
public class clearLoggedOnUserSignature extends PnutsFunctionEx
{
  public clearLoggedOnUserSignature()
  {
    super("clearLoggedOnUserSignature", new int[]{0}, "clearLoggedOnUserSignature()");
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
      // After this call the current transaction carries no signature ticket until
      // validateLoggedOnUserSignature stores a new one.
      getServer(ctx).getTrxInfo().getCurrentTrxInfo().setSignatureUserTicket(null);
      return null;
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
