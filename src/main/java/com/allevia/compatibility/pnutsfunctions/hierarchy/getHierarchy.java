/*
 * Script function that looks a hierarchy up through the hierarchy manager, either by numeric key
 * or by name.
 */
package com.allevia.compatibility.pnutsfunctions.hierarchy;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHierarchy extends PnutsFunctionEx
{
  public getHierarchy()
  {
    super("getHierarchy", new int[]{1}, "getHierarchy(String name)");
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
      // Any Number goes through toLong to the key lookup. Every other value is cast to String for
      // the name lookup, so other types fail with a wrapped ClassCastException.
      if (args[0] instanceof Number)
      {
        return getServer(ctx).getHierarchyManager().getObject(toLong(args[0]));
      }
      return getServer(ctx).getHierarchyManager().getObject((String)args[0]);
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
