/*
 * Returns the operation manager's cached objects, copied into a new Vector.
 */
package com.allevia.compatibility.pnutsfunctions.operation;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedOperations extends PnutsFunctionEx
{
  public getLoadedOperations()
  {
    super("getLoadedOperations", new int[]{0}, "getLoadedOperations()");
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
      // The Vector constructor copies the collection's elements. Later changes to the cache do not
      // show in the returned list, and changes the script makes to the list do not touch the
      // cache.
      return new Vector(getServer(ctx).getOperationManager().getCachedObjects());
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
