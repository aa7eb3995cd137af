/*
 * Script function with no arguments that queries the server's VP version configuration manager
 * with a fresh VPVersionConfigFilter built on the same server. It returns the objects the manager
 * yields. No filter settings are changed here, so the result is whatever a newly built filter
 * selects.
 */
package com.allevia.compatibility.pnutsfunctions.vpversionconfig;

import com.allevia.compatibility.client.VPVersionConfigFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns all versioning platform version configurations.
 */
public class getFilteredVPVersionConfig extends PnutsFunctionEx
{
  public getFilteredVPVersionConfig()
  {
    super("getFilteredVPVersionConfig", new int[]{0}, "getFilteredVPVersionConfig()");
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
      return getServer(ctx).getVPVersionConfigurationManager().getObjects(new VPVersionConfigFilter(getServer(ctx)));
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
