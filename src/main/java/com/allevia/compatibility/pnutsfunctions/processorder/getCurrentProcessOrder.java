/*
 * Returns the object the inherited getCurrentObject helper yields for the "ProcessOrder" type name
 * in the script's context; takes no arguments.
 */
package com.allevia.compatibility.pnutsfunctions.processorder;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCurrentProcessOrder extends PnutsFunctionEx
{
  public getCurrentProcessOrder()
  {
    super("getCurrentProcessOrder", new int[]{0}, "getCurrentProcessOrder()");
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
      // The type name is a fixed string, so whatever getCurrentObject returns for it, including
      // null, goes back to the script unchanged.
      return getCurrentObject(ctx, "ProcessOrder");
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
