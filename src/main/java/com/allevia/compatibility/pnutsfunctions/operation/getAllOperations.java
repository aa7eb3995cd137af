/*
 * Returns the result of exec() on a fresh OperationFilter built for the context's server.
 */
package com.allevia.compatibility.pnutsfunctions.operation;

import com.allevia.compatibility.client.OperationFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllOperations extends PnutsFunctionEx
{
  public getAllOperations()
  {
    super("getAllOperations", new int[]{0}, "getAllOperations()");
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
      // The filter gets no criteria before exec() is called, so the result is whatever an
      // OperationFilter left as constructed selects. A new filter is built and run on every call.
      return new OperationFilter(getServer(ctx)).exec();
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
