package com.allevia.compatibility.buildtime;

/**
 * Defines an interface for event handling mechanisms for collection classes.
 */
public interface ICollectionEvent 
{
/**
 * Associate an ICollectionEventListener with this object.
 *
 * @param l The listener to add.
 */
void addEventListener(ICollectionEventListener l);

/**
 * Remove an ICollectionEventListener that was previously registered.
 *
 * @param l The listener to remove.
 */
void removeEventListener(ICollectionEventListener l);
} /* end of interface */
