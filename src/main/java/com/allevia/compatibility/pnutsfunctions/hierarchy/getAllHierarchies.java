/*
 * Script function getAllHierarchies() runs a newly built HierarchyFilter that has no conditions
 * set and returns its exec result. This is the same path as createHierarchyFilter followed by
 * getFilteredHierarchies.
 */
package com.allevia.compatibility.pnutsfunctions.hierarchy;

import com.allevia.compatibility.client.HierarchyFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllHierarchies extends PnutsFunctionEx
{
  public getAllHierarchies()
  {
    super("getAllHierarchies", new int[]{0}, "getAllHierarchies()");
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
      return new HierarchyFilter(getServer(ctx)).exec();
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
