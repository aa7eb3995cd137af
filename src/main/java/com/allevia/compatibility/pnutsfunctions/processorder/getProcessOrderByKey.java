/*
 * Fetches one process order from the server's process order manager by numeric key and returns it.
 */
package com.allevia.compatibility.pnutsfunctions.processorder;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getProcessOrderByKey extends PnutsFunctionEx
{
  public getProcessOrderByKey()
  {
    super("getProcessOrderByKey", new int[]{1}, "getProcessOrderByKey(long processOrderKey)");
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
      // toLong turns the script's argument into the long key; any non-script exception from that
      // or the lookup is rethrown as PnutsException.
      return getServer(ctx).getProcessOrderManager().getObject(toLong(args[0]));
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
