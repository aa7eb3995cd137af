/*
 * Script function createImageFilter() returns a new ImageFilter bound to the calling context's
 * server; getFilteredImageCount accepts such a filter.
 */
package com.allevia.compatibility.pnutsfunctions.image;

import com.allevia.compatibility.client.ImageFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createImageFilter extends PnutsFunctionEx
{
  public createImageFilter()
  {
    super("createImageFilter", new int[]{0}, "createImageFilter()");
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
      // The filter is created on each call and is not kept by this function.
      return new ImageFilter(getServer(ctx));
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
