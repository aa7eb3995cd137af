/*
 * Reference support bound to DeAnzaForm that passes the owning client and key straight through.
 */
package com.allevia.compatibility.client;

class FormSupport extends ReferenceObjectSupport {
    protected FormSupport(AbstractClient child,long key) {
        super(DeAnzaForm.class,child,key);
    }
}
