/*
 * Builds the filter from the definition name as a plain String plus the context's server. The name
 * is not looked up here, unlike createTestInstanceSet, which resolves it first and fails on an
 * unknown name.
 */
package com.allevia.compatibility.pnutsfunctions.test;

import com.allevia.compatibility.client.TestInstanceFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a filter for the instances of a test definition.
 */
public class createTestInstanceFilter extends PnutsFunctionEx
{
  public createTestInstanceFilter()
  {
    super("createTestInstanceFilter", new int[]{1}, "createTestInstanceFilter(String testDefinitionName)");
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
      return new TestInstanceFilter((String)args[0], getServer(ctx));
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
