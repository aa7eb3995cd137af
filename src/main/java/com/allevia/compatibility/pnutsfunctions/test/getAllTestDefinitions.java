/*
 * Script function that lists test definitions by building a fresh TestDefinitionFilter on the
 * context's server and executing it at once, with no setters called, so the result is whatever
 * that unconfigured filter returns.
 */
package com.allevia.compatibility.pnutsfunctions.test;

import com.allevia.compatibility.client.TestDefinitionFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllTestDefinitions extends PnutsFunctionEx
{
  public getAllTestDefinitions()
  {
    super("getAllTestDefinitions", new int[]{0}, "getAllTestDefinitions()");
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
      return new TestDefinitionFilter(getServer(ctx)).exec();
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
