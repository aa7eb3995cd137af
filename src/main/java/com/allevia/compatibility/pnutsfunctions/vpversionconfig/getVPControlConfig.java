/*
 * Script function with no arguments that asks the server's global property manager for
 * VERSIONING_ENGAGE alone. It returns the first value found, or null when the lookup yields a null
 * or empty Vector.
 */
package com.allevia.compatibility.pnutsfunctions.vpversionconfig;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the global property VERSIONING_ENGAGE of the versioning platform.
 */
public class getVPControlConfig extends PnutsFunctionEx
{
  public getVPControlConfig()
  {
    super("getVPControlConfig", new int[]{0}, "getVPControlConfig()");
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
      Vector found = getServer(ctx).getGlobalPropertyConfigManager().getGlobalProperties(new String[] { "VERSIONING_ENGAGE" });
      return (found == null || found.isEmpty()) ? null : found.get(0);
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
