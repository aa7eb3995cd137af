/*
 * Script function that has the label data definition manager create a definition under the given
 * name and returns it to the script.
 */
package com.allevia.compatibility.pnutsfunctions.labeldatadefinition;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createLabelDataDefinition extends PnutsFunctionEx
{
  public createLabelDataDefinition()
  {
    super("createLabelDataDefinition", new int[]{1}, "createLabelDataDefinition(String name)");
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
      // This function sets nothing beyond the name, unlike createHierarchy, which also assigns
      // level names.
      return getServer(ctx).getLabelDataDefinitionManager().createLabelDataDefinition((String)args[0]);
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
