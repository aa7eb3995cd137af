/*
 * Passes the ATDefinition class, an owning client and an array of keys to the reference-list base
 * class.
 */
package com.allevia.compatibility.client;

class ATDefinitionListSupport
        extends ReferenceListSupport {
    ATDefinitionListSupport(AbstractClient owner, long[] keys) {
        super(com.allevia.compatibility.client.ATDefinition.class, owner, keys);
    }
}
