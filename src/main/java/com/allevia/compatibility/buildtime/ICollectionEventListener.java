package com.allevia.compatibility.buildtime;

import java.util.EventListener;

/**
 * Interface which defines the method to implement to receive events 
 * from an IObjectCollection.
 */
public interface ICollectionEventListener extends EventListener
{
/**
 * IObjectCollection notifications.
 *
 * @param e Information about the event.
 */
void onCollectionEvent(CollectionEvent e);
} /* end of interface */
