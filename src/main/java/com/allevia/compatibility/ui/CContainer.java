/*
 * Keeps an ordered list of child components alongside the Swing children of the container's
 * JComponent, and keeps the two in step as children are added and removed. Components that
 * implement INonVisualComponent sit only in the list, so list positions are shifted before Swing
 * inserts. When the top Form is already started, added children are started and removed ones
 * stopped, and container listeners receive event id 800 or 801. Name, activity, position and
 * JComponent lookups recurse into nested containers. Tab order comes from each child's tab index:
 * makeTabList builds nested vectors and expandList flattens them.
 */
package com.allevia.compatibility.ui;

import com.allevia.compatibility.ui.event.CContainerEvent;
import com.allevia.compatibility.ui.event.CContainerListener;
import com.allevia.compatibility.ui.grid.DsGrid;
import com.allevia.core.eventlog.EventLog;
import com.talvaria.compatibility.ui.scales.ScalesControl;
import com.talvaria.smartedit.SmartEdit;

import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.plaf.metal.MetalComboBoxButton;

/**
 * A LightWeight Container.
 * Used for containers that derive from Controls 
 * and therefore expose certain properties (Font) and need a parent
 */
public abstract class CContainer extends CControl {  
	public static final String ENTER = "enter"; 
	public static final String LEAVE = "leave"; 

	/**
	 * holds the components of the container
	 */
  protected Vector m_components = new Vector();
  
  
	/**
	 * @see com.allevia.compatibility.ui.CComponent#dispose()
	 */  
  public void dispose() {
  	super.dispose();
    if(m_components != null){
    	// Children are disposed from last to first; removeAll then clears the Swing children,
    	// stops the descendants if the form is started, fires a removal event for each child and
    	// empties the list.
    	for(int i = m_components.size() - 1; i >=0; i--) {
    		CComponent comp = (CComponent)m_components.get(i);
    		comp.dispose();
    	}	
    	removeAll();
    }
  }
  
	/**
	 * Adds a control to the container.
	 * If the component is a CControl then its JComponent will be added to the underlying JComponent
	 *
	 * @param component comp
	 */
  public void add(CComponent component) {
  	// This method refuses TabPage children; the message names a tab control as their owner.
  	if(component instanceof TabPage){
  		throw new IllegalArgumentException("Can only add TabPages to a tab control");
  	}
  	// Only CControl children get a Swing peer added; other components live only in m_components.
  	if(component instanceof CControl && getJComponent() != null){
  		getJComponent().add(component.getJComponent());  		
  	}
    // An index of -1 makes addInternal append the component.
    addInternal(component, -1);
  }
  
	/**
	 * @param component comp
	 * @param index index
	 */
  public void add(CComponent component, int index) {
    	if(component instanceof TabPage){
    		throw new IllegalArgumentException("Can only add TabPages to a tab control");
    	}
      if(component instanceof CControl && getJComponent() != null){
      	int count = getJComponent().getComponentCount(); 
      	// With no Swing children yet, the peer is simply appended and the index is not needed.
      	if(count == 0){
      		getJComponent().add(component.getJComponent());   
      	}
      	else {
      		// Turns the list position into a Swing position by skipping non-visual entries. For
      		// example, if list entries 0 and 2 are INonVisualComponent and index is 3, the offset
      		// is 2 and the peer goes to Swing index 1. The result is then clamped: above count
      		// becomes count - 1, below zero becomes 0.
      		int idx = index - nonVisualOffset(index);
      		if(idx > count) idx = count  - 1;
      		if(idx < 0) idx = 0;
      		getJComponent().add(component.getJComponent(), idx);   
      	}
      }
      addInternal(component, index);
  }
  
  /**
   * Gets the Offset for add component at index. Allows the container to
   * have non visual components that count towards its m_component vector but
   * are not actually in the underlying JComponent object.
   * @param index
   * @return
   */
  private int nonVisualOffset(int index){
  	// Counts INonVisualComponent entries among the first index list entries; the loop stops at
  	// index, so a zero or negative index gives 0.
  	int offset = 0;
  	for(int i=0; i<m_components.size(); i++){
  		if(i < index){
  			if(m_components.get(i) instanceof INonVisualComponent){
  				offset++;
  			}
  		}
  		else {
  			break;
  		}
  	}
  	return offset;
  }
  
  /**
   * @param CContainerListener listener
   */
	public void addContainerListener(CContainerListener listener) {
		// A null listener is ignored rather than registered.
		if(listener != null){
			addEventListener(CContainerListener.class, listener);
		}
	}
  /**
   * @param com.allevia.compatibility.ui.event.CContainerListener listener
   */
	public void removeContainerListener(CContainerListener listener) {
		if(listener != null){
			removeEventListener(CContainerListener.class, listener);
		}
	}
  
  /**
   * @param component comp
   * @param index
   */
  protected void addInternal(CComponent comp, int index) {
    if(comp != null) {
      // The component is removed first, so adding one that is already present moves it instead of
      // listing it twice; the index then counts positions in the list without it.
      m_components.remove(comp);

     
      comp.setParent(this);
      
      // check for -1 tab index
      if((comp instanceof CControl)){
	      int tindex = ((CControl)comp).getTabIndex();
	      // A tab index of -1 means unassigned. The component is not yet in the list, so it gets
	      // one more than the highest among the existing CControl children: with indexes 0, 1 and
	      // 4 it gets 5, and in an empty container findHighestTabIndex returns -1, so it gets 0.
	      if(tindex == -1) {
	      	
	        int maxSoFar = findHighestTabIndex();
	        ((CControl)comp).setTabIndex_(maxSoFar + 1);
	      } 
	      else{
	        changeTabIndex(tindex, tindex);
	      }
      }
      
      // An index past the end, including one equal to the size, is treated as an append. With 3
      // entries, index 3 becomes -1, so the component goes to position 3.
      if(index < 0 || index >= m_components.size()) {
        index = -1;
      }
      
      if(index == -1) {
        m_components.add(comp);
        index = m_components.size() - 1;
      } 
      else {
        m_components.insertElementAt(comp, index);
      }

      Form parentForm = getTopParent();
      // Children added before the form starts are not started here; only additions to a running
      // form are started.
      if(parentForm != null && parentForm.isStarted()) {
      	if(comp instanceof CContainer) {
          // For a container, every descendant is started first, in the pre-order from
          // getAllControls_, and the container itself last.
          ArrayList list = new ArrayList();
          ((CContainer)comp).getAllControls_(list);
          Iterator iter = list.iterator();
          while(iter.hasNext()) {
          	CComponent subComp = (CComponent)iter.next();
              startComponent(subComp, parentForm);
          }  
          startComponent(comp, parentForm);              
      	} 
      	else {
          startComponent(comp, parentForm);
      	}
      }
      // 800 = component added
      fireContainerEvent(800, comp);
    }
  }

  /**
   * @param component comp
   * @param Form parentForm
   */
  private void startComponent(CComponent comp, Form parentForm) {
    // Starting sets up messages and, on the desktop only, routes the control's keys to the form. A
    // component without a script listener takes the form's listener. Any exception is logged
    // instead of thrown, so the add still finishes and fires its event.
    try {
      if(comp instanceof CControl) {
        ((CControl)comp).setupMessages();
        if(!isWeb()) {
          ((CControl)comp).addKeyListener(parentForm);
        }
      }
      if(comp.getScriptListener() == null) {
        comp.setScriptListener(parentForm.getScriptListener());
      }
      if(!comp.equals(this)) {
        comp.start_(isWeb());
      }
    } 
    catch(Exception e) {
      EventLog.logException(e, this, "startComponent()");
    }
  }
  
  private void stopComponent(CComponent comp, Form parentForm) {
  	// Stopping runs in the reverse order of startComponent: stop_ first, then the key listener is
  	// removed. It is removed even when running on the web, where startComponent never added one.
  	if(!comp.equals(this)) comp.stop_();
  	
    if(comp instanceof CControl) {
      ((CControl)comp).removeKeyListener(parentForm);
    }
  }
  /**
   * @param int id (800 = added, 801 = removed)
   * @param component comp
   */
	private void fireContainerEvent(int id, CComponent comp) {
    // The listener list holds class and listener pairs, so it is walked two at a time from the
    // end, and the latest registration is notified first. One event is built lazily and shared by
    // all container listeners. An id other than 800 or 801 notifies nobody.
    CContainerEvent e = null;
    Object[] listeners = getListenerList();
    for(int i = listeners.length-2; i>=0; i-=2) {
      if(listeners[i]== CContainerListener.class) {
        if(e == null) e = new CContainerEvent(this,id,comp);
        if(id == 800) {
          ((CContainerListener)listeners[i+1]).componentAdded(e);
        }
        else if(id == 801) {
          ((CContainerListener)listeners[i+1]).componentRemoved(e);
        }
      }
    }
	}
  /**
   * @param CControl control
   * @param int newTabIndex
   */
  protected void changeTabIndex(CControl control, int newTabIndex) {
    // Passing -1 places the control after the highest tab index among this container's direct
    // CControl children.
    if(control != null){
      if(newTabIndex != -1) {
        control.setTabIndex_(newTabIndex);
      } 
      else {
        control.setTabIndex_(findHighestTabIndex() + 1);
      }
    }
  }
  /**
   * @param int currentTabIndex
   * @param int newTabIndex
   */
  protected void changeTabIndex(int currentTabIndex, int newTabIndex) {
    // Acts on the first direct CControl child holding currentTabIndex; does nothing if none holds
    // it.
    CControl control = findControlWithTabIndex(currentTabIndex);
    if(control != null) {
      if(newTabIndex != -1) {
        control.setTabIndex_(newTabIndex);
      } 
      else {
        control.setTabIndex_(findHighestTabIndex() + 1);
      }
    }
  }
  /**
   * @param CControl  CControl
   */
  public final boolean contains(CControl control){
    // Checks direct children only; nested containers are not searched.
    return m_components.contains(control);
  }
  /**
   * @param component comp
   * @param boolean enabled
   */
  protected void setChildEnabled(CComponent comp, boolean enabled) {
    // Enabling restores only children whose own enabled flag is set, so a child disabled in its
    // own right stays disabled; disabling applies to every CControl and Timer. Other component
    // types are left alone.
    if(enabled) {
    	if((comp instanceof CControl)) {
        if(((CControl)comp).getEnabled()) ((CControl)comp).enable();
      }
      else if(comp instanceof Timer) {
        if(((Timer)comp).getEnabled()) ((Timer)comp).enable();
      }
    } 
    else {
      if(comp instanceof CControl) {
        ((CControl)comp).disable();
      } 
      else if ( comp instanceof Timer ) {
        ((Timer)comp).disable();
      }
    }
  }
  /**
   * @param boolean enabled
   */
  protected void setChildrenEnabled(boolean enabled) {
    for(int i = 0; i < m_components.size(); i++) {
      setChildEnabled((CComponent)m_components.elementAt(i), enabled);
    }
  }
  /**
   * @param String name
   * @return 
   */
  public CComponent findNamedControl(String name) {
    // Depth-first, in list order: each child's name is checked before its subtree is searched, and
    // the first match wins. A null name returns null. Nested containers and DsGrid columns are
    // both searched.
    if(name != null) {
      for(int i = 0; i < m_components.size(); i++) {
      	CComponent cc = ((CComponent)m_components.elementAt(i));        
        if(cc.getName() != null && cc.getName().equals(name)) {
            return cc;
        } 
        else {
        	if(cc instanceof CContainer) {
	          CComponent smatch = ((CContainer)cc).findNamedControl(name);	              
	          if(smatch != null) {
	            return smatch;
	          }
          }
        	else if(cc instanceof DsGrid) {
        		CComponent smatch = ((DsGrid)cc).findNamedControl(name);	              
        		if(smatch != null) {
        			return smatch;
        		}
        	}
        }
      }
    }
    return null;
  }

  /**
   * Same walk as findNamedControl but it compares activity names, and DsGrid is not searched.
   */
  protected CComponent findActivityControl(String name) {
	    if(name != null) {
	      for(int i = 0; i < m_components.size(); i++) {
	      	CComponent cc = ((CComponent)m_components.elementAt(i));        
	        if(cc.getActivityName() != null && cc.getActivityName().equals(name)) {
	            return cc;
	        } 
	        else {
	        	if(cc instanceof CContainer) {
		          CComponent smatch = ((CContainer)cc).findActivityControl(name);	              
		          if(smatch != null) {
		            return smatch;
		          }
	          }
	        }
	      }
	    }
	    return null;
	  }
  
  /**
   * @param Class class
   * @param String name
   * @return 
   */
  public CComponent findNamedControl(Class cls, String name) {
    // With a class, a child must match both the name and the type; a null name never matches. A
    // null class falls back to the name-only search.
    CComponent match = null;
    if(cls != null) {
      for(int i = 0; i < m_components.size(); i++) {
      	CComponent cc = ((CComponent)m_components.elementAt(i)); 
        if(cc.getName() != null && cc.getName().equals(name) && cls.isInstance(cc)) {
            return cc;
        } 
        else {
        	if(cc instanceof CContainer) {
	          CComponent smatch = ((CContainer)cc).findNamedControl(cls, name);	              
	          if(smatch != null) {
	            return smatch;
	          }
          }
        }
      }
    } 
    else {
      match = findNamedControl(name);
    }
    return match;
  }

  /**
   * @param int x,y
   * @return CControl 
   */
  public CControl findControlAt(int x, int y) {
    CControl match = null;
    if(getJComponent() != null) {
      // findComponentAt returns the deepest Swing component at the point. A viewport is replaced
      // by its parent, and a Metal combo arrow button is replaced by its combo box, so both map
      // back to the owning control.
      Component comp = getJComponent().findComponentAt(x,y);        
      if(comp instanceof JViewport) {
      	comp = ((JViewport)comp).getParent();      	
      }
      
      if(comp instanceof MetalComboBoxButton) { 
  			match = (CControl)locateJComponent(((MetalComboBoxButton)comp).getComboBox());
      	}  
      else if(comp instanceof JComponent) {
        match = (CControl)locateJComponent((JComponent)comp);
      } 
    }  
    return match;
  }
  
  /**
   * @param Point p
   * @return CControl 
   */
  public CControl findControlAt(Point p) {
    CControl match = null;
    if(getJComponent() != null) {
      Component comp = getJComponent().findComponentAt(p);        
      if(comp instanceof JViewport) {
      	comp = ((JViewport)comp).getParent();      	
      }
      
      if(comp instanceof MetalComboBoxButton) { 
  			match = (CControl)locateJComponent(((MetalComboBoxButton)comp).getComboBox());
      	}  
      else if(comp instanceof JComponent) {
        match = (CControl)locateJComponent((JComponent)comp);
      } 
      // Unlike the x,y overload, when the deepest component has no owner this walks up the Swing
      // parents until one maps to a component, with the same combo button mapping at each level.
      if(match==null && comp!=null) {
      	Component parent = comp.getParent();      	
	      while(match == null && parent != null) {
	        if(parent instanceof MetalComboBoxButton) {
	    			match = (CControl)locateJComponent(((MetalComboBoxButton)parent).getComboBox());
	    	  }
	        else if(parent instanceof JComponent) {
	        	match = (CControl)locateJComponent((JComponent)parent);
	        }
	        if(match == null) {
	        	 parent = parent.getParent();
	        }
	      }        
      }
    }
    return match;
  }
  
  /**
   * @param int x,y
   * @return CControl 
   */
  public CControl getControlAt(int x, int y) {
    CControl match = null;
    if(getJComponent() != null) {
      // getComponentAt returns only the immediate Swing child at the point, without the viewport
      // or combo button mapping.
      Component comp = getJComponent().getComponentAt(x,y);
      if(comp instanceof JComponent) {
        match = (CControl)locateJComponent((JComponent)comp);
      }
    }
    return match;
  }

  public CControl getControlAt(Point p) {
    CControl match = null;
    if(getJComponent() != null) {
      Component comp = getJComponent().getComponentAt(p);
      if(comp instanceof JComponent) {
        match = (CControl)locateJComponent((JComponent)comp);
      }
    }
    return match;
  }
  /**
   * @param JComponent 
   * @return CComponent 
   */
  protected CComponent locateJComponent(JComponent jcomp) {
    CComponent match = null;
    if(jcomp != null) {
      // The container's own JComponent maps to this. Any other JComponent is matched by identity,
      // depth-first through the children; null if none owns it.
      if(jcomp != getJComponent()) {
        for(int i = 0; i < m_components.size(); i++) {
          CComponent comp = (CComponent)m_components.elementAt(i);
          if(jcomp == comp.getJComponent()) {
            return comp;
          } else {
            if(comp instanceof CContainer) {
              CComponent subMatch = ((CContainer)comp).locateJComponent(jcomp);
              if(subMatch != null) {
                return subMatch;
              }
            }
          }
        }  
      } else {
        match = this;
      }
    }
    return match;
  }
  
  protected void getAllControls_(List list) {
  	// Fills the list in pre-order, with each child before its descendants. Start and stop code
  	// relies on this order to handle descendants before the container itself.
  	if(list == null) return;
    Enumeration e = m_components.elements();
    while(e.hasMoreElements()) {
      CComponent component = (CComponent)e.nextElement();
      list.add(component);
      if(component instanceof CContainer) {
    	  ((CContainer)component).getAllControls_(list);
      }
    }
  }  
  
  public CComponent getControl(int index) {
    // An out-of-range index returns null instead of throwing.
    return index >= 0 && index < m_components.size() ? (CComponent)m_components.elementAt(index): null; 
  }
  
  /**
   * The design time control collection: the components contained in the container.
   */
  public CComponent[] getControl() {
    // Design-time name for the same children array that getControls returns.
    return getControls();
  }

  public int getControlCount() {
    return m_components.size();
  }
  /**
   * @param component comp
   * @return int 
   */
  public final int getControlIndex(CComponent comp) {
  	return m_components.indexOf(comp);
  }
/**
   * @return CComponent[] 
   */
  public CComponent[] getControls()  {
    // Returns a snapshot, so changing the array does not change the container.
    CComponent[] comps = new CComponent[m_components.size()];
    m_components.copyInto(comps);
    return comps;
  }
  /**
   * @param component[] comps
   */
  public void setControls(CComponent[] comps) {
  	// Replaces all children. Each one goes through add(CComponent), so they are appended in array
  	// order and a TabPage is refused.
  	removeAll();
  	for(int i=0; i<comps.length; i++){
  		add(comps[i]);
  	}
  	
  }
  
	/**
	 * perform layout 
	 */
  public final void performLayout() {
  	if(getJComponent() != null) getJComponent().validate();
  }
		  
	/**
	 * remove child component
	 */
  public void remove(CComponent comp) {
    // The child is stopped first, while it is still attached and getTopParent can reach the form.
    // Then its peer and list entry are removed, the container repaints and listeners are told.
    removeInternal(comp);  	
  	if(comp instanceof CControl && getJComponent() != null){
      getJComponent().remove(comp.getJComponent());      
  	}
    m_components.remove(comp);
    repaint();
    // 801 = component removed
    fireContainerEvent(801, comp);
  }
  
  public CComponent removeControlAt(int index){
  	
  	// An out-of-range index gives a null comp, which then passes through every step below.
  	CComponent comp = getControl(index);
  	removeInternal(comp);
    if(comp instanceof CControl && getJComponent() != null) {
      // The Swing child is removed by its JComponent, since non-visual components make the logical
      // index differ from the Swing index.
      getJComponent().remove(comp.getJComponent());      
    }    
    m_components.remove(comp);
    // Unlike remove(CComponent), this does not repaint.
    fireContainerEvent(801, comp);
    return comp;
  }
  
  private void removeInternal(CComponent comp) {
	  // Descendants are stopped before the container itself, the same pre-order as startComponent
	  // uses.
	  Form parent = getTopParent();
      if(parent != null && parent.isStarted()) {
      	if(comp instanceof CContainer) {
          ArrayList list = new ArrayList();
          ((CContainer)comp).getAllControls_(list);
          Iterator iter = list.iterator();
          while(iter.hasNext()) {
          	CComponent subComp = (CComponent)iter.next();
          	stopComponent(subComp, parent);
          }                
          stopComponent(comp, parent);
      	} else {
      		stopComponent(comp, parent);
      	}
      }
  }
  
  /**
   * @param int index
   */
  public void remove( int index) {
    removeControlAt(index);
  }
  
	/**
	 * remove all child components
	 */
  public void removeAll() {
    // The order is fixed: the Swing children are cleared, the descendants are stopped if the form
    // runs, and removal events fire while the children are still listed. Only then is the list
    // emptied.
    if(getJComponent() != null) {
      getJComponent().removeAll();
    }

    Form parent = getTopParent();
    
    if(parent != null && parent.isStarted()) {
      ArrayList list = new ArrayList();
      getAllControls_(list);
      Iterator iter = list.iterator();
      while(iter.hasNext()) {
        CComponent comp = (CComponent)iter.next();
        stopComponent(comp, parent);      
      }
    }
    Enumeration e = m_components.elements();
    while(e.hasMoreElements()) {
      CComponent comp = (CComponent)e.nextElement();
      fireContainerEvent(801, comp);      
    }
    m_components.removeAllElements();
        
  }
  
  /**
   * validate 
   */
  public void validate() {
  	// invalidate, doLayout and validate force a fresh layout; updateUI then reapplies the look and
  	// feel to the container's JComponent.
  	if(getJComponent() != null){
      getJComponent().invalidate();
      getJComponent().doLayout();
      getJComponent().validate();
      getJComponent().updateUI();
  	}
  }
  
  /**
   * @return ArrayList
   */
  protected ArrayList getCControls() {
    // Direct CControl children in list order; other component types are left out.
    ArrayList list = new ArrayList();
    for(int i=0; i<getControlCount(); i++) {
      CComponent comp = getControl(i);
      if(comp instanceof CControl) {
        list.add(comp);
      } 
    }
    return list;
  }
  
  /**
   * @tcontrol CControl
   * @return boolean
   */
  private boolean canFocus(CControl tcontrol) {
  	// A container counts as focusable if it or any nested CControl can take focus.
  	if(tcontrol instanceof CContainer) {
  		if(tcontrol.canFocus()) {
  			return true;
  		}
  		else {    		  
  			ArrayList list = ((CContainer)tcontrol).getCControls();
  			for(int i=0; i<list.size(); i++) {
  				CControl tc = (CControl)list.get(i);
  				if(canFocus(tc)) {
  					return true;	
  				}
  			}
  		}
  		return false;
	  } else {
	  	 return tcontrol.canFocus();
	  }
  }  
  
  /**
   * @param int index
   */
  public CControl findNextTabIndex(int index) {
    // Returns the focusable direct child with the smallest tab index greater than index. With
    // indexes 2, 5, 3 and index 2: 5 is taken, then 3 replaces it, and because 3 equals index + 1
    // the loop stops early. On equal indexes the first in list order is kept, so makeTabList
    // reaches only that one.
    ArrayList list = getCControls();
    CControl lowest = null;
    for(int i=0; i<list.size(); i++) {
      CControl tcontrol = (CControl)list.get(i);
      if(canFocus(tcontrol)) {
        if(tcontrol.getTabIndex() > index) {
          if ( lowest == null ) {
            lowest = tcontrol;
          } else {
            if(tcontrol.getTabIndex() < lowest.getTabIndex()) {
              lowest = tcontrol;
            }
          }
          if(lowest.getTabIndex() == index + 1) {
            break;
          }
        }
      }
    }
    return lowest;
  }
  /**
   * @param int index
   */
  protected CControl findControlWithTabIndex(int index) {
    // Focus is not checked here; this returns the first direct CControl with exactly this index.
    ArrayList list = getCControls();
    for(int i=0; i<list.size(); i++) {
      CControl tcontrol = (CControl)list.get(i);
      if(tcontrol.getTabIndex() == index) {
        return tcontrol;
      }
    }
    return null;
  }
  
  private int findHighestTabIndex() {
    // Starts at -1, so an empty container yields -1 and the next assigned index is 0.
    int index = -1;
    ArrayList list = getCControls();
    for(int i=0; i<list.size(); i++) {
      CControl tcontrol = (CControl)list.get(i);
      if(tcontrol.getTabIndex() > index) {
        index = tcontrol.getTabIndex();
      }
    }
    return index;
  }
  //	 -------------------------------------------------------------------------------------------------------------------
  //   ------------------------------- Tab Stuff ----------------------------------------------------------------------------
  //   ----------------------------------------------------------------------------------------------------------------------
 /**
   * @return Vector 
  */
  public Vector createTabList() {
    // makeTabList builds nested vectors that follow the container tree; expandList then flattens
    // them into one ordered list.
    Vector vec = new Vector();
    makeTabList(this,vec);
    Vector flat = new Vector();
    expandList(flat, vec);
    return flat;
  }
  
  /**
   * @param Vector flat
   * @param Vector vec
   */
  protected void expandList(Vector flat, Vector vec) {
    // Nested vectors are expanded in place. A CControl is kept only if canTab allows it, and a
    // TabPage or Card also adds its parent right after it. So a tab control enters the flat list
    // through its selected page, even though the page itself is not tabbable.
    for(int i=0; i<vec.size(); i++) {
      Object o = vec.get(i);
      if(o instanceof CControl) {
        if(canTab((CControl)o)) {
          flat.add(o);        
        }
        // --- Tab Page and Card ----------------------------------------------------------------------
        if(o instanceof TabPage) {
        	// add the owning tab control
        	flat.add(((TabPage)o).getParent());
        }
        if(o instanceof Card) {
        	// add the owning deck
          flat.add(((Card)o).getParent());
        }
        // ------------------------------------------------------------------------------------------------
      } else if( o instanceof Vector ) {
        expandList(flat,(Vector)o);
      }
    }
  }
  
  /**
   * @param CContainer root,
   * @param Vector vec
   */
  protected void makeTabList(CContainer root, Vector vec) {
  	// Containers that are not tab stops add nothing, and neither does a TabPage whose tab control
  	// is not a tab stop. Children are visited in rising tab index, starting above -1.
  	if(root == null) return;
  	if(!root.getTabStop()) return;
  	
    	if(root instanceof TabPage && !((TabPage)root).getParent().getTabStop()) return;
    CControl tcontrol = root.findNextTabIndex(-1);
    
    while(tcontrol != null) {
      if(tcontrol instanceof CContainer) {  
        // On the web every child container becomes its own nested vector. On the desktop a
        // TabControl gives only its selected tab, placed inside the nested vector, and a Deck
        // gives only its current card, placed beside it.
        if(isWeb()) {
        	Vector inner = new Vector();
          vec.add(inner);
          makeTabList((CContainer)tcontrol, inner);
        } else {
		    	if(tcontrol instanceof TabControl) {
		    		TabControl tc = (TabControl)tcontrol;
		    		if(tc.getSelectedTab() != null) {
		    		  Vector inner = new Vector();
		    		  inner.add(tc.getSelectedTab());
		    		  vec.add(inner);
		              makeTabList(tc.getSelectedTab(), inner);
		    		}
		    	} 
		    	else if(tcontrol instanceof Deck) { 
		    		Deck d = (Deck)tcontrol;
		    		if(d.getCurrentCard()  != null) {
		    		  Vector inner = new Vector();
		    		  vec.add(d.getCurrentCard());
		    		  vec.add(inner);
		              makeTabList(d.getCurrentCard(), inner);
		    		}
		    	} 
		    	else { 
		    	  Vector inner = new Vector();
		    	  vec.add(inner);
		          makeTabList((CContainer)tcontrol, inner);
		    	}
        }        
      } 
      else if(tcontrol instanceof EmbeddedForm) {
    	  // An embedded form adds a nested vector, which stays empty if there is no DsForm.
    	  EmbeddedForm embedded = (EmbeddedForm)tcontrol;
    	  Vector inner = new Vector();
	      vec.add(inner);	      
	      if(embedded.getDsForm() != null){
	    	  makeTabList(embedded.getDsForm(), inner);
	      }
	  }      
      else { 
        vec.add(tcontrol);
      }
      // The walk goes on from the current child's tab index, so the loop ends once no focusable
      // child has a higher index.
      tcontrol = root.findNextTabIndex(tcontrol.getTabIndex()); 
    }
  } 
  
  protected boolean canTab(CComponent control)  {  	  	
    // On the web only the listed editor types can tab, and only if they can take focus. On the
    // desktop a wider list, including grids, scales and tab controls, always can.
    if(isWeb()) {
      if(control instanceof ComboBox
      || control instanceof SmartEdit
      || control instanceof DateTimePicker
      || control instanceof Edit
      || control instanceof FlatButton
      || control instanceof FlatCheckBox
      || control instanceof FlatRadioButton
      || control instanceof ListBox
      || control instanceof MaskEdit
      ){
        return ((CControl)control).canFocus();
      }
      else {
        return false;
      }    	
    } else {
    	if(control instanceof ComboBox
    			|| control instanceof SmartEdit
				|| control instanceof DateTimePicker
				|| control instanceof Edit
				|| control instanceof FlatButton
				|| control instanceof FlatCheckBox
				|| control instanceof FlatRadioButton
				|| control instanceof ListBox
				|| control instanceof MaskEdit
				|| control instanceof DsGrid
				|| control instanceof ScalesControl
				|| control instanceof TabControl)    	{
    		return true;
    	}
    	return false;    
    }
  }
  //	 -------------------------------------------------------------------------------------------------------------------
  //   ------------------------------- END Tab Stuff --------------------------------------------------------------------------
  //   ----------------------------------------------------------------------------------------------------------------------
  
  protected JComponent getFocusComponent(CControl control) {
  	// Finds the inner Swing component that should get focus. Grid and date picker go down through
  	// fixed child positions, so they depend on those controls' internal Swing layout.
  	JComponent comp = control.getJComponent();
  	if(control instanceof Edit){
  		comp = ((Edit)control).getTextComponent();
  	} else if(control instanceof ListBox) {
  		comp = ((ListBox)control).getList();
  	} 
  	else if(control instanceof TreeView) {
  		comp = ((TreeView)control).getJTree();
  	}  
  	else if(control instanceof DsGrid){  		
  		comp = (JComponent)comp.getComponent(0);
  		comp = (JComponent)comp.getComponent(0);  		
  	} 
  	else if(control instanceof ComboBox) {  		
  		// style 1: look for the editable text field
  		if(((ComboBox)control).getStyle() == 1) {
  			// Returns the first JTextField found; if there is none, the combo's own JComponent is
  			// used.
  			Component[] comps = comp.getComponents();  			
  			for(int i=0; i<comps.length; i++){  				
  				if(comps[i] instanceof JTextField){
  					return (JComponent)comps[i];
  				}  				
  			}
  		}  		
  	}
  	else if(control instanceof DateTimePicker){
  		JComponent tag = (JComponent)comp.getComponent(0);
  		tag = (JComponent)tag.getComponent(0);  		
  		comp = (JComponent)tag.getComponent(0);  		
  	}
  	else if(control instanceof SmartEdit){
  		comp = ((SmartEdit)control).getEditorSupportControl().getEditorSupport().getInitialFocusedComponent();
  	}  	
  	return comp;
  }
  
  
  
  public boolean checkControlName(CContainer cont,CComponent control, String text) {  	
  	// Returns false when text equals this container's name or the name of any component under cont
  	// other than control itself. A child container is searched only when its own name did not
  	// match.
  	if(getName().equals(text)) return false;  	
  	for(int i=0; i<cont.getControlCount(); i++) {
  		if(!cont.getControl(i).equals(control) && cont.getControl(i).getName() != null && cont.getControl(i).getName().equals(text)) {
  			return false;
  		}
  		else if(cont.getControl(i) instanceof CContainer) {
  			if(!checkControlName((CContainer)cont.getControl(i), control, text)) return false;
  		}
  	}  	
  	return true;
  }
  
 }
