package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * In the web client files and streams stay on the server, so writeBytesToFile is not supported there.
 */
public class writeBytesToFile extends PnutsFunctionEx
{
  public writeBytesToFile()
  {
    // One or two arguments; the file name is optional.
    super("writeBytesToFile", new int[] {1, 2}, "writeBytesToFile(byte[] bytes [, String fileName])");
  }

  /**
   * Accepted calls never write; they throw FunctionNotSupportedException whether or not a file
   * name is given.
   */
  protected Object exec(Object[] args, Context context)
  {
    if (!defined(args.length))
    {
      undefined(args, context);
      return null;
    }
    throw new PnutsException(new FunctionNotSupportedException("writeBytesToFile"), context);
  }
}
