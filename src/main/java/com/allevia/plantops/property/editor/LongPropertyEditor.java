package com.allevia.plantops.property.editor;

/**
 * Editor for a long (Long) number property.
 */
public class LongPropertyEditor extends NumberPropertyEditor
{
    public LongPropertyEditor()
    {
        super();
        // Sets Long as the number type used by the inherited editor.
        setType(Long.class);
    }
}
