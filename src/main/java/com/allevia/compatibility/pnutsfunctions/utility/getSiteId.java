/*
 * Returns the site id reported by the server's DBInfo, passed through unchanged, and takes no
 * arguments.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the site id of the server.
 */
public class getSiteId extends PnutsFunctionEx
{
  public getSiteId()
  {
    super("getSiteId", new int[]{0}, "getSiteId()");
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
      // If getServer or getDBInfo returned null, the resulting NullPointerException would be
      // wrapped by the generic catch below.
      return getServer(ctx).getDBInfo().getSiteId();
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
