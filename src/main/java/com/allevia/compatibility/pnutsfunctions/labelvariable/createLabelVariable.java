/*
 * Works on the definition object the script passes in rather than going through a server manager;
 * no server lookup is made.
 */
package com.allevia.compatibility.pnutsfunctions.labelvariable;

import com.allevia.compatibility.client.LabelDataDefinition;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Adds a new variable to a label data definition and returns it.
 */
public class createLabelVariable extends PnutsFunctionEx
{
  public createLabelVariable()
  {
    super("createLabelVariable", new int[]{2}, "createLabelVariable(String name, LabelDataDefinition definition)");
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
      // Script argument order is name first and definition second, the reverse of the call made
      // here; a wrong type for either fails its cast and is wrapped below.
      return ((LabelDataDefinition)args[1]).createNewLabelVariable((String)args[0]);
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
