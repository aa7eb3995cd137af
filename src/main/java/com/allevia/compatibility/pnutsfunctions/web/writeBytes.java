package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * In the web client files and streams stay on the server, so writeBytes is not supported there.
 */
public class writeBytes extends PnutsFunctionEx
{
  public writeBytes()
  {
    // Two or four arguments are accepted; a three-argument call, offset without length, is treated
    // as undefined.
    super("writeBytes", new int[] {2, 4}, "writeBytes(OutputStream out, byte[] bytes [, int offset, int length])");
  }

  /**
   * Every accepted call throws; nothing is written.
   */
  protected Object exec(Object[] args, Context context)
  {
    if (!defined(args.length))
    {
      undefined(args, context);
      return null;
    }
    throw new PnutsException(new FunctionNotSupportedException("writeBytes"), context);
  }
}
