/*
 * Script function that returns a new EditorTaskFilter bound to the context's server. It can be
 * passed to getFilteredEditorTasks or getFilteredEditorTaskCount.
 */
package com.allevia.compatibility.pnutsfunctions.editortask;

import com.allevia.compatibility.client.EditorTaskFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createEditorTaskFilter extends PnutsFunctionEx
{
  public createEditorTaskFilter()
  {
    super("createEditorTaskFilter", new int[]{0}, "createEditorTaskFilter()");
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
      // Each call builds a separate filter, so criteria never leak between scripts or calls.
      return new EditorTaskFilter(getServer(ctx));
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
