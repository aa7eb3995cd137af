/*
 * Script function that creates a test definition under the given name through the server's test
 * definition manager and returns the manager's result; the name must be a String or the cast fails
 * and is wrapped below.
 */
package com.allevia.compatibility.pnutsfunctions.test;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createTestDefinition extends PnutsFunctionEx
{
  public createTestDefinition()
  {
    super("createTestDefinition", new int[]{1}, "createTestDefinition(String name)");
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
      return getServer(ctx).getTestDefinitionManager().createTestDefinition((String)args[0]);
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
