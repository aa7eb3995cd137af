/*
 * Script function returning a new TestDefinitionFilter bound to the context's server, without
 * running it. The script configures it and passes it to getFilteredTestDefinitions or
 * getFilteredTestDefinitionCount, which call exec and getCount.
 */
package com.allevia.compatibility.pnutsfunctions.test;

import com.allevia.compatibility.client.TestDefinitionFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createTestDefinitionFilter extends PnutsFunctionEx
{
  public createTestDefinitionFilter()
  {
    super("createTestDefinitionFilter", new int[]{0}, "createTestDefinitionFilter()");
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
      return new TestDefinitionFilter(getServer(ctx));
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
