/*
 * Fetches one part class from the server's part class manager by its numeric key and returns it as
 * the manager gives it.
 */
package com.allevia.compatibility.pnutsfunctions.partclass;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getPartClassByKey extends PnutsFunctionEx
{
  public getPartClassByKey()
  {
    super("getPartClassByKey", new int[]{1}, "getPartClassByKey(long key)");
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
      // toLong converts the script's argument before the key lookup; any non-script exception from
      // the conversion or the lookup is wrapped as PnutsException below.
      return getServer(ctx).getPartClassManager().getObject(toLong(args[0]));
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
