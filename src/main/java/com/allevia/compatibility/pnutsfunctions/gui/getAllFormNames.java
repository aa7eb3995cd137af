/*
 * Returns the names of the forms selected by a FormFilter built from getServer(ctx). The filter is
 * run, the form names are taken from its results with names, and toStringArray turns them into a
 * String array for the script.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.client.FormFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllFormNames extends PnutsFunctionEx
{
  public getAllFormNames()
  {
    super("getAllFormNames", new int[]{0}, "getAllFormNames()");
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
      return toStringArray(names(new FormFilter(getServer(ctx)).exec()));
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
