/*
 * Fetches a subroutine object from the server's subroutine manager, by numeric id or by name
 * depending on the argument's runtime type.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getSubroutine extends PnutsFunctionEx
{
  public getSubroutine()
  {
    super("getSubroutine", new int[]{1}, "getSubroutine(String name)");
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
      // Any Number, such as an Integer 42, goes through toLong and is looked up by id; anything
      // else must be a String name, or the cast fails.
      if (args[0] instanceof Number)
      {
        return getServer(ctx).getSubroutineManager().getObject(toLong(args[0]));
      }
      return getServer(ctx).getSubroutineManager().getObject((String)args[0]);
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
