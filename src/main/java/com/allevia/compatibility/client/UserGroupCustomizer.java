package com.allevia.compatibility.client;

/**
 * Customizer for UserGroup that adds a UDAs tab to the tabs of its base class.
 */
public class UserGroupCustomizer extends AbstractCustomizer
{
    UDAControl udas = new UDAControl();
    public UserGroupCustomizer()
    {
        super();

        // Add tabs
        tabPane.add("UDAs", udas);
    }

    /**
     * The PropertyEditors use this to set the object which they are to customize.
     */
    public void setObject(Object obj)
    {
        super.setObject( obj );

        // Only a UserGroup is handed to the UDA tab; other objects reach the base class alone.
        if(obj instanceof UserGroup)
        {
            udas.setObject(obj);
        }
    }
}
