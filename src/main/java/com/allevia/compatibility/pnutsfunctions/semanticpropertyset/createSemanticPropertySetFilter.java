/*
 * Builds a new SemanticPropertySetFilter for the current server and returns it for the script to
 * use; getSemanticPropertySets uses the same constructor but runs the filter straight away.
 */
package com.allevia.compatibility.pnutsfunctions.semanticpropertyset;

import com.allevia.compatibility.client.SemanticPropertySetFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createSemanticPropertySetFilter extends PnutsFunctionEx
{
  public createSemanticPropertySetFilter()
  {
    super("createSemanticPropertySetFilter", new int[]{0}, "createSemanticPropertySetFilter()");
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
      return new SemanticPropertySetFilter(getServer(ctx));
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
