/*
 * Gives scripts the box manager's cached boxes as a Vector, with other failures reported as script
 * exceptions.
 */
package com.allevia.compatibility.pnutsfunctions.box;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the boxes loaded in the client cache.
 */
public class getLoadedBoxes extends PnutsFunctionEx
{
  public getLoadedBoxes()
  {
    super("getLoadedBoxes", new int[]{0}, "getLoadedBoxes()");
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
      // The Vector constructor copies the cached elements, so a script that adds or removes
      // entries changes only its own list, not the cache's collection.
      return new Vector(getServer(ctx).getBoxManager().getCachedObjects());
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
