package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * In the web client files and streams stay on the server, so writeDouble is not supported there.
 */
public class writeDouble extends PnutsFunctionEx
{
  public writeDouble()
  {
    super("writeDouble", new int[] {2}, "writeDouble(DataOutput out, double value)");
  }

  /**
   * Only two arguments are defined; those calls throw, and a different count is handed to
   * undefined() before returning null.
   */
  protected Object exec(Object[] args, Context context)
  {
    if (!defined(args.length))
    {
      undefined(args, context);
      return null;
    }
    throw new PnutsException(new FunctionNotSupportedException("writeDouble"), context);
  }
}
