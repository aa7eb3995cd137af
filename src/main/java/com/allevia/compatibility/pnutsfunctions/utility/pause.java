/*
 * Blocks the calling thread for the given number of milliseconds and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Waits the given time.
 */
public class pause extends PnutsFunctionEx
{
  public pause()
  {
    super("pause", new int[]{1}, "pause(long milliseconds)");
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
      // toLong converts the script value. A negative value makes Thread.sleep throw
      // IllegalArgumentException, and an interrupt throws InterruptedException; both are wrapped
      // for the script.
      Thread.sleep(toLong(args[0]));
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
