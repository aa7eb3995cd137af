/*
 * Script function that resolves a file through chooseFile, passing the optional name or null. It
 * returns a DsFileWriter on that file's path, or null when no file comes back.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.utility.DsFileWriter;

import java.io.File;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Opens a text file for writing (appending when asked); without a name the user picks the file.
 */
public class writeTextFile extends PnutsFunctionEx
{
  public writeTextFile()
  {
    super("writeTextFile", new int[]{0, 1, 2}, "writeTextFile([String fileName [, boolean append]])");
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
      File file = chooseFile(new Object[] { (args.length > 0) ? args[0] : null }, ctx, true);
      // Append is true only with two arguments whose second converts to true. Zero or one argument
      // always opens the writer without append.
      return (file == null) ? null : new DsFileWriter(file.getPath(), (args.length == 2) && toBool(args[1]));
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
