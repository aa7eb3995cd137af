/*
 * Script function that hands the script a new TaskGroupFilter tied to the context's server.
 * Nothing is queried here; the filter is run later by getFilteredTaskGroups or counted by
 * getFilteredTaskGroupCount.
 */
package com.allevia.compatibility.pnutsfunctions.taskgroup;

import com.allevia.compatibility.client.TaskGroupFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createTaskGroupFilter extends PnutsFunctionEx
{
  public createTaskGroupFilter()
  {
    super("createTaskGroupFilter", new int[]{0}, "createTaskGroupFilter()");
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
      return new TaskGroupFilter(getServer(ctx));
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
