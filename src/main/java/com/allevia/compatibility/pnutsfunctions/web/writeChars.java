package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * In the web client files and streams stay on the server, so writeChars is not supported there.
 */
public class writeChars extends PnutsFunctionEx
{
  public writeChars()
  {
    super("writeChars", new int[] {2}, "writeChars(DataOutput out, String value)");
  }

  protected Object exec(Object[] args, Context context)
  {
    if (!defined(args.length))
    {
      undefined(args, context);
      return null;
    }
    // Keep the name passed here equal to the one given to super(); every two-argument call ends at
    // this throw.
    throw new PnutsException(new FunctionNotSupportedException("writeChars"), context);
  }
}
