/*
 * Builds a form designer's palette of component classes in five named sets. Each set's class names
 * become a ToolboxPanel of toggle buttons, which is wrapped in a scroll pane and shown as one card
 * of a CardLayout. Selector buttons above and below the card area switch between the sets.
 * Clicking a toggle button selects an item: the cursor becomes a crosshair and a single
 * PropertyChangeListener is told through "toolbox-command" events. A later getNewToolboxBean call
 * creates the bean, sets its initial text by reflection and clears the selection. Hovering over
 * buttons sends "message-command" events carrying the item's short description.
 */
package com.allevia.compatibility.formdesigner.toolbox;

import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.Edit;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;

/**
 * Every toolbox button and selector button created here gets this object as its listener, so all
 * clicks and hovers arrive in actionPerformed and mouseEntered/mouseExited below.
 */
public class Toolbox extends JPanel implements MouseListener, ActionListener  {
	private static final String SET1_LABEL = "Basic";
	private static final String SET2_LABEL = "Containers";
	private static final String SET3_LABEL = "Extra";
	private static final String SET4_LABEL = "Non-Visual";
	private static final String SET5_LABEL = "Activity";

	private ToolboxItem selectedItem;
	/**
	 * Static, so the last icon type set by any Toolbox instance is what setIconType compares
	 * against next.
	 */
	private static int icontype = 1;
	/**
	 * Holds one listener; addPropertyChangeListener replaces it rather than adding to it.
	 */
	private PropertyChangeListener listener;
	private ButtonGroup   group;
	/**
	 * Never shown, but a member of the shared group, so selecting it turns off whichever visible
	 * toolbox button is on.
	 */
	private JToggleButton hiddenButton;

        private JPanel            toolbarPanel;
        private CardLayout        tpLayout;
        /**
         * Holds one JScrollPane per set; it is filled by addToolbar in the same order as
         * selectors, so index i in each list refers to the same set.
         */
        private ArrayList         toolboxes;
        private ArrayList         selectors;
        private JToolBar          topTb, bottomTb;
        private Dimension         btnDim = new Dimension(150,25);
        /**
         * The selector whose card is visible; selectionChanged compares against it to ignore
         * clicks on the set already shown.
         */
        private JButton           current;

	/**
	 * Optional second component whose cursor follows the toolbox's cursor; null means only the
	 * toolbox itself changes.
	 */
	private JComponent				cursorComponent = null;

	public Toolbox() {
		super();
		setLayout( new BorderLayout() );
 		tpLayout = new CardLayout();
 		toolbarPanel = new JPanel(tpLayout);
 		topTb = new JToolBar(JToolBar.VERTICAL);
 		topTb.setFloatable(false);
 		bottomTb = new JToolBar(JToolBar.VERTICAL);
 		bottomTb.setFloatable(false);

                add(topTb, BorderLayout.NORTH);
 		add(bottomTb, BorderLayout.SOUTH);
 		add(toolbarPanel, BorderLayout.CENTER);
		toolboxes = new ArrayList();
		selectors = new ArrayList();
		selectedItem = null;
		group = new ButtonGroup();
		hiddenButton = new JToggleButton();
		// The hidden button joins the group before any panel is built, so it shares the one group
		// that every ToolboxPanel below receives.
		group.add(hiddenButton);

                String title = SET1_LABEL;
 		String classes[] = {
 			"com.allevia.compatibility.ui.ComboBox",
 			"com.allevia.compatibility.ui.DateTimePicker",
 			"com.allevia.compatibility.ui.Edit",
 			"com.allevia.compatibility.ui.FlatButton",
 			"com.allevia.compatibility.ui.FlatCheckBox",
 			"com.allevia.compatibility.ui.FlatLabel",
 			"com.allevia.compatibility.ui.FlatRadioButton",
 			"com.allevia.compatibility.ui.ListBox",
 			"com.allevia.compatibility.ui.PictureBox",
	   	};
	   	// Every set is given the same group, so only one item across all sets can be toggled at
	   	// once; the title also becomes the card's name and must be unique.
	   	addToolbar(title, new ToolboxPanel(this, this, group, title, classes));

		// Sets are added in the order Basic, Extra, Containers, Non-Visual, Activity, and that is
		// the order of the selector buttons.
		title = SET3_LABEL;
		classes = new String[] {
			"com.allevia.compatibility.ui.chart.DsChart",
			"com.allevia.compatibility.ui.MaskEdit",
			"com.allevia.compatibility.ui.plantscheduler.PlantScheduler",
			"com.allevia.compatibility.ui.ProgressBar",
			"com.allevia.compatibility.ui.controls.ResourceRouteEditor",
			"com.allevia.compatibility.ui.controls.RouteEditor",
			"com.allevia.compatibility.ui.grid.DsGrid",
                        "com.allevia.compatibility.ui.HTMLControl",
			"com.allevia.compatibility.ui.TreeView",
			"com.allevia.compatibility.ui.Wafermap",
                        "com.talvaria.compatibility.ui.scales.ScalesControl",
                        "com.allevia.compatibility.ui.controls.ReportViewerControl",
                        "com.talvaria.compatibility.ui.taskpane.TaskPaneControl",
                        "com.talvaria.compatibility.ui.propertypane.PropertyPaneControl",
			"com.allevia.compatibility.ui.controls.EditorControl",
            "com.talvaria.smartedit.SmartEdit",
            "com.allevia.compatibility.ui.livedata.LiveDataBrowser",
			};
		addToolbar(title, new ToolboxPanel(this, this, group, title, classes));

		title = SET2_LABEL;
		classes = new String[] {
			"com.allevia.compatibility.ui.EmbeddedForm",
			"com.allevia.compatibility.ui.GroupBox",
			"com.allevia.compatibility.ui.Panel",
			"com.allevia.compatibility.ui.TabControl",
			"com.allevia.compatibility.ui.TabPage",
			"com.allevia.compatibility.ui.Deck",
			"com.allevia.compatibility.ui.Card",
	   	};
	   	addToolbar(title, new ToolboxPanel(this, this, group, title, classes));

		title = SET4_LABEL;
		classes = new String[] {
			"com.allevia.compatibility.ui.MessageGroupControl",
            "com.allevia.compatibility.ui.JMSMessageControl",
			"com.allevia.compatibility.ui.ObjectBinder",
            "com.talvaria.compatibility.ui.objectbinderenhanced.ObjectBinderEnhanced",
			"com.allevia.compatibility.ui.SerialPort",
			"com.allevia.compatibility.ui.SocketControl",
            "com.allevia.compatibility.ui.Timer",
			"com.allevia.compatibility.ui.livedata.LiveDataControl"
			};
		addToolbar(title, new ToolboxPanel(this, this, group, title, classes));

		title = SET5_LABEL;
		classes = new String[] {
			"com.allevia.compatibility.ui.ActivityControl",
			"com.allevia.compatibility.ui.ActivityProxy",
			"com.allevia.compatibility.ui.ActivitySetContainerControl",
			"com.allevia.compatibility.ui.controls.ActivitySetViewer",
			};
		addToolbar(title, new ToolboxPanel(this, this, group, title, classes));
 	}

	/**
	 * Creates a selector button for the set, wraps the panel and registers it as a card under the
	 * title. The first call puts its selector in the top bar and makes it current, matching
	 * CardLayout showing the first card added. Every later call puts its selector in the bottom
	 * bar.
	 */
	public void addToolbar(String title,ToolboxPanel tp) {
		int getTop=0;
		// The size is read before selectors.add below, so it is 0 only on the very first call.
		if (selectors.size() == 0) getTop = 1;
 	   	 // add selector button
 		JButton current = new JButton(title);
 		current.setAlignmentY(Component.CENTER_ALIGNMENT);
                // The same 150x25 is used for size, preferred, minimum and maximum, so the
                // vertical toolbar cannot stretch or shrink the selector.
                current.setSize(btnDim);
                current.setPreferredSize(btnDim);
                current.setMinimumSize(btnDim);
                current.setMaximumSize(btnDim);
                current.addActionListener(this);
 		selectors.add(current);
 	   	// add toolbox panel
 		// the following lines wrap the panel in a scroll pane, so that it 'sticks' to the top.
 		JPanel smallContainer = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
 		// Horizontal scrolling is never allowed, so the width follows the panel's fixed button
 		// width; a vertical bar appears only when a set is taller than the card area.
 		JScrollPane sp = new JScrollPane(smallContainer);
 		sp.setHorizontalScrollBarPolicy(
 			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
 		sp.setVerticalScrollBarPolicy(
 			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
 		smallContainer.add(tp);
 		toolboxes.add(sp);
 		// The card is keyed by the title, and selectionChanged shows it by the selector's text,
 		// which is that same title.
 		toolbarPanel.add(sp,title);
    		// put current selector into the first one
    		if (getTop==1) {
			topTb.add(current);
			this.current=current;
		}
		else {
			bottomTb.add(current);
        	} 
	}


	/**
	 * If the type differs, each set is reached through scroll pane, viewport view (the FlowLayout
	 * holder) and that holder's component 0, which is the ToolboxPanel added in addToolbar; this
	 * relies on the nesting built there.
	 */
	public void setIconType(int type) {
		if( icontype == type )
			return;
		icontype=type;
		// call the subpanels
		for( int i=0; i<toolboxes.size(); i++ ) {
			JPanel holder = (JPanel) ((JScrollPane)toolboxes.get(i)).getViewport().getView();
			( (ToolboxPanel)holder.getComponent(0) ).setIconType(type);
		}
	}

	public void addPropertyChangeListener( PropertyChangeListener pcl ) {
		// A second call drops the previous listener.
		listener = pcl; // only one, actually...
	}


	/**
	 * If a toolbox item has been set for instantiation, it procedes to actually
	 * instantiate it, and fills in it's text description.
	 * \return A new instance, or null upon failure or if no item is selected.
	 */
	public Object getNewToolboxBean() {
		// Stays null when nothing is selected. When an item is selected, the finally block clears
		// the selection whether creation succeeded or threw, so each call uses up the selection.
		Object result = null;

		if (selectedItem != null) {
		   try {
			result = selectedItem.makeNewBean(this);

			if (result != null) {
				// set the initial text through any setText method
				Method [] m = result.getClass().getMethods();
				for (int i = 0; i < m.length; i++) {
					if (m[i].getName().equals("setText")) {
						Object arg = null;
						if (result instanceof CComponent) {
							arg = ((CComponent)result).getBaseName();
							if (result instanceof Edit)
								arg = "";
						}
						else {
							String name=result.getClass().getName();
							arg = name.substring(name.lastIndexOf('.')+1);
						}
						// If an invoke throws, the exception is logged below, but result was
						// already assigned, so the created bean is still returned.
						m[i].invoke(result,new Object[]{arg});
					}
				}
			}
		    }
		   catch (Exception e) {
			// this class won't load or something like that
			System.out.println("Instantiation error: " + e.getMessage());
			e.printStackTrace();
		    }
		   finally {
			unselect();
		    }
		}
		return result;
	}


	/**
	 * Marks this item as selected. If it is selected already, deselects it!
	 */
	public void selectItem(ToolboxItem item) {
		// Clicking the selected item a second time acts as a toggle and clears the selection.
		if (selectedItem == item) {
			// clicked same item in toolbox again
			unselect();
			return;
		}
		ToolboxItem oldItem = selectedItem;
		selectedItem = item;
			
		Cursor crosshair = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
		setTheCursor(crosshair);
		// The event carries the previous and new item as old and new values, so the listener can
		// tell a switch from a first selection.
		listener.propertyChange( new PropertyChangeEvent( this, "toolbox-command",
			oldItem, selectedItem ) );
	}


	public boolean isItemSelected() { return selectedItem != null; }


	/**
	 * Marks this item as unselected
	 */
	private void unselect() {
		// Does nothing when no item is selected, so no cursor change or event is produced.
		// Otherwise it restores the arrow cursor, fires a "toolbox-command" event with null as the
		// new value, and then selects the hidden button to untoggle the visible one.
		if (selectedItem != null) {
			ToolboxItem oldItem = selectedItem;
			selectedItem = null;
			Cursor arrow = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
			setTheCursor(arrow);
            
			listener.propertyChange( new PropertyChangeEvent( this, "toolbox-command",
					oldItem, selectedItem ) );
			// untoggle
			hiddenButton.setSelected(true);
		}
	}

  //the component that is used to change the cursor when a toolbox
  //item is selected
 public void setCursorComponent(JComponent component){
	  this.cursorComponent = component;
  }
  
   //sets the cursor on the toolbox and on the cursor component, if any
   private void setTheCursor(Cursor crosshair){
	   // Used for both crosshair and arrow, despite the parameter's name.
	   setCursor(crosshair);
	   if(cursorComponent!= null){
		   cursorComponent.setCursor(crosshair);
	   }
   }


	public void mouseEntered(MouseEvent e) {
		// Only toolbox buttons with an item produce a message; the old value is always "" and the
		// new value is the item's short description.
		if (listener == null)
			return;

		if (e.getSource() instanceof ToolboxButton) {
			ToolboxButton button = (ToolboxButton) e.getSource();
			ToolboxItem toolboxItem = button.getToolboxItem();
			if (toolboxItem != null ) {
				String sd = toolboxItem.getShortDescription();
				listener.propertyChange( new PropertyChangeEvent( this, "message-command",
					"", sd ) );
			}
		}
	}
	public void mouseExited(MouseEvent e) {
		if (listener == null)
			return;
		// Sent for any source, so leaving a selector button also clears the message.
		listener.propertyChange( new PropertyChangeEvent( this, "message-command",
			"", "" ) );
	}

	// Mouse button event methods
	public void mouseClicked(MouseEvent e) { ; }
	public void mousePressed(MouseEvent e) { ; }
	public void mouseReleased(MouseEvent e) { ; }

	// Handles the toolbox buttons, the hidden button and the set selectors
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src instanceof ToolboxButton) {
    			selectItem( ( (ToolboxButton) src).getToolboxItem() );
        	}
		else if (src == hiddenButton) {
    			unselect();
		}
                else
                {
                    // Matches by identity against each selector, so only the set buttons made in
                    // addToolbar switch cards.
                    for (int i=0;i<selectors.size();i++)
                    {
                        if (selectors.get(i)==src)
                            selectionChanged((JButton) src);
                    }
                } 
	}
	
	/**
	 * Rebuilds both bars from the ordered selector list. Selectors up to and including the chosen
	 * one go on top, and the rest go below the card. Example: with Basic, Extra, Containers,
	 * Non-Visual, Activity, choosing Containers leaves Basic, Extra, Containers on top and
	 * Non-Visual, Activity below.
	 */
	private void selectionChanged(JButton current) { 
	
                if (this.current == current)
			return;
               	this.current=current;
  		topTb.removeAll();
  		bottomTb.removeAll();
    		// move them over
    		int i;
                for (i=0;i<selectors.size();i++)
		{
			JButton jb = ((JButton) selectors.get(i));
			topTb.add(jb);
                        if (jb==current)
                                break;
		}		
		// The break leaves i at the chosen selector, so this step starts the bottom loop just
		// after it.
		i++;
                for (;i<selectors.size();i++)
		{
			JButton jb = ((JButton) selectors.get(i));
			bottomTb.add(jb);
		}
    		// flip the toolbox.
    		tpLayout.show(toolbarPanel,current.getText());
	
                // Components were removed and re-added, so each bar and the toolbox are laid out
                // and repainted again at once.
                forceUpdate(topTb);
		forceUpdate(bottomTb);
		forceUpdate(this);
	}
	
        private void forceUpdate(JComponent c) {
		c.invalidate();
		c.doLayout();
		c.repaint();
	}
}
