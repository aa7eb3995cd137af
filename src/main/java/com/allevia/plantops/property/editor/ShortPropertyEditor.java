package com.allevia.plantops.property.editor;

/**
 * Editor for a short (Short) number property.
 */
public class ShortPropertyEditor extends NumberPropertyEditor
{
    public ShortPropertyEditor()
    {
        super();
        // Short is the value type; all number handling is inherited.
        setType(Short.class);
    }
}
