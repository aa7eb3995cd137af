/*
 * A vertical toolbar holds fixed-size toggle buttons, each showing one ToolboxItem's name and
 * icon. The long constructor turns each class name into an item and adds its button. The items map
 * links each item to its button, so removing an item can detach its listeners, group membership
 * and button. Toolbox supplies the shared group and the listeners.
 */
package com.allevia.compatibility.formdesigner.toolbox;

import com.allevia.plantops.swing.util.CommonUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * This panel organizes and displays consistently sized buttons, one for each
 * class in its toolbox.
 */
public class ToolboxPanel extends JToolBar {
   private ButtonGroup   group;     // manages selection of items in this panel
   private String        toolboxName;
   private MouseListener mouseListener;
   private ActionListener actionListener;
   /**
    * Keyed by the item passed to addToolBoxItem; removeToolBoxItem uses that key to find the
    * button.
    */
   private HashMap		items;
   private Dimension     buttonSize;
   private Insets        buttonInsets;


   public ToolboxPanel(String name, int orient) {
   	super(orient);
   	setToolboxName(name);
	group = new ButtonGroup();
	items = new HashMap();
        setFloatable(false);
	// The copy constructor copies the shared preferred size, so changing the width below leaves
	// CommonUI's value untouched.
	buttonSize = new Dimension(CommonUI.buttconPrefSize);
	// wide enough for the item's name beside its icon
	buttonSize.width = 150;
	buttonInsets = new Insets(0,0,0,0);
   }

   public ToolboxPanel(MouseListener m, ActionListener a, ButtonGroup b, String set, String classes[]){
	this(set,VERTICAL);

   	// With a null group, the panel keeps the private group made by the other constructor.
   	if (b != null)
   	  group = b;
	// The listeners must be set before the loop, because addToolBoxItem attaches only the
	// listeners present when each button is created.
	setListeners(m,a);
	for (int i = 0; i < classes.length; i++) {
		try {
			// A class whose item cannot be built is logged and skipped, so the panel may hold
			// fewer buttons than names.
			addToolBoxItem(new ToolboxItem(classes[i]));
		}
		catch(Exception e) {
			System.out.println("Toolbox constructor Error adding " + classes[i]);
		}
	}
   }

   public void addToolBoxItem(ToolboxItem item) {
        ToolboxButton button = new ToolboxButton(item);
        button.setText(item.getName());
        button.setHorizontalAlignment(SwingConstants.LEFT);
 	button.setAlignmentY(Component.CENTER_ALIGNMENT);
        button.setMargin(buttonInsets);
        button.setSize(buttonSize);
        button.setPreferredSize(buttonSize);
        button.setMinimumSize(buttonSize);
        button.setMaximumSize(buttonSize);
	button.setBorder(BorderFactory.createEmptyBorder());
        if (mouseListener != null)
        	button.addMouseListener(mouseListener);
        if (actionListener != null)
        	button.addActionListener(actionListener);
	// Adding the same item again replaces its map entry, but both buttons stay in the panel and
	// the group.
	items.put(item,button);
        group.add(button);
        add(button);
   }

   public void removeToolBoxItem(ToolboxItem item) {
	ToolboxButton button = (ToolboxButton)items.get(item);
	if (button!= null) {
        	if (mouseListener != null)
        	    button.removeMouseListener(mouseListener);
        	if (actionListener != null)
        	    button.removeActionListener(actionListener);
		items.remove(item);
        	group.remove(button);
        	remove(button);
	}
   }

   public void setIconType(int type) {
   	// Every child is cast to ToolboxButton; addToolBoxItem is the only place that adds children
   	// here.
   	Component p[] = this.getComponents();
	for (int i = 0; i < p.length; i++)
		((ToolboxButton)p[i]).setIconType(type);
   }

   public void setToolboxName(String n){
   	toolboxName = n;
   }

   public String getToolboxName(){
   	return toolboxName;
   }

   public void setListeners(MouseListener m,ActionListener a) {
   	mouseListener = m;
   	actionListener = a;
   }


}
