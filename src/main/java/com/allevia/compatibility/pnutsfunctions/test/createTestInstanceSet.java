/*
 * Script function that resolves one test definition, given either as a TestDefinition object or by
 * name, and then has the test definition manager create a test instance set for it.
 */
package com.allevia.compatibility.pnutsfunctions.test;

import com.allevia.compatibility.client.TestDefinition;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createTestInstanceSet extends PnutsFunctionEx
{
  public createTestInstanceSet()
  {
    super("createTestInstanceSet", new int[]{1}, "createTestInstanceSet(String name)");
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
      // A TestDefinition argument is used directly; anything else is treated as a name and looked
      // up, so a non-String value fails the cast.
      TestDefinition definition = (args[0] instanceof TestDefinition) ? (TestDefinition)args[0] : (TestDefinition)getServer(ctx).getTestDefinitionManager().getObject((String)args[0]);
      if (definition == null)
      {
        // This is thrown inside the try, so the first catch rethrows it unchanged; for the
        // argument "Foo" the message reads No test definition named Foo.
        throw new PnutsException("No test definition named " + args[0], ctx);
      }
      return getServer(ctx).getTestDefinitionManager().createTestInstanceSet(definition);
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
