/*
 * Script function with no arguments that returns the current object of type "Box" from the script
 * context, using the inherited getCurrentObject helper.
 */
package com.allevia.compatibility.pnutsfunctions.box;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCurrentBox extends PnutsFunctionEx
{
  public getCurrentBox()
  {
    super("getCurrentBox", new int[]{0}, "getCurrentBox()");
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
      return getCurrentObject(ctx, "Box");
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
