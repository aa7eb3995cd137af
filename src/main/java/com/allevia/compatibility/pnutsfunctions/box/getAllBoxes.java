/*
 * Script function that runs a new BoxFilter for the context's server, with no criteria set here,
 * and returns its result as it is.
 */
package com.allevia.compatibility.pnutsfunctions.box;

import com.allevia.compatibility.client.BoxFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllBoxes extends PnutsFunctionEx
{
  public getAllBoxes()
  {
    super("getAllBoxes", new int[]{0}, "getAllBoxes()");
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
      // The filter is created and used only within this one call.
      return new BoxFilter(getServer(ctx)).exec();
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
