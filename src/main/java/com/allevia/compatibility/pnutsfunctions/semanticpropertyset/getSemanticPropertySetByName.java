/*
 * Returns the semantic property set that the server's set manager finds for the given name,
 * casting the one argument to String before calling getObject.
 */
package com.allevia.compatibility.pnutsfunctions.semanticpropertyset;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getSemanticPropertySetByName extends PnutsFunctionEx
{
  public getSemanticPropertySetByName()
  {
    super("getSemanticPropertySetByName", new int[]{1}, "getSemanticPropertySetByName(String name)");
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
      return getServer(ctx).getSemanticPropertySetManager().getObject((String)args[0]);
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
