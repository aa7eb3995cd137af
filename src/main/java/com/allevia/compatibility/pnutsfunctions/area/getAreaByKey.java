/*
 * Script function that takes one key and returns the area the area manager finds for it.
 */
package com.allevia.compatibility.pnutsfunctions.area;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAreaByKey extends PnutsFunctionEx
{
  public getAreaByKey()
  {
    super("getAreaByKey", new int[]{1}, "getAreaByKey(long key)");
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
      // toLong turns the script value into a long, so the long overload of getObject runs instead
      // of the String one used by getAreaByName.
      return getServer(ctx).getAreaManager().getObject(toLong(args[0]));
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
