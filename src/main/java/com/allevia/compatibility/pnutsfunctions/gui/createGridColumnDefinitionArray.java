/*
 * Returns an array of the requested size filled with new ColumnDefinition objects, so a script
 * gets grid column definitions with no null entries.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.grid.ColumnDefinition;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates an array of grid column definitions, each a new ColumnDefinition.
 */
public class createGridColumnDefinitionArray extends PnutsFunctionEx
{
  public createGridColumnDefinitionArray()
  {
    super("createGridColumnDefinitionArray", new int[]{1}, "createGridColumnDefinitionArray(int size)");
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
      // The size goes through toInt, and zero gives an empty array. A negative size makes the
      // allocation throw NegativeArraySizeException, which the last catch wraps in a
      // PnutsException.
      ColumnDefinition[] columns = new ColumnDefinition[toInt(args[0])];
      for (int i = 0; i < columns.length; i++)
      {
        columns[i] = new ColumnDefinition();
      }
      return columns;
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
