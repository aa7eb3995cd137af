/*
 * Reference list support for SemanticProperty objects, keyed by the given long keys.
 */
package com.allevia.compatibility.client;

class SemanticPropertyListSupport extends ReferenceListSupport
{
    SemanticPropertyListSupport(AbstractClient owner, long[] inputKeys)
    {
        super(SemanticProperty.class, owner, inputKeys);
    }
}
