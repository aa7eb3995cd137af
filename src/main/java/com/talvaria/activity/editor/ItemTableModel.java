/*
 * Abstract Swing table model whose cells are items of IActivityConfiguration objects, with
 * subclasses mapping each row and column to an activity and an ItemDescriptor. init picks the
 * descriptor array from configuration, input or output descriptors by type 1, 2 or 3; only type 1
 * actually reads and writes items by descriptor name. The model also finds a PropertyEditor for a
 * descriptor, caching lookups by class, and is used by ItemValueEditor to build cell editors.
 */
package com.talvaria.activity.editor;

import com.talvaria.activity.IActivityConfiguration;
import com.talvaria.activity.ItemDescriptor;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public abstract class ItemTableModel extends AbstractTableModel 
{
  /**
   * Filled by init; stays null before init or for a type other than 1, 2 or 3.
   */
  protected ItemDescriptor[] descriptors;
  protected int descriptorsType;
  
  /**
   * Class-to-editor cache for getPropertyEditor(Class); only found editors are stored, so a class
   * with no editor is looked up again each time.
   */
  private Hashtable map = new Hashtable();
  

  private String formatValue(Object o) 
  {
    if (o == null) 
    {
      return "<null>";
    }
    else 
    {
      return o.toString();
    }
  }

  private String getArgumentInfo(Object argument) 
  {
    return argument != null ? argument.getClass().toString() : "null";
  }
  
  /**
   * Types 2 and 3 always read as null.
   */
  protected Object getItem(IActivityConfiguration object, ItemDescriptor descriptor) 
  {
    Object result = null;

    switch ( descriptorsType )
    {
      case 1:
        result = object.getConfigurationItem(descriptor.getName());
      break;
    
      default:
      break;
    }

    return result;
  }
  
  
  protected abstract ItemDescriptor getItemDescriptor(int row, int column);
  protected abstract IActivityConfiguration getActivity(int row, int column);
  

  /**
   * Repeated lookups of one class return the same cached editor instance.
   */
  private PropertyEditor getPropertyEditor(Class c) 
  {
    PropertyEditor editor = (PropertyEditor)map.get(c);
    if (editor == null) 
    {
      editor = PropertyEditorManager.findEditor(c);
      if (editor != null) 
      {
        map.put(c, editor);
      }
    }
    return editor;
  }
  
  
  protected PropertyEditor getPropertyEditor(int row, int column) 
  {
    return getPropertyEditor(getItemDescriptor(row, column));
  }
  
  
  /**
   * An explicit editor class is instantiated through its no-arg constructor, giving null after a
   * printed message on failure. Otherwise the property type and then each superclass is tried
   * until an editor is found, so a type with no editor of its own uses its nearest ancestor's; the
   * Object editor is the last fallback and may also be null.
   */
  protected PropertyEditor getPropertyEditor(ItemDescriptor descriptor) 
  {
    Class cls = descriptor.getPropertyEditorClass();
    PropertyEditor editor = null;

    if (cls != null) 
    {
      try 
      {
        editor = (PropertyEditor)cls.newInstance();
      }
      catch(Exception e) 
      {
        System.out.println("ItemTableModel: Instantiation exception creating PropertyEditor");
      }
    }
    else 
    {
      cls = descriptor.getPropertyType();
      while (cls != null && editor == null) 
      {
        editor = getPropertyEditor(cls);
        cls = cls.getSuperclass();
      }
      if(editor == null) 
      {
        editor = getPropertyEditor(Object.class);
      }
    }
    
    return editor;
  }

  public Object getValueAt(int row, int column) 
  {
    Object result = null;

    IActivityConfiguration object = getActivity(row, column);
    ItemDescriptor descriptor = getItemDescriptor(row, column);

    if (object != null && descriptor != null) 
    {
      result = getItem(object, descriptor);
    }

    return result;
  }
  
  
  protected void init(IActivityConfiguration type, int descriptorsType) 
  {
    this.descriptorsType = descriptorsType;

    switch ( descriptorsType )
    {
      case 1:
        descriptors = type.configurationDescriptors();
      break;

      case 2:
        descriptors = type.inputDescriptors();
      break;

      case 3:
        descriptors = type.outputDescriptors();
      break;

      default: 
        // The descriptorsType argument is invalid
    }
  }
  
  /**
   * Editable whenever both the activity and the descriptor exist, regardless of descriptorsType,
   * even though setItem stores only for type 1.
   */
  public boolean isCellEditable(int row, int column) 
  {
    boolean result;
    IActivityConfiguration object = getActivity(row, column);
    
    if ( object == null )
    {
      result = false;
    }
    else
    {
      ItemDescriptor descriptor = getItemDescriptor(row, column);
      if ( descriptor == null )
      {
        result = false;
      }
      else
      {
        result = true;
      }
    }
    
    return result;
  }
  
  private boolean isTrue(ItemDescriptor descriptor, String field) 
  {
    Object obj = descriptor.getValue(field);
    if(obj instanceof Boolean) return ((Boolean)obj).booleanValue();
    return false;
  }
  
  /**
   * Returns true even when the value is ignored for types other than 1.
   */
  protected boolean setItem(IActivityConfiguration object, ItemDescriptor descriptor, Object value) 
  {
    switch ( descriptorsType )
    {
      case 1:
        object.setConfigurationItem(descriptor.getName(), value);
      break;

      default:
      break;
    }
    
    return true;
  }

  public void setValueAt(Object value, int row, int column) 
  {
    if (isCellEditable(row, column)) 
    {
      setItem(getActivity(row, column), getItemDescriptor(row, column), value);
    }
  }
  
  
  /**
   * Shows a modal error dialog centred on parent, or on a default frame when parent is null.
   */
  protected void showError(Component parent, String message) 
  {
    JOptionPane.showMessageDialog(parent, message, "Item Error", JOptionPane.ERROR_MESSAGE);    
  }
  
  
  protected void showError(String message) 
  {
    showError(null, message);
  }
  
}
