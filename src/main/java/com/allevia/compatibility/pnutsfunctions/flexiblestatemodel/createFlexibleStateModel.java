/*
 * Script function that passes its single name to the flexible state model manager's
 * createFlexibleStateModel and returns the new model.
 */
package com.allevia.compatibility.pnutsfunctions.flexiblestatemodel;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createFlexibleStateModel extends PnutsFunctionEx
{
  public createFlexibleStateModel()
  {
    super("createFlexibleStateModel", new int[]{1}, "createFlexibleStateModel(String name)");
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
      // A non-String name throws ClassCastException, which is wrapped here as a PnutsException
      // with the context.
      return getServer(ctx).getFlexibleStateModelManager().createFlexibleStateModel((String)args[0]);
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
