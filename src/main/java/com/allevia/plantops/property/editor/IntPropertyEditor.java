package com.allevia.plantops.property.editor;

/**
 * Editor for an int (Integer) property; the same as IntegerPropertyEditor.
 */
public class IntPropertyEditor extends IntegerPropertyEditor
{
    /**
     * Adds nothing; all behaviour comes from IntegerPropertyEditor.
     */
    public IntPropertyEditor()
    {
        super();
    }
}
