// Stand-in for the l2fprod property sheet (not served by any registry; the served l2fprod-common-shared 6.9.1 has no property sheet): editors registered per property or per type; a type without one gets the editor java.beans finds for it.
package com.l2fprod.common.propertysheet;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts with no editors, unlike l2fprod, whose registry registers default editors when built.
 */
public class PropertyEditorRegistry implements PropertyEditorFactory
{
	private final Map byProperty = new HashMap();
	private final Map byType = new HashMap();

	public void registerEditor(Property property, PropertyEditor editor)
	{
		byProperty.put(property, editor);
	}

	public void registerEditor(Class type, PropertyEditor editor)
	{
		byType.put(type, editor);
	}

	public void registerEditor(Class type, Class editorClass)
	{
		byType.put(type, editorClass);
	}

	public void unregisterEditor(Property property)
	{
		byProperty.remove(property);
	}

	public void unregisterEditor(Class type)
	{
		byType.remove(type);
	}

	public PropertyEditor getEditor(Property property)
	{
		PropertyEditor editor = (PropertyEditor) byProperty.get(property);
		if (editor == null && property.getType() != null)
			editor = getEditor(property.getType());
		return editor;
	}

	public PropertyEditor getEditor(Class type)
	{
		Object o = byType.get(type);
		if (o instanceof Class)
		{
			try
			{
				return (PropertyEditor) ((Class) o).newInstance();
			}
			catch (Exception e)
			{
				return null;
			}
		}
		return (PropertyEditor) o;
	}

	public PropertyEditor createPropertyEditor(Property property)
	{
		PropertyEditor editor = getEditor(property);
		if (editor == null && property.getType() != null)
			editor = PropertyEditorManager.findEditor(property.getType());
		return editor;
	}
}
