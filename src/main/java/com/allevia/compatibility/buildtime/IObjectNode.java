package com.allevia.compatibility.buildtime;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.util.List;

import javax.swing.Icon;

/**
 * Defines the output properties that must be exposed by any object 
 * displayed, or added, to a tree.
 */
public interface IObjectNode
{
/**
 * Get a reference to the underlying object.
 */
public Object getObject();

/**
 * Get the text to display on the tree node.
 */
public String getText();

/**
 * Get the Component to use to edit the object.
 *
 * @return The Component to use (or null if one is not available).
 */
public Component getEditor();

/**
 * Get the image to display on the tree node.
 *
 * @return The Icon to display.
 */
public Icon getImage();

/**
 * Get the number of child nodes.
 */
public int getChildCount();

/**
 * Get a list of child nodes.
 */
public List getChildren();

/**
 * Get the type of object.
 */
public Class getType();

/**
 * Get a transferable object for this object.
 */
public Transferable getTransferable();
} /* end of interface */
