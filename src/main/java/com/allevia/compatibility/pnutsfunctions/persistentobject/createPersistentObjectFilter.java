/*
 * Creates an empty persistent object filter tied to the script's server, which the script can then
 * pass to getLocalFilteredPersistentObjectVector to run.
 */
package com.allevia.compatibility.pnutsfunctions.persistentobject;

import com.allevia.compatibility.client.DsPersistentObjectFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createPersistentObjectFilter extends PnutsFunctionEx
{
  public createPersistentObjectFilter()
  {
    super("createPersistentObjectFilter", new int[]{0}, "createPersistentObjectFilter()");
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
      // The function takes no arguments, and a new filter is built on every call, so conditions
      // added to one filter never carry into another.
      return new DsPersistentObjectFilter(getServer(ctx));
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
