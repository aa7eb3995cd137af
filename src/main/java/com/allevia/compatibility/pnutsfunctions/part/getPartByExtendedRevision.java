/*
 * Script function wrapping the part manager's getPartExtendedRevision lookup; every failure, a
 * PnutsException included, leaves as a new PnutsException carrying the context.
 */
package com.allevia.compatibility.pnutsfunctions.part;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the part with the given part number and extended revision, or null.
 */
public class getPartByExtendedRevision extends PnutsFunctionEx
{
  public getPartByExtendedRevision()
  {
    super("getPartByExtendedRevision", new int[]{2}, "getPartByExtendedRevision(String partNumber, String extendedRevision)");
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
      // Both arguments are cast to String, so a numeric revision passed from a script fails the
      // cast instead of being converted.
      return getServer(ctx).getPartManager().getPartExtendedRevision((String)args[0], (String)args[1]);
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
