package com.allevia.compatibility.pnutsfunctions.label;

import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.plantops.common.dataobjects.DLabel;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a new, unsaved label of the named label design holding the printable label data; the ECL body (the printer script) is kept as its description.
 */
public class createLabel extends PnutsFunctionEx
{
  public createLabel()
  {
    // Argument order is label design name, ECL body, then the label bytes, as the usage string
    // shows.
    super("createLabel", new int[]{3}, "createLabel(String labelName, String eclBody, byte[] label)");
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
      // All fields are set before ManagerSupport.createLabel receives the object. A third argument
      // that is not a byte array fails the cast and is wrapped.
      DLabel data = new DLabel();
      data.setLabelDesignName((String)args[0]);
      data.setDescription((String)args[1]);
      data.setLabelData((byte[])args[2]);
      return ManagerSupport.createLabel(data, getServer(ctx));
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
