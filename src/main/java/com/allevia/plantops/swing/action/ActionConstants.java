package com.allevia.plantops.swing.action;

import java.awt.Dimension;

/**
 * Constants shared by the action managers and their tool bars.
 */
public interface ActionConstants {
	/** Size of the separators between groups of tool bar buttons. */
	public static final Dimension TOOLBAR_SEPARATOR = new Dimension(10, 20);

	/** Property fired with the status bar text for the action under the mouse. */
	public static final String ACT_PROPERTY_MESSAGE = "message-command";
}
