/*
 * Forwards to one of the lot manager's two getIncompleteLots overloads, chosen by argument count:
 * one part number, or a BOM name with its revision.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getIncompleteLots extends PnutsFunctionEx
{
  public getIncompleteLots()
  {
    super("getIncompleteLots", new int[]{1, 2}, "getIncompleteLots(String partNumber) || getIncompleteLots(String bomName, String bomRevision)");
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
      // The argument count alone picks the overload, and each argument is cast to String, so a
      // non-String throws ClassCastException, wrapped below.
      if (args.length == 1)
      {
        return getServer(ctx).getLotManager().getIncompleteLots((String)args[0]);
      }
      else if (args.length == 2)
      {
        return getServer(ctx).getLotManager().getIncompleteLots((String)args[0], (String)args[1]);
      }
      // Any count other than one or two falls through to null.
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
