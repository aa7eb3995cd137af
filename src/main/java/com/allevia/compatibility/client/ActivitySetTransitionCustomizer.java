/*
 * Extends the base customizer with a UDAs tab that edits the attributes of an
 * ActivitySetTransition.
 */
package com.allevia.compatibility.client;

public class ActivitySetTransitionCustomizer extends AbstractCustomizer
{

    UDAControl udas = new UDAControl();
    
    public ActivitySetTransitionCustomizer() {
        tabPane.add("UDAs", udas);
    }

    public void setObject(Object object) {
        super.setObject(object);
        // The UDA control is bound only for transitions; other objects go to the base class alone.
        if (object instanceof ActivitySetTransition) {
            udas.setObject(object);
        }
    }
}
