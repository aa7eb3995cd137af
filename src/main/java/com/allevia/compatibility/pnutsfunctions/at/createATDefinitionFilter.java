/*
 * Script function createATDefinitionFilter() takes no arguments and returns a new
 * ATDefinitionFilter bound to the context's server. getFilteredATDefinitions and
 * getFilteredATDefinitionCount take such a filter as their argument.
 */
package com.allevia.compatibility.pnutsfunctions.at;

import com.allevia.compatibility.client.ATDefinitionFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createATDefinitionFilter extends PnutsFunctionEx
{
  public createATDefinitionFilter()
  {
    super("createATDefinitionFilter", new int[]{0}, "createATDefinitionFilter()");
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
      return new ATDefinitionFilter(getServer(ctx));
    }
    catch (PnutsException e)
    {
      // A PnutsException passes through as it is, so only other exceptions are wrapped with the
      // script context.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
