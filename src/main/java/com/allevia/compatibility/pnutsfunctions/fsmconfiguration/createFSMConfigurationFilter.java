/*
 * Zero-argument script function that returns a new FSMConfigurationFilter bound to the context's
 * server, the filter type getFilteredFSMConfigurations takes by its usage text.
 */
package com.allevia.compatibility.pnutsfunctions.fsmconfiguration;

import com.allevia.compatibility.client.FSMConfigurationFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createFSMConfigurationFilter extends PnutsFunctionEx
{
  public createFSMConfigurationFilter()
  {
    super("createFSMConfigurationFilter", new int[]{0}, "createFSMConfigurationFilter()");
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
      // Each call builds a separate filter; construction errors are wrapped with the context.
      return new FSMConfigurationFilter(getServer(ctx));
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
