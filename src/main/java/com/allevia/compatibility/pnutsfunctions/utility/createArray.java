/*
 * Script function returning a new Object array whose length is its one argument converted with
 * toInt; every slot starts as null.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates an object array of the given size.
 */
public class createArray extends PnutsFunctionEx
{
  public createArray()
  {
    super("createArray", new int[]{1}, "createArray(int size)");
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
      // A negative size throws NegativeArraySizeException, which the second catch wraps in a
      // PnutsException.
      return new Object[toInt(args[0])];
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
