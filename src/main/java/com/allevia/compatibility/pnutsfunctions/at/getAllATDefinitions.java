/*
 * Runs a fresh ATDefinitionFilter and returns what its exec yields. No conditions are set on the
 * filter here, and the result matches createATDefinitionFilter followed by
 * getFilteredATDefinitions.
 */
package com.allevia.compatibility.pnutsfunctions.at;

import com.allevia.compatibility.client.ATDefinitionFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllATDefinitions extends PnutsFunctionEx
{
  public getAllATDefinitions()
  {
    super("getAllATDefinitions", new int[]{0}, "getAllATDefinitions()");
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
      // A new filter is made on each call, so conditions set on filters held by scripts never
      // apply here.
      return new ATDefinitionFilter(getServer(ctx)).exec();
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
