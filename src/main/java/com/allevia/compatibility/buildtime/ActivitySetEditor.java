/*
 * Swing panel that edits one ActivitySet as a flow chart of steps and transitions joined by links,
 * with a toolbar, a right-click menu, drag-and-drop, and a split view whose lower half edits
 * whatever is selected. setObject binds the set to the drawing control and registers the editor as
 * a listener on it. Selection events from the control then choose the step, transition or variable
 * editor shown below. Toolbar, menu and drop actions call the set's add, link and remove methods
 * and place new elements from the current selection and the set's grid size. Insert operations
 * rewire existing links and push descendants down so steps and transitions keep alternating.
 * Nested helpers supply the step-picking dialog with its entries and renderer, the clipboard
 * snapshot, the validation table and the preferences panel.
 */
package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.AccessControlEvent;
import com.allevia.client.event.AccessControlListener;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetElement;
import com.allevia.compatibility.client.ActivitySetFilter;
import com.allevia.compatibility.client.ActivitySetLink;
import com.allevia.compatibility.client.ActivitySetStep;
import com.allevia.compatibility.client.ActivitySetTransition;
import com.allevia.compatibility.client.ActivitySetVariable;
import com.allevia.compatibility.client.AddOn;
import com.allevia.compatibility.client.AddOnFilter;
import com.allevia.compatibility.client.Categorical;
import com.allevia.compatibility.client.Dependent;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.LibraryHolder;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.controls.ActivitySetControl;
import com.allevia.compatibility.controls.ControlEvent;
import com.allevia.compatibility.controls.IControlEventListener;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.ui.ActivityControl;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.property.util.BeanInfoFactory;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;
import com.talvaria.activity.Activity;
import com.talvaria.activity.ActivityList;
import com.talvaria.activity.IActivity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Editor for an ActivitySet flow chart.
 */
class ActivitySetEditor extends JPanel implements IEditor, IEditEvent, ISelectEvent,
    ISelectEventListener, IControlEventListener,
    PropertyChangeListener, ClientObjectListener, KeyedStatusListener, AccessControlListener
{
  // Implements IEditor, IEditEvent
  //
  private ActivitySet m_object = null;
  /**
   * Holds only IEditEventListener registrations; selection listeners are handed to the child
   * controls instead, see addEventListener(ISelectEventListener).
   */
  private EventListenerList m_listeners = new EventListenerList();

  /**
   * Get the context object in the current editor.
   * Used with implementation of IEditor.
   */
  public Object getObject() {
    return m_object;
  }

  /**
   * Sets the context object in the current editor.
   * Used with implementation of IEditor.
   *
   * @param   Object, the context object for this editor.
   */
  public void setObject ( Object object ) {
   // Detaches this editor from the previous set before switching, so rebinding the same object
   // later does not register it twice. The instanceof test also makes the block do nothing while
   // m_object is null.
   if (m_object != null && m_object instanceof ActivitySet) {
      m_object.removePropertyChangeListener(this);
      m_object.removeClientObjectListener(this);
      m_object.removeKeyedStatusListener(this);
      m_object.removeAccessControlListener(this);
    }

   // If the object wasn't fully loaded, we do now.
   try {
       // Sets that are not fully loaded are refreshed through the Categorical interface before
       // display. Any exception raised here is ignored, and the switch goes on with the object as
       // given.
       if(((ActivitySet)object).isFullLoaded() != true)
           ((Categorical)object).refresh();
    	}
    	catch (Exception ex){
    	   
    	}
    
    // A non-null object that is not an ActivitySet throws ClassCastException here; null is passed
    // on to the drawing control as well.
    m_object = (ActivitySet)object;
    activitySetControl.setObject(m_object);

    // A null event makes onSelectEvent fall back to the set itself, so the lower pane is reset to
    // the variable editor for the newly bound set.
    onSelectEvent(null);

    // Listeners are attached only after the refresh and after the control has the new set, so
    // events raised by the refresh above do not reach this editor.
    if (m_object != null && m_object instanceof ActivitySet) {
      m_object.addAccessControlListener(this);
      m_object.addKeyedStatusListener(this);
      m_object.addClientObjectListener(this);
      m_object.addPropertyChangeListener(this);
    }
  }

  /**
   * Adds listener for edit events.
   *
   * @param   IEditEventListener, the listner for edit events.
   */
  public void addEventListener (IEditEventListener listener) {
    m_listeners.add(IEditEventListener.class, listener);
  }

  /**
   * Removes a listener for edit events.
   *
   * @param   listener  An IEditEventListener to remove.
   */
  public void removeEventListener (IEditEventListener listener) {
    m_listeners.remove(IEditEventListener.class, listener);
  }

  /**
   * function: invoke
   * Invokes all event listeners for the specified event object.
   *
   * @param   EditEvent, the edit event object to pass to listeners.
   */
  private void invoke (EditEvent event) {
    // Listeners are notified newest first, by walking the array from its end. getListeners returns
    // a fresh array, so a listener may add or remove listeners during the call.
    EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
    for (int i = listeners.length - 1; i >= 0; i--) {
      ((IEditEventListener)listeners[i]).onEditEvent(event);
    }
  }

  //----------------------------------------------------------------------------------------------

  transient boolean showRegular          = true;

  /**
   * Chart coordinates of the last right-click, recorded by contextMenu_popup and used by Add Step
   * to place the new step.
   */
  transient Point anchor                 = null;

  /**
   * The enabled state of each item is recomputed on every popup in contextMenu_popup, from the
   * single selected element.
   */
  JPopupMenu contextMenu                 = new JPopupMenu();
  JMenuItem  miAddStep                   = new JMenuItem("Add Step...");
  JMenuItem  miInsertAfter               = new JMenuItem("Insert Step After...");
  JMenuItem  miInsertBefore              = new JMenuItem("Insert Step Before...");
  JMenuItem  miAddLinkTo                 = new JMenuItem("Add Link To...");
  JMenuItem  miAddLinkFrom               = new JMenuItem( "Add Link From...");

  JToolBar   toolBar                     = new JToolBar();
  JButton    tbRegularStep               = new ToolBarButton(AddOn.class);
  JButton    tbMacroStep                 = new ToolBarButton(ActivitySet.class);
  JButton    tbTransition                = new ToolBarButton(ActivitySetTransition.class);
  JButton    tbDelete                    = new ToolBarButton("images/btnDelete.gif");
  JButton    tbValidate                  = new ToolBarButton("images/btnValidate.gif");
  JButton    tbZoomIn                    = new ToolBarButton("images/btnZoomIn.gif");
  JButton    tbZoomOut                   = new ToolBarButton("images/btnZoomOut.gif");
  JButton    tbPreferences               = new ToolBarButton("images/btnPreferences.gif");
  JButton    tbSnapshot                  = new ToolBarButton("images/btnSnapshot.gif");
  JButton    tbClose                     = new ToolBarButton("images/btnClose.gif");

  // Editor initialization
  //
  public ActivitySetEditor() {
    super();
    // Java runs every field initializer before this body, including the controls and panes
    // declared at the end of the class, so every component initForm wires already exists.
    initForm();
  }

  //------------------------------------------------------------------------------------
  // Implements PropertyChangeListener.
  public void propertyChange(PropertyChangeEvent evt) {
  } 

  // Implements ClientObjectListener.
  public void dispatch(ClientObjectEvent evt) {
    // This only logs the name of a removed variable. Event CHILD_REMOVED is matched by its ID alone,
    // and every other event is ignored.
    if (evt.getID() == ClientObjectEvent.CHILD_REMOVED && evt.getChild() instanceof ActivitySetVariable) {
      ActivitySetVariable child = (ActivitySetVariable)evt.getChild();
      System.out.println(getClass().getName() + " REMOVED " + child.getName());
    }
  } 
  
  // Implements KeyedStatusListener.
  public void objectSaved(KeyedStatusEvent event) {
    // Rebinding the same object detaches and reattaches the listeners and hands the object afresh
    // to the chart control and the lower editor.
    setObject(getObject());
  }

  // Implements KeyedStatusListener.
  public void objectRefreshed(KeyedStatusEvent event) {
    setObject(getObject());
  }

  // Implements KeyedStatusListener.
  public void objectDeleted(KeyedStatusEvent event) {
    // setObject(null) detaches from the deleted set; the lower pane then edits null through the
    // variable editor.
    setObject(null);
  }

  // Implements AccessControlListener.
  public void accessChanged(AccessControlEvent event) {
    // Actions 2 and 4 rebind the object only when the event asks for a refresh, action 8 always
    // rebinds, and any other action is ignored.
    switch (event.getAction()) {
      case 2:
      case 4:
    	if (!event.getRefresh()) break;
        // Fall through when a refresh is requested.
      case 8:
        setObject(getObject());
    	break;
      default:
    }
  }


  // -------------------
  // ISelectEvent stuff.
  // -------------------

  // Implements ISelectEvent.
  public void addEventListener(ISelectEventListener listener) {
    // Selection listeners are registered on both the chart control and the variable editor, so one
    // listener hears selections from either. The editor itself raises no selection events.
    activitySetControl.addEventListener(listener);
    variableControl.addEventListener(listener);
  }

  // Implements ISelectEvent.
  public void removeEventListener(ISelectEventListener listener) {
    activitySetControl.removeEventListener(listener);
    variableControl.removeEventListener(listener);
  }

  // Implements IControlEventListener.
  public void onControlEvent(ControlEvent event) {
    switch (event.getType()) {
      case 1: {
        // Link request: data holds the source and target elements.
        Object[] data = (Object[])event.getData();
        // Ends that are not chart elements are ignored. addLink returns null for a refused link,
        // such as one out of the terminal step, and the selection is then left unchanged.
        if (data[0] instanceof ActivitySetElement && data[1] instanceof ActivitySetElement) {
          Dependent newLink = addLink((ActivitySetElement)data[0], (ActivitySetElement)data[1]);
          if (newLink != null) activitySetControl.setSelection(newLink);
        }
        break;
      }
      default:
    }
  }

  // Implements ISelectEventListener.
  public void onSelectEvent(SelectEvent event) {
    Object component = null;
    Object selection = (event == null) ? null : event.getSource();
    Object target = null;

    // The editor now shown, if any, is kept so it can be unbound. It is also compared below so the
    // pane is rebuilt only when the editor type changes.
    target = (bottomPane.getComponentCount() > 0) ? bottomPane.getComponent(0) : null;

    // Break any linkage in case we swap the panels.
    if (target instanceof IEditor) {
      ((IEditor)target).setObject(null);
    }

    // Figure out what we really want to edit.
    if (selection instanceof List) {
      // A multiple selection edits its first element, and an empty list counts as no selection.
      if (((List)selection).size() > 0) {
        selection = ((List)selection).get(0);
      } else {
        selection = null;
      }
    }
    // With nothing selected the set itself is edited, which ends on the variable editor below.
    if (selection == null) selection = getObject();
    if (selection instanceof ActivitySetLink) {
      // A selected link is replaced by its getParent result before the type test.
      selection = ((ActivitySetLink)selection).getParent();
    }

    // Steps and transitions get their own editors; anything else, the set included, gets the
    // variable editor.
    if (selection instanceof ActivitySetStep) {
      component = stepControl;
    } else if (selection instanceof ActivitySetTransition) {
      component = transitionControl;
    } else {
      component = variableControl;
    }
    if (component == null) {
      bottomPane.removeAll();
    } else if (component != target) {
      // The pane is swapped only when the editor type changes, so moving from one step to another
      // step reuses the same step editor.
      bottomPane.removeAll();
      bottomPane.add((Component)component, BorderLayout.CENTER);
    }
    if (component instanceof IEditor) {
      ((IEditor)component).setObject(selection);
    }
    // Revalidating, then re-setting the divider to its own location, lays out the new editor at
    // the current divider position.
    bottomPane.validate();
    vSplitPane.setDividerLocation(vSplitPane.getDividerLocation());
  }

  // Drop handler.
  public void drop(DropTargetDropEvent evt) {
    Object source = null;
    Object target = null;
    try {
      // TransferableAdapter turns the drag data into an object or a list of objects. The whole
      // drop is rejected unless canDrop accepts it.
      source = TransferableAdapter.toObject(evt.getTransferable());
      if (canDrop(source)) {
        evt.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
        // The drop target is registered on the chart control, so the event location is already in
        // chart coordinates and is used directly as the step position.
        target = doDrop(evt.getLocation(), source);
        evt.dropComplete(true);
        // A single dropped object yields one step and a list yields an array; either one becomes
        // the chart selection.
        if (target instanceof ActivitySetStep) {
          activitySetControl.setSelection((ActivitySetStep)target);
        } else if (target instanceof ActivitySetStep[]) {
          activitySetControl.setSelection((ActivitySetStep[])target);
        }
      } else {
        evt.rejectDrop();
      }
    } catch (Exception e) {
      // Any failure, conversion included, is dispatched to EventLog and not rethrown.
      EventLog.dispatchException(e, this, "drop(...)");
    }
  }

  /**
   * A list is accepted only if every element is, and an empty list passes the loop. A keyed object
   * is refused when its key is not positive or equals the edited set's key, so a set cannot be
   * dropped into itself. Whatever passes is still accepted only while an ActivitySet is being
   * edited.
   */
  protected boolean canDrop(Object source) {
    if (source instanceof List) {
      ListIterator li = ((List)source).listIterator();
      while (li.hasNext()) {
        if (!canDrop(li.next())) return false;
      }
    } else {
      if (source instanceof Keyed && ((((Keyed)source).getKey() <= 0L) || (((Keyed)source).getKey() == m_object.getKey()))) return false;
    }
    return getObject() instanceof ActivitySet;
  }

  /**
   *
   * @param source
   */
  protected Object doDrop(Point p, Object source) {
    // Adds one step at point p for a dropped AddOn or ActivitySet and returns it. Any other single
    // object adds nothing and returns null.
    Object target = null;
    if (source instanceof List) {
      // For a list, each element is dropped in turn and p moves right by that step's width plus
      // one grid width, so the steps form a row. p is the caller's point and is changed in place.
      // Example: with grid width 20, steps 80 wide dropped at (10, 50) land at x 10, 110 and 210.
      int xx = ((ActivitySet)getObject()).getGridSize().width;
      List list = new Vector();
      ListIterator li = ((List)source).listIterator();
      while (li.hasNext()) {
        ActivitySetStep ActivitySetStep = (ActivitySetStep)doDrop(p, li.next());
        list.add(ActivitySetStep);
        p.translate(ActivitySetStep.getBounds().width + xx, 0);
      }
      // The steps are returned as an ActivitySetStep array, which drop turns into a
      // multi-selection.
      target = Utility.toArray(ActivitySetStep.class, list);
    } else if (source instanceof AddOn) {
      ActivitySetStep step = ((ActivitySet)getObject()).addStep((AddOn)source);
      step.setLocation(p.x, p.y);
      target = step;
    } else if (source instanceof ActivitySet) {
      ActivitySetStep step = ((ActivitySet)getObject()).addStep((ActivitySet)source);
      step.setLocation(p.x, p.y);
      target = step;
    }
    return target;
  }

  /**
   * Adds a step for the chosen AddOn or ActivitySet, or an empty step for anything else (null
   * included). It then places the step beside the current single selection and selects it. The
   * parameter is reused to hold that chart selection once the step exists.
   */
  private void doNewStep(Object selection) {
    // Fail silently if we're not in edit mode.
    if (m_object == null) return;

    // Create the new Step.
    ActivitySetStep newStep = null;
    if (selection instanceof AddOn) {
      newStep = m_object.addStep((AddOn)selection);
    } else if (selection instanceof ActivitySet) {
      newStep = m_object.addStep((ActivitySet)selection);
    } else {
      newStep = m_object.addStep();
      // Override addStep()'s default selection.
      newStep.setActivityClassName(null);
    }

    // Figure out where to put it.
    selection = (activitySetControl.getSelection().size() == 1) ? activitySetControl.getSelection().get(0) : null;
    // Spacing is one grid width across and two grid heights down; for example, a 20x20 grid gives
    // xInc 20 and yInc 40.
    int xInc = m_object.getGridSize().width;
    int yInc = m_object.getGridSize().height << 1;
    // After a selected transition with no outgoing steps, the step is centered below it. Example:
    // a transition at (100, 50) sized 40x20, a step 80 wide and yInc 40 give x = 100 + 20 - 40 =
    // 80 and y = 50 + 20 + 40 = 110.
    if (selection instanceof ActivitySetTransition) {
      List existing = m_object.getOutgoingSteps((ActivitySetTransition)selection);
      if (existing.size() == 0) {
        Rectangle bounds = ((ActivitySetTransition)selection).getBounds();
        newStep.setLocation(
            bounds.x + (bounds.width >> 1) - (newStep.getBounds().width >> 1),
            bounds.y + bounds.height + yInc);
      } else {
        // Otherwise the step goes to the right of the box around the existing outgoing steps,
        // aligned with their top.
        Rectangle bounds = m_object.getBounds(existing);
        newStep.setLocation(bounds.x + bounds.width + xInc, bounds.y);
      }
    } else if ((selection instanceof ActivitySetStep) && ((ActivitySetStep)selection).getType() == 3) {
      // A selected step of type 3 gets the new step one xInc to its right, at the same height.
      Rectangle bounds = ((ActivitySetStep)selection).getBounds();
      newStep.setLocation(bounds.x + bounds.width + xInc, bounds.y);
    } else {
      // For any other selection, the step goes to the right of the whole chart's bounds, centered
      // vertically on them.
      Rectangle bounds = m_object.getBounds();
      newStep.setLocation(
          bounds.x + bounds.width + xInc,
          bounds.y + ((bounds.height - newStep.getBounds().height) >> 1));
    }

    // Select the new Step.
    activitySetControl.setSelection(newStep);
  }

  /**
   * Toolbar action for a regular step. The dialog is fixed to AddOn entries, and nothing is added
   * when it is cancelled or closed. A confirmed "<null>" entry yields null, which doNewStep turns
   * into an empty step.
   */
  private void doNewRegularStep() {
    // Fail silently if we're not in edit mode.
    if (m_object == null) return;

    DlgSelectStep dlg = new DlgSelectStep(this, AddOn.class);
    boolean doit = dlg.showDialog();
    // The dialog is disposed before its result is read; getResult reads only the list selection
    // and the object manager.
    dlg.dispose();

    // Super fast bailout.
    if (!doit) return;

    // Add the Step and set the location.
    doNewStep(dlg.getResult());
  }

  /**
   * Same flow as doNewRegularStep, with the dialog fixed to ActivitySet entries.
   */
  private void doNewMacroStep() {
    // Fail silently if we're not in edit mode.
    if (m_object == null) return;

    DlgSelectStep dlg = new DlgSelectStep(this, ActivitySet.class);
    boolean doit = dlg.showDialog();
    dlg.dispose();

    // Super fast bailout.
    if (!doit) return;

    // Add the Step and set the location.
    doNewStep(dlg.getResult());
  }

  /**
   * Adds an unconnected transition, places it relative to the single selected element and selects
   * it. Spacing is five grid widths across and two grid heights down.
   */
  private void doNewTransition() {
    // Fail silently if we're not in edit mode.
    if (m_object == null) return;

    // Create the new Transition.
    ActivitySetTransition newTransition = m_object.addTransition();

    // Figure out where to put it.
    Object selection = (activitySetControl.getSelection().size() == 1) ? activitySetControl.getSelection().get(0) : null;
    int xInc = m_object.getGridSize().width * 5;
    int yInc = m_object.getGridSize().height << 1;
    // Below a selected step that has no outgoing transitions, the transition is centered;
    // otherwise it goes to the right of the box around those transitions.
    if (selection instanceof ActivitySetStep) {
      List existing = m_object.getOutgoingTransitions((ActivitySetStep)selection);
      if (existing.size() == 0) {
        Rectangle bounds = ((ActivitySetStep)selection).getBounds();
        newTransition.setLocation(
            bounds.x + (bounds.width >> 1) - (newTransition.getBounds().width >> 1),
            bounds.y + bounds.height + yInc);
      } else {
        Rectangle bounds = m_object.getBounds(existing);
        newTransition.setLocation(bounds.x + bounds.width + xInc, bounds.y);
      }
    } else if (selection instanceof ActivitySetTransition) {
      // Next to a selected transition, at the same height.
      Rectangle bounds = ((ActivitySetTransition)selection).getBounds();
      newTransition.setLocation(bounds.x + bounds.width + xInc, bounds.y);
    } else {
      // With no single selection, the transition goes right of the whole chart, centered
      // vertically.
      Rectangle bounds = m_object.getBounds();
      newTransition.setLocation(
          bounds.x + bounds.width + xInc,
          bounds.y + ((bounds.height - newTransition.getBounds().height) >> 1));
    }

    // Select the new Transition.
    activitySetControl.setSelection(newTransition);
  }

  private void doDelete() {
    // Every selected element is removed in one call to the set.
    m_object.remove(activitySetControl.getSelection());
  }

  /**
   * Zooming changes the grid cell size by the given amount in both directions, with 10 as the
   * floor. Example: a 12x12 grid zoomed out by 5 becomes 10x10, not 7x7.
   */
  private void doZoom(int change) {
    Dimension current = m_object.getGridSize();
    m_object.setGridSize(new Dimension(Math.max(current.width + change, 10), Math.max(current.height + change, 10)));
  }

  private void doPreferences() {
    // The four flags go in the order grid, step name, transition condition, transition name. That
    // order must match PreferencesPanel and the setters below.
    PreferencesPanel content = new PreferencesPanel(new boolean[] { activitySetControl.getShowGrid(), activitySetControl.getShowStepName(), activitySetControl.getShowTransitionCondition(), activitySetControl.getShowTransitionName()});
    // With DEFAULT_OPTION the dialog shows a single OK button that returns OK_OPTION. Closing the
    // window returns CLOSED_OPTION and leaves the flags unchanged.
    if (JOptionPane.showOptionDialog(this, content, "Preferences", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null,  null, null) == JOptionPane.OK_OPTION) {
      boolean[] result = content.getResult();
      activitySetControl.setShowGrid(result[0]);
      activitySetControl.setShowStepName(result[1]);
      activitySetControl.setShowTransitionCondition(result[2]);
      activitySetControl.setShowTransitionName(result[3]);
    }
  }

  /**
   * The wait cursor covers building the image, which happens in the Snapshot constructor. The
   * finally block restores the default cursor even when painting or the clipboard fails, and any
   * failure is only logged.
   */
  private void doSnapshot() {
    try {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      new Snapshot().copyToClipboard();
    } catch (Throwable t) {
      EventLog.logException(t, this, "doSnapshot()");
    } finally {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  private void doClose() {
    // Fires an EditEvent with code 16 for the current object to the edit listeners; the editor
    // takes no further step itself.
    invoke(new EditEvent(getObject(), 16));
  }

  private void doValidate() {
    // Shows either a confirmation or a two-column table of errors, one row per error: the error
    // object's text and its message.
    Response r = m_object.validate();
    if (r.isOk()) {
      JOptionPane.showMessageDialog(this, "No problems found.");
    } else {
      com.allevia.compatibility.client.Error[] errors = r.getErrors();
      String colNames[] = { "Name", "Description" };
      // A null error array gives an empty table rather than a failure.
      final String[][] msgs = new String[errors != null ? errors.length : 0][];
      for (int i = 0; i < msgs.length; i++) {
        msgs[i] = new String[]{ errors[i].getErrorObject().toString(), errors[i].getErrorMessage() };
      }
      JOptionPane.showMessageDialog(this, new JScrollPane(new MessageTable(msgs, colNames)));
    }
  }

  /**
   * Context-menu Add Step: the dialog offers the Regular/Macro choice, and the new step goes at
   * point p, which is the right-click anchor. Unlike doNewStep, the current selection plays no
   * part in the position.
   */
  private void doAddStep(Point p) {
    DlgSelectStep dlg = new DlgSelectStep(this);
    boolean doit = dlg.showDialog();
    dlg.dispose();

    // Super fast bailout.
    if (!doit) return;

    // Create the new step.
    Object newSource = dlg.getResult();
    ActivitySetStep newStep = null;
    if (newSource instanceof AddOn) {
      newStep = m_object.addStep((AddOn)newSource);
    } else if (newSource instanceof ActivitySet) {
      newStep = m_object.addStep((ActivitySet)newSource);
    } else {
      newStep = m_object.addStep();
      // Override addStep()'s default selection.
      newStep.setActivityClassName(null);
    }

    // Place and select the new step.
    if (newStep != null) {
      newStep.setLocation(p.x, p.y);
      activitySetControl.setSelection(newStep);
    }
  }

  /**
   * Inserts a chosen step before the single selected element through insertBefore and selects
   * every element it created. Without a single step or transition selected nothing is created, and
   * the selection is kept.
   */
  private void doInsertBefore() {
    DlgSelectStep dlg = new DlgSelectStep(this);
    boolean doit = dlg.showDialog();
    dlg.dispose();

    // Super fast bailout.
    if (!doit) return;

    // do the insert.
    List selection = insertBefore((activitySetControl.getSelection().size() == 1) ? activitySetControl.getSelection().get(0) : null, dlg.getResult());
    if (!selection.isEmpty()) {
      activitySetControl.setSelection((ActivitySetElement[])Utility.toArray(ActivitySetElement.class, selection));
    }
  }

  /**
   * Mirror of doInsertBefore, using insertAfter.
   */
  private void doInsertAfter() {
    DlgSelectStep dlg = new DlgSelectStep(this);
    boolean doit = dlg.showDialog();
    dlg.dispose();

    // Super fast bailout.
    if (!doit) return;

    // do the insert.
    List selection = insertAfter((activitySetControl.getSelection().size() == 1) ? activitySetControl.getSelection().get(0) : null, dlg.getResult());
    if (!selection.isEmpty()) {
      activitySetControl.setSelection((ActivitySetElement[])Utility.toArray(ActivitySetElement.class, selection));
    }
  }

  /**
   * Lists the elements the single selection can link to, lets the user pick one and links the
   * selection to it. Cancelling, closing or picking nothing leaves the chart unchanged.
   */
  private void doAddLinkTo() {
    Object selection = (activitySetControl.getSelection().size() == 1) ? activitySetControl.getSelection().get(0) : null;
    ActivitySetElement[] e = getCanLinkTo(selection);
    JList list = new JList(e);
    // VERTICAL_WRAP with a visible row count of 0 fills each column down to the list's fixed
    // 272x382 height before wrapping into the next.
    list.setLayoutOrientation(JList.VERTICAL_WRAP);
    list.setVisibleRowCount(0);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setPreferredSize(new Dimension(272, 382));

    if (JOptionPane.showOptionDialog(this, new Object[] { new JScrollPane(list) }, "Add Link To", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null) == JOptionPane.OK_OPTION) {
      ActivitySetElement to = (ActivitySetElement)list.getSelectedValue();
      if (to != null) {
        Dependent newLink = addLink((ActivitySetElement)selection, to);
        if (newLink != null) activitySetControl.setSelection(newLink);
      }
    }
  }

  /**
   * Mirror of doAddLinkTo: lists possible sources and links the chosen one to the selection.
   */
  private void doAddLinkFrom() {
    Object selection = (activitySetControl.getSelection().size() == 1) ? activitySetControl.getSelection().get(0) : null;
    ActivitySetElement[] e = getCanLinkFrom(selection);
    JList list = new JList(e);
    list.setLayoutOrientation(JList.VERTICAL_WRAP);
    list.setVisibleRowCount(0);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setPreferredSize(new Dimension(272, 382));

    if (JOptionPane.showOptionDialog(this, new Object[] { new JScrollPane(list) }, "Add Link From", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null) == JOptionPane.OK_OPTION) {
      ActivitySetElement from = (ActivitySetElement)list.getSelectedValue();
      if (from != null) {
        Dependent newLink = addLink(from, (ActivitySetElement)selection);
        if (newLink != null) activitySetControl.setSelection(newLink);
      }
    }
  }

  /**
   *
   * @param selection
   * @param source
   */
  private List insertBefore(Object selection, Object source) {
    // Inserts a new step before the selection and returns the created elements in creation order.
    // For a selected transition T with incoming links the chain becomes sources, new transition,
    // new step, T; without incoming links it becomes new step, T. For a selected step S it becomes
    // sources, new step, new transition, S. Any other selection creates nothing and returns an
    // empty list.
    m_object.getGridSize();
    // Vertical gap of two grid heights between stacked elements.
    int yInc = m_object.getGridSize().height << 1;
    List list = new Vector();
    if (selection instanceof ActivitySetTransition) {
      ActivitySetTransition transition = (ActivitySetTransition)selection;
      // Incoming links and the descendants at or below T are captured before anything moves, so
      // the later shifts only touch the elements of the original layout.
      List il = m_object.getIncomingLinks(transition);
      List di = getDescendantsGE(transition);

      Rectangle bounds = transition.getBounds();
      ActivitySetStep step = (source instanceof ActivitySet) ? m_object.addStep((ActivitySet)source) : m_object.addStep((AddOn)source);
      // The new step takes T's place, centered on T horizontally, at T's old top.
      step.setLocation(bounds.x + (bounds.width >> 1) - (step.getBounds().width >> 1), bounds.y);
      list.add(step);

      bounds = step.getBounds();
      // T moves down by the step height plus the gap. Descendants move by the same amount only
      // when the highest of them starts within one gap below T's new bottom. Example: with step
      // height 40, yInc 40 and T at y 100 with height 20, T moves to 180. A descendant at 230 is
      // within 180 + 20 + 40 = 240, so all descendants move down 80.
      transition.setLocation(transition.getLocation().x, transition.getLocation().y + bounds.height + yInc);
      if (m_object.getBounds(di).y <= transition.getBounds().y + transition.getBounds().height + yInc) {
        move(di, bounds.height + yInc);
      }

      // Only when T had incoming links is a second transition placed at the step's position; the
      // step and T then move down again by its height plus the gap.
      if (!il.isEmpty()) {
        ActivitySetTransition transition2 = m_object.addTransition();
        transition2.setLocation(bounds.x + (bounds.width >> 1) - (transition2.getBounds().width >> 1), bounds.y);
        list.add(transition2);

        bounds = transition2.getBounds();
        step.setLocation(step.getLocation().x, step.getLocation().y + bounds.height + yInc);
        transition.setLocation(transition.getLocation().x, transition.getLocation().y + bounds.height + yInc);
        if (m_object.getBounds(di).y <= transition.getBounds().y + transition.getBounds().height + yInc) {
          move(di, bounds.height + yInc);
        }

        m_object.addLink(transition2, step);

        // Each old link into T is removed and re-created from its source to the new transition, so
        // the inserted chain takes over T's inputs.
        for (ListIterator li = il.listIterator(); li.hasNext();) {
          ActivitySetLink link = (ActivitySetLink)li.next();
          ActivitySetElement from = link.getFrom();
          m_object.remove(link);
          m_object.addLink(from, transition2);
        }
      }

      // Finally the new step is linked into T.
      m_object.addLink(step, transition);
    } else if (selection instanceof ActivitySetStep) {
      ActivitySetStep step = (ActivitySetStep)selection;
      List il = m_object.getIncomingLinks(step);
      List di = getDescendantsGE(step);

      // For a selected step S, the new step takes S's place and S moves down by the new step's
      // height plus the gap. A transition is then placed where S now starts, and S moves down
      // again by the transition's height plus the gap.
      Rectangle bounds = step.getBounds();
      ActivitySetStep step2 = (source instanceof ActivitySet) ? m_object.addStep((ActivitySet)source) : m_object.addStep((AddOn)source);
      step2.setLocation(bounds.x + (bounds.width >> 1) - (step2.getBounds().width >> 1), bounds.y);
      list.add(step2);

      bounds = step2.getBounds();
      step.setLocation(step.getLocation().x, step.getLocation().y + bounds.height + yInc);
      if (m_object.getBounds(di).y <= step.getBounds().y + step.getBounds().height + yInc) {
        move(di, bounds.height + yInc);
      }

      ActivitySetTransition transition = m_object.addTransition();
      transition.setLocation(
        bounds.x + (bounds.width >> 1) - (transition.getBounds().width >> 1),
        bounds.y + bounds.height + yInc);
      list.add(transition);

      bounds = transition.getBounds();
      step.setLocation(step.getLocation().x, step.getLocation().y + bounds.height + yInc);
      if (m_object.getBounds(di).y <= step.getBounds().y + step.getBounds().height + yInc) {
        move(di, bounds.height + yInc);
      }

      m_object.addLink(step2, transition);

      // The inputs of S are moved onto the new step, so S is then reached only through the new
      // transition.
      for (ListIterator li = il.listIterator(); li.hasNext();) {
        ActivitySetLink link = (ActivitySetLink)li.next();
        ActivitySetElement from = link.getFrom();
        m_object.remove(link);
        m_object.addLink(from, step2);
      }

      m_object.addLink(transition, step);
    }
    return list;
  }

  /**
   *
   * @param selection
   * @param source
   */
  private List insertAfter(Object selection, Object source) {
    // Inserts a new step after the selection and returns the created elements. For a selected
    // transition T with outgoing links the chain becomes T, new step, new transition, targets;
    // without outgoing links it becomes T, new step. For a selected step S it becomes S, new
    // transition, new step, targets. The selection never moves, and only descendants below it are
    // pushed down when a new element would reach them.
    m_object.getGridSize();
    int yInc = m_object.getGridSize().height << 1;
    List list = new Vector();
    if (selection instanceof ActivitySetTransition) {
      ActivitySetTransition transition = (ActivitySetTransition)selection;
      List ol = m_object.getOutgoingLinks(transition);
      // GT leaves out descendants level with the selection, since here the selection stays in
      // place and only elements below it can be reached by the new ones.
      List di = getDescendantsGT(transition);

      Rectangle bounds = transition.getBounds();
      ActivitySetStep step = (source instanceof ActivitySet) ? m_object.addStep((ActivitySet)source) : m_object.addStep((AddOn)source);
      step.setLocation(
        bounds.x + (bounds.width >> 1) - (step.getBounds().width >> 1),
        bounds.y + bounds.height + yInc);
      list.add(step);

      bounds = step.getBounds();
      // bounds is the element just placed. Descendants move by its height plus the gap when the
      // highest of them starts no lower than one gap under its bottom.
      if (m_object.getBounds(di).y <= bounds.y + bounds.height + yInc) {
        move(di, bounds.height + yInc);
      }

      if (!ol.isEmpty()) {
        ActivitySetTransition transition2 = m_object.addTransition();
        transition2.setLocation(
          bounds.x + (bounds.width >> 1) - (transition2.getBounds().width >> 1),
          bounds.y + bounds.height + yInc);
        list.add(transition2);

        bounds = transition2.getBounds();
        if (m_object.getBounds(di).y <= bounds.y + bounds.height + yInc) {
          move(di, bounds.height + yInc);
        }

        m_object.addLink(step, transition2);

        // Links out of T are re-sourced from the new transition, so T's former targets now follow
        // the inserted step.
        for (ListIterator li = ol.listIterator(); li.hasNext();) {
          ActivitySetLink link = (ActivitySetLink)li.next();
          ActivitySetElement to = link.getTo();
          m_object.remove(link);
          m_object.addLink(transition2, to);
        }
      }

      m_object.addLink(transition, step);
    } else if (selection instanceof ActivitySetStep) {
      ActivitySetStep step = (ActivitySetStep)selection;
      List ol = m_object.getOutgoingLinks(step);
      List di = getDescendantsGT(step);

      Rectangle bounds = step.getBounds();
      ActivitySetTransition transition = m_object.addTransition();
      transition.setLocation(
        bounds.x + (bounds.width >> 1) - (transition.getBounds().width >> 1),
        bounds.y + bounds.height + yInc);
      list.add(transition);

      bounds = transition.getBounds();
      if (m_object.getBounds(di).y <= bounds.y + bounds.height + yInc) {
        move(di, bounds.height + yInc);
      }

      ActivitySetStep step2 = (source instanceof ActivitySet) ? m_object.addStep((ActivitySet)source) : m_object.addStep((AddOn)source);
      step2.setLocation(
        bounds.x + (bounds.width >> 1) - (step2.getBounds().width >> 1),
        bounds.y + bounds.height + yInc);
      list.add(step2);

      bounds = step2.getBounds();
      if (m_object.getBounds(di).y <= bounds.y + bounds.height + yInc) {
        move(di, bounds.height + yInc);
      }

      m_object.addLink(transition, step2);

      // The outputs of S are moved onto the new step.
      for (ListIterator li = ol.listIterator(); li.hasNext();) {
        ActivitySetLink link = (ActivitySetLink)li.next();
        ActivitySetElement to = link.getTo();
        m_object.remove(link);
        m_object.addLink(step2, to);
      }

      m_object.addLink(step, transition);
    }
    return list;
  }

  /**
   * Shifts every element in the list down by y, reading and writing positions through getLocation
   * and setLocation.
   */
  private void move(List list, int y) {
    for (ListIterator li = list.listIterator(); li.hasNext();) {
      ActivitySetElement active = (ActivitySetElement)li.next();
      Point origin = getLocation(active);
      setLocation(active, origin.x, origin.y + y);
    }
  }

  /**
   *
   * @param selection
   */
  private List getDescendantsGE(ActivitySetElement selection) {
    // Collects every element reachable from selection along outgoing links, minus selection itself
    // if a cycle leads back to it. It keeps only those whose top is at or below selection's top,
    // that is, y >= selection's y.
    int y = getLocation(selection).y;
    List list = new Vector();
    getDescendants(selection, list);
    if (list.contains(selection)) list.remove(selection);
    // Walking backward lets remove(i) drop entries without skipping the one after.
    for (int i = list.size() - 1; i >= 0; i--) {
      if (getLocation((ActivitySetElement)list.get(i)).y < y) list.remove(i);
    }
    return list;
  }

  /**
   *
   * @param selection
   */
  private List getDescendantsGT(ActivitySetElement selection) {
    // Same as getDescendantsGE, but keeps only elements strictly below selection's top.
    int y = getLocation(selection).y;
    List list = new Vector();
    getDescendants(selection, list);
    if (list.contains(selection)) list.remove(selection);
    for (int i = list.size() - 1; i >= 0; i--) {
      if (getLocation((ActivitySetElement)list.get(i)).y <= y) list.remove(i);
    }
    return list;
  }

  /**
   *
   * @param selection
   * @param list
   */
  private void getDescendants(ActivitySetElement selection, List list) {
    // Depth-first walk over outgoing links. The contains check skips elements already collected,
    // so cycles and shared targets end the recursion. The start element is added only when some
    // path leads back to it.
    for (ListIterator li = m_object.getOutgoingLinks(selection).listIterator(); li.hasNext();) {
      ActivitySetElement active = ((ActivitySetLink)li.next()).getTo();
      if (list.contains(active)) continue;
      list.add(active); 
      getDescendants(active, list);
    }
  }

  /**
   * Returns null for anything other than a step or a transition.
   */
  private Point getLocation(ActivitySetElement active) {
    if (active instanceof ActivitySetStep) {
      return ((ActivitySetStep)active).getLocation();
    } else if (active instanceof ActivitySetTransition) {
      return ((ActivitySetTransition)active).getLocation();
    } else {
      return null;
    }
  }

  /**
   * Any other element type is left unchanged.
   */
  private void setLocation(ActivitySetElement active, int x, int y) {
    if (active instanceof ActivitySetStep) {
      ((ActivitySetStep)active).setLocation(x, y);
    } else if (active instanceof ActivitySetTransition) {
      ((ActivitySetTransition)active).setLocation(x, y);
    }
  }

  /**
   * Links two elements and returns the new link or transition, or null when the link is refused. A
   * step-to-step link goes through a new transition from addTransition(from, to), placed here. If
   * that returns null, or either end is not a step, a direct addLink is tried.
   */
  private Dependent addLink(ActivitySetElement from, ActivitySetElement to) {
    // No links out of the terminal step or into the initial step.
    if ((from == m_object.getTerminalStep()) || (to == m_object.getInitialStep())) return null;

    // Link two steps through a new transition.
    if ((from instanceof ActivitySetStep) && (to instanceof ActivitySetStep)) {
      // The outgoing transitions of from are read before the new one is added, so the list holds
      // only the earlier ones.
      List list = m_object.getOutgoingTransitions((ActivitySetStep)from);
      ActivitySetTransition transition = ((ActivitySet)getObject()).addTransition((ActivitySetStep)from, (ActivitySetStep)to);
      if (transition != null) {
        Rectangle fromBounds = ((ActivitySetStep)from).getBounds();
        Rectangle toBounds = ((ActivitySetStep)to).getBounds();
        // Equal bounds, such as a step linked to itself, get their own placement. With earlier
        // outgoing transitions the new one goes at from's x and their top; otherwise it is
        // centered one grid height below from and never left of x 0.
        if (fromBounds.equals(toBounds)) {
          transition.setLocation(
              (list.size() > 0) ? fromBounds.x : Math.max(0, fromBounds.x + (fromBounds.width >> 1) - (transition.getBounds().width >> 1)),
              (list.size() > 0) ? m_object.getBounds(list).y : fromBounds.y + fromBounds.height + m_object.getGridSize().height);
        } else {
          // Otherwise the transition is centered on the midpoint between from's bottom center and
          // to's top center. The shift binds looser than + and -, so the whole sum is halved.
          // Example: from (0,0,100,40), to (200,200,100,40) and a 40x20 transition give x =
          // (250+50-40)>>1 = 130 and y = (200+40-20)>>1 = 110.
          int fx = fromBounds.x + (fromBounds.width >> 1);
          int fy = fromBounds.y + fromBounds.height;
          int tx = toBounds.x + (toBounds.width >> 1);
          int ty = toBounds.y;
          transition.setLocation(
              tx + fx - transition.getBounds().width >> 1,
              ty + fy - transition.getBounds().height >> 1);
        }
        return (Dependent)transition;
      }
    }

    // Simple link.
    return (Dependent)((ActivitySet)getObject()).addLink(from, to);
  }

  /**
   * Builds the sorted list of possible sources for the selection. A transition accepts any step
   * that canLink allows. A step accepts any transition that canLink allows, plus every step except
   * the terminal one, without a canLink test. The initial step is left out only when it is the
   * selection itself. Any other selection gives an empty array.
   */
  private ActivitySetElement[] getCanLinkFrom(Object selection) {
    Vector v = new Vector();
    if (selection instanceof ActivitySetTransition) {
      for (ListIterator li = m_object.getSteps().listIterator(); li.hasNext(); ) {
        ActivitySetElement l = (ActivitySetElement)li.next();
        if (m_object.canLink(l, (ActivitySetElement)selection)) v.add(l);
      }
    } else if (selection instanceof ActivitySetStep) {
      for (ListIterator li = m_object.getTransitions().listIterator(); li.hasNext(); ) {
        ActivitySetElement l = (ActivitySetElement)li.next();
        if (m_object.canLink(l, (ActivitySetElement)selection)) v.add(l);
      }
      for (ListIterator li = m_object.getSteps().listIterator(); li.hasNext(); ) {
        ActivitySetStep l = (ActivitySetStep)li.next();
        if (l != m_object.getTerminalStep() && (selection != l || l != m_object.getInitialStep())) {
          v.add(l);
        }
      }
    }
    return (ActivitySetElement[])Utility.toArray(ActivitySetElement.class, Utility.sort(v));
  }

  /**
   * Mirror of getCanLinkFrom for targets: the initial step is never offered, and the terminal step
   * is left out only when it is the selection itself.
   */
  private ActivitySetElement[] getCanLinkTo(Object selection) {
    Vector v = new Vector();
    if (selection instanceof ActivitySetTransition) {
      for (ListIterator li = m_object.getSteps().listIterator(); li.hasNext(); ) {
        ActivitySetElement l = (ActivitySetElement)li.next();
        if (m_object.canLink((ActivitySetElement)selection, l)) v.add(l);
      }
    } else if (selection instanceof ActivitySetStep) {
      for (ListIterator li = m_object.getTransitions().listIterator(); li.hasNext(); ) {
        ActivitySetElement l = (ActivitySetElement)li.next();
        if (m_object.canLink((ActivitySetElement)selection, l)) v.add(l);
      }
      for (ListIterator li = m_object.getSteps().listIterator(); li.hasNext(); ) {
        ActivitySetStep l = (ActivitySetStep)li.next();
        if (l != m_object.getInitialStep() && (selection != l || l != m_object.getTerminalStep())) {
          v.add(l);
        }
      }
    }
    return (ActivitySetElement[])Utility.toArray(ActivitySetElement.class, Utility.sort(v));
  }

  //----------------------------------------------------------------------------------------------

  // Pop up the context menu at the mouse's location.
  private void contextMenu_popup (MouseEvent me) {
    // Nothing shows while no set is bound. Add Step is enabled only with no single selection,
    // Insert After unless the selection is the terminal step, Insert Before unless it is the
    // initial step, and each link item only when its candidate list is non-empty.
    if (m_object != null) {
      Object item = (activitySetControl.getSelection().size() == 1) ? activitySetControl.getSelection().get(0) : null;
      miAddStep.setEnabled(item == null);
      miInsertAfter.setEnabled((item instanceof ActivitySetElement) && (item != m_object.getTerminalStep()));
      miInsertBefore.setEnabled((item instanceof ActivitySetElement) && (item != m_object.getInitialStep()));
      miAddLinkTo.setEnabled(getCanLinkTo(item).length > 0);
      miAddLinkFrom.setEnabled(getCanLinkFrom(item).length > 0);

      // The click point is stored for Add Step, whose action runs after the menu closes.
      anchor = new Point(me.getX(), me.getY());
      contextMenu.show(me.getComponent(), me.getX(), me.getY());
    }
  }

  // Initialize component form.
  private void initForm() {
    // Initialize context menu.
    miAddStep.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Uses the anchor saved by contextMenu_popup.
        doAddStep(anchor);
      }
    });
    miInsertAfter.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { doInsertAfter(); }
    });
    miInsertBefore.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { doInsertBefore(); }
    });
    miAddLinkTo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { doAddLinkTo(); }
    });
    miAddLinkFrom.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { doAddLinkFrom(); }
    });
    contextMenu.add(miAddStep);
    contextMenu.addSeparator();
    contextMenu.add(miInsertAfter);
    contextMenu.add(miInsertBefore);
    contextMenu.addSeparator();
    contextMenu.add(miAddLinkTo);
    contextMenu.add(miAddLinkFrom);

    // tbRegularStep
    tbRegularStep.setToolTipText("Regular Step");
    tbRegularStep.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doNewRegularStep();
      }
    });

    // tbMacroStep
    tbMacroStep.setToolTipText("Macro Step");
    tbMacroStep.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doNewMacroStep();
      }
    });

    // tbTransition
    tbTransition.setToolTipText("Transition");
    tbTransition.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doNewTransition();
      }
    });

    // tbDelete
    tbDelete.setToolTipText("Delete");
    tbDelete.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doDelete();
      }
    });

    // tbValidate
    tbValidate.setToolTipText("Validate");
    tbValidate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doValidate();
      }
    });

    // tbZoomIn
    tbZoomIn.setToolTipText("Zoom In");
    tbZoomIn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doZoom(5);
      }
    });

    // tbZoomOut
    tbZoomOut.setToolTipText("Zoom Out");
    tbZoomOut.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doZoom(-5);
      }
    });

    // tbPreferences
    tbPreferences.setToolTipText("Preferences");
    tbPreferences.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doPreferences();
      }
    });

    // tbSnapshot
    tbSnapshot.setToolTipText("Snapshot");
    tbSnapshot.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doSnapshot();
      }
    });

    // tbClose
    tbClose.setToolTipText("Close");
    tbClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doClose();
      }
    });

    // toolBar
    toolBar.setFloatable(false);
    toolBar.add(tbRegularStep);
    toolBar.add(tbMacroStep);
    toolBar.add(tbTransition);
    toolBar.addSeparator();
    toolBar.add(tbDelete);
    toolBar.addSeparator();
    toolBar.add(tbValidate);
    toolBar.addSeparator();
    toolBar.add(tbZoomIn);
    toolBar.add(tbZoomOut);
    toolBar.add(tbPreferences);
    toolBar.add(tbSnapshot);
    toolBar.addSeparator();
    toolBar.add(tbClose);

    // Initialize flow chart.
    activitySetControl.setBackground(Color.white);
    // The editor hears both control events (link requests) and selection events from the chart;
    // the casts choose between the two addEventListener overloads.
    activitySetControl.addEventListener((IControlEventListener)this);
    activitySetControl.addEventListener((ISelectEventListener)this);
    // Drops onto the chart are routed to this editor's drop method, so locations arrive in chart
    // coordinates.
    activitySetControl.setDropTarget(new DropTarget(activitySetControl, new DropTargetAdapter() {
      public void drop(DropTargetDropEvent evt) {
        ActivitySetEditor.this.drop(evt);
      }
    }));

    // Initialize flow chart context menu.
    activitySetControl.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        // The menu opens on a right-button click, not on the platform popup trigger.
        if (SwingUtilities.isRightMouseButton(evt)) {
          ActivitySetEditor.this.contextMenu_popup(evt);
        }
      }
    });

    // Top pane contains flow chart.
    topPane.setPreferredSize(new Dimension(0, 0));

    // Bottom pane contains step editor.
    bottomPane.setLayout(new BorderLayout());
    // Zero preferred sizes keep either pane from claiming space, so the split is governed by the
    // divider settings below.
    bottomPane.setPreferredSize(new Dimension(0, 0));

    // vSplitPane co-ordinates top and bottom panes.
    vSplitPane.setTopComponent(topPane);
    vSplitPane.setBottomComponent(bottomPane);
    // A divider location and resize weight of 0.618 give the chart about 62 percent of the height
    // at first and of any extra space on resize.
    vSplitPane.setDividerLocation(0.618);
    vSplitPane.setResizeWeight(0.618);
    vSplitPane.setOneTouchExpandable(true);

    setLayout(new BorderLayout());
    add(toolBar, BorderLayout.NORTH);
    add(new JScrollPane(vSplitPane), BorderLayout.CENTER);
  }

  /**
   * Copies the given grid position, span, weights and internal padding into gbc; its other fields
   * are left as they are.
   */
  private void makeConst(GridBagConstraints gbc, int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int ipadx, int ipady) {
    gbc.gridx = gridx;
    gbc.gridy = gridy;
    gbc.gridwidth = gridwidth;
    gbc.gridheight = gridheight;
    gbc.weightx = weightx;
    gbc.weighty = weighty;
    gbc.ipadx = ipadx;
    gbc.ipady = ipady;
  }

  // ------------
  // Inner class.
  // ------------
  class DlgSelectStep extends JBaseDialog {
    /**
     * Object manager for the type last loaded by setType; getResult fetches the chosen object
     * through it.
     */
    ObjectManager manager                  = null;

    /**
     * Result flag read by showDialog; it is true only after OK or a double-click.
     */
    boolean       rc                       = false;

    JList         lAvailable               = new JList();
    JTextArea     taDescription            = new JTextArea();
    JLabel        lType                    = new JLabel("Type:");

    JButton       btnOK                    = new JButton();
    JButton       btnCancel                = new JButton();

    JPanel        pBottom                  = new JPanel();
    JRadioButton  rbRegular                = new JRadioButton("Regular Step");
    JRadioButton  rbMacro                  = new JRadioButton("Macro Step");

    JComboBox     cbCategory               = new JComboBox();

    /**
     *
     * @param parentObject
     */
    DlgSelectStep(Component parentObject) {
      // Picker with a Regular/Macro choice. The initial type follows the editor's showRegular, so
      // the last choice carries over between dialogs.
      this((parentObject instanceof Frame) ? (Frame)parentObject : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parentObject), true);
      setLocationRelativeTo(parentObject);
      rbRegular.setSelected(showRegular);
      rbMacro.setSelected(!showRegular);
      setType(showRegular ? AddOn.class : ActivitySet.class);
    }

    /**
     *
     * @param parentObject
     * @param type
     */
    DlgSelectStep(Component parentObject, Class type) {
      // Picker fixed to one type: showRegular is updated to match, and the panel with the type
      // choice is hidden.
      this((parentObject instanceof Frame) ? (Frame)parentObject : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parentObject), true);
      setLocationRelativeTo(parentObject);
      showRegular = (type == AddOn.class);
      rbRegular.setSelected(showRegular);
      rbMacro.setSelected(!showRegular);
      setType(type);
      pBottom.setVisible(false);
    }

    /**
     *
     * @param parent
     * @param modal
     */
    DlgSelectStep(Frame parent, boolean modal) {
      // Both other constructors chain here, so the form is built before setType fills it.
      super(parent, modal);
      initForm();
      // Give both buttons the same width.
      UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] { btnOK,btnCancel});
    }

    /**
     * Loads the available objects of the given type.
     */
    private void setType(Class type) {
      // Reloads the manager and the entries for the type, then rebuilds the category list from the
      // distinct non-null categories, sorted. The first entry is preselected when there are any.
      manager = m_object.getServerImpl().getObjectManager(type);
      ObjectAttributes[] a = (ObjectAttributes[])getAvailable(type);

      Vector v = new Vector();
      if (a != null) {
        for (int i=0; i<a.length; i++) {
          String s = a[i].getCategory();
          if (s != null && !v.contains(s)) {
            v.add(s);
          }
        }
        Utility.sort(v);
      }
      // The leading null entry stands for no filter; see filter.
      v.insertElementAt(null, 0);

      cbCategory.setModel(new DefaultComboBoxModel(v));
      lAvailable.setListData(a);

      if (a != null && a.length > 0) {
        lAvailable.setSelectedIndex(0);
      }
      lType.setText(ClassUtility.getDisplayName(type) + ":");
      setTitle("Select " + ClassUtility.getDisplayName(type));
    }

    /**
     * Shows only the objects of the selected category.
     */
    private void doSelectCategory(String category) {
      // Each category change reloads the entries from the server for the current type before
      // filtering; a null category shows the full list.
      ObjectAttributes[] a = filter(category, (ObjectAttributes[])getAvailable(showRegular ? AddOn.class : ActivitySet.class));
      lAvailable.setListData(a);

      if (a != null && a.length > 0) {
        lAvailable.setSelectedIndex(0);
      }
    }

    /**
     *
     * @param category
     * @param a
     */
    private ObjectAttributes[] filter(String category, ObjectAttributes[] a) {
      // A null category or array returns the input unchanged. Otherwise only entries whose
      // category equals the given one are kept, in their original order.
      if (category == null || a == null) {
        return a;
      } else {
        Vector v = new Vector();
        for (int i=0; i<a.length; i++) {
          if (category.equals(a[i].getCategory())) v.add(a[i]);
        }
        return (ObjectAttributes[])Utility.toArray(ObjectAttributes.class, v);
      }
    }

    /**
     * Returns the object behind the selected entry through the manager. It returns null when
     * nothing is selected, when the entry has key 0 (the "<null>" entry), or when loading fails,
     * the failure then being dispatched to EventLog.
     */
    public Object getResult() {
      long key = 0;
      Object value = lAvailable.getSelectedValue();

      if (value instanceof ObjectAttributes) key = ((ObjectAttributes)value).getKey();

      if (key > 0L) {
        try {
          return manager.getObject(key);
        } catch (Exception e) {
          EventLog.dispatchException(e, this, "getResult("+key+")");
        }
      }
      return null;
    }

    public boolean showDialog() {
      // The dialog is created modal, so show() returns only after close or the window's close box
      // hides it; rc then separates OK from cancel.
      show();
      return rc;
    }

    /**
     * Closes this component.
     */
    protected void closeDialog() {
      // Keeps the current rc, so this path closes without changing the outcome.
      close(rc);
    }

    /**
     *
     * @param rc
     */
    private void close(boolean rc) {
      this.rc = rc;
      DlgSelectStep_windowClosing();
    }

    /**
     * function:DlgSelectStep_windowClosing
     * this function is a handler for the OnClosing event of this frame.
     */
    private void DlgSelectStep_windowClosing() {
      setVisible(false);
    }

    /**
     *
     * @param type
     */
    private Object[] getAvailable(Class type) {
      // Queries the server for summary rows and turns them into sorted ObjectAttributes. AddOn
      // rows read six columns, with the key and type parsed as numbers, and a "<null>" entry with
      // key 0 is put first after sorting so it stays at the top. ActivitySet rows read four
      // columns and get no such entry. Any failure is logged, and whatever was collected so far is
      // returned.
      List list = new Vector();
      try {
        if (type == AddOn.class) {
          Vector v = new AddOnFilter(m_object.getServerImpl()).getArrayData(new String[] {
              "ADDON.addon_name",
              "ADDON.description",
              "ADDON.category",
              "ADDON.addon_key",
              "ADDON.class_name",
              "ADDON.type"
          });
          for (int i=0; i<v.size(); i++) {
            String[] s = (String[])v.get(i);
            list.add(new ObjectAttributes(s[0], s[1], s[2], Long.parseLong(s[3]), s[4], Integer.parseInt(s[5])));
          }
          Utility.sort(list);
          list.add(0, new ObjectAttributes("<null>", "<null activity>", null, 0));
        } else if (type == ActivitySet.class) {
          ActivitySetFilter f = new ActivitySetFilter(m_object.getServerImpl());
          // The extra search condition, built from the edited set's key, is added only when that
          // key is positive.
          if (m_object.getKey() > 0L) {
            f.addSearchBy((short) 2, (short) 3, new Long(m_object.getKey()));
          }
          Vector v = f.getArrayData(new String[] {
              "ACTIVITY_SET.activity_set_name",
              "ACTIVITY_SET.description",
              "ACTIVITY_SET.category",
              "ACTIVITY_SET.activity_set_key"
          });
          for (int i=0; i<v.size(); i++) {
            String[] s = (String[])v.get(i);
            list.add(new ObjectAttributes(s[0], s[1], s[2], Long.parseLong(s[3])));
          }
          Utility.sort(list);
        }
      } catch (Exception e) {
        EventLog.dispatchException(e, this, "getAvailable(" + type + ")");
      }
      return Utility.toArray(ObjectAttributes.class, list);
    }

    /**
     *
     * @param list
     */
    private void doubleClicked(JList list) {
      // Close the dialog.
      close(true);
    }

    /**
     *
     * @param value
     */
    private void itemSelected(Object value) {
      // Shows the entry's description, which ObjectAttributes may load on demand, and moves the
      // caret to the start so the text area scrolls to the top.
      String s = null;
      if (value instanceof ObjectAttributes) s = ((ObjectAttributes)value).getDescription();
      taDescription.setText((s != null) ? s : "");
      taDescription.setCaretPosition(0);
    }

    /**
     * Initialize step selection form.
     *
     */
    private void initForm() {
      // lAvailable
      lAvailable.setCellRenderer(new ListCellRenderer());
      lAvailable.setLayoutOrientation(JList.VERTICAL_WRAP);
      lAvailable.setVisibleRowCount(0);
      lAvailable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      lAvailable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent evt) {
          // Only settled selection changes update the description; intermediate events during an
          // adjustment are skipped.
          if (!evt.getValueIsAdjusting()) {
            DlgSelectStep.this.itemSelected(lAvailable.getSelectedValue());
          }
        }
      });
      lAvailable.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent evt) {
          // A double-click anywhere in the list confirms the dialog as OK.
          if (evt.getClickCount() > 1) DlgSelectStep.this.doubleClicked((JList)evt.getSource());
        } 
      });
      // taDescription
      taDescription.setBackground(UIManager.getColor("Label.background"));
      taDescription.setEditable(false);
      taDescription.setLineWrap(true);
      taDescription.setWrapStyleWord(true);
      // btnOK
      btnOK.setText(UIConstants.okButtonText);
      btnOK.setMnemonic(UIConstants.okButtonMnemonic);
      btnOK.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
           close(true);
        }
      });
      // btnCancel
      btnCancel.setText(UIConstants.cancelButtonText);
      btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
      btnCancel.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            close(false);
         }
      });
      // pButtons
      JPanel pButtons = new JPanel();
      pButtons.setLayout(new BoxLayout(pButtons, BoxLayout.Y_AXIS));
      pButtons.add(btnOK);
      pButtons.add(Box.createRigidArea(new Dimension(0, 8)));
      pButtons.add(btnCancel);
      pButtons.add(Box.createVerticalGlue());
      // rbRegular
      rbRegular.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          // Switching type reloads the entries and records the choice in the editor's showRegular,
          // which category filtering and later dialogs read.
          setType(AddOn.class);
          showRegular = true;
        }
      });
      // rbMacro
      rbMacro.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          setType(ActivitySet.class);
          showRegular = false;
        }
      });
      // The group makes the two radio buttons mutually exclusive.
      ButtonGroup group = new ButtonGroup();
      group.add(rbRegular);
      group.add(rbMacro);
      // pBottom
      pBottom.setLayout(new BoxLayout(pBottom, BoxLayout.X_AXIS));
      pBottom.add(rbRegular);
      pBottom.add(Box.createRigidArea(new Dimension(11, 0)));
      pBottom.add(rbMacro);
      // cbCategory
      cbCategory.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          // The selected category may be the leading null entry, which shows every entry.
          doSelectCategory((String)cbCategory.getSelectedItem());
        }
      });
      // pTop
      JPanel pTop = new JPanel();
      pTop.setLayout(new BoxLayout(pTop, BoxLayout.X_AXIS));
      pTop.add(new JLabel("Category:"));
      pTop.add(Box.createRigidArea(new Dimension(8, 0)));
      pTop.add(cbCategory);
      // lType
      lType.setBorder(UIManager.getBorder("TableHeader.background"));
      lType.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      // pLeft
      JPanel pLeft = new JPanel();
      pLeft.setLayout(new BorderLayout());
      pLeft.add(new JScrollPane(lAvailable), BorderLayout.CENTER);
      pLeft.add(lType, BorderLayout.NORTH);
      // pRight.Label
      JLabel lDesc = new JLabel("Description:");
      lDesc.setBorder(UIManager.getBorder("TableHeader.background"));
      lDesc.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      // pRight
      JPanel pRight = new JPanel();
      pRight.setLayout(new BorderLayout());
      pRight.add(new JScrollPane(taDescription), BorderLayout.CENTER);
      pRight.add(lDesc, BorderLayout.NORTH);
      // pCenter
      JSplitPane pCenter = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
      pCenter.setTopComponent(pLeft);
      pCenter.setBottomComponent(pRight);
      pCenter.setDividerLocation(0.85);
      pCenter.setResizeWeight(0.85);
      pCenter.setOneTouchExpandable(true);
      // pMain
      JPanel pMain = new JPanel();
      pMain.setLayout(new BorderLayout(0, 11));
      pMain.add(pCenter, BorderLayout.CENTER);
      pMain.add(pBottom, BorderLayout.SOUTH);
      pMain.add(pTop, BorderLayout.NORTH);
      // pSelect
      JPanel pSelect = new JPanel();
      pSelect.setLayout(new BorderLayout(11, 0));
      pSelect.add(pMain, BorderLayout.CENTER);
      pSelect.add(pButtons, BorderLayout.EAST);
      pSelect.setBorder(UIConstants.dialogBorder);
      // main form
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(pSelect, BorderLayout.CENTER);
      // Enter triggers OK through the default button.
      getRootPane().setDefaultButton(btnOK);
      setVisible(false);
      setSize(647, 400);
      // Closing the window hides the dialog and leaves rc as it was.
      addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          DlgSelectStep_windowClosing();
        }
      });
    }
  }

  /**
   * Holds image, key.
   */
  class ObjectAttributes {
    /**
     * List entry built from one server row. Key 0 marks the "<null>" entry, and type and className
     * are set only for AddOn rows.
     */
    long    key                          = 0L;
    int     type                         = 0;

    String  name                         = null;
    String  description                  = null;
    String  category                     = null;
    String  className                    = null;
    Icon    image                        = null;

    ObjectAttributes(String name, String description, String category, long key, String className, int type) {
      this(name, description, category, key);
      this.className = className;
      this.type = type;
    }

    ObjectAttributes(String name, String description, String category, long key) {
      this.name = name;
      this.description = description;
      this.category = category;
      this.key = key;
    }

    public String getName() {
      return name;
    }

    /**
     * Loads a missing description on first need, by instantiating className through the add-on
     * class loader and asking the instance as an IActivity or Activity. Any failure is ignored and
     * the stored value, possibly null or empty, is returned. A loaded description is kept in the
     * field for later calls.
     */
    public String getDescription() {
      // If we don't have a description, and we know the class, get the description when it's needed.
      if ((description == null || description.length() == 0) && className != null) {
        try {
          Object o = Beans.instantiate(ActivityList.getAddOnClassLoader(), className);
          if (o instanceof IActivity) {
            description = ((IActivity)o).getActivityDescription();
          } else if (o instanceof Activity) {
            description = ((Activity)o).getActivityDescription();
          }
        } catch (Throwable t) {
        }
      }
      return description;
    }

    /**
     * Builds the icon on first need and keeps it. Entries with key 0 get none. ActivitySet rows,
     * which carry no className, use the default ActivitySet image. AddOn rows use the 16x16 color
     * icon from the bean info of their class, or of ActivityControl when the class extends it.
     * When that fails, type 3 maps to the LibraryHolder default image and any other type to the
     * AddOn one.
     */
    public Icon getImage() {
      // If we don't have an image, and we know the class, get the image only when it's needed.
      if (image == null && key > 0L) {
        if (className == null) {
          image = IconFactory.getDefaultImage(ActivitySet.class);
        } else {
          try {
            Class cls = Class.forName(className, true, ActivityList.getAddOnClassLoader());
            BeanInfo info = BeanInfoFactory.getBeanInfo(ActivityControl.class.isAssignableFrom(cls) ? ActivityControl.class : cls);
            image = new ImageIcon(info.getIcon(BeanInfo.ICON_COLOR_16x16));
          } catch (Throwable t) {
          }
          // Map type to generic icon
          if (image == null) {
            switch (type) {
              case 3:
                image = IconFactory.getDefaultImage(LibraryHolder.class);
                break;
              default:
                image = IconFactory.getDefaultImage(AddOn.class);
            }
          }
        }
      }
      return image;
    }

    public String getCategory() {
      return category;
    }

    public long getKey() {
      return key;
    }

    public String toString() {
      // Supplies the text the list renderer shows.
      return getName();
    }
  }

  /**
   * ListCellRenderer renederer for image/string pairs.
   */
  class ListCellRenderer extends DefaultListCellRenderer {

    public ListCellRenderer() {
      super();
    }

    /**
     *
     * @param list
     * @param value
     * @param index
     * @param isSelected
     * @param cellHasFocus
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      // Let the superclass set the display values.
      JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      if (value instanceof ObjectAttributes) {
        // Adds the entry's icon to the label the default renderer built from toString.
        label.setIcon(((ObjectAttributes)value).getImage());
      }
      return label;
    }
  }

  /**
   * Transferable implementation of Image.
   */
  class ClipboardImage implements Transferable {
    Image image = null;

    /**
     *
     * @param image
     */
    ClipboardImage(Image image) {
      this.image = image;
    }

    public synchronized DataFlavor[] getTransferDataFlavors() {
      // The image is offered in the single image flavor only.
      return new DataFlavor[] { DataFlavor.imageFlavor };
    }

    /**
     *
     * @param flavor
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
      return DataFlavor.imageFlavor.equals(flavor);
    }

    /**
     *
     * @param flavor
     */
    public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
      // Any other flavor is refused with UnsupportedFlavorException.
      if (!DataFlavor.imageFlavor.equals(flavor)) throw new UnsupportedFlavorException(flavor);
      return image;
    }
  }

  /**
   * Copies an image of the flow chart to the system clipboard.
   */
  class Snapshot implements ClipboardOwner {
    Image img = null;

    /**
     * The picture is taken here at construction. The control is painted at its preferred size, so
     * the whole chart is captured even when the visible area is smaller, and its size is then
     * restored. The local img is the raw buffer; the field keeps it as an Image.
     */
    Snapshot() {
      super();
      // Check image size first.
      Dimension d = activitySetControl.getPreferredSize();

      // Paint the current contents to an image.
      BufferedImage img = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = img.createGraphics();
      Dimension old = activitySetControl.getSize();
      activitySetControl.setSize(d);
      activitySetControl.paintComponent(g);
      this.img = new ImageIcon(img).getImage();
      g.dispose();
      activitySetControl.setSize(old);
    }

    public void copyToClipboard() {
      // This Snapshot is registered as the clipboard owner; losing ownership needs no action.
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ClipboardImage(img), this);
    }

    /**
     *
     * @param clip
     * @param trn
     */
    public void lostOwnership(Clipboard clip, Transferable trn) {
    }
  }

  /**
   * Read-only table of validation messages.
   */
  class MessageTable extends JTable {

    public MessageTable(final String[][] rowData, final String[] columnNames) {
      // Only the read methods are overridden, so AbstractTableModel's default keeps every cell
      // read-only. Each row must have as many entries as there are column names.
      super(new AbstractTableModel() {

        public String getColumnName(int col) {
          return columnNames[col].toString();
        }

        public int getRowCount() {
          return rowData.length;
        }

        public int getColumnCount() {
          return columnNames.length;
        }

        public Object getValueAt(int row, int col) {
          return rowData[row][col];
        }
      });
    }
  }

  /**
   * Display preferences for the flow chart.
   */
  class PreferencesPanel extends JPanel {
    JCheckBox cbShowGrid                   = new JCheckBox("Show Grid");
    JCheckBox cbShowStepName               = new JCheckBox("Show " + ClassUtility.getDisplayName(ActivitySetStep.class) + " Name");
    JCheckBox cbShowTransitionCondition    = new JCheckBox("Show " + ClassUtility.getDisplayName(ActivitySetTransition.class) + " Condition");
    JCheckBox cbShowTransitionName         = new JCheckBox("Show " + ClassUtility.getDisplayName(ActivitySetTransition.class) + " Name");

    /**
     * The four flags are read in the fixed order grid, step name, transition condition, transition
     * name, the same order getResult returns.
     */
    PreferencesPanel(boolean[] preferences) {
      super();
      initForm();
      cbShowGrid.setSelected(preferences[0]);
      cbShowStepName.setSelected(preferences[1]);
      cbShowTransitionCondition.setSelected(preferences[2]);
      cbShowTransitionName.setSelected(preferences[3]);
    }

    boolean[] getResult() {
      return new boolean[] { cbShowGrid.isSelected(), cbShowStepName.isSelected(), cbShowTransitionCondition.isSelected(), cbShowTransitionName.isSelected()};
    }

    private void initForm() {
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      add(cbShowGrid);
      add(Box.createRigidArea(new Dimension(0, 11)));
      add(cbShowStepName);
      add(Box.createRigidArea(new Dimension(0, 11)));
      add(cbShowTransitionCondition);
      add(Box.createRigidArea(new Dimension(0, 11)));
      add(cbShowTransitionName);
    }
  }
//------------------------------------------------------------------------------------------------

  // Control for drawing flowchart.
  ActivitySetControl activitySetControl    = new ActivitySetControl();

  // Step editor.
  ActivitySetStepControl stepControl       = new ActivitySetStepControl();

  // Transition editor.
  ActivitySetTransitionControl transitionControl = new ActivitySetTransitionControl();

  // Variable editor.
  ActivitySetVariableControl variableControl = new ActivitySetVariableControl();

  // Top pane contains flowchart.
  JScrollPane topPane                    = new JScrollPane(activitySetControl);

  // Bottom pane contains step editor.
  JPanel bottomPane                      = new JPanel();

  // Vertical split pane separates two editors.
  JSplitPane vSplitPane                  = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
}
