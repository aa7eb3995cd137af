package com.allevia.compatibility.buildtime;

import java.util.EventListener;

/**
 * Interface which defines the method to implement to receive events 
 * from an ITreeNodeEvent.
 */
public interface ITreeNodeEventListener extends EventListener
{
/**
 * ITreeNodeEvent notifications.
 *
 * @param e Information about the event.
 */
public void onTreeNodeEvent(TreeNodeEvent e);
} /* end of interface */
