/*
 * Lists order numbers by running a process order filter with no conditions, reducing the found
 * orders to names with the inherited names helper and converting those to a String array.
 */
package com.allevia.compatibility.pnutsfunctions.processorder;

import com.allevia.compatibility.client.ProcessOrderFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the numbers of all process orders.
 */
public class getAllProcessOrderNumbers extends PnutsFunctionEx
{
  public getAllProcessOrderNumbers()
  {
    super("getAllProcessOrderNumbers", new int[]{0}, "getAllProcessOrderNumbers()");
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
      // The steps run inside out: exec's list goes to names, then to toStringArray; an empty
      // result passes through the same chain.
      return toStringArray(names(new ProcessOrderFilter(getServer(ctx)).exec()));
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
