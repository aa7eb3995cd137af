/*
 * Script function that takes no arguments and returns a new ApplicationFilter tied to the current
 * server.
 */
package com.allevia.compatibility.pnutsfunctions.application;

import com.allevia.compatibility.client.ApplicationFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createApplicationFilter extends PnutsFunctionEx
{
  public createApplicationFilter()
  {
    super("createApplicationFilter", new int[]{0}, "createApplicationFilter()");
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
      // The filter is returned without running it; getFilteredApplications and
      // getFilteredApplicationCount run it once the script hands it back.
      return new ApplicationFilter(getServer(ctx));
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
