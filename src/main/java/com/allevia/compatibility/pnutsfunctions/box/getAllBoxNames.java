/*
 * Script function that lists box names. It runs a fresh BoxFilter, with no criteria set here, and
 * returns the names as a string array.
 */
package com.allevia.compatibility.pnutsfunctions.box;

import com.allevia.compatibility.client.BoxFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllBoxNames extends PnutsFunctionEx
{
  public getAllBoxNames()
  {
    super("getAllBoxNames", new int[]{0}, "getAllBoxNames()");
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
      // The inherited names helper extracts names from the filter's result, and toStringArray then
      // turns them into the array that is returned.
      return toStringArray(names(new BoxFilter(getServer(ctx)).exec()));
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
