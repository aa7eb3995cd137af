package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * In the web client files and streams stay on the server, so writeTextFile is not supported there.
 */
public class writeTextFile extends PnutsFunctionEx
{
  public writeTextFile()
  {
    // Zero, one or two arguments are accepted, so even a bare writeTextFile() call reaches the
    // throw in exec.
    super("writeTextFile", new int[] {0, 1, 2}, "writeTextFile([String fileName [, boolean append]])");
  }

  protected Object exec(Object[] args, Context context)
  {
    if (!defined(args.length))
    {
      undefined(args, context);
      return null;
    }
    throw new PnutsException(new FunctionNotSupportedException("writeTextFile"), context);
  }
}
