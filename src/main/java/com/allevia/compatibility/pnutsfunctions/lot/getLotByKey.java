/*
 * Fetches one lot from the lot manager by its numeric key.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLotByKey extends PnutsFunctionEx
{
  public getLotByKey()
  {
    super("getLotByKey", new int[]{1}, "getLotByKey(long key)");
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
      // toLong converts the script's number, so 7 reaches getObject as 7L and the long overload is
      // used, not the String one that getLotByName calls.
      return getServer(ctx).getLotManager().getObject(toLong(args[0]));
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
