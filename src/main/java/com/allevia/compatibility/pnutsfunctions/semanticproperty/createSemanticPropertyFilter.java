/*
 * Returns a new SemanticPropertyFilter bound to the current server, taking no arguments; scripts
 * pass it to getFilteredSemanticProperty, which calls its exec method.
 */
package com.allevia.compatibility.pnutsfunctions.semanticproperty;

import com.allevia.compatibility.client.SemanticPropertyFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createSemanticPropertyFilter extends PnutsFunctionEx
{
  public createSemanticPropertyFilter()
  {
    super("createSemanticPropertyFilter", new int[]{0}, "createSemanticPropertyFilter()");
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
      return new SemanticPropertyFilter(getServer(ctx));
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
