/*
 * Script function that looks up a tag set definition by name in the server's manager and returns
 * the manager's result.
 */
package com.allevia.compatibility.pnutsfunctions.ldtagsetdefinition;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLiveDataTagSetDefinitionByName extends PnutsFunctionEx
{
  public getLiveDataTagSetDefinitionByName()
  {
    super("getLiveDataTagSetDefinitionByName", new int[]{1}, "getLiveDataTagSetDefinitionByName(String name)");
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
      // The argument must be a String; a number such as 12 is not converted and fails the cast, so
      // key lookups need getLiveDataTagSetDefinitionByKey.
      return getServer(ctx).getLDTagSetDefinitionManager().getObject((String)args[0]);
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
