/*
 * Swing editor panel for an IConnectable, with an object tree on top and a ConnectableControl
 * canvas with a port toolbar below. Toolbar buttons, the Delete key and drag-and-drop change the
 * object through its port, connection, coordinate and reference calls, then select the result on
 * the canvas. Selections from the canvas and the tree are passed on to ISelectEventListeners, and
 * close requests go to IEditEventListeners; both kinds are held in one EventListenerList. When the
 * edited object is Keyed, the editor listens to it and reloads the tree and canvas when it
 * changes, is saved or is refreshed; change events are merged into one reload on the Swing event
 * thread.
 */
package com.allevia.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.Connection;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.IConnectable;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Port;
import com.allevia.compatibility.ui.controls.ConnectableControl;
import com.allevia.compatibility.ui.controls.ControlEvent;
import com.allevia.compatibility.ui.controls.IControlEventListener;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * Implements the selection, control, client-object and status listener interfaces itself, so it
 * registers this same instance with the canvas and with the edited object.
 */
class ConnectableEditor extends JPanel
    implements IEditor, IEditEvent, ISelectEvent, ISelectEventListener, IControlEventListener, ClientObjectListener, KeyedStatusListener
{

    /**
     * Image to copy to clipboard
     */
    class ClipboardImage implements Transferable 
    {

        /**
         * Offers only the image flavor, which is what the system clipboard is given for snapshots.
         */
        public synchronized DataFlavor[] getTransferDataFlavors() 
        {
            return (new DataFlavor[] {
                DataFlavor.imageFlavor
            });
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) 
        {
            return DataFlavor.imageFlavor.equals(flavor);
        }

        public synchronized Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException 
        {
            // Any flavor other than imageFlavor is refused with UnsupportedFlavorException, as the
            // Transferable contract requires.
            if (!DataFlavor.imageFlavor.equals(flavor)) 
            {
                throw new UnsupportedFlavorException(flavor);
            }
            else 
            {
                return image;
            }
        }

        Image image;

        ClipboardImage(Image image) 
        {
            this.image = image;
        }
    }

 /**
 * Used as snapshot
 */
class Snapshot implements ClipboardOwner 
{

    /**
     * Does nothing, because the snapshot image needs no cleanup once another owner replaces it on
     * the clipboard.
     */
    public void lostOwnership(Clipboard clip, Transferable transferable) {}

    public void copyToClipboard()
     {
        // Registers this Snapshot as clipboard owner, so lostOwnership is called when other
        // content replaces the image.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ClipboardImage(img), this);
    }

    Image img;

    Snapshot() 
    {
        // Paints the canvas at its preferred size rather than its visible size, so content
        // scrolled out of view is in the image.
        Dimension size = cConnectable.getPreferredSize();
        // TYPE_INT_RGB has no alpha channel; if the preferred width or height is zero,
        // BufferedImage throws, and doSnapshot catches and logs that.
        BufferedImage bi = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = bi.createGraphics();
        Dimension d = cConnectable.getSize();
        // The canvas is resized only for the duration of the paint; the original size saved in d
        // is put back afterwards, so the on-screen layout is unchanged.
        cConnectable.setSize(size);
        cConnectable.paintComponent(g2d);
        img = new ImageIcon(bi).getImage();
        g2d.dispose();
        cConnectable.setSize(d);
    }
}

/**
 *  Used for preferences
 */
class PreferencesPanel extends JPanel
{

    /**
     * b[0] is the grid flag and b[1] the label flag; getResult returns them in the same order, and
     * doPreferences relies on that.
     */
    PreferencesPanel(boolean b[])
    {
        cbShowGrid = new JCheckBox("Show Grid");
        cbShowLabel = new JCheckBox("Show Label");
        // The checkboxes are created before initForm adds them to the panel, and their states are
        // set after it.
        initForm();
        cbShowGrid.setSelected(b[0]);
        cbShowLabel.setSelected(b[1]);
    }

    boolean[] getResult()
    {
        return (new boolean[] {
            cbShowGrid.isSelected(), cbShowLabel.isSelected()
        });
    }

    private void initForm()
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Rigid areas of 11 pixels put vertical space above each checkbox.
        add(Box.createRigidArea(new Dimension(0, 11)));
        add(cbShowGrid);
        add(Box.createRigidArea(new Dimension(0, 11)));
        add(cbShowLabel);
    }

    JCheckBox cbShowGrid;
    JCheckBox cbShowLabel;
}


/**
 * Every component is built before initForm, because initForm wires listeners into these fields and
 * lays them out.
 */
public ConnectableEditor()
{
    m_object = null;
    m_listeners = new EventListenerList();
    m_update = 0;
    toolBar = new JToolBar();
    tbClose = new ToolBarButton("Close", "images/btnClose.gif");
    portToolBar = new JToolBar();
    tbInput = new ToolBarButton("images/inputPort.png");
    tbOutput = new ToolBarButton("images/outputPort.png");
    tbBidirectional = new ToolBarButton("images/bidirectionalPort.png");
    tbInternal = new ToolBarButton("images/internalPort.png");
    tbInternalBidirectional = new ToolBarButton("images/internalBidirectionalPort.png");
    tbInternalPortSpin = new ToolBarButton("images/spinningPort90degrees.png");
    tbRemove = new ToolBarButton("images/btnDelete.gif");
    tbZoomIn = new ToolBarButton("images/btnZoomIn.gif");
    tbZoomOut = new ToolBarButton("images/btnZoomOut.gif");
    tbPreferences = new ToolBarButton("images/btnPreferences.gif");
    tbSnapshot = new ToolBarButton("images/btnSnapshot.gif");
    tree = new ObjectControl();
    cConnectable = new ConnectableControl();
    vSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    initForm();
}

public void dispatch(ClientObjectEvent event)
{
    // Does not reload right away; setObjectLater merges a burst of change events into one reload
    // on the event thread.
    setObjectLater();
}

public void objectSaved(KeyedStatusEvent event)
{
    // Setting the same object again reloads the tree and canvas from its current state and
    // registers the listeners again.
    setObject(getObject());
}

public void objectRefreshed(KeyedStatusEvent event)
{
    setObject(getObject());
}

public void objectDeleted(KeyedStatusEvent event)
{
    // Clearing the object also removes this editor's listeners from the deleted object.
    setObject(null);
}

/** ********************************************************
 ISelectEventListener
 */
public void onSelectEvent(SelectEvent event)
{
    // A list source is reduced to its first element, or to null if the list is empty, only to
    // decide whether the original event is passed on.
    Object source = event.getSource();
    if(source == null)
        return;
    if(source instanceof List)
        source = ((List)source).size() <=0 ? null : ((List)source).get(0);

    // Ports, connections and connectables pass on the original event unchanged; any other
    // selection, including an empty list, is reported as a selection of the edited object itself,
    // if there is one.
    if(source instanceof Connection)
        invoke(event);
    else if(source instanceof Port)
        invoke(event);
    else if(source instanceof IConnectable)
        invoke(event);
    else if(m_object!= null)
        invoke(new SelectEvent(m_object));

    // Reads the original source again, because the variable above may have been replaced by the
    // list's first element.
    source = event.getSource();
    if(source instanceof List)
    {
        List list = (List)source;
        // The spin button is enabled only for a single selected port that is internal or
        // internal-bidirectional; selecting two ports, or anything else in a list, disables it,
        // and a source that is not a list leaves its state as it was.
        if(list != null && list.size() == 1 && list.get(0) instanceof Port)
        {
            Port port = (Port)list.get(0);
            tbInternalPortSpin.setEnabled(port.isInternal() || port.isInternalBidirectional());
        } else
        {
            tbInternalPortSpin.setEnabled(false);
        }
    }

    // Focus goes back to the canvas, so its Delete key binding works after a selection made in the
    // tree.
    cConnectable.requestFocus();
}

/** ********************************************************
 IControlEventListener
 */
public void onControlEvent(ControlEvent event)
{
    switch(event.getType())
    {
    default:
        break;

    // Type 1 carries an Object[] of two ports; when both are Ports a connection is added between
    // them, named "<first>-<second>" and given a numeric suffix by generateName if that name is
    // taken.
    case 1: // '\001'
        Object objects[] = (Object[])event.getData();
        if((objects[0] instanceof Port) && (objects[1] instanceof Port))
            try
            {
                Connection connection = m_object.addConnection_(generateName(Connection.class, ((Port)objects[0]).getName() + "-" + ((Port)objects[1]).getName()), (Port)objects[0], (Port)objects[1]);
                if(connection !=null)
                    cConnectable.setSelection(connection);
            }
            catch(Throwable throwable)
            {
                // Every Throwable, including one raised when no object is being edited, is logged
                // and not thrown on.
                EventLog.dispatchException(throwable, this, "onControlEvent(" + objects[0] + ", " + objects[1] + ")");
            }
        break;
    }
}

public Object getObject()
{
    return m_object;
}

/**
 *  Set the object for editing in the editor
 */
public void setObject(Object object)
{
    // Listeners on the previous object are removed first, so a replaced object no longer triggers
    // reloads of this editor.
    if(m_object instanceof Keyed)
    {
        ((Keyed)m_object).removeClientObjectListener(this);
        ((Keyed)m_object).removeKeyedStatusListener(this);
    }
    // The argument must be null or an IConnectable; any other type makes this cast throw after the
    // old listeners are already gone.
    m_object = (IConnectable)object;
    tree.setObject(object);
    cConnectable.setObject(object);
    if(m_object instanceof Keyed)
    {
        ((Keyed)m_object).addClientObjectListener(this);
        ((Keyed)m_object).addKeyedStatusListener(this);
    }
}

public void addEventListener(IEditEventListener listener)
{
    // Edit listeners are registered with the tree as well, so they hear edit events from both the
    // tree and this editor.
    tree.addEventListener(listener);
    m_listeners.add(IEditEventListener.class, listener);
}

public void removeEventListener(IEditEventListener listener)
{
    m_listeners.remove(IEditEventListener.class, listener);
    tree.removeEventListener(listener);
}

private void invoke(EditEvent event)
{
    // Goes from last to first, so the listener registered most recently is notified first.
    EventListener listeners[] = m_listeners.getListeners(IEditEventListener.class);
    for(int i = listeners.length - 1; i >= 0; i--)
        ((IEditEventListener)listeners[i]).onEditEvent(event);

}

public void addEventListener(ISelectEventListener listener)
{
    m_listeners.add(ISelectEventListener.class, listener);
}

public void removeEventListener(ISelectEventListener listener)
{
    m_listeners.remove(ISelectEventListener.class, listener);
}

private void invoke(SelectEvent event)
{
    EventListener listeners[] = m_listeners.getListeners(ISelectEventListener.class);
    for(int i = listeners.length - 1; i >= 0; i--)
        ((ISelectEventListener)listeners[i]).onSelectEvent(event);

}

public void drop(DropTargetDropEvent event)
{
    try
    {
        // TransferableAdapter turns the dragged data into one object or a List, and canDrop checks
        // the result before the drop is accepted.
        Object object = TransferableAdapter.toObject(event.getTransferable());
        if(canDrop(object))
        {
            event.acceptDrop(3);
            // The drop location is converted into canvas coordinates before objects are placed.
            doDrop(cConnectable.convert(event.getLocation()), object);
            event.dropComplete(true);
        } else
        {
            event.rejectDrop();
        }
    }
    catch(Exception exception)
    {
        // Any failure while reading or placing is logged; in that case the drop is neither
        // rejected nor reported complete here.
        EventLog.dispatchException(exception, this, "drop(...)");
    }
}

protected boolean canDrop(Object object)
{
    // A list is droppable only if each element is; after all pass, the result still depends on
    // whether an IConnectable is being edited, so an empty list follows that rule too.
    if(object instanceof List)
    {
        List list = (List)object;
        Iterator iterator = list.iterator();
        while(iterator.hasNext())
            if(!canDrop(iterator.next()))
                return false;
    }
    else if(object instanceof Keyed)
    {
        // A Keyed object must also be an IConnectable that ReferenceSupport accepts as a reference
        // from the edited object.
        return (object instanceof IConnectable) && ReferenceSupport.get(m_object).isValidReference(object);
    }
    return getObject() instanceof IConnectable;
}

protected void doDrop(Point point, Object object)
{
    if(object instanceof List)
    {
        List list = (List)object;
        // hstep << 1 is 200, so items in a dropped list are stacked straight down, 200 units
        // apart; the same Point is moved in place, so nested lists continue from where the outer
        // list stopped.
        int hstep = 100;
        java.util.Iterator iterator = list.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            Object e = iterator.next();
            doDrop(point, e);
            point.translate(0, hstep << 1);
        } while(true);
    } else
    if(object instanceof IConnectable)
    {
        // Each dropped connectable becomes a reference of the edited object, is placed at the drop
        // point and is then selected.
        ReferenceSupport.get(m_object).addReference(object);
        m_object.setCoordinate((Keyed)object, point);
        cConnectable.setSelection((Keyed)object);
    }
}

/** ********************************************************
 *  Actions
 */
static Hashtable<Short, String> map = new Hashtable<Short, String>();

/**
 * type is a port code from 1 to 5, the same codes the toolbar buttons pass; map gives its name
 * prefix, and an unknown code falls back to the Port class prefix.
 */
private void doAdd(short type)
{
    try
    {
        String str = map.get(Short.valueOf(type));
        Port port = m_object.addPort_(generateName(Port.class, str != null ? str : com.allevia.compatibility.client.ClassUtility.getPrefix(Port.class)), type);
        if(port != null)
        {
            cConnectable.setSelection(port);
            // Non-internal ports are placed along the left edge of the boundary, between the ports
            // already there; internal ports get the fixed point (100, 60).
            if(!port.isInternal() && !port.isInternalBidirectional())
            {
                TreeMap map1 = new TreeMap();
                Iterator iterator = m_object.getPorts().iterator();
                while(iterator.hasNext())
                {
                    Port port1 = (Port)iterator.next();
                    // Only other non-internal ports with edge association 2 count; the TreeMap
                    // sorts their y values ascending, and ports at the same y count once.
                    if(port1 == port || port1.isInternal() || port1.isInternalBidirectional() || port1.getEdgeAssociation() != 2)
                        continue;
                    map1.put(Integer.valueOf(m_object.getCoordinate(port1).y), port1);
                }
                List list = new ArrayList(map1.keySet());
                Rectangle rectangle = cConnectable.getBoundary();
                // The top and bottom of the boundary, each 17 units inside, are added as limits.
                // For example, with a boundary at y=0 and height 200 and ports at 40 and 60, the
                // list is [17, 40, 60, 183] and the gaps are 23, 20 and 123.
                list.add(0, Integer.valueOf(rectangle.y + 17));
                list.add(list.size(), Integer.valueOf((rectangle.y + rectangle.height) - 17));
                // find the first gap larger than 34, otherwise the largest gap
                int bestGap = 0;
                int bestIndex = 0;
                // With that list the first gap over 34 is 123 at index 3, so the loop stops there;
                // if no gap is over 34, the largest gap is kept, and the earliest one wins a tie.
                for(int j = 1; j < list.size(); j++)
                {
                    int gap;
                    if((gap = ((Integer)list.get(j)).intValue() - ((Integer)list.get(j - 1)).intValue()) > 34)
                    {
                        bestIndex = j;
                        bestGap = gap;
                        break;
                    }
                    if(gap > bestGap)
                    {
                        bestGap = gap;
                        bestIndex = j;
                    }
                }

                // The new port goes at the midpoint of the chosen gap: with neighbours at y=40 and
                // y=120 the gap bestGap is 80, so the port lands at y=120-40=80.
                int y = ((Integer)list.get(bestIndex)).intValue() - (bestGap >> 1);
                // Placed 17 units to the left of the default boundary's x, so the port sits
                // outside the left edge.
                m_object.setCoordinate(port, new Point(ConnectableControl.DEFAULT_BOUNDARY.x - 17, y));
            } else
            {
                m_object.setCoordinate(port, new Point(100, 60));
            }
            // Every new port, internal or not, gets edge association 2, so it is counted among
            // existing ports when the next port is added.
            port.setEdgeAssociation((short)2);
        }
    }
    catch(AlleviaException e)
    {
        // Only AlleviaException is caught here; other exceptions go back to the button handler.
        EventLog.logException(e, this, "doAdd");
    }
}

private void doSpin()
{
    // Acts on the canvas selection; the spin button is enabled only while one internal port is
    // selected.
    cConnectable.spinInternalPort();
    repaint();
}

private void doDelete()
{
    Object object;
    // Ports and connections are removed only when the edited object owns them; any other selected
    // item is removed as a reference held by the edited object.
    for(Iterator iterator = cConnectable.getSelection().iterator(); iterator.hasNext(); )
    {
        object = iterator.next();
        if(object instanceof Port)
        {
            Port port = (Port)object;
            if(m_object.equals(port.getOwner()))
                m_object.removePort(port);
        }
        else if(object instanceof Connection)
        {
            Connection connection = (Connection)object;
            if(m_object.equals(connection.getOwner()))
                m_object.removeConnection(connection);
        }
        else
            ReferenceSupport.get(m_object).removeReference(object);
    }

}

private void doZoom(int incrementby)
{
    // The scale is not clamped here; instead the buttons are disabled at the limits. For example,
    // zooming in from 4 reaches 5 and disables zoom in, and zooming out from -9 reaches -10 and
    // disables zoom out.
    cConnectable.setScale(cConnectable.getScale() + incrementby);
    tbZoomIn.setEnabled(cConnectable.getScale() < 5);
    tbZoomOut.setEnabled(cConnectable.getScale() > -10);
}

private void doPreferences()
{
    // The dialog starts from the canvas's current grid and label settings.
    PreferencesPanel panel = new PreferencesPanel(new boolean[] {
        cConnectable.getShowGrid(), cConnectable.getShowLabel()
    });
    // Only the first option, OK_OPTION, applies the checkbox values; closing the dialog keeps the current
    // settings.
    if(JOptionPane.showOptionDialog(this, panel, "Preferences", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null) == JOptionPane.OK_OPTION)
    {
        boolean b[] = panel.getResult();
        cConnectable.setShowGrid(b[0]);
        cConnectable.setShowLabel(b[1]);
    }
}

private void doSnapshot()
{
    try
    {
        // The finally block puts the default cursor back even when painting or the clipboard call
        // fails.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        (new Snapshot()).copyToClipboard();
    }
    catch(Throwable e)
    {
        EventLog.logException(e, this, "doSnapshot()");
    }
    finally
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}

private void doClose()
{
    // Sent only to IEditEventListeners; closing the panel is left to them.
    invoke(new EditEvent(getObject(), 16));
}

/**
 * Returns key, or key with the first numeric suffix not yet used by a connection or port.
 */
private String generateName(Class _class, String key)
{
    // Names are collected from the edited object's connections when _class is Connection and from
    // its ports for any other class.
    HashSet set = new HashSet();
    int i = 1;
    Iterator iterator;
    if(_class == com.allevia.compatibility.client.Connection.class)
    {
        iterator = m_object.getConnections().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            Connection connection = (Connection)iterator.next();
            set.add(connection.getName());
        } while(true);
    } else
    {
        iterator = m_object.getPorts().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            Port port = (Port)iterator.next();
            set.add(port.getName());
        } while(true);
    }
    // The key is returned unchanged if it is free; otherwise suffixes start at 1, so with OUTPUT
    // and OUTPUT1 taken the result is OUTPUT2.
    if(!set.contains(key))
        return key;
    do
    {
        String s;
        if(!set.contains(s = (new StringBuilder()).append(key).append(i++).toString()))
            return s;
    } while(true);
}

/** *********************************************************************
 *  Implementation
 */
private synchronized void setObjectLater()
{
    // Only the first event after a reload schedules a new one; later events just raise the counter
    // until the scheduled run reloads the object and resets it to zero.
    if(m_update++ == 0)
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                setObject(getObject());
                m_update = 0;
            }
        });
}

private void initForm()
{
    tbClose.addActionListener(new ActionListener()
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            doClose();
        }

    });
    // Both toolbars are fixed in place, so their buttons always stay inside the panel.
    toolBar.setFloatable(false);
    toolBar.add(tbClose);
    tbInput.setToolTipText("Add Input Port");
    tbInput.addActionListener(new ActionListener()
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            doAdd((short)1);
        }

    });
    tbOutput.setToolTipText("Add Output Port");
    tbOutput.addActionListener(new ActionListener()
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            doAdd((short)2);
        }

    });
    tbBidirectional.setToolTipText("Add Bidirectional Port");
    tbBidirectional.addActionListener(new ActionListener()
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            doAdd((short)3);
        }

    });
    tbInternal.setToolTipText("Add Internal Port");
    tbInternal.addActionListener(new ActionListener()
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            doAdd((short)4);
        }

    });
    tbInternalBidirectional.setToolTipText("Add Internal Bidirectional Port");
    tbInternalBidirectional.addActionListener(new ActionListener()
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            doAdd((short)5);
        }

    });
    tbInternalPortSpin.setToolTipText("Spin a selected internal port 90 degree clockwise");
    tbInternalPortSpin.setEnabled(false);
    tbInternalPortSpin.addActionListener(new ActionListener()
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            doSpin();
        }

    });
    tbRemove.setToolTipText("Remove");
    tbRemove.addActionListener(new ActionListener()
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            doDelete();
        }

    });
    tbZoomIn.setToolTipText("Zoom In");
    tbZoomIn.addActionListener(new ActionListener()
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            doZoom(1);
        }

    });
    tbZoomOut.setToolTipText("Zoom Out");
    tbZoomOut.addActionListener(new ActionListener()
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            doZoom(-1);
        }

    });
    tbPreferences.setToolTipText("Preferences");
    tbPreferences.addActionListener(new ActionListener()
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            doPreferences();
        }

    });
    tbSnapshot.setToolTipText("Snapshot");
    tbSnapshot.addActionListener(new ActionListener()
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            doSnapshot();
        }

    });
    portToolBar.setFloatable(false);
    portToolBar.add(tbInput);
    portToolBar.add(tbOutput);
    portToolBar.add(tbBidirectional);
    portToolBar.add(tbInternal);
    portToolBar.add(tbInternalBidirectional);
    portToolBar.add(tbInternalPortSpin);
    portToolBar.addSeparator();
    portToolBar.add(tbRemove);
    portToolBar.addSeparator();
    portToolBar.add(tbZoomIn);
    portToolBar.add(tbZoomOut);
    portToolBar.add(tbPreferences);
    portToolBar.add(tbSnapshot);
    tree.addEventListener(new ISelectEventListener()
    {

        public void onSelectEvent(SelectEvent event)
        {
            Object source = event.getSource();
            // The && binds only to the IConnectable test, so the edited object itself is not
            // selected on the canvas, while any port or connection is.
            if((source instanceof Port) || (source instanceof Connection) || (source instanceof IConnectable) && !m_object.equals(source))
            {
                cConnectable.setSelection((Keyed)source);
                cConnectable.repaint();
            }
            // Any Keyed selection in the tree is passed on to this editor's select listeners as a
            // new event.
            if(source instanceof Keyed)
                invoke(new SelectEvent(source));
        }

    });
    cConnectable.setBackground(Color.white);
    cConnectable.setFocusable(true);
    cConnectable.addEventListener((IControlEventListener)this);
    cConnectable.addEventListener((ISelectEventListener)this);
    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Delete work while the canvas or a component inside
    // it has focus.
    cConnectable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "VK_DELETE");
    cConnectable.getActionMap().put("VK_DELETE", new AbstractAction()
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            doDelete();
        }

    });
    // Drops onto the canvas go to the editor's drop method, which checks, places and selects the
    // dropped objects.
    cConnectable.setDropTarget(new DropTarget(cConnectable, new DropTargetAdapter()
    {

        public void drop(DropTargetDropEvent event)
        {
            ConnectableEditor.this.drop(event);
        }

    }));
    JPanel east = new JPanel();
    east.setLayout(new BorderLayout());
    east.add(portToolBar, "North");
    east.add(new JScrollPane(cConnectable), "Center");
    vSplitPane.setTopComponent(tree);
    vSplitPane.setBottomComponent(east);
    // Both the divider and the resize weight are 0.618, so the tree gets that share of the height
    // and of any extra space.
    vSplitPane.setDividerLocation(0.61799999999999999D);
    vSplitPane.setResizeWeight(0.61799999999999999D);
    vSplitPane.setOneTouchExpandable(true);
    setLayout(new BorderLayout());
    add(toolBar, "North");
    add(vSplitPane, "Center");
}

/** **************Attributes****************************************/
    IConnectable m_object = null;
    /**
     * Holds edit and select listeners together, told apart by the class they were added under.
     */
    EventListenerList m_listeners = new EventListenerList();
    /**
     * Counts change events since the last scheduled reload; zero means no reload is pending.
     */
    int m_update = 0;
    /**
     * Maps port codes 1 to 5 to the name prefixes used by doAdd, matching the order of the port
     * buttons.
     */
    static
    {
        map.put(Short.valueOf((short)1), "INPUT");
        map.put(Short.valueOf((short)2), "OUTPUT");
        map.put(Short.valueOf((short)3), "BIDIRECTIONAL");
        map.put(Short.valueOf((short)4), "INTERNAL");
        map.put(Short.valueOf((short)5), "INTERNAL_BIDIRECTIONAL");
    }

    JToolBar toolBar;
    JButton tbClose;
    JToolBar portToolBar;
    JButton tbInput;
    JButton tbOutput;
    JButton tbBidirectional;
    JButton tbInternal;
    JButton tbInternalBidirectional;
    /**
     * Starts disabled; onSelectEvent enables it only when a single internal port is selected.
     */
    JButton tbInternalPortSpin;
    JButton tbRemove;
    JButton tbZoomIn;
    JButton tbZoomOut;
    JButton tbPreferences;
    JButton tbSnapshot;
    ObjectControl tree;
    ConnectableControl cConnectable;
    JSplitPane vSplitPane;
}
