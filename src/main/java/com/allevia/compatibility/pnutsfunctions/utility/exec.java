/*
 * Script function that starts the given command line as an operating system process and returns
 * null at once, without waiting for the process or reading its output.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Starts an operating system command.
 */
public class exec extends PnutsFunctionEx
{
  public exec()
  {
    super("exec", new int[]{1}, "exec(String command)");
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
      // The command string is split into words at whitespace, and the returned Process is
      // discarded.
      Runtime.getRuntime().exec((String)args[0]);
      return null;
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
