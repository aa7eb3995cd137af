/*
 * Remembers a Boolean choice per imported object, keyed first by the type ImportUtility reports
 * and then by display name; getValue gives null when no choice is stored, and setValue with null
 * clears it.
 */
package com.allevia.compatibility.dsx;

import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DKeyed;

import java.util.Hashtable;

class DSXOverwriteOptions {
  Hashtable<Class, Hashtable<String, Boolean>> map = new Hashtable<Class,  Hashtable<String, Boolean>> ();

  private String getName(DKeyed obj) {
    // DATRows add their hash code, so two rows with equal display names can keep separate choices.
    if(obj instanceof DATRow)
      return ImportUtility.getDisplayName(obj) + "~" + obj.hashCode();
    else
      return ImportUtility.getDisplayName(obj);
  }

  public Boolean getValue(DKeyed obj) {
  	Class type = ImportUtility.getType(obj);
    String name = getName(obj);
    Hashtable sub = map.get(type);
    return sub != null ? (Boolean) sub.get(name) : null;
  }

  public void setValue(DKeyed obj, Boolean value) {
    Class type = ImportUtility.getType(obj);
    String name = getName(obj);
    Hashtable sub = map.get(type);
    if(sub == null) {
      sub = new Hashtable();
      map.put(type, sub);
    }
    if (value == null)
        sub.remove(name);
    else
        sub.put(name, value);
  }
}
