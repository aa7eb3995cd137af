/*
 * Script function with no arguments that returns the server's database information object to the
 * script unchanged.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the database information of the server.
 */
public class getDBInfo extends PnutsFunctionEx
{
  public getDBInfo()
  {
    super("getDBInfo", new int[]{0}, "getDBInfo()");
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
      // Each call asks the server again and nothing is cached here; a failure in getServer or
      // getDBInfo becomes a PnutsException.
      return getServer(ctx).getDBInfo();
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
