package com.allevia.plantops.property.editor;

/**
 * The file chooser editor under the name the editor control's choices give it.
 */
public class FileChoosePropertyEditor extends FileChooserPropertyEditor
{
    /**
     * Adds nothing; all behaviour comes from FileChooserPropertyEditor.
     */
    public FileChoosePropertyEditor()
    {
        super();
    }
}
