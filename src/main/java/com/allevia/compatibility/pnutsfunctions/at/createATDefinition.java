/*
 * Script function that takes one name and returns what the AT definition manager's create method
 * builds for it.
 */
package com.allevia.compatibility.pnutsfunctions.at;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a new application table definition.
 */
public class createATDefinition extends PnutsFunctionEx
{
  public createATDefinition()
  {
    super("createATDefinition", new int[]{1}, "createATDefinition(String name)");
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
      // Unlike the other managers, the AT definition manager's method is named create; a
      // non-String argument fails the cast and is wrapped as a PnutsException.
      return getServer(ctx).getATDefinitionManager().create((String)args[0]);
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
