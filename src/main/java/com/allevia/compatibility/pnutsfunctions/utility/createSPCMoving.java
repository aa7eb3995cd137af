/*
 * Script function taking no arguments and returning a new SPCMoving on every call, so no two calls
 * share an instance.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.spc.SPCMoving;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates an SPC moving range chart calculator.
 */
public class createSPCMoving extends PnutsFunctionEx
{
  public createSPCMoving()
  {
    super("createSPCMoving", new int[]{0}, "createSPCMoving()");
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
      // The constructor takes no size, unlike createSPCAttribute and createSPCGroup, which is why
      // the registered argument count is zero.
      return new SPCMoving();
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
