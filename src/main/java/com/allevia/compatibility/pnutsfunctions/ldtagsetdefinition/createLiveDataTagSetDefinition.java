/*
 * Script function that asks the server's tag set definition manager to create a definition with
 * the given name and returns what the manager returns.
 */
package com.allevia.compatibility.pnutsfunctions.ldtagsetdefinition;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createLiveDataTagSetDefinition extends PnutsFunctionEx
{
  public createLiveDataTagSetDefinition()
  {
    super("createLiveDataTagSetDefinition", new int[]{1}, "createLiveDataTagSetDefinition(String name)");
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
      // A non-String argument fails this cast and reaches the script as a wrapped PnutsException.
      return getServer(ctx).getLDTagSetDefinitionManager().createLDTagSetDefinition((String)args[0]);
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
