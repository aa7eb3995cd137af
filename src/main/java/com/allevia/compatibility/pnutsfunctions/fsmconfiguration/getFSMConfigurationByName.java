/*
 * Script function that returns the FSM configuration manager's lookup result for the given String
 * name.
 */
package com.allevia.compatibility.pnutsfunctions.fsmconfiguration;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFSMConfigurationByName extends PnutsFunctionEx
{
  public getFSMConfigurationByName()
  {
    super("getFSMConfigurationByName", new int[]{1}, "getFSMConfigurationByName(String name)");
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
      // A non-String argument throws ClassCastException, which is wrapped as a PnutsException
      // below.
      return getServer(ctx).getFSMConfigurationManager().getObject((String)args[0]);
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
