/*
 * Script function that gets a target file from chooseFile, passing the optional name or null, then
 * writes the whole byte array to it and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.io.File;
import java.nio.file.Files;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Writes bytes to a file; without a name the user picks the file.
 */
public class writeBytesToFile extends PnutsFunctionEx
{
  public writeBytesToFile()
  {
    super("writeBytesToFile", new int[]{1, 2}, "writeBytesToFile(byte[] bytes [, String fileName])");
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
      File file = chooseFile(new Object[] { (args.length == 2) ? args[1] : null }, ctx, true);
      // A null file means nothing is written. Otherwise Files.write creates the file, or truncates
      // an existing one, before writing.
      if (file != null)
      {
        Files.write(file.toPath(), (byte[])args[0]);
      }
      return null;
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
