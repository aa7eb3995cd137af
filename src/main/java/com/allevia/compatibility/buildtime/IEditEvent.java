package com.allevia.compatibility.buildtime;

/**
 * Defines an interface for event handling mechanisms for editor classes.
 */
public interface IEditEvent 
{
/**
 * Associate an IEditEventListener with this object.
 *
 * @param l The listener to add.
 */
void addEventListener(IEditEventListener l);

/**
 * Remove an IEditEventListener that was previously registered.
 *
 * @param l The listener to remove.
 */
void removeEventListener(IEditEventListener l);
} /* end of interface */
