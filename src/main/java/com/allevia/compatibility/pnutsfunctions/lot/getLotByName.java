/*
 * Fetches one lot from the lot manager by name through getObject's String overload.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLotByName extends PnutsFunctionEx
{
  public getLotByName()
  {
    super("getLotByName", new int[]{1}, "getLotByName(String lot_name)");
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
      // A non-String argument throws ClassCastException, which the second catch wraps as a
      // PnutsException with the context.
      return getServer(ctx).getLotManager().getObject((String)args[0]);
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
