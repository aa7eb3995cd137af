/*
 * The master recipe manager creates a recipe named after the BOM's name. The given process BOM and
 * route are then set on that recipe, and the recipe is returned to the script.
 */
package com.allevia.compatibility.pnutsfunctions.masterrecipe;

import com.allevia.compatibility.client.MasterRecipe;
import com.allevia.compatibility.client.ProcessBillOfMaterials;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a new master recipe for a process bill of materials and a route.
 */
public class createMasterRecipe extends PnutsFunctionEx
{
  public createMasterRecipe()
  {
    super("createMasterRecipe", new int[]{2}, "createMasterRecipe(ProcessBillOfMaterials processBom, Route route)");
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
      // If the first argument is not a ProcessBillOfMaterials, this cast throws
      // ClassCastException, and a null BOM fails on getBomName; the catch blocks turn both into a
      // PnutsException.
      ProcessBillOfMaterials bom = (ProcessBillOfMaterials)args[0];
      MasterRecipe recipe = getServer(ctx).getMasterRecipeManager().createMasterRecipe(bom.getBomName());
      recipe.setProcessBOM(bom);
      recipe.setRoute((Route)args[1]);
      return recipe;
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
