/*
 * Returns the batch manager's cached batches copied into a new Vector for the script.
 */
package com.allevia.compatibility.pnutsfunctions.batch;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the batches loaded in the client cache.
 */
public class getLoadedBatches extends PnutsFunctionEx
{
  public getLoadedBatches()
  {
    super("getLoadedBatches", new int[]{0}, "getLoadedBatches()");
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
      // new Vector copies the collection's elements, so changes the script makes to the returned
      // list do not touch the manager's collection.
      return new Vector(getServer(ctx).getBatchManager().getCachedObjects());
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
