/*
 * Runs a persistent object filter supplied by the script and sets its list as the result of a new
 * Response, rather than returning the list bare as the part class and process order filter
 * functions do.
 */
package com.allevia.compatibility.pnutsfunctions.persistentobject;

import com.allevia.compatibility.client.DsPersistentObjectFilter;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns (as the result of a response) the persistent objects the filter finds.
 */
public class getLocalFilteredPersistentObjectVector extends PnutsFunctionEx
{
  public getLocalFilteredPersistentObjectVector()
  {
    super("getLocalFilteredPersistentObjectVector", new int[]{1}, "getLocalFilteredPersistentObjectVector(DsPersistentObjectFilter filter)");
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
      Response response = new Response();
      // The cast is to DsPersistentObjectFilter specifically, so other Filter kinds are rejected
      // with ClassCastException; if exec throws, no Response is returned and the exception is
      // wrapped below.
      response.setResult(((DsPersistentObjectFilter)args[0]).exec());
      return response;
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
