/*
 * Script function with no arguments that returns a new, empty Vector on each call. This gives
 * scripts a fresh mutable list to fill and pass to the list functions here.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates an empty Vector.
 */
public class vector extends PnutsFunctionEx
{
  public vector()
  {
    super("vector", new int[]{0}, "vector()");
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
      return new Vector();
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
