/*
 * Resolves a file through the inherited chooseFile helper and returns a new DsFileReader built
 * from its path.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.utility.DsFileReader;

import java.io.File;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Opens a text file for reading; without a name the user picks the file.
 */
public class readTextFile extends PnutsFunctionEx
{
  public readTextFile()
  {
    super("readTextFile", new int[]{0, 1}, "readTextFile([String fileName])");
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
      File file = chooseFile(args, ctx, false);
      // A null result from chooseFile passes through as null. Otherwise the reader is built from
      // the file's path string, and any failure in its constructor is wrapped for the script.
      return (file == null) ? null : new DsFileReader(file.getPath());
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
