/*
 * Shows a Shift's user-defined attributes in a UDA tab; setObject passes the object on to that tab
 * only when it is a Shift.
 */
package com.allevia.compatibility.client;

/**
 * Customizer implementation for Shift objects.
 *
 */
public class ShiftCustomizer extends AbstractCustomizer {
    UDAControl udas = new UDAControl();

    public ShiftCustomizer() {
        tabPane.add("UDAs", udas);
    }

    public void setObject(Object object) {
        super.setObject(object);
        if (object instanceof Shift) {
            udas.setObject(object);
        }
    }
}
