/*
 * Script function that passes a GlobalPropertyConfig and an AccessPrivilege to the server's global
 * property manager for storing, and returns null. Both arguments are cast, so a wrong type raises
 * ClassCastException, which the generic catch wraps in a PnutsException with the context.
 */
package com.allevia.compatibility.pnutsfunctions.vpversionconfig;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.GlobalPropertyConfig;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Stores a versioning platform global property.
 */
public class saveVPEnforcementRuleConfig extends PnutsFunctionEx
{
  public saveVPEnforcementRuleConfig()
  {
    super("saveVPEnforcementRuleConfig", new int[]{2}, "saveVPEnforcementRuleConfig(GlobalPropertyConfig config, AccessPrivilege privilege)");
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
      getServer(ctx).getGlobalPropertyConfigManager().setGlobalProperty((GlobalPropertyConfig)args[0], (AccessPrivilege)args[1]);
      return null;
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
