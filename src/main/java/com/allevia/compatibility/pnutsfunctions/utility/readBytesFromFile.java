/*
 * Resolves a file through the inherited chooseFile helper, from the optional name, and returns all
 * of the file's bytes.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.io.File;
import java.nio.file.Files;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Reads a whole file as bytes; without a name the user picks the file.
 */
public class readBytesFromFile extends PnutsFunctionEx
{
  public readBytesFromFile()
  {
    super("readBytesFromFile", new int[]{0, 1}, "readBytesFromFile([String fileName])");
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
      // A null file from chooseFile gives null instead of an error. Files.readAllBytes loads the
      // whole file at once, so its size is bounded by available memory and the array size limit.
      return (file == null) ? null : Files.readAllBytes(file.toPath());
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
