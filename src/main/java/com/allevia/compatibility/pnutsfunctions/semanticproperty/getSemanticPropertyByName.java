/*
 * Looks up one semantic property by name in the server's semantic property manager, casting the
 * argument to String and returning the result of getObject unchanged.
 */
package com.allevia.compatibility.pnutsfunctions.semanticproperty;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getSemanticPropertyByName extends PnutsFunctionEx
{
  public getSemanticPropertyByName()
  {
    super("getSemanticPropertyByName", new int[]{1}, "getSemanticPropertyByName(String name)");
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
      return getServer(ctx).getSemanticPropertyManager().getObject((String)args[0]);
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
