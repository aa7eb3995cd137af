/*
 * Creates a process bill of materials through the server's process BOM manager and records the
 * given part as the part it produces. Called with one argument, the BOM takes its name and
 * revision from the part; with three, they come from the script.
 */
package com.allevia.compatibility.pnutsfunctions.processbom;

import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a new process bill of materials for a part.
 */
public class createProcessBillOfMaterials extends PnutsFunctionEx
{
  public createProcessBillOfMaterials()
  {
    super("createProcessBillOfMaterials", new int[]{1, 3}, "createProcessBillOfMaterials(Part part) || createProcessBillOfMaterials(Part part, String bomName, String revision)");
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
      Part part = (Part)args[0];
      // Name and revision follow the same argument-count test; for example
      // createProcessBillOfMaterials(p) uses p's part number and part revision, while
      // createProcessBillOfMaterials(p, "B1", "2") uses "B1" and "2".
      String name = (args.length == 3) ? (String)args[1] : part.getPartNumber();
      String revision = (args.length == 3) ? (String)args[2] : part.getPartRevision();
      ProcessBillOfMaterials bom = getServer(ctx).getProcessBomManager().createProcessBOM(name, revision);
      // The produced part is set after creation, on the BOM object the manager returned.
      bom.setPartProduced(part);
      return bom;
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
