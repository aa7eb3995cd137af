/*
 * Holds one form's Swing component with an Overlay kept above it, so in design mode the overlay
 * takes every press and hit-tests through controlAt and boundsOf. The selection list is shared by
 * the overlay's mouse handler, its painting and the commands. Its first entry is the primary item:
 * format aligns to it, copy and move act on it, and the property event carries it. Commands arrive
 * in actionPerformed from the action manager, which the constructor registers with and close
 * releases. A form must be set through setRoot before items are added, since naming a new control
 * searches the root.
 */
package com.allevia.compatibility.formdesigner;

import com.allevia.compatibility.formdesigner.action.CfcEditorActionConstants;
import com.allevia.compatibility.formdesigner.action.CfcEditorActionManager;
import com.allevia.compatibility.formdesigner.toolbox.Toolbox;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.CContainer;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.Form;
import com.allevia.plantops.property.PropertyPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The design surface of the form editor: shows the form, and in design mode lets the user select
 * controls (ctrl-click adds to the selection), move them by dragging, resize them by their lower
 * right corner, place the item chosen in the toolbox by clicking into a container, and carry out
 * the format commands of the action manager (align, size, center, order, cut, copy, paste). The
 * selection is announced as the "selected-command" property; added and removed controls are
 * announced to the container listeners as CContainerEvents.
 */
class DesignPanel extends JPanel implements ActionListener, CfcEditorActionConstants
{
    /**
     * Side in pixels of the handle painted centred on a control's lower right corner; the press
     * area is twice as wide, and a resize never shrinks a control below this size.
     */
    private static final int HANDLE = 6;

    private final CfcEditorActionManager actionManager;
    private final Toolbox toolbox;
    private final PropertyPane propPanel;
    private final Overlay overlay = new Overlay();
    private Form root;
    private boolean designMode = true;
    /**
     * Index 0 is the primary item, drawn blue; duplicates cannot occur, since setSelectedItem
     * clears first and select checks contains.
     */
    private final List selection = new ArrayList();
    /**
     * Serialized bytes of the last copied control, null until the first copy; each paste builds a
     * new control from them, so one copy can be pasted many times.
     */
    private byte[] clipboard;

    DesignPanel(CfcEditorActionManager actionManager, Toolbox toolbox, PropertyPane propPanel)
    {
        // Null layout: children are placed by setBounds, and doLayout sizes the overlay.
        super(null);
        this.actionManager = actionManager;
        this.toolbox = toolbox;
        this.propPanel = propPanel;
        setBackground(Color.lightGray);
        add(overlay);
        toolbox.setCursorComponent(overlay);
        actionManager.addActionListener(this);
    }

    public void setRoot(Form form)
    {
        if (root != null && root.getJComponent() != null)
            remove(root.getJComponent());
        root = form;
        selection.clear();
        if (form != null && form.getJComponent() != null)
        {
            JComponent c = form.getJComponent();
            add(c);
            Dimension d = c.getPreferredSize();
            // Sized to its preferred size at the origin, since the null layout gives it no size.
            c.setBounds(0, 0, d.width, d.height);
        }
        doLayout();
        revalidate();
        repaint();
    }

    public void doLayout()
    {
        // The overlay spans the larger of current and preferred size in each dimension, so presses
        // anywhere over the form reach it.
        overlay.setBounds(0, 0, Math.max(getWidth(), getPreferredSize().width), Math.max(getHeight(), getPreferredSize().height));
    }

    public void setDesignMode(boolean mode)
    {
        designMode = mode;
        // Hiding the overlay hands the mouse to the form's own controls and stops selection
        // painting; actionPerformed also ignores commands while this is false.
        overlay.setVisible(mode);
        repaint();
    }

    public void activate()
    {
        doLayout();
        repaint();
    }

    public void close()
    {
        actionManager.removeActionListener(this);
        setRoot(null);
    }

    /**
     * A non-CComponent item empties the selection; the selection property fires only when
     * fromDesign is true.
     */
    public void setSelectedItem(Object item, boolean fromDesign, boolean fromTree)
    {
        selection.clear();
        if (item instanceof CComponent)
            selection.add(item);
        repaint();
        if (fromDesign)
            firePropertyChange(ACT_PROPERTY_SELECT, null, item);
    }

    private Object getSelectedItem()
    {
        return selection.isEmpty() ? null : selection.get(0);
    }

    /** Adds a new bean of the toolbox item into the selected container (or the form). */
    public void addSelectedItem()
    {
        Object selected = getSelectedItem();
        // Falls back to the form when nothing or a non-container is selected; the control lands at
        // (10, 10) in its parent.
        addNewItem(selected instanceof CContainer ? (CContainer)selected : root, new Point(10, 10));
    }

    private void addNewItem(CContainer parent, Point location)
    {
        if (parent == null)
            return;
        Object bean = toolbox.getNewToolboxBean();
        // A null or non-component bean from the toolbox adds nothing.
        if (!(bean instanceof CComponent))
            return;
        CComponent comp = (CComponent)bean;
        // a new control gets a name of its own in the form (its base name and a number), which
        // keys its scripts
        comp.setName(freeName(comp));
        parent.add(comp);
        if (comp instanceof CControl)
            ((CControl)comp).setLocation(location.x, location.y);
        fireContainerEvent(parent, ContainerEvent.COMPONENT_ADDED, comp);
        select(comp, false);
    }

    /** The control's base name and the first number that no control of the form has yet. */
    private String freeName(CComponent comp)
    {
        // The pre-increment starts numbering at 1: with base name button and button1 taken, the
        // loop returns button2.
        int index = 0;
        String name;
        do
            name = comp.getBaseName() + ++index;
        while (root.findNamedControl(name) != null);
        return name;
    }

    /**
     * With add true (ctrl-click) existing entries stay in place. The event carries the primary,
     * not the clicked item: [A] plus ctrl-click on B gives [A, B] and fires A.
     */
    private void select(Object item, boolean add)
    {
        if (!add)
            selection.clear();
        if (item != null && !selection.contains(item))
            selection.add(item);
        repaint();
        firePropertyChange(ACT_PROPERTY_SELECT, null, getSelectedItem());
    }

    private void fireContainerEvent(CContainer parent, int id, CComponent child)
    {
        // One event is shared by all listeners; any id other than COMPONENT_ADDED is delivered as
        // a removal.
        CContainerEvent event = new CContainerEvent(parent, id, child);
        ContainerListener[] listeners = getContainerListeners();
        for (int i = 0; i < listeners.length; i++)
        {
            if (id == ContainerEvent.COMPONENT_ADDED)
                listeners[i].componentAdded(event);
            else
                listeners[i].componentRemoved(event);
        }
    }

    /** The bounds of a control in this panel's coordinates. */
    private Rectangle boundsOf(Object item)
    {
        if (!(item instanceof CComponent) || ((CComponent)item).getJComponent() == null)
            return null;
        JComponent c = ((CComponent)item).getJComponent();
        // A component that is not showing is skipped, except the form's own component.
        if (c.getParent() == null || !c.isShowing() && c != (root != null ? root.getJComponent() : null))
            return null;
        // Panel coordinates equal the overlay's, because the overlay sits at the origin.
        return SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), this);
    }

    /** The control under a point of this panel; the form when no control is there. */
    private CComponent controlAt(Point p)
    {
        if (root == null || root.getJComponent() == null)
            return null;
        Point q = SwingUtilities.convertPoint(this, p, root.getJComponent());
        CControl c = root.findControlAt(q.x, q.y);
        // A press on empty form area yields the form itself, so the form can be selected.
        return c != null ? (CComponent)c : root;
    }

    // ---------------------------------------------------------------- format commands

    public void actionPerformed(ActionEvent e)
    {
        // This check lets every command below rely on selection.get(0) existing.
        if (!designMode || selection.isEmpty())
            return;
        String cmd = e.getActionCommand();
        if (CMD_ACTION_COMPONENT_UP.equals(cmd))
            move(-1);
        else if (CMD_ACTION_COMPONENT_DOWN.equals(cmd))
            move(1);
        else if ("copy-command".equals(cmd))
            copy();
        else if ("cut-command".equals(cmd))
        {
            copy();
            // Only the primary survives before delete, so only the copied control is removed: [A,
            // B, C] becomes [A].
            selection.subList(1, selection.size()).clear();
            delete();
        }
        else if ("paste-command".equals(cmd))
            paste();
        else if (cmd != null && cmd.startsWith("format"))
            format(cmd);
        repaint();
    }

    private void format(String cmd)
    {
        // If the primary is not a CControl, no format command does anything.
        CControl first = selection.get(0) instanceof CControl ? (CControl)selection.get(0) : null;
        if (first == null)
            return;
        Rectangle r0 = first.getBounds();
        for (int i = 0; i < selection.size(); i++)
        {
            if (!(selection.get(i) instanceof CControl) || selection.get(i) instanceof Form)
                continue;
            CControl c = (CControl)selection.get(i);
            Rectangle r = c.getBounds();
            // Centering moves every selected control, the primary too, within its own parent:
            // parent width 200 and control width 50 give x = 75.
            if (CMD_ACTION_CENTER_HORIZONTALLY.equals(cmd) || CMD_ACTION_CENTER_VERTICALLY.equals(cmd))
            {
                CContainer parent = c.getParent();
                if (parent == null || parent.getJComponent() == null)
                    continue;
                Dimension p = parent.getJComponent().getSize();
                if (CMD_ACTION_CENTER_HORIZONTALLY.equals(cmd))
                    c.setLocation((p.width - r.width) / 2, r.y);
                else
                    c.setLocation(r.x, (p.height - r.height) / 2);
                continue;
            }
            if (i == 0)
                continue;
            // With reference x 10 and width 100 and a control of width 40: left gives x 10, center
            // 10 + 60 / 2 = 40, right 10 + 100 - 40 = 70.
            if (CMD_ACTION_ALIGN_LEFT.equals(cmd))
                c.setLocation(r0.x, r.y);
            else if (CMD_ACTION_ALIGN_CENTER.equals(cmd))
                c.setLocation(r0.x + (r0.width - r.width) / 2, r.y);
            else if (CMD_ACTION_ALIGN_RIGHT.equals(cmd))
                c.setLocation(r0.x + r0.width - r.width, r.y);
            else if (CMD_ACTION_ALIGN_TOP.equals(cmd))
                c.setLocation(r.x, r0.y);
            else if (CMD_ACTION_ALIGN_MIDDLE.equals(cmd))
                c.setLocation(r.x, r0.y + (r0.height - r.height) / 2);
            else if (CMD_ACTION_ALIGN_BOTTOM.equals(cmd))
                c.setLocation(r.x, r0.y + r0.height - r.height);
            else if (CMD_ACTION_SIZE_WIDTH.equals(cmd))
                c.setSize(r0.width, r.height);
            else if (CMD_ACTION_SIZE_HEIGHT.equals(cmd))
                c.setSize(r.width, r0.height);
            else if (CMD_ACTION_SIZE_BOTH.equals(cmd))
                c.setSize(r0.width, r0.height);
        }
    }

    /** Moves the selected control one place up or down among its parent's controls. */
    private void move(int step)
    {
        // Only the primary moves; the select at the end drops the other entries.
        CComponent c = (CComponent)selection.get(0);
        CContainer parent = c.getParent();
        if (parent == null)
            return;
        int index = parent.getControlIndex(c);
        int to = index + step;
        // Index -1 means c is not among its parent's controls; the range test stops at the ends,
        // such as the first control with step -1.
        if (index < 0 || to < 0 || to >= parent.getControlCount())
            return;
        // With three controls, index 1 and step 1, to is 2, which after removal is the end of the
        // list, so c ends last; listeners hear a removal, then an addition.
        parent.remove(c);
        fireContainerEvent(parent, ContainerEvent.COMPONENT_REMOVED, c);
        parent.add(c, to);
        fireContainerEvent(parent, ContainerEvent.COMPONENT_ADDED, c);
        select(c, false);
    }

    private void copy()
    {
        Object item = getSelectedItem();
        // The form is never copied; any other item leaves the clipboard unchanged.
        if (item instanceof CComponent && !(item instanceof Form))
            clipboard = ((CComponent)item).toByteArray();
    }

    private void delete()
    {
        for (int i = 0; i < selection.size(); i++)
        {
            CComponent c = (CComponent)selection.get(i);
            CContainer parent = c.getParent();
            if (parent == null || c instanceof Form)
                continue;
            parent.remove(c);
            fireContainerEvent(parent, ContainerEvent.COMPONENT_REMOVED, c);
        }
        // After deleting, the form becomes the sole selection.
        select(root, false);
    }

    private void paste()
    {
        if (clipboard == null)
            return;
        Object item = getSelectedItem();
        // Target: the selected container, else the selected control's parent, else the form; a
        // selected button inside a panel pastes into that panel.
        CContainer parent = item instanceof CContainer ? (CContainer)item
                : item instanceof CComponent && ((CComponent)item).getParent() != null ? ((CComponent)item).getParent() : root;
        CComponent comp = CComponent.fromByteArray(clipboard);
        if (comp == null || parent == null)
            return;
        // a pasted control whose name is already taken in the form gets a name of its own
        if (root.findNamedControl(comp.getName()) != null)
            comp.setName(freeName(comp));
        parent.add(comp);
        fireContainerEvent(parent, ContainerEvent.COMPONENT_ADDED, comp);
        select(comp, false);
    }

    /**
     * Transparent layer over the form that takes the mouse in design mode and draws the
     * selection.
     */
    private class Overlay extends JComponent
    {
        /**
         * Press point in panel coordinates; null means no drag is under way, as after a toolbox
         * placement.
         */
        private Point pressed;
        private Rectangle start;
        private CControl target;
        /**
         * Entry i holds the press-time bounds of selection entry i, or null for non-controls;
         * mouseDragged indexes both lists together.
         */
        private final List starts = new ArrayList();
        private boolean resizing;

        Overlay()
        {
            MouseAdapter mouse = new MouseAdapter()
            {
                public void mousePressed(MouseEvent e)
                {
                    requestFocusInWindow();
                    CComponent hit = controlAt(e.getPoint());
                    // With a toolbox item chosen, a press places it instead of selecting, at the
                    // point converted into the target container's coordinates.
                    if (toolbox.isItemSelected())
                    {
                        CContainer parent = hit instanceof CContainer ? (CContainer)hit
                                : hit != null ? hit.getParent() : root;
                        if (parent != null && parent.getJComponent() != null)
                            addNewItem(parent, SwingUtilities.convertPoint(DesignPanel.this, e.getPoint(), parent.getJComponent()));
                        pressed = null;
                        return;
                    }
                    // Only the primary's handle is tested, in a 12-pixel box centred on its
                    // corner: bounds (20, 20, 100, 40) give x 114 to 125 and y 54 to 65.
                    Rectangle sel = boundsOf(getSelectedItem());
                    resizing = sel != null && !(getSelectedItem() instanceof Form)
                            && new Rectangle(sel.x + sel.width - HANDLE, sel.y + sel.height - HANDLE, HANDLE * 2, HANDLE * 2).contains(e.getPoint());
                    // A press on the handle keeps the selection; any other press selects the hit
                    // item, adding it when ctrl is down.
                    if (!resizing)
                        select(hit, e.isControlDown());
                    // a drag moves the control pressed, and the other selected controls with it
                    Object item = resizing ? getSelectedItem() : hit;
                    pressed = e.getPoint();
                    target = item instanceof CControl && !(item instanceof Form) ? (CControl)item : null;
                    start = target != null ? target.getBounds() : null;
                    // Recorded after select, so the entries line up with the updated selection.
                    starts.clear();
                    for (int i = 0; i < selection.size(); i++)
                        starts.add(selection.get(i) instanceof CControl ? ((CControl)selection.get(i)).getBounds() : null);
                }

                public void mouseDragged(MouseEvent e)
                {
                    if (pressed == null || start == null)
                        return;
                    // Offsets from the press point are applied to press-time bounds, so no error
                    // builds up over drag events.
                    int dx = e.getX() - pressed.x;
                    int dy = e.getY() - pressed.y;
                    // Start width 50 with dx -60 gives width 6.
                    if (resizing)
                        target.setSize(Math.max(HANDLE, start.width + dx), Math.max(HANDLE, start.height + dy));
                    else
                        for (int i = 0; i < selection.size(); i++)
                        {
                            Rectangle r = (Rectangle)starts.get(i);
                            if (r != null && !(selection.get(i) instanceof Form))
                                ((CControl)selection.get(i)).setLocation(r.x + dx, r.y + dy);
                        }
                    DesignPanel.this.repaint();
                }

                public void mouseReleased(MouseEvent e)
                {
                    // Refreshes only when target's bounds changed, so a plain click leaves the
                    // property pane alone.
                    if (pressed != null && start != null && !start.equals(target.getBounds()))
                        propPanel.refresh();
                    pressed = null;
                    start = null;
                }
            };
            addMouseListener(mouse);
            addMouseMotionListener(mouse);
        }

        protected void paintComponent(Graphics g)
        {
            // The form gets an outline but no handle.
            for (int i = 0; i < selection.size(); i++)
            {
                Rectangle r = boundsOf(selection.get(i));
                if (r == null)
                    continue;
                g.setColor(i == 0 ? Color.blue : Color.gray);
                g.drawRect(r.x - 1, r.y - 1, r.width + 1, r.height + 1);
                if (!(selection.get(i) instanceof Form))
                    g.fillRect(r.x + r.width - HANDLE / 2, r.y + r.height - HANDLE / 2, HANDLE, HANDLE);
            }
        }
    }

    public Component add(Component c)
    {
        // the overlay stays on top of the form
        Component result = super.add(c);
        // Z-order 0 is painted last and hit first in Swing; the overlay's own add from the
        // constructor is skipped.
        if (c != overlay)
            setComponentZOrder(overlay, 0);
        return result;
    }
}
