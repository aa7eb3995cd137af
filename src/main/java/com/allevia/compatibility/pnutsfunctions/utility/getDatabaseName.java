/*
 * Script function with no arguments that returns the active database name from the server's
 * database information.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the name of the active database.
 */
public class getDatabaseName extends PnutsFunctionEx
{
  public getDatabaseName()
  {
    super("getDatabaseName", new int[]{0}, "getDatabaseName()");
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
      // Any exception along this chained call, including one from getServer or getDBInfo, is
      // wrapped in a PnutsException with the context.
      return getServer(ctx).getDBInfo().getActiveDBDatabaseName();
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
