/*
 * Script function that runs a SubroutineFilter against the server, takes the names of the results
 * with names, and returns them as a String array.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.client.SubroutineFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllSubroutineNames extends PnutsFunctionEx
{
  public getAllSubroutineNames()
  {
    super("getAllSubroutineNames", new int[]{0}, "getAllSubroutineNames()");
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
      // A new SubroutineFilter is built on every call, and no names are kept between calls.
      return toStringArray(names(new SubroutineFilter(getServer(ctx)).exec()));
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
