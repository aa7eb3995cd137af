/*
 * Script function that gathers into one Vector the consumed parts of a BomItem and, recursively,
 * those of every alternate reachable from it.
 */
package com.allevia.compatibility.pnutsfunctions.bom;

import com.allevia.compatibility.client.BomItem;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the consumed parts of a bill of materials item and of its alternate items.
 */
public class getExpandedConsumptionVector extends PnutsFunctionEx
{
  public getExpandedConsumptionVector()
  {
    super("getExpandedConsumptionVector", new int[]{1}, "getExpandedConsumptionVector(BomItem item)");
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
      Vector result = new Vector();
      // The single result Vector is shared down the recursion, so every level appends to the same
      // list.
      addConsumption((BomItem)args[0], result);
      return result;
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

  /**
   * The walk is depth-first and pre-order: an item's own parts come before those of its
   * alternates. For example, if A has [p1] and alternate B, and B has [p2] and alternate C with
   * [p3], the result is [p1, p2, p3]. Duplicates are kept.
   */
  private static void addConsumption(BomItem item, Vector result)
  {
    result.addAll(item.getConsumedParts());
    Object[] alternates = item.getAlternateBomItems();
    // A null alternates array counts as no alternates. Entries that are not a BomItem are skipped.
    for (int i = 0; alternates != null && i < alternates.length; i++)
    {
      Object alternate = alternates[i];
      if (alternate instanceof BomItem)
      {
        addConsumption((BomItem)alternate, result);
      }
    }
  }
}
