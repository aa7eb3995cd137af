/*
 * Reads the variables straight from a definition object passed by the script, without a server
 * lookup.
 */
package com.allevia.compatibility.pnutsfunctions.labelvariable;

import com.allevia.compatibility.client.LabelDataDefinition;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the variables of a label data definition.
 */
public class getLabelVariables extends PnutsFunctionEx
{
  public getLabelVariables()
  {
    super("getLabelVariables", new int[]{1}, "getLabelVariables(LabelDataDefinition definition)");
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
      // The collection is copied into a new Vector, so the script can add or remove entries
      // without altering the definition's own collection.
      return new Vector(((LabelDataDefinition)args[0]).getAllLabelVariables());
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
