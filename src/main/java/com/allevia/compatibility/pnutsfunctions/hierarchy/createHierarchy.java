/*
 * Script function that asks the hierarchy manager for a new hierarchy under the given name, sets
 * its level names and returns it.
 */
package com.allevia.compatibility.pnutsfunctions.hierarchy;

import com.allevia.compatibility.client.Hierarchy;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a new hierarchy with the given level names.
 */
public class createHierarchy extends PnutsFunctionEx
{
  public createHierarchy()
  {
    super("createHierarchy", new int[]{3}, "createHierarchy(String name, int levels, String[] levelNames)");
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
      Hierarchy hierarchy = getServer(ctx).getHierarchyManager().createHierarchy((String)args[0]);
      String[] names = (String[])args[2];
      // The level count is capped at the array size. Levels 5 with three names gives three
      // entries, and levels 2 with four names keeps the first two. A negative count throws, and
      // the error is wrapped below.
      String[] levels = new String[Math.min(toInt(args[1]), names.length)];
      System.arraycopy(names, 0, levels, 0, levels.length);
      hierarchy.setLevel(levels);
      return hierarchy;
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
