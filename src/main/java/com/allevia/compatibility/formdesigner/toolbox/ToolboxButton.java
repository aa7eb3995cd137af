package com.allevia.compatibility.formdesigner.toolbox;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
 * The ToolboxButton class is a simple button, carrying a ToolboxItem around.
 * This button can be placed and configured inside a ToolboxPanel.
 */

public class ToolboxButton extends JToggleButton {
	/**
	 * Never null after construction; the tooltip, icon and toString all read from it.
	 */
	private ToolboxItem item;

	public ToolboxButton() throws ClassNotFoundException {
		// The class name must be loadable, or ToolboxItem throws ClassNotFoundException.
		this("com.allevia.plantops.cfc.Button");

	}
	// same thing as below, but creates the item from a class name
	public ToolboxButton(String className) throws ClassNotFoundException {

		item = new ToolboxItem(className);
		setToolTipText(item.getName());
		// Buttons always start with icon type 1 whatever type is current in the Toolbox.
		setIconType(1);
	}

	// given a ToolBoxItem instance, wrap it in a new Button...
	public ToolboxButton(ToolboxItem item) {

		this.item = item;
		setToolTipText(item.getName());
		setIconType(1);
	}

	public ToolboxItem getToolboxItem() { return item; }


	public void setIconType(int type) {
		Image img = item.getIcon(type);
		// If no image is available for the type, the current icon is left as it is.
		if (img != null) {
			setIcon(( new ImageIcon(img) ) );
		}
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(getClass().getName());
		sb.append("[item=");
		sb.append(item.getName());
		sb.append(']');
		return sb.toString();
	}
}
