/*
 * Script function that returns every label design by executing a new label design filter on which
 * no criteria have been set.
 */
package com.allevia.compatibility.pnutsfunctions.labeldesign;

import com.allevia.compatibility.client.LabelDesignFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllLabelDesigns extends PnutsFunctionEx
{
  public getAllLabelDesigns()
  {
    super("getAllLabelDesigns", new int[]{0}, "getAllLabelDesigns()");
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
      // Gives the same result as createLabelDesignFilter followed by getFilteredLabelDesigns on
      // the untouched filter.
      return new LabelDesignFilter(getServer(ctx)).exec();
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
