package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * In the web client files and streams stay on the server, so writeUTF is not supported there.
 */
public class writeUTF extends PnutsFunctionEx
{
  public writeUTF()
  {
    super("writeUTF", new int[] {2}, "writeUTF(DataOutput out, String value)");
  }

  /**
   * Accepts two arguments; such calls throw FunctionNotSupportedException, and other counts are
   * routed to undefined().
   */
  protected Object exec(Object[] args, Context context)
  {
    if (!defined(args.length))
    {
      undefined(args, context);
      return null;
    }
    throw new PnutsException(new FunctionNotSupportedException("writeUTF"), context);
  }
}
