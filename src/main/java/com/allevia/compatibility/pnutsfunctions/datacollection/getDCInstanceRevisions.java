/*
 * Runs the DCInstanceFilter given as the second argument and returns the result of its exec.
 */
package com.allevia.compatibility.pnutsfunctions.datacollection;

import com.allevia.compatibility.client.DCInstanceFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the data collection instances of the set that the filter finds.
 */
public class getDCInstanceRevisions extends PnutsFunctionEx
{
  public getDCInstanceRevisions()
  {
    super("getDCInstanceRevisions", new int[]{2}, "getDCInstanceRevisions(String dcsName, DCInstanceFilter filter)");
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
      // Unlike the generic runners, this casts to DCInstanceFilter, so any other Filter type fails
      // here with a wrapped ClassCastException.
      DCInstanceFilter filter = (DCInstanceFilter)args[1];
      return filter.exec();
    }
    catch (PnutsException e)
    {
      // An existing script error passes on unchanged.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
