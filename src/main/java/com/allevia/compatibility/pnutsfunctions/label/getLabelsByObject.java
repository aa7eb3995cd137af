/*
 * Script function that finds the labels recorded for an object by filtering on that object's class
 * type and key.
 */
package com.allevia.compatibility.pnutsfunctions.label;

import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.LabelFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the labels printed for the given object.
 */
public class getLabelsByObject extends PnutsFunctionEx
{
  public getLabelsByObject()
  {
    super("getLabelsByObject", new int[]{1}, "getLabelsByObject(Keyed object)");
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
      LabelFilter filter = new LabelFilter(getServer(ctx));
      // Any Keyed value is accepted; other values raise a wrapped ClassCastException.
      Keyed object = (Keyed)args[0];
      // Both conditions are set on the same filter, so a label must match the object's class type
      // and also its key.
      filter.forObjectTypeEqualTo(object.getClassType());
      filter.forObjectKeyEqualTo(object.getKey());
      return filter.exec();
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
