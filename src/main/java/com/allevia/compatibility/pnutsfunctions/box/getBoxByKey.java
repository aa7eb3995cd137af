/*
 * Script function that looks up a box by its numeric key through the server's box manager.
 */
package com.allevia.compatibility.pnutsfunctions.box;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getBoxByKey extends PnutsFunctionEx
{
  public getBoxByKey()
  {
    super("getBoxByKey", new int[]{1}, "getBoxByKey(long key)");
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
      // The argument goes through the inherited toLong helper first, so a script number of another
      // numeric type can still be used as the key.
      return getServer(ctx).getBoxManager().getObject(toLong(args[0]));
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
