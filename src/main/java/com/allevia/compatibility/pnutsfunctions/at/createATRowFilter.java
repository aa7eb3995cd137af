/*
 * Builds an ATRowFilter for the table named by the single argument, bound to the context's server.
 * The row functions in this package read that name back through getATDefinitionName when no
 * definition is passed to them.
 */
package com.allevia.compatibility.pnutsfunctions.at;

import com.allevia.compatibility.client.ATRowFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a filter for the rows of the named application table.
 */
public class createATRowFilter extends PnutsFunctionEx
{
  public createATRowFilter()
  {
    super("createATRowFilter", new int[]{1}, "createATRowFilter(String atDefinitionName)");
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
      // The name is stored in the filter as given and is not resolved to a definition here.
      return new ATRowFilter((String)args[0], getServer(ctx));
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
