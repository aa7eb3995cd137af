/*
 * Script function with no arguments that reports the minimum password length from the server's
 * database info.
 */
package com.allevia.compatibility.pnutsfunctions.user;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the shortest password the server accepts.
 */
public class getMinimumPasswordLength extends PnutsFunctionEx
{
  public getMinimumPasswordLength()
  {
    super("getMinimumPasswordLength", new int[]{0}, "getMinimumPasswordLength()");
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
      // The value is boxed as an Integer, so the script receives an object.
      return new Integer(getServer(ctx).getDBInfo().getMinPasswordLength());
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
