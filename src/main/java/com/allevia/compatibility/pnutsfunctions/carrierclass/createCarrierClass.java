/*
 * Asks the carrier class manager to create a carrier class from a category string and returns the
 * new object to the script.
 */
package com.allevia.compatibility.pnutsfunctions.carrierclass;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createCarrierClass extends PnutsFunctionEx
{
  public createCarrierClass()
  {
    super("createCarrierClass", new int[]{1}, "createCarrierClass(String carrierCategory)");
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
      // A non-String category fails the cast and is wrapped below; a null category is passed to
      // the manager as null.
      return getServer(ctx).getCarrierClassManager().createCarrierClass((String)args[0]);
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
