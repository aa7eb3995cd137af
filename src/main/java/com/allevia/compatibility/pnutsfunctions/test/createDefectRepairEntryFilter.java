/*
 * Takes its single TestInstance argument and builds the filter from it; unlike
 * createTestDefinitionFilter, it takes no server from the context.
 */
package com.allevia.compatibility.pnutsfunctions.test;

import com.allevia.compatibility.client.DefectRepairEntryFilter;
import com.allevia.compatibility.client.TestInstance;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a filter for the defect repair entries of a test instance.
 */
public class createDefectRepairEntryFilter extends PnutsFunctionEx
{
  public createDefectRepairEntryFilter()
  {
    super("createDefectRepairEntryFilter", new int[]{1}, "createDefectRepairEntryFilter(TestInstance testInstance)");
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
      // Passing anything other than a TestInstance fails the cast and is reported as a
      // PnutsException through the last catch.
      return new DefectRepairEntryFilter((TestInstance)args[0]);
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
