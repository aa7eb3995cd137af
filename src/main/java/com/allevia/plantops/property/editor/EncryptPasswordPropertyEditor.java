package com.allevia.plantops.property.editor;

/**
 * Editor for a password property whose text must never be shown: the password is entered in the
 * password dialog, and the property sheet text is masked.
 */
public class EncryptPasswordPropertyEditor extends PasswordPropertyEditor
{
    private static final String MASK = "**********";

    public EncryptPasswordPropertyEditor()
    {
        super();
    }

    /**
     * Any non-null value shows as the same fixed mask, so its length says nothing about the
     * password; null shows as empty.
     */
    public String getAsText()
    {
        return getValue() != null ? MASK : "";
    }

    public String getJavaInitializationString()
    {
        return "null";
    }
}
