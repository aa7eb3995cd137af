/*
 * Script function that shows a document with a caption and URL through the form environment's
 * dialog. It returns that dialog's int result, boxed as an Integer.
 */
package com.allevia.compatibility.pnutsfunctions.workinstruction;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Shows a work instruction document.
 */
public class displayDocument extends PnutsFunctionEx
{
  public displayDocument()
  {
    super("displayDocument", new int[]{2}, "displayDocument(String caption, String url)");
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
      Environment env = getEnvironment(ctx);
      // Only a FormEnvironment offers dialogDocumentDisplay; any other environment gets a
      // FunctionNotSupportedException that names this function.
      if (env instanceof FormEnvironment)
      {
        return new Integer(((FormEnvironment)env).dialogDocumentDisplay((String)args[0], (String)args[1]));
      }
      // The exception is wrapped in a PnutsException here, so the first catch below rethrows it as
      // is instead of wrapping it again.
      throw new PnutsException(new FunctionNotSupportedException("displayDocument"), ctx);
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
