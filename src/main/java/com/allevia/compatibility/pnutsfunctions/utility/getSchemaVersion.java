/*
 * Reads the active database schema version from the server's DBInfo and returns it as a single
 * string.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.client.DBInfo;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the schema version of the active database as major.minor.
 */
public class getSchemaVersion extends PnutsFunctionEx
{
  public getSchemaVersion()
  {
    super("getSchemaVersion", new int[]{0}, "getSchemaVersion()");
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
      DBInfo info = getServer(ctx).getDBInfo();
      // The two parts are joined by string concatenation with no padding, so major 5 with minor 2
      // gives "5.2" and minor 10 gives "5.10".
      return info.getActiveDBSchemaMajorVersion() + "." + info.getActiveDBSchemaMinorVersion();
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
