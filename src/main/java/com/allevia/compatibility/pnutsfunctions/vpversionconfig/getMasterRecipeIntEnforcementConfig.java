/*
 * Script function with no arguments that looks up the global property
 * VERSIONING_MASTERRECIPE_ENFORCE_INTEGER through the server's global property manager, passing it
 * as a one-element name array.
 */
package com.allevia.compatibility.pnutsfunctions.vpversionconfig;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the global property VERSIONING_MASTERRECIPE_ENFORCE_INTEGER of the versioning platform.
 */
public class getMasterRecipeIntEnforcementConfig extends PnutsFunctionEx
{
  public getMasterRecipeIntEnforcementConfig()
  {
    super("getMasterRecipeIntEnforcementConfig", new int[]{0}, "getMasterRecipeIntEnforcementConfig()");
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
      Vector found = getServer(ctx).getGlobalPropertyConfigManager().getGlobalProperties(new String[] { "VERSIONING_MASTERRECIPE_ENFORCE_INTEGER" });
      // With one name requested, element 0 is the answer. When the manager returns null or an
      // empty Vector, the script gets null rather than an exception.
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
