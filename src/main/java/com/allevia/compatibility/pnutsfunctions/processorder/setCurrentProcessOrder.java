/*
 * Script function taking one argument that records it as the context's current object under the
 * key "ProcessOrder" and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.processorder;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentProcessOrder extends PnutsFunctionEx
{
  public setCurrentProcessOrder()
  {
    super("setCurrentProcessOrder", new int[]{1}, "setCurrentProcessOrder(ProcessOrder po)");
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
      setCurrentObject(ctx, "ProcessOrder", args[0]);
      return null;
    }
    catch (PnutsException e)
    {
      // Pnuts errors pass through unchanged so they are not wrapped twice; any other exception is
      // wrapped with the script context below.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
