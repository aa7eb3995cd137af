/*
 * Zero-argument script function that returns a new FormTaskFilter bound to the context's server.
 */
package com.allevia.compatibility.pnutsfunctions.formtask;

import com.allevia.compatibility.client.FormTaskFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createFormTaskFilter extends PnutsFunctionEx
{
  public createFormTaskFilter()
  {
    super("createFormTaskFilter", new int[]{0}, "createFormTaskFilter()");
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
      // One filter per call; the form task count and list functions take it as their single
      // argument.
      return new FormTaskFilter(getServer(ctx));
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
