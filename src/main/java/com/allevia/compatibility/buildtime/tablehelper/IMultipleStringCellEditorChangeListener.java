/*
 * Callbacks through which a string cell editor accepts a new value or cancels adding one.
 */
package com.allevia.compatibility.buildtime.tablehelper;

public interface IMultipleStringCellEditorChangeListener
{
  public void newValueAdded(String newValue);
  public void newValueCanceled();
}
