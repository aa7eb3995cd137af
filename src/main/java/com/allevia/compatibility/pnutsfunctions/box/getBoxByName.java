/*
 * Script function that looks up a box by its name through the server's box manager and returns
 * what the lookup yields.
 */
package com.allevia.compatibility.pnutsfunctions.box;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getBoxByName extends PnutsFunctionEx
{
  public getBoxByName()
  {
    super("getBoxByName", new int[]{1}, "getBoxByName(String name)");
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
      // The name argument is cast to String, so passing a number fails and is wrapped for the
      // script.
      return getServer(ctx).getBoxManager().getObject((String)args[0]);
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
