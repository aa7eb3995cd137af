/*
 * Formats the expected database schema version, an int array from the server's DBInfo, as a dotted
 * string.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the version of the expected database schema (the client's version).
 */
public class getVersion extends PnutsFunctionEx
{
  public getVersion()
  {
    super("getVersion", new int[]{0}, "getVersion()");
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
      int[] version = getServer(ctx).getDBInfo().getExpectedDBSchemaVersion();
      StringBuffer text = new StringBuffer();
      // The null test in the loop condition makes a null array yield "". Every part after the
      // first gets a leading dot, so {5, 2, 1} becomes "5.2.1".
      for (int i = 0; version != null && i < version.length; i++)
      {
        text.append((i == 0) ? "" : ".").append(version[i]);
      }
      return text.toString();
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
