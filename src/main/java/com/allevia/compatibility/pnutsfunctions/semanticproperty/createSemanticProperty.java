/*
 * Creates a semantic property with the given name through the server's semantic property manager
 * and returns the new object; a non-String argument fails in the cast and reaches the script as a
 * PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.semanticproperty;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createSemanticProperty extends PnutsFunctionEx
{
  public createSemanticProperty()
  {
    super("createSemanticProperty", new int[]{1}, "createSemanticProperty(String name)");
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
      return getServer(ctx).getSemanticPropertyManager().createSemanticProperty((String)args[0]);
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
