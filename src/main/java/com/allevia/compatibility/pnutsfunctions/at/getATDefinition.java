/*
 * Returns an application table definition by key or by name, choosing the lookup from the type of
 * the single argument.
 */
package com.allevia.compatibility.pnutsfunctions.at;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getATDefinition extends PnutsFunctionEx
{
  public getATDefinition()
  {
    super("getATDefinition", new int[]{1}, "getATDefinition(String name)");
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
      // Any Number, for example the Integer 42, goes through toLong to getObject(42L). Anything
      // else is cast to String, so a Boolean fails the cast and becomes a PnutsException.
      if (args[0] instanceof Number)
      {
        return getServer(ctx).getATDefinitionManager().getObject(toLong(args[0]));
      }
      return getServer(ctx).getATDefinitionManager().getObject((String)args[0]);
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
