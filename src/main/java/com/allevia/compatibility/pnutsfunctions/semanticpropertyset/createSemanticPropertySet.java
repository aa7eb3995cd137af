/*
 * Asks the server's semantic property set manager to create a set with the single String name
 * argument and returns the created object; cast failures and manager exceptions are rethrown as
 * PnutsException with this context.
 */
package com.allevia.compatibility.pnutsfunctions.semanticpropertyset;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createSemanticPropertySet extends PnutsFunctionEx
{
  public createSemanticPropertySet()
  {
    super("createSemanticPropertySet", new int[]{1}, "createSemanticPropertySet(String name)");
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
      return getServer(ctx).getSemanticPropertySetManager().createSemanticPropertySet((String)args[0]);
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
