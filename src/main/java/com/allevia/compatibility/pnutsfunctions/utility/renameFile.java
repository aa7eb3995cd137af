/*
 * Renames or moves one file with File.renameTo and returns the outcome as a Boolean.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.io.File;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Renames (moves) a file; true when done.
 */
public class renameFile extends PnutsFunctionEx
{
  public renameFile()
  {
    super("renameFile", new int[]{2}, "renameFile(String from, String to)");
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
      // renameTo reports failure by returning false rather than throwing, for example for a
      // missing source or, on some platforms, an existing target, so scripts must check the
      // result.
      return Boolean.valueOf(new File((String)args[0]).renameTo(new File((String)args[1])));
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
