/*
 * Shows a StorageUnitClass's user-defined attributes in a single UDA tab, filled by setObject only
 * when the object is a StorageUnitClass.
 */
package com.allevia.compatibility.client;

/**
 * Customizer implementation for StorageUnitClass objects.
 *
 */
public class StorageUnitClassCustomizer extends AbstractCustomizer {
    UDAControl udas = new UDAControl();

    public StorageUnitClassCustomizer() {
        tabPane.add("UDAs", udas);
    }

    public void setObject(Object object) {
        super.setObject(object);
        if (object instanceof StorageUnitClass) {
            udas.setObject(object);
        }
    }
}
