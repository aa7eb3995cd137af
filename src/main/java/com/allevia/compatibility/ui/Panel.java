/*
 * Wraps a Swing JPanel as a container component that arranges its children with one of four layout
 * managers: a relative layout used with dock-and-anchor support, two grid layouts, and a
 * multi-line flow layout. All four managers exist from construction. The gap, row, column and
 * alignment setters push each new value into every manager that uses it, so switching the layout
 * style only installs the chosen manager and lays the children out at once. Each setter compares
 * against its own field and reports old and new values through firePropertyChange. Focus changes
 * run the stored enter and leave scripts unless the panel runs as a web application, and the
 * stored enabled flag is applied to children as they are added.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.swing.GridLayout2;
import com.allevia.plantops.swing.MultiFlowLayout;

import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class Panel extends CContainer implements FocusListener {

	/**
	 * Event names returned by getEvents; "enter" and "leave" are also the keys under which the
	 * focus scripts are stored and fired.
	 */
	private static final String[] events = { "enter", "formPropertyChanged", "globalPropertyChanged", "leave" };
	
	private javax.swing.JPanel jpanel;

	
    /**
     * Installed as the panel's layout in the constructor and bound to the dock-and-anchor support
     * there; it is installed again whenever the style returns to DOCK_AND_ANCHOR.
     */
    private com.brunchboy.util.swing.relativelayout.RelativeLayout relativeLayout = null;
    private DockAnchorSupport dockAnchorSupport = null;
	private boolean enabled = true;
	/**
	 * Gaps of 5 and a 2 by 2 grid match the hgap, vgap, gridLayoutRows and gridLayoutColumns
	 * fields below. The setters compare new values against those fields, so the fields and the
	 * managers must start in agreement.
	 */
	private GridLayout gridLayout = new GridLayout(2, 2, 5, 5);
	private GridLayout2 gridLayout2 = new GridLayout2(2, 2, 5, 5);
	private MultiFlowLayout multiFlowLayout = new MultiFlowLayout(MultiFlowLayout.LEFT, 5, 5);
	/**
	 * Starts as dock-and-anchor to match the relative layout the constructor installs.
	 */
	private int layoutStyle = LayoutStyle.DOCK_AND_ANCHOR;
	private int hgap = 5;
	private int vgap = 5;
	private int gridLayoutRows = 2;
	private int gridLayoutColumns = 2;
	private int flowAlignment = MultiFlowLayout.LEFT;
	/**
	 * Stays true from focusGained until the queued enter script has run, so one pending script
	 * covers a burst of focus gains.
	 */
	private boolean processingFocusGained = false;

	/**
	 * Component system.windows.forms.Panel
	 */
	public Panel() {
		// The focus listener is registered here rather than in start_, so the web check happens
		// inside the handlers on each event. Until setBorderStyle replaces it, the black line
		// border set below is what getBorderStyle reports as 1.
		jpanel = new javax.swing.JPanel();
        jpanel.addFocusListener (this);
		relativeLayout = new com.brunchboy.util.swing.relativelayout.RelativeLayout();
		jpanel.setLayout (relativeLayout);
		dockAnchorSupport = new DockAnchorSupport (this, relativeLayout);
        jpanel.setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.black));
		setPreferredSize (new java.awt.Dimension(50, 50));
	}
    
    

	public int getLayoutStyle() {
        return layoutStyle;
    }



    public void setLayoutStyle(int layoutStyle) {
        // Validation runs before any field or layout manager is touched.
        LayoutStyle.checkValid (layoutStyle);
        int oldLayoutStyle = getLayoutStyle();
        this.layoutStyle = layoutStyle;
        // The manager is swapped only on a real change, but the property change is reported either
        // way.
        if (oldLayoutStyle != layoutStyle) {
            switch (this.layoutStyle)
            {
                case LayoutStyle.DOCK_AND_ANCHOR:

                    // Calling layoutContainer right away moves the children under the new manager
                    // without waiting for the next validation pass.
                    jpanel.setLayout (relativeLayout);
                    relativeLayout.layoutContainer (jpanel);
                    
                    break;
                case LayoutStyle.GRID:

                    jpanel.setLayout (gridLayout);
                    gridLayout.layoutContainer (jpanel);

                    break;
                case LayoutStyle.GRID2:

                    jpanel.setLayout (gridLayout2);
                    gridLayout2.layoutContainer (jpanel);
                    
                    break;
                case LayoutStyle.FLOW:

                    jpanel.setLayout (multiFlowLayout);
                    multiFlowLayout.layoutContainer (jpanel);
                    
                    break;
            }
        }
        firePropertyChange ("layoutStyle", oldLayoutStyle, layoutStyle);
    }



    public int getHgap() {
        return hgap;
    }



    public void setHgap(int hgap) {
        // All three gap-aware managers get the value even when inactive, so a later switch to grid
        // or flow already uses it. For example, setHgap(10) in FLOW style stores 10 in all three
        // managers and lays out only the flow layout again.
        gridLayout.setHgap (hgap);
        gridLayout2.setHgap (hgap);
        multiFlowLayout.setHgap (hgap);
        
        int oldHgap = getHgap();
        this.hgap = hgap;
        // The relative layout takes no gaps, so dock-and-anchor style needs no new layout pass.
        if (oldHgap != hgap  &&  layoutStyle != LayoutStyle.DOCK_AND_ANCHOR)
        {
            // getLayout returns the manager that setLayoutStyle installed last, which is the one
            // that uses the new gap.
            jpanel.getLayout().layoutContainer (jpanel);
        }

        firePropertyChange ("hGap", oldHgap, hgap);
    }



    public int getVgap() {
        return vgap;
    }



    public void setVgap(int vgap) {
        gridLayout.setVgap (vgap);
        gridLayout2.setVgap (vgap);
        multiFlowLayout.setVgap (vgap);
        
        int oldVgap = getVgap();
        this.vgap = vgap;
        if (oldVgap != vgap  &&  layoutStyle != LayoutStyle.DOCK_AND_ANCHOR)
        {
            jpanel.getLayout().layoutContainer (jpanel);
        }
        firePropertyChange ("vGap", oldVgap, vgap);
    }



    public int getGridLayoutRows() {
        return gridLayoutRows;
    }



    public void setGridLayoutRows(int gridLayoutRows) {
        // java.awt.GridLayout throws IllegalArgumentException when rows and columns would both be
        // zero. Because this call comes first, such a value leaves the field unchanged and fires
        // no event.
        gridLayout.setRows (gridLayoutRows);
        gridLayout2.setRows (gridLayoutRows);
        
        int oldGridLayoutRows = getGridLayoutRows();
        this.gridLayoutRows = gridLayoutRows;
        // Only the active grid manager is laid out again. In flow or dock-and-anchor style, the
        // new count waits in both grid managers until the style changes.
        if (oldGridLayoutRows != gridLayoutRows  &&  layoutStyle == LayoutStyle.GRID) {
            gridLayout.layoutContainer (jpanel);
        } else if (oldGridLayoutRows != gridLayoutRows  &&  layoutStyle == LayoutStyle.GRID2) {
          gridLayout2.layoutContainer (jpanel);
        }

        firePropertyChange ("gridLayoutRows", oldGridLayoutRows, gridLayoutRows);
    }



    public int getGridLayoutColumns() {
        return gridLayoutColumns;
    }



    public void setGridLayoutColumns(int gridLayoutColumns) {
        gridLayout.setColumns (gridLayoutColumns);
        gridLayout2.setColumns (gridLayoutColumns);
        
        int oldGridLayoutColumns = getGridLayoutColumns();
        this.gridLayoutColumns = gridLayoutColumns;
        // Columns follow the same rule as rows: both grid managers get the value, and only the
        // active grid is laid out again.
        if (oldGridLayoutColumns != gridLayoutColumns  &&  layoutStyle == LayoutStyle.GRID) {
            gridLayout.layoutContainer (jpanel);
        } else if (oldGridLayoutColumns != gridLayoutColumns  &&  layoutStyle == LayoutStyle.GRID2) {
            gridLayout2.layoutContainer (jpanel);
        }

        firePropertyChange ("gridLayoutColumns", oldGridLayoutColumns, gridLayoutColumns);
    }



    public int getFlowAlignment() {
        return flowAlignment;
    }



    public void setFlowAlignment(int flowAlignment) {
        // The value goes to the flow manager unchecked; PanelBeanInfo lists the alignments offered
        // to designers.
        multiFlowLayout.setAlignment (flowAlignment);

        int oldFlowAlignment = getFlowAlignment();
        this.flowAlignment = flowAlignment;
        if (oldFlowAlignment != flowAlignment  &&  layoutStyle == LayoutStyle.FLOW) {
            multiFlowLayout.layoutContainer (jpanel);
        }

        firePropertyChange ("flowAlignment", oldFlowAlignment, flowAlignment);
    }



    /**
	 *  Runs the enter script later on the event thread when the panel gains focus.
	 *
	 *	Specified by:
	 *          focusGained  in interface  FocusListener
	 */
	public void focusGained (FocusEvent evt)
	{
		if ( ! isWeb()  &&  ! processingFocusGained)  // Guard against re-entry while the script is pending.
        {
            processingFocusGained = true;
    		// invokeLater defers the enter script until the current focus event has finished
    		// dispatching; the guard flag is cleared only after the script returns.
    		SwingUtilities.invokeLater (new Runnable()
    		{
    			public void run()
    			{
    				fireEvaluateScript ("enter", null);
    				processingFocusGained = false;
    			}
    	    });
        } 
    } // void focusGained (FocusEvent evt)



	/**
	 *  Runs the leave script when the panel loses focus.
	 *
	 *	Specified by:
	 *          focusLost  in interface  FocusListener
	 */
	public void focusLost (FocusEvent evt)
	{
		// The leave script runs immediately, so if focus is lost before a queued enter script has
		// run, leave fires first.
		if ( ! isWeb())
			fireEvaluateScript ("leave", null);

	} // void focusLost (FocusEvent evt)



	/**
	 *	Component parts.
	 */
	protected boolean getEnabled_() {
		// Returns the requested flag rather than the JPanel's own state, which stays false under a
		// disabled parent.
		return enabled;
	}

	protected void start_(boolean isWebApplication) {
		// Only records the web mode; the focus handlers read it through isWeb.
		setWeb (isWebApplication);
	}

	protected void stop_() {
	}



	/**
	 *  Component methods
	 */
	public String getBaseName() {
		return "panel";
	}

	public String[] getEvents()
	{
		return events;
	}

	public String getEnterScript() {
		return retrieve ("enter");
	}

	public void setEnterScript (String script) {
		put ("enter", script);
	}

	public String getLeaveScript() {
		return retrieve ("leave");
	}

	public void setLeaveScript (String script) {
		put ("leave", script);
	}



	/**
	 *  Control methods
	 */
	protected boolean getFocused_() {
		return jpanel.hasFocus();
	}

	protected String getText_() {
		// The panel has no text, and setText_ likewise ignores its argument.
		return null;
	}

	protected boolean focus_() {
		// Swing completes focus requests asynchronously, so hasFocus may still be false right
		// after the request.
		jpanel.requestFocus();
		return jpanel.hasFocus();
	}

	protected void repaint_() {
		jpanel.repaint();
	}

	protected void select_() {
		jpanel.requestFocus();
	}

	protected void setBackColor_( java.awt.Color color )
	{
		jpanel.setBackground (color);
	}
    
	protected void setEnabled_( boolean flag ) {

	        // The flag records the request even when the parent is disabled, so getEnabled_ and
	        // later add calls use it.
	        this.enabled = flag;
	        
	        // A disabled parent keeps the JPanel disabled whatever flag is passed. For example,
	        // setEnabled_(true) under a disabled parent stores true but leaves the JPanel
	        // disabled.
	        boolean parentEnabled = isParentEnabled();
	        if ( parentEnabled ) {
	            jpanel.setEnabled( flag );
	        } else {
	            jpanel.setEnabled( false );
	        }
	       setChildrenEnabled( flag ); 
	} // void setEnabled_( boolean flag )
	
    protected void enable() {
        // Unlike setEnabled_, enable and disable change the JPanel and its children without
        // touching the stored flag, so getEnabled_ and newly added children keep the earlier
        // value.
        jpanel.setEnabled( true );
        setChildrenEnabled( true );
    }
    
    protected void disable() {
        jpanel.setEnabled( false );
        setChildrenEnabled( false );
    }
    

	
	protected void setFont_( java.awt.Font font )
	{
		jpanel.setFont (font);
	}

	protected void setForeColor_( java.awt.Color color )
	{
		jpanel.setForeground (color);
	}

	protected void setText_ (String text) {
	}

	protected void setToolTipText_ (String text) {
		jpanel.setToolTipText (text);
	}



	protected void setVisible_ (boolean visible) {
		jpanel.setVisible (visible);
	}



	public Object getNativeComponent()
	{
		return jpanel;
  } // Object getNativeComponent()



	/**
	 * Adds the child and applies this panel's enabled state to it.
	 * @param component Component
	 */
	public void add( CComponent component ) {
		super.add (component);
		// A child added after setEnabled_(false) starts disabled, matching its siblings.
		setChildEnabled( component, this.enabled );
	}

	/**
	 * Adds the child at the given index and applies this panel's enabled state to it.
	 * @param component Component
	 */
	public void add (CComponent component, int index) {
		super.add (component, index);
		setChildEnabled( component, this.enabled );
	}



	public final int getBorderStyle() {
		// Maps the current border back to a style number by its class: empty is 0, line is 1,
		// lowered bevel is 2 and raised bevel is 3. Any other border, including none, reports 0.
		Border b = jpanel.getBorder();
		int i = 0;
		if (b instanceof javax.swing.border.EmptyBorder) {
			i = 0;
		} else if (b instanceof javax.swing.border.LineBorder) {
			i = 1;
		} else if (b instanceof javax.swing.border.BevelBorder) {
			javax.swing.border.BevelBorder bb = (javax.swing.border.BevelBorder) b;
			if (bb.getBevelType() == javax.swing.border.BevelBorder.LOWERED) {
				i = 2;
			}
			else if (bb.getBevelType() == javax.swing.border.BevelBorder.RAISED) {
				i = 3;
			}
		}
		return i;
	} // int getBorderStyle()

	public final void setBorderStyle (int i) {
		BorderStyle.checkValid( i );
		// The old style is read before the border is replaced so the change event carries both
		// values.
		int oldStyle = getBorderStyle();
		switch (i) {
			case BorderStyle.NONE:
				jpanel.setBorder (javax.swing.BorderFactory.createEmptyBorder());
				break;
			case BorderStyle.FIXED_SINGLE:
				jpanel.setBorder (javax.swing.BorderFactory.createLineBorder (java.awt.Color.black));
				break;
			case BorderStyle.FIXED_3D:
				jpanel.setBorder (javax.swing.BorderFactory.createBevelBorder (javax.swing.border.BevelBorder.LOWERED));
				break;
			case BorderStyle.RAISED_3D:
				jpanel.setBorder (javax.swing.BorderFactory.createBevelBorder (javax.swing.border.BevelBorder.RAISED));
				break;
		}
		firePropertyChange ("borderStyle", oldStyle, i);
	} // void setBorderStyle (int i)
    
} // class Panel
