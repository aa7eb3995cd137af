/*
 * Script function that narrows a new LabelFilter to one label design and returns the filter's exec
 * result.
 */
package com.allevia.compatibility.pnutsfunctions.label;

import com.allevia.compatibility.client.LabelDesign;
import com.allevia.compatibility.client.LabelFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the labels made with the given label design.
 */
public class getLabelsByLabelDesign extends PnutsFunctionEx
{
  public getLabelsByLabelDesign()
  {
    super("getLabelsByLabelDesign", new int[]{1}, "getLabelsByLabelDesign(LabelDesign design)");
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
      // The argument must be a LabelDesign; other values fail the cast and are wrapped in a
      // PnutsException.
      LabelDesign design = (LabelDesign)args[0];
      // Both name and revision must match, so labels from another revision of the same design are
      // left out.
      filter.forLabelDesignNameEqualTo(design.getLabelDesignName());
      filter.forLabelDesignRevisionEqualTo(design.getLabelDesignRevision());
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
