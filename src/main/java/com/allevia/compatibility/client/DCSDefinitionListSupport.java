package com.allevia.compatibility.client;

/**
 * Handles list maintenance required by DCS definitions.
 */
class DCSDefinitionListSupport
        extends ReferenceListSupport {

    /**
     * Keeps the list of DataCollectionSet references whose keys are held in inner.
     */
    DCSDefinitionListSupport(AbstractClient consumer, long[] inner) {
        super(DataCollectionSet.class, consumer, inner);
    }

}
