/*
 * Script function that forwards to one of the order manager's two getIncompleteOrderItems
 * overloads, chosen by how many arguments the script passes. One argument is taken as a part
 * number; two are taken as bomName and bomRevision.
 */
package com.allevia.compatibility.pnutsfunctions.workorder;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getIncompleteOrderItems extends PnutsFunctionEx
{
  public getIncompleteOrderItems()
  {
    super("getIncompleteOrderItems", new int[]{1, 2}, "getIncompleteOrderItems(String partNumber) || getIncompleteOrderItems(String bomName, String bomRevision)");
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
      if (args.length == 1)
      {
        return getServer(ctx).getOrderManager().getIncompleteOrderItems((String)args[0]);
      }
      else if (args.length == 2)
      {
        return getServer(ctx).getOrderManager().getIncompleteOrderItems((String)args[0], (String)args[1]);
      }
      // Any other argument count gets null here, which happens only if defined lets such a count
      // through.
      return null;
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
