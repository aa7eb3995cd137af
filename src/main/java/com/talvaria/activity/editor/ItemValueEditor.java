/*
 * Table cell editor for ItemTableModel cells that edits through a PropertyEditor chosen per
 * descriptor and falls back to a text-field DefaultCellEditor. getTableCellEditorComponent records
 * the cell's property type and editor, which getCellEditorValue later uses to read and type-check
 * the value. Editors are cached per descriptor and registered with this object, so any property
 * change from an editor ends editing at once.
 */
package com.talvaria.activity.editor;

import com.allevia.plantops.property.editor.EditorSupport;
import com.allevia.plantops.property.editor.NumberPropertyEditor;
import com.talvaria.activity.ItemDescriptor;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.Hashtable;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;

public class ItemValueEditor extends AbstractCellEditor
                             implements TableCellEditor, PropertyChangeListener
{

  private DefaultCellEditor cellEditor;
  private PropertyEditor editor;
  /**
   * Descriptor-to-editor cache; each entry is a new instance made from the model's editor class
   * and registered with this listener once, when created.
   */
  private Hashtable map = new Hashtable();
  
  private Border selectedBorder;
  private Border emptyBorder;
  
  
  /**
   * Property type of the cell being edited, set by getTableCellEditorComponent and read by
   * getCellEditorValue, so those calls must happen in that order for one cell.
   */
  private Class type;


  public ItemValueEditor() 
  {
    super();
    cellEditor = new DefaultCellEditor(new JTextField());
  }

  /**
   * A NumberPropertyEditor is told the boxed target type first, so int.class or Integer.class
   * makes it produce an Integer. A value that does not fit a non-primitive type is replaced by a
   * new instance of that type; if that fails, as for Integer, which has no no-arg constructor, the
   * mismatched value is returned unchanged.
   */
  public Object getCellEditorValue() 
  {
    Object value = null;

    if ( editor != null )
    {
      if ( editor instanceof NumberPropertyEditor )
      {
        if ( type == int.class || type == Integer.class )
          ((NumberPropertyEditor)editor).setType(Integer.class);
        else if ( type == float.class || type == Float.class )
          ((NumberPropertyEditor)editor).setType(Float.class);
        else if ( type == long.class || type == Long.class )
          ((NumberPropertyEditor)editor).setType(Long.class);
        else if ( type == double.class || type == Double.class )
          ((NumberPropertyEditor)editor).setType(Double.class);
      }
      
      value = editor.getValue();
    }
    else 
    {
      value = cellEditor.getCellEditorValue();
    }

    if (type != null && value != null) 
    {
      // Primitive types are skipped because a boxed value is never assignable to a primitive
      // class.
      if (!type.isPrimitive() && !type.isAssignableFrom(value.getClass())) 
      {
        System.out.println("Type mismatch in getCellEditorValue() = " + value.getClass() + " type = " + type);
        try 
        {
          value = type.newInstance();
        } 
        catch (Exception e) 
        {
          e.printStackTrace();
        }
      }

    }
    return value;
  }

  public java.awt.Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
  {
    ItemTableModel model = (ItemTableModel)table.getModel();
    ItemDescriptor descriptor = model.getItemDescriptor(row, column);
      
    type = descriptor.getPropertyType();

    editor = (PropertyEditor)map.get(descriptor);
    
    if ( editor == null ) 
    {
      PropertyEditor e = model.getPropertyEditor(descriptor);
      if ( e != null ) 
      {
        Class cls = e.getClass();
        try 
        {        
          // A separate instance is created so the listener is registered on an editor owned by
          // this cell editor rather than on the one the model caches and hands out.
          editor = (PropertyEditor)cls.newInstance();

          editor.addPropertyChangeListener(this);
          map.put(descriptor, editor);
        }
        catch (Exception ex) 
        {
          System.out.println("Cannot instantiate type editor \"" + cls.getName() + "\" : " + ex);
        }
      }
    }
      
    if ( editor != null )
    {
      // EditorSupport editors are initialised with the descriptor before the value is set.
      if ( editor instanceof EditorSupport )
        ((EditorSupport)editor).init(descriptor);

      editor.setValue(value);
      Component cp = editor.getCustomEditor();
      // The custom component is enabled only in a selected cell, with a 1-pixel border in the
      // table's selection colour, otherwise an empty 1-pixel border; each border is created once
      // and reused.
      if ( cp != null )
      {
        cp.setEnabled(isSelected);
        if ( cp instanceof javax.swing.JComponent )
        {
          JComponent jc = (JComponent)cp;
          if ( isSelected )
          {
            if ( selectedBorder == null )
              selectedBorder = BorderFactory.createLineBorder(table.getSelectionBackground(), 1);
            jc.setBorder(selectedBorder);
          }
          else
          {
            if ( emptyBorder == null )
              emptyBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
            jc.setBorder(emptyBorder);
          }
        }
        
        return cp;
      }
    }

    // Used when there is no editor or the editor has no custom component.
    return cellEditor.getTableCellEditorComponent(table, value, isSelected, row, column);
  }
  
  
  /**
   * Any property change commits the edit right away.
   */
  public void propertyChange(PropertyChangeEvent event) 
  {
    stopCellEditing();
  }
  
  
  /**
   * EditorSupport editors get their callback before AbstractCellEditor fires editingStopped to the
   * table and returns true.
   */
  public boolean stopCellEditing() 
  {
    if ( editor instanceof EditorSupport )
    {
      ((EditorSupport)editor).stopCellEditingCallback();
    }
    
    return super.stopCellEditing();
  }

}
