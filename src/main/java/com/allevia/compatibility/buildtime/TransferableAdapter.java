/*
 * Turns a Keyed object, or a List of them, into a list of {class, key} pairs offered under the
 * string flavor for drag and drop. The receiving side calls toObject, which reads that list back
 * and fetches each object by class and key from the default server's object manager. Objects that
 * are neither Keyed nor a List are dropped silently.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.manager.ServerImpl;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/* TransferableAdapter
 * Adapt Keyed, or List of Keyed, so it can be shipped
 * in drag/drop. Other objects are ignored.
 *
 *
 */
class TransferableAdapter implements Transferable {
  private java.util.List data = new Vector ();
    
  public TransferableAdapter (java.lang.Object data) {
    put (data);
  }

  static java.lang.Object toObject (Transferable t) throws Exception {
    // retrieve the objects transferred
    List objects = toObject ((java.util.List) t.getTransferData (DataFlavor.stringFlavor));
    // One transferred object comes back on its own rather than in a one-element list; zero or
    // several come back as the list.
    return objects.size () == 1 ? objects.get (0) : objects;      
  }

  private static Keyed toObject (java.lang.Class clsObject, long key) throws Exception {
    return ServerImpl.getDefaultServer ().getObjectManager (clsObject).getObject (key);
  }

  private static List toObject (List l) throws Exception {
    List objects = new Vector ();
    for (ListIterator li=l.listIterator () ; li.hasNext () ; ) {
      // Each entry is the two-element array built by put: the class at index 0 and the key as a
      // Long at index 1.
      Object []o = (Object [])li.next ();
      objects.add (
        toObject (
          (Class)o [0],
          ((Long)o [1]).longValue ()
        )
      );
    }
    return objects;
  }

  private void put (java.lang.Object object) {
    // Lists recurse, so nested lists flatten into one sequence of pairs.
    if (object instanceof Keyed)
      data.add (new Object [] {object.getClass (), new Long (((Keyed)object).getKey ())});
    else if (object instanceof java.util.List)
      for (ListIterator li=((java.util.List)object).listIterator (); li.hasNext ();)
        put (li.next ());
  }

  // Transferable implementation 
  public DataFlavor[] getTransferDataFlavors () {
    return new DataFlavor [] {
      DataFlavor.stringFlavor
    };
  }
    
  public boolean isDataFlavorSupported (DataFlavor df) {
    // Compares by identity, so only the shared stringFlavor instance matches, not an equal flavor
    // object.
    return df==DataFlavor.stringFlavor;
  }
    
  public Object getTransferData (DataFlavor df) throws UnsupportedFlavorException, IOException {
    if (df!=DataFlavor.stringFlavor) throw new UnsupportedFlavorException (df);
    return data;
  }
}
