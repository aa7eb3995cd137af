package com.allevia.compatibility.buildtime;

import java.util.EventListener;

/**
 * Interface which defines the method to implement to receive events 
 * from an IEditor.
 */
public interface IEditEventListener extends EventListener
{
/**
 * IEditor notifications.
 *
 * @param e Information about the event.
 */
public void onEditEvent(EditEvent e);
} /* end of interface */
