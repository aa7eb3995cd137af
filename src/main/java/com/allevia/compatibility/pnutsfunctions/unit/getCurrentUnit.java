/*
 * Returns what getCurrentObject reports for the type name "Unit" in the script's context; the
 * function takes no arguments.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCurrentUnit extends PnutsFunctionEx
{
  public getCurrentUnit()
  {
    super("getCurrentUnit", new int[]{0}, "getCurrentUnit()");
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
      // Any failure other than a PnutsException is wrapped with ctx, so the script sees it at the
      // call site.
      return getCurrentObject(ctx, "Unit");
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
