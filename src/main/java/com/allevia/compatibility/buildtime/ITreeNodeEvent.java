package com.allevia.compatibility.buildtime;

/**
 * Defines an interface for event handling mechanisms for tree nodes.
 */
public interface ITreeNodeEvent 
{
/**
 * Associate an ITreeNodeEventListener with this object.
 *
 * @param l The listener to add.
 */
void addEventListener(ITreeNodeEventListener l);

/**
 * Remove an ITreeNodeEventListener that was previously registered.
 *
 * @param l The listener to remove.
 */
void removeEventListener(ITreeNodeEventListener l);
} /* end of interface */
