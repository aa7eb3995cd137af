/*
 * Edits a ResourceRoute in a Swing panel with a toolbar above a vertical split: the route diagram
 * scrolls on top and one detail editor, picked from the current selection, sits below. setObject
 * moves the client-object, keyed-status and access-control listener registrations from the old
 * route to the new one, then resets the detail editor through onSelectEvent(null). Status and
 * access events call setObject again to redraw. Dropped conditions become new steps, connect
 * events from the diagram become arcs, and toolbar buttons format, align or delete selected steps,
 * or fire a close edit event. The inner Formatter lays all steps out left to right.
 */
package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.AccessControlEvent;
import com.allevia.client.event.AccessControlListener;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ResourceArc;
import com.allevia.compatibility.client.ResourceCondition;
import com.allevia.compatibility.client.ResourceRoute;
import com.allevia.compatibility.client.ResourceStep;
import com.allevia.compatibility.controls.ControlEvent;
import com.allevia.compatibility.controls.IControlEventListener;
import com.allevia.compatibility.controls.ResourceRouteControl;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

class ResourceRouteEditor
   extends JPanel
   implements IEditor, IEditEvent, ISelectEvent,
      IControlEventListener, ISelectEventListener, ClientObjectListener,
      KeyedStatusListener, AccessControlListener 
{
   ///////////////////////////////////////////////////////////
   //  Internal resources.
   private ResourceRoute        m_object    = null;
   /**
    * Holds only IEditEventListener registrations; invoke reads them back when the close button
    * fires an edit event.
    */
   private EventListenerList    m_listeners = new EventListenerList();

   /**
    * Each button's tooltip and action are set in initForm, which also adds the buttons to toolBar
    * in groups.
    */
   JToolBar    toolBar           = new JToolBar();
   JButton     tbFormat          = new ToolBarButton("images/format.gif");
   JButton     tbAlignLeft       = new ToolBarButton("images/btnAlignLeft.gif");
   JButton     tbAlignCenter     = new ToolBarButton("images/btnAlignCenter.gif");
   JButton     tbAlignRight      = new ToolBarButton("images/btnAlignRight.gif");
   JButton     tbAlignTop        = new ToolBarButton("images/btnAlignTop.gif");
   JButton     tbAlignMiddle     = new ToolBarButton("images/btnAlignMiddle.gif");
   JButton     tbAlignBottom     = new ToolBarButton("images/btnAlignBottom.gif");
   JButton     tbDelete          = new ToolBarButton("images/btnDelete.gif");
   JButton     tbClose           = new ToolBarButton("images/btnClose.gif");

   /**
    * routeControl draws the route and is the source of selection, connect and drop events; its
    * selection also feeds the align and delete actions.
    */
   ResourceRouteControl
               routeControl      = new ResourceRouteControl();
   /**
    * stepControl, arcControl and treeControl take turns as the single child of bottomPane, chosen
    * in onSelectEvent.
    */
   ResourceStepControl         
               stepControl       = new ResourceStepControl();
   ResourceArcControl
               arcControl        = new ResourceArcControl();
   ObjectControl
               treeControl       = new ObjectControl();
   /**
    * topPane scrolls the diagram; bottomPane gets its BorderLayout in initForm, which
    * onSelectEvent relies on when it adds an editor at CENTER.
    */
   JScrollPane topPane           = new JScrollPane(routeControl);
   JPanel      bottomPane        = new JPanel();
   JSplitPane  vSplitPane        = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
      
   ///////////////////////////////////////////////////////////
   public ResourceRouteEditor()
   {
      // All fields are already built when this runs, so initForm only wires and lays them out.
      initForm();
   }
   /**
    * Events.
    * @param evt
    */

   ///////////////////////////////////////////////////////////
   public
   void dispatch(ClientObjectEvent evt)
   {
   }
   /**
    * Manage Objects.
    * @param evt
    */

   ///////////////////////////////////////////////////////////
   public
   void objectSaved(KeyedStatusEvent evt)
   {
      // Setting the same route again drops and re-adds its listeners and resets the detail editor
      // back to the route, so the views show the saved state.
      setObject(getObject());
   }
   ///////////////////////////////////////////////////////////
   public
   void objectRefreshed(KeyedStatusEvent evt)
   {
      setObject(getObject());
   }
   ///////////////////////////////////////////////////////////
   public
   void objectDeleted(KeyedStatusEvent evt)
   {
      // A deleted route is released: routeControl gets null and the detail editor falls back to
      // treeControl with no object.
      setObject(null);
   }
   ///////////////////////////////////////////////////////////
   public
   void accessChanged(AccessControlEvent evt)
   {
      // Codes 2 and 4 reload only when the event asks for a refresh, falling through into the code
      // 8 case; code 8 always reloads, and any other code is ignored.
      switch(evt.getAction()) {
      case 2:
      case 4:
         if(!evt.getRefresh()) break;
      case 8:
         setObject(getObject());
         break;
      default:
      }
   }
   ///////////////////////////////////////////////////////////
   public
   Object getObject()
   {
      return m_object;
   }
   ///////////////////////////////////////////////////////////
   public
   void setObject(Object object)
   {
      // Listeners come off the previous route first, so a replaced route no longer calls back into
      // this editor; instanceof is false for null, so the first call skips this step.
      if(m_object instanceof ResourceRoute) {
         ResourceRoute o = m_object;
         o.removeClientObjectListener(this);
         o.removeKeyedStatusListener(this);
         o.removeAccessControlListener(this);
      }
      // Null is accepted and clears the editor; any non-null object that is not a ResourceRoute
      // makes this cast throw ClassCastException before listeners are re-added.
      m_object = (ResourceRoute)object;
      routeControl.setObject(m_object);

      // A null event means no selection, which makes onSelectEvent fall back to the route itself
      // and show treeControl for it.
      onSelectEvent(null);
      // Because removal happens above, setting the same route twice leaves it registered once per
      // listener type rather than twice.
      if(m_object instanceof ResourceRoute) {
         ResourceRoute o = m_object;
         o.addAccessControlListener(this);
         o.addKeyedStatusListener(this);
         o.addClientObjectListener(this);
      }
   }
   /**
    * IEditEvent.
    * @param listener
    */

   ///////////////////////////////////////////////////////////
   public
   void addEventListener(IEditEventListener listener)
   {
      // The edit listener also subscribes to stepControl and treeControl, so their edit events
      // reach it directly; the m_listeners entry is what invoke uses for close events.
      stepControl.addEventListener(listener);
      treeControl.addEventListener(listener);
      m_listeners.add(IEditEventListener.class, listener);
   }
   ///////////////////////////////////////////////////////////
   public
   void removeEventListener(IEditEventListener listener)
   {
      // Undoes all three registrations made by the matching addEventListener.
      m_listeners.remove(IEditEventListener.class, listener);
      stepControl.removeEventListener(listener);
      treeControl.removeEventListener(listener);
   }
   ///////////////////////////////////////////////////////////
   private
   void invoke(EditEvent evt)
   {
      // Guaranteed to return a non-null array.
      EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
      // Process the listeners last to first, notifying those
      // that are interested in this event.
      for(int i = listeners.length - 1; i >= 0; --i) {
         ((IEditEventListener)listeners[i]).onEditEvent(evt);
      }
   }
   /**
    * ISelectEvent.
    * @param listener
    */

   ///////////////////////////////////////////////////////////
   public
   void addEventListener(ISelectEventListener listener)
   {
      // Selection listeners hear only routeControl's selections, not this panel's switching of
      // detail editors.
      routeControl.addEventListener(listener);
   }
   ///////////////////////////////////////////////////////////
   public
   void removeEventListener(ISelectEventListener listener)
   {
      routeControl.removeEventListener(listener);
   }
   /**
    * IControlEventListener.
    * @param evt
    */

   ///////////////////////////////////////////////////////////
   public
   void onControlEvent(ControlEvent evt)
   {
      Object data   = null;
      // Only type 1 is handled: its data is an Object[] whose first two entries are the new arc's
      // ends, and the arc is added to the current route only when both are ResourceStep; any other
      // type does nothing.
      switch(evt.getType()) {
      case 1:
         // Join two steps with an arc.
         data = evt.getData();
         data = ((Object[])data);
         if((((Object[])data)[0] instanceof ResourceStep)
         && (((Object[])data)[1] instanceof ResourceStep)) {
            ((ResourceRoute)getObject())
               .addResourceArc(
                  (ResourceStep)((Object[])data)[0],
                  (ResourceStep)((Object[])data)[1]
                  );
         }
         break;
      default:
      }
   }
   /**
    * ISelectEventListener.
    * @param evt
    */

   ///////////////////////////////////////////////////////////
   public
   void onSelectEvent(SelectEvent evt)
   {
      // Null comes from setObject and is treated as "nothing selected".
      Object object = (evt != null) ? evt.getSource() : null;
      JComponent editor = null;
      
      // The current detail editor is bottomPane's first child, if any; it is cleared before a new
      // object is chosen so it stops editing the old one even when it is reused.
      Component component 
         = (bottomPane.getComponentCount() > 0)
         ? bottomPane.getComponent(0)
         : null;
         
      // Clear the current editor.
      if(component instanceof IEditor)
         ((IEditor)component).setObject(null);
         
      // Use the first selected item.
      if(object instanceof List) {
         // With a multi-selection only the first item is edited; an empty list becomes null and so
         // falls back to the route.
         object = ((List)object).size() > 0 ? ((List)object).get(0) : null;
      }
      // With nothing selected the route itself is edited, which lands on treeControl below.
      if(object == null) object = getObject(); 
      
      // Pick appropriate editor.
      if(object instanceof ResourceStep)
         editor = stepControl;
      else if(object instanceof ResourceArc)
         editor = arcControl;
      else  
         editor = treeControl;
         
      // Target editor.
      if(editor instanceof IEditor)
         ((IEditor)editor).setObject(object);

      //Update editor
      if(editor == null) {
         bottomPane.removeAll();
      }
      else
      if(editor != component) {
         // The panel is rebuilt only when a different control is needed; reusing the same one just
         // received the new object above.
         bottomPane.removeAll();
         bottomPane.add(editor, BorderLayout.CENTER);
      }
      bottomPane.validate();
      vSplitPane.setDividerLocation(vSplitPane.getDividerLocation());
   }
   /**
    * Drop handling.
    * @param evt
    */

   ///////////////////////////////////////////////////////////
   public
   void drop(DropTargetDropEvent evt)
   {
      // Any exception from converting the transferable or applying the drop is reported through
      // EventLog.dispatchException instead of escaping to the drag-and-drop system.
      try {
         Object object = TransferableAdapter
            .toObject(evt.getTransferable());
            
         // The drop is accepted as copy-or-move only when canDrop passes, and dropComplete(true)
         // is signalled after doDrop has added the steps.
         if(canDrop(object)) {
            evt.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
            doDrop(evt.getLocation(), object);
            evt.dropComplete(true);
         }
         else {
            evt.rejectDrop();
         }
      }
      catch(Exception ex) {
         EventLog.dispatchException(ex, this, "drop(...)");
      }
   }
   ///////////////////////////////////////////////////////////
   protected
   boolean canDrop(Object object)
   {
      // A list is droppable only if every element is; the recursion also checks nested lists, and
      // an empty list passes straight to the route check below.
      if(object instanceof List) {
         ListIterator i = ((List)object).listIterator();

         while(i.hasNext()) {
            if(!canDrop(i.next()))
               return false;
         }
      }
      else
      if(object instanceof Keyed) {
         // Keyed objects with a key of 0 or less are refused, e.g. a key of -1.
         if(((Keyed)object).getKey() <= 0L)
            return false;
      }
      // Every accepted drop also needs a current ResourceRoute; objects that are neither List nor
      // Keyed pass on this check alone.
      return (getObject() instanceof ResourceRoute);      
   }
   ///////////////////////////////////////////////////////////
   protected
   void doDrop(Point at, Object object)
   {
      if(object instanceof List) {
         // Each list element is dropped at the current point, and the point then moves right by
         // twice the step width; with a width of 40 and three conditions dropped at x=10 they land
         // at x=10, 90 and 170.
         int    x = ((ResourceRoute)getObject()).getStepSize().width;
         
         ListIterator i = ((List)object).listIterator();

         while(i.hasNext()) {
            doDrop(at, i.next());
            // The shift happens for every element, including ones that are not ResourceCondition
            // and so add no step, and it moves the caller's Point itself.
            at.translate(x << 1, 0);
         }
      }
      else
      if(object instanceof ResourceCondition) {
         ((ResourceRoute)getObject()).addResourceStep(at, (ResourceCondition)object);
      }
   }
   ///////////////////////////////////////////////////////////
   private
   void doFormat()
   {
      // With no route loaded, the Format button does nothing.
      if(m_object == null) return;
      new Formatter(m_object).format();
   }
   ///////////////////////////////////////////////////////////
   private
   List getSelectedSteps()
   {
      // Only ResourceStep entries of the diagram selection are kept, in selection order; arcs and
      // other items are left out, so setX and setY can cast safely.
      List list = new Vector();
      
      ListIterator i = routeControl.getSelection().listIterator();
      
      while(i.hasNext()) {
         Object object = i.next();
         
         if(object instanceof ResourceStep)
            list.add(object);
      }
      return list;
   }
   ///////////////////////////////////////////////////////////
   private
   int getMaxX(List list)
   {
      // Stays Integer.MIN_VALUE when the list has no steps; the align methods call this only with
      // two or more steps, so the sentinel never reaches setX or setY.
      int max  = Integer.MIN_VALUE;
      
      ListIterator i = list.listIterator();
      
      while(i.hasNext()) {
         Object object = i.next();
         
         if(object instanceof ResourceStep)
            max = Math.max(max, ((ResourceStep)object).getLocation().x);
      }
      return max;
   }
   ///////////////////////////////////////////////////////////
   private
   int getMaxY(List list)
   {
      int max  = Integer.MIN_VALUE;
      
      ListIterator i = list.listIterator();
      
      while(i.hasNext()) {
         Object object = i.next();
         
         if(object instanceof ResourceStep)
            max = Math.max(max, ((ResourceStep)object).getLocation().y);
      }
      return max;
   }
   ///////////////////////////////////////////////////////////
   private
   int getMinX(List list)
   {
      // Starts at Integer.MAX_VALUE, which is returned unchanged for a list without steps; the
      // same two-step guard in the align methods keeps it out of use.
      int min  = Integer.MAX_VALUE;
      
      ListIterator i = list.listIterator();
      
      while(i.hasNext()) {
         Object object = i.next();
         
         if(object instanceof ResourceStep)
            min = Math.min(min, ((ResourceStep)object).getLocation().x);
      }
      return min;
   }
   ///////////////////////////////////////////////////////////
   private
   int getMinY(List list)
   {
      int min  = Integer.MAX_VALUE;
      
      ListIterator i = list.listIterator();
      
      while(i.hasNext()) {
         Object object = i.next();
         
         if(object instanceof ResourceStep)
            min = Math.min(min, ((ResourceStep)object).getLocation().y);
      }
      return min;
   }
   ///////////////////////////////////////////////////////////
   private
   void setX(int x, List list)
   {
      ResourceStep   step;
      
      ListIterator i = list.listIterator();
      
      while(i.hasNext()) {
         // The cast expects every element to be a ResourceStep, which getSelectedSteps guarantees.
         step = (ResourceStep)i.next();
         
         // A new Point is passed per step, keeping each step's own y and changing only x.
         step.setLocation(new Point(x, step.getLocation().y));
      }
   }
   ///////////////////////////////////////////////////////////
   private
   void setY(int y, List list)
   {
      ResourceStep   step;
      
      ListIterator i = list.listIterator();
      
      while(i.hasNext()) {
         step = (ResourceStep)i.next();
         
         // Mirrors setX, keeping x and changing only y.
         step.setLocation(new Point(step.getLocation().x, y));
      }
   }
   ///////////////////////////////////////////////////////////
   private
   void doAlignLeft()
   {
      // Alignment needs at least two selected steps; with zero or one step nothing moves.
      List list = getSelectedSteps();
      
      if(list.size() > 1)
         setX(getMinX(list), list);
   }
   ///////////////////////////////////////////////////////////
   private
   void doAlignCenter()
   {
      List list = getSelectedSteps();
      
      // The centre is the integer midpoint of the extreme x values, e.g. min 100 and max 251 give
      // (351)/2 = 175.
      if(list.size() > 1)
         setX((getMinX(list) + getMaxX(list)) / 2, list);
   }
   ///////////////////////////////////////////////////////////
   private
   void doAlignRight()
   {
      List list = getSelectedSteps();
      
      if(list.size() > 1)
         setX(getMaxX(list), list);
   }
   ///////////////////////////////////////////////////////////
   private
   void doAlignTop()
   {
      List list = getSelectedSteps();
      
      if(list.size() > 1)
         setY(getMinY(list), list);
   }
   ///////////////////////////////////////////////////////////
   private
   void doAlignMiddle()
   {
      List list = getSelectedSteps();
      
      // Same midpoint rule vertically: min y 40 and max y 85 give 62.
      if(list.size() > 1)
         setY((getMinY(list) + getMaxY(list)) / 2, list);
   }
   ///////////////////////////////////////////////////////////
   private
   void doAlignBottom()
   {
      List list = getSelectedSteps();
      
      if(list.size() > 1)
         setY(getMaxY(list), list);
   }
   ///////////////////////////////////////////////////////////
   private
   void doDelete()
   {
      // Removes the whole diagram selection from the route, arcs included, not just the steps that
      // alignment works on.
      m_object.remove(routeControl.getSelection());
   }
   ///////////////////////////////////////////////////////////
   private
   void doClose()
   {
      // Close is signalled as an EditEvent with code 16 for the current route, delivered to this
      // editor's own listeners from last registered to first.
      invoke(new EditEvent(getObject(), 16));
   }
   ///////////////////////////////////////////////////////////
   private
   void initForm()
   {
      /* Button */ {
         // Each button calls its matching do-method from its ActionListener, so every toolbar
         // action runs on the Swing event thread.
         tbFormat.setToolTipText("Format");
         tbFormat.addActionListener(
            new ActionListener() {
               public void actionPerformed(ActionEvent evt) {
                  doFormat();
               }
            }
            );
         tbAlignLeft.setToolTipText("Align Left");
         tbAlignLeft.addActionListener(
            new ActionListener() {
               public void actionPerformed(ActionEvent evt) {
                  doAlignLeft();
               }
            }
            );
         tbAlignCenter.setToolTipText("Align Center");
         tbAlignCenter.addActionListener(
            new ActionListener() {
               public void actionPerformed(ActionEvent evt) {
                  doAlignCenter();
               }
            }
            );
         tbAlignRight.setToolTipText("Align Right");
         tbAlignRight.addActionListener(
            new ActionListener() {
               public void actionPerformed(ActionEvent evt) {
                  doAlignRight();
               }
            }
            );
         tbAlignTop.setToolTipText("Align Top");
         tbAlignTop.addActionListener(
            new ActionListener() {
               public void actionPerformed(ActionEvent evt) {
                  doAlignTop();
               }
            }
            );
         tbAlignMiddle.setToolTipText("Align Middle");
         tbAlignMiddle.addActionListener(
            new ActionListener() {
               public void actionPerformed(ActionEvent evt) {
                  doAlignMiddle();
               }
            }
            );
         tbAlignBottom.setToolTipText("Align Bottom");
         tbAlignBottom.addActionListener(
            new ActionListener() {
               public void actionPerformed(ActionEvent evt) {
                  doAlignBottom();
               }
            }
            );
         tbDelete.setToolTipText("Delete");
         tbDelete.addActionListener(
            new ActionListener() {
               public void actionPerformed(ActionEvent evt) {
                  doDelete();
               }
            }
            );
         tbClose.setToolTipText("Close");
         tbClose.addActionListener(
            new ActionListener() {
               public void actionPerformed(ActionEvent evt) {
                  doClose();
               }
            }
            );
      
         // The toolbar is fixed in place; separators split it into format, horizontal align,
         // vertical align, delete and close groups.
         toolBar.setFloatable(false);
         toolBar.add(tbFormat);
         toolBar.addSeparator();
         toolBar.add(tbAlignLeft);
         toolBar.add(tbAlignCenter);
         toolBar.add(tbAlignRight);
         toolBar.addSeparator();
         toolBar.add(tbAlignTop);
         toolBar.add(tbAlignMiddle);
         toolBar.add(tbAlignBottom);
         toolBar.addSeparator();
         toolBar.add(tbDelete);
         toolBar.addSeparator();
         toolBar.add(tbClose);
      }
      /* Editors */ {
         routeControl.setBackground(Color.white); 
         // This panel registers under both listener interfaces; the casts pick the matching
         // addEventListener overload.
         routeControl.addEventListener((IControlEventListener)this);
         routeControl.addEventListener((ISelectEventListener)this);
         // The drop target forwards to drop, so only drops onto the diagram area create steps.
         routeControl.setDropTarget(new DropTarget(routeControl, new DropTargetAdapter() {
            public void drop(DropTargetDropEvent dtde) { ResourceRouteEditor.this.drop(dtde); }
         }));
         // The arc editor's selection events carry a List, which is passed straight to
         // routeControl.setPath; the cast assumes that source type.
         arcControl.addEventListener(new ISelectEventListener() {
            public void onSelectEvent(SelectEvent event) {
               routeControl.setPath((List)event.getSource());
            }
         });
         topPane.setPreferredSize(new Dimension(0, 0));
         bottomPane.setLayout(new BorderLayout());
         bottomPane.setPreferredSize(new Dimension(0, 0));
         vSplitPane.setTopComponent(topPane);
         vSplitPane.setBottomComponent(bottomPane);
         // The divider starts at 0.618 of the height and the resize weight gives the diagram the
         // same share of any extra space, so it keeps about 62% as the panel grows.
         vSplitPane.setDividerLocation(0.618D);
         vSplitPane.setResizeWeight(0.618D);
         vSplitPane.setOneTouchExpandable(true);
      }
      setLayout(new BorderLayout());
      add(toolBar, BorderLayout.NORTH);
      add(vSplitPane, BorderLayout.CENTER);
   }
   ///////////////////////////////////////////////////////////

   ///////////////////////////////////////////////////////////
   class Formatter
   {
      /**
       * The route and its step size are fixed at construction; size is read only once, so later
       * step size changes do not affect a running format.
       */
      ResourceRoute  route = null;
      Dimension      size  = null;
      
      Formatter(ResourceRoute route) {
         this.route  = route;
         this.size   = route.getStepSize();
      }
   
      void format() {
         List list = route.getResourceSteps();
         // With no steps there is nothing to lay out.
         if(list.size() > 0) formatSteps(list);
      }
      private
      void formatSteps(List list) {
         ResourceStep   step   = null;
         Rectangle      r      = null;
         // them holds the steps already placed; every step in list is first removed from it so
         // each is placed only relative to steps laid out before it.
         List           them   = route.getResourceSteps();
   
         // Remove the steps to be placed.
         for(int i = 0; i < list.size(); ++i)
            them.remove(list.get(i));
            
         // Place each step to the right of those already placed.
         while(list.size() > 0) {
            // Each step goes one step width to the right of the placed bounds and is centred on
            // their height; with size 40x20 and bounds x=0, y=0, w=100, h=60 it lands at (140,
            // 20), and when the bounds height is 0 its y is simply the step height.
            step  = (ResourceStep)list.get(0);
            r     = route.getBounds(them);
            step.setLocation(new Point(
               r.x + r.width + size.width,
               (r.height == 0) ? size.height : r.y + ((r.height - size.height) >> 1)
               ));
            // Moving the step from list to them makes the next step land to its right, since the
            // bounds now include it.
            list.remove(0);
            them.add(step);
         }
      }
   }
   
   ///////////////////////////////////////////////////////////
   class ResourceStepControl
      extends StepControl
   {
      /**
       * After the base class takes the object, the right-hand editor gets the step's
       * ResourceCondition, or null for anything that is not a step so it drops the previous
       * condition.
       */
      public void setObject(Object object) {
         super.setObject(object);
         object = (object instanceof ResourceStep)
            ? ((ResourceStep)object).getResourceCondition() : null;
         rightEditor.setObject(object);
      }
   }
   
}
///////////////////////////////////////////////////////////////////////////////
