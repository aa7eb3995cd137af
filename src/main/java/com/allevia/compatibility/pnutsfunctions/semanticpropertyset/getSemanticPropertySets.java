/*
 * Creates a SemanticPropertySetFilter with no criteria set and immediately calls exec, returning
 * its result; it follows the createSemanticPropertySetFilter path without the script touching the
 * filter.
 */
package com.allevia.compatibility.pnutsfunctions.semanticpropertyset;

import com.allevia.compatibility.client.SemanticPropertySetFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns all semantic property sets.
 */
public class getSemanticPropertySets extends PnutsFunctionEx
{
  public getSemanticPropertySets()
  {
    super("getSemanticPropertySets", new int[]{0}, "getSemanticPropertySets()");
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
      return new SemanticPropertySetFilter(getServer(ctx)).exec();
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
