/*
 * Script function with no arguments that returns, uncast, the object that getCurrentObject yields
 * for the key "LocaleName".
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCurrentLocaleName extends PnutsFunctionEx
{
  public getCurrentLocaleName()
  {
    super("getCurrentLocaleName", new int[]{0}, "getCurrentLocaleName()");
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
      return getCurrentObject(ctx, "LocaleName");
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
