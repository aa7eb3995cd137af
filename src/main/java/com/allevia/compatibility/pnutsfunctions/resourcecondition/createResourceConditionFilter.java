/*
 * Script function that returns a new ResourceConditionFilter bound to the current server, for use
 * with getFilteredResourceConditions or getFilteredResourceConditionCount.
 */
package com.allevia.compatibility.pnutsfunctions.resourcecondition;

import com.allevia.compatibility.client.ResourceConditionFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createResourceConditionFilter extends PnutsFunctionEx
{
  public createResourceConditionFilter()
  {
    super("createResourceConditionFilter", new int[]{0}, "createResourceConditionFilter()");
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
      // Each call builds a separate filter, so conditions set by one script use do not carry over
      // to another.
      return new ResourceConditionFilter(getServer(ctx));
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
