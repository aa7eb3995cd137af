/*
 * Deserializes one object from a byte array using Java serialization. The bytes feed an
 * ObjectInputStream, readObject rebuilds the object, and the stream is closed afterwards.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Rebuilds an object from the bytes objectToByteArray made.
 */
public class byteArrayToObject extends PnutsFunctionEx
{
  public byteArrayToObject()
  {
    super("byteArrayToObject", new int[]{1}, "byteArrayToObject(byte[] bytes)");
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
      // The ObjectInputStream constructor reads the stream header, so bytes without a valid header
      // fail here with an IOException, before the inner try.
      ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream((byte[])args[0]));
      try
      {
        return in.readObject();
      }
      finally
      {
        // Closing in finally runs even when readObject throws, for example ClassNotFoundException
        // when a class named in the stream is not on the classpath.
        in.close();
      }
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
