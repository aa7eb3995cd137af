/*
 * Script function that looks up a sublot by numeric key through the server's sublot manager;
 * toLong turns the script value into a long before the lookup, and the manager's result is
 * returned as is.
 */
package com.allevia.compatibility.pnutsfunctions.sublot;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getSublotByKey extends PnutsFunctionEx
{
  public getSublotByKey()
  {
    super("getSublotByKey", new int[]{1}, "getSublotByKey(long keyValue)");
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
      return getServer(ctx).getSublotManager().getObject(toLong(args[0]));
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
