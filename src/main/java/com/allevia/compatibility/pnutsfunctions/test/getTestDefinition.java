/*
 * Script function that looks up a test definition either by numeric key or by name, choosing the
 * path from the argument's runtime type.
 */
package com.allevia.compatibility.pnutsfunctions.test;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTestDefinition extends PnutsFunctionEx
{
  public getTestDefinition()
  {
    super("getTestDefinition", new int[]{1}, "getTestDefinition(String name)");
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
      // Any Number takes the key path, so 42 is looked up as a key through toLong, while "Unit"
      // goes to the name lookup; any other type fails the String cast.
      if (args[0] instanceof Number)
      {
        return getServer(ctx).getTestDefinitionManager().getObject(toLong(args[0]));
      }
      return getServer(ctx).getTestDefinitionManager().getObject((String)args[0]);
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
