/*
 * Script function that deletes the file or empty directory at the given path and returns Boolean
 * true on success and false otherwise.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.io.File;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Deletes a file; true when done.
 */
public class deleteFile extends PnutsFunctionEx
{
  public deleteFile()
  {
    super("deleteFile", new int[]{1}, "deleteFile(String fileName)");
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
      // File.delete reports failure, such as a missing file, by returning false rather than
      // throwing.
      return Boolean.valueOf(new File((String)args[0]).delete());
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
