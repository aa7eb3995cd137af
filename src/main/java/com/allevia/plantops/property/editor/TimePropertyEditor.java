package com.allevia.plantops.property.editor;

/**
 * Editor for a Time property of the controls (date and time of day), as the compatibility layer's
 * time editor does it.
 */
public class TimePropertyEditor extends com.allevia.compatibility.property.editor.TimePropertyEditor
{
    /**
     * Works exactly like the compatibility layer's time editor, because nothing is overridden.
     */
    public TimePropertyEditor()
    {
        super();
    }
}
