/*
 * Script function that creates a work order through the server's order manager from its one name
 * argument and returns it; nothing here saves the order.
 */
package com.allevia.compatibility.pnutsfunctions.workorder;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createWorkOrder extends PnutsFunctionEx
{
  public createWorkOrder()
  {
    super("createWorkOrder", new int[]{1}, "createWorkOrder(String name)");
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
      // A non-String argument fails this cast with a ClassCastException, which the last catch
      // wraps in a PnutsException for the script.
      return getServer(ctx).getOrderManager().createOrder((String)args[0]);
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
