/*
 * Serializes one object with Java serialization into an in-memory buffer and returns the resulting
 * byte array.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Serializes an object to bytes.
 */
public class objectToByteArray extends PnutsFunctionEx
{
  public objectToByteArray()
  {
    super("objectToByteArray", new int[]{1}, "objectToByteArray(Object object)");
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
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(bytes);
      out.writeObject(args[0]);
      // Closing flushes the object stream's buffered data into the byte buffer before toByteArray
      // reads it. An object that is not serializable makes writeObject throw
      // NotSerializableException, which is wrapped below.
      out.close();
      return bytes.toByteArray();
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
