/*
 * Script function that returns the named filter manager's result for the given filter name.
 */
package com.allevia.compatibility.pnutsfunctions.filter;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilterByName extends PnutsFunctionEx
{
  public getFilterByName()
  {
    super("getFilterByName", new int[]{1}, "getFilterByName(String filterName)");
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
      // The String cast selects the name-based getObject; a non-String argument is wrapped as a
      // PnutsException.
      return getServer(ctx).getNamedFilterManager().getObject((String)args[0]);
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
