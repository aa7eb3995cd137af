/*
 * Script function getAllLabelDataDefinitions() builds a LabelDataDefinitionFilter with no
 * conditions and returns the result of its exec.
 */
package com.allevia.compatibility.pnutsfunctions.labeldatadefinition;

import com.allevia.compatibility.client.LabelDataDefinitionFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllLabelDataDefinitions extends PnutsFunctionEx
{
  public getAllLabelDataDefinitions()
  {
    super("getAllLabelDataDefinitions", new int[]{0}, "getAllLabelDataDefinitions()");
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
      // A new filter is built on each call, and this function keeps no list between calls.
      return new LabelDataDefinitionFilter(getServer(ctx)).exec();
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
