/*
 * Hosts one tabbed editor per edited object beside a property pane, inside a resizable internal
 * frame. setObject finds or builds the editor for an object through a Hashtable keyed by that
 * object, selects its tab, and updates the title, icon and property pane. The frame listens to
 * every editor and to each keyed object, so renames and refreshes update tab titles and deletions
 * remove tabs. Edit events from editors are passed on to the frame's own listeners, and tab
 * switches are announced as SelectEvents. Removing the last editor closes the frame, and the close
 * handler then detaches every editor that is left.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.Categorical;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.FlexibleStateModel;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.LDTagSetDefinition;
import com.allevia.compatibility.client.LDTemplate;
import com.allevia.compatibility.client.LabelDesign;
import com.allevia.compatibility.client.UDADefinition;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.property.PropertyPane;
import com.allevia.plantops.swing.SingleRowTabbedPane;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class EditFrame extends JInternalFrame implements 
    IEditor, IEditEvent, ISelectEvent, IEditEventListener, ISelectEventListener,
    PropertyChangeListener, KeyedStatusListener, ChangeListener {

    /**
     * Shared by every frame and used only by toString to format the audit date suffix, in the
     * default locale's date style.
     */
    static DateFormat FORMATTER = DateFormat.getDateInstance();

    /**
     * Maps each edited object to its editor component, with exactly one tab per key; addEditor and
     * removeEditor keep it in step with editorPane, and close(Keyed) closes the frame once it is
     * empty.
     */
    private Hashtable m_map = new Hashtable();
    /**
     * Holds both edit and select listeners in one list, told apart by the listener class they were
     * added under.
     */
    private EventListenerList m_listeners = new EventListenerList();

    PropertyPane propertyPane = new PropertyPane();
    SingleRowTabbedPane editorPane = new SingleRowTabbedPane();
    /**
     * Editors sit on the left and the property pane on the right.
     */
    JSplitPane hSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, editorPane, propertyPane);

    /**
     * Constructor
     */ 
    public EditFrame() {
        // No title until an object is set; the four flags make the frame resizable, closable,
        // maximizable and iconifiable.
        super(null, true, true, true, true);

        initForm();
    }

    /**
     * @see IEditor#getObject()
     */ 
    public Object getObject() {
        // The current object is whatever the selected tab's editor holds; no tab, or a tab that is
        // not an IEditor, gives null.
        Component comp = editorPane.getSelectedComponent();
        return (comp instanceof IEditor) ? ((IEditor)comp).getObject() : null;
    }

    /**
     * @see IEditor#setObject(Object)
     */ 
    public void setObject(Object object) {
        // Reuses the editor already mapped to this object, or builds one and adds its tab; null
        // when no editor could be built.
        Component comp = getEditor(object);
        if(comp instanceof IEditor) {
            ((IEditor)comp).setObject(object);
        }

        if(comp != null) {
            // A change of selected tab also fires stateChanged, which resyncs the property pane
            // and title and sends a SelectEvent.
            editorPane.setSelectedComponent(comp);
        }

        propertyPane.setSelectedItem(object);

        if(object != null) 
            setTitle(ClassUtility.getDisplayName(object.getClass()) + " - " + toString(object));

        // The current frame icon is kept when no default image exists for the class.
        Icon icon = (object != null) ? IconFactory.getDefaultImage(object.getClass()) : null;
        if(icon != null)
            setFrameIcon(icon);

        // messages editor shows its tabs on top
        if(object.getClass() == DsMessages.class)
            editorPane.setTabPlacement(SingleRowTabbedPane.TOP);
    }

    /**
     * @see IEditEventListener#onEditEvent(EditEvent)
     */ 
    public void onEditEvent(EditEvent event) {
        // ATDefinition can change name: only update the title
        if(event.getType() == EditEvent.CHANGE_TITLE &&
            event.getSource() instanceof ATDefinition) {
            Object obj = event.getSource();
            if(obj != null) 
                setTitle(ClassUtility.getDisplayName(obj.getClass()) + " - " + toString(obj));
        } else {
            // Every other edit event is forwarded unchanged to this frame's own edit listeners.
            invoke(event);
        }
    }

    /**
     * @see IEditEvent#addEventListener(IEditEventListener)
     */ 
    public void addEventListener(IEditEventListener listener) {
        m_listeners.add(IEditEventListener.class, listener);
    }

    /**
     * @see IEditEvent#removeEventListener(IEditEventListener)
     */ 
    public void removeEventListener(IEditEventListener listener) {
        m_listeners.remove(IEditEventListener.class, listener);
    }

    /**
     * Notify all listeners registered with the panel of an EditEvent.  
     *
     * @param event the <code>EditEvent</code> to deliver.
     */
    private void invoke(EditEvent event) {
        // Only listeners added under IEditEventListener are returned; the loop notifies them from
        // the most recently added back to the first.
        Object[] listeners = m_listeners.getListeners(IEditEventListener.class);
        for (int i = listeners.length - 1; i >= 0; i -= 1) {
             ((IEditEventListener)listeners[i]).onEditEvent(event);
        }
    }

    /**
     * @see ISelectEvent#addEventListener(ISelectEventListener)
     */ 
    public void addEventListener(ISelectEventListener listener) {
        m_listeners.add(ISelectEventListener.class, listener);
    }

    /**
     * @see ISelectEvent#removeEventListener(ISelectEventListener)
     */ 
    public void removeEventListener(ISelectEventListener listener) {
        m_listeners.remove(ISelectEventListener.class, listener);
    }

    /**
     * Notify all listeners registered with the panel of a SelectEvent.  
     *
     * @param event the <code>SelectEvent</code> to deliver.
     */
    private void invoke(SelectEvent event) {
        Object[] listeners = m_listeners.getListeners(ISelectEventListener.class);
        for (int i = listeners.length - 1; i >= 0; i -= 1) {
             ((ISelectEventListener)listeners[i]).onSelectEvent(event);
        }
    }

    /**
     * @see ISelectEventListener#onSelectEvent(SelectEvent)
     */ 
    public void onSelectEvent(SelectEvent event) { 
        // A List source is a multi-selection: only its first element is shown, an empty list
        // counts as no selection, and no selection falls back to the current tab's object.
        Object obj = event.getSource();
        if(obj instanceof List) {
            obj = (((List)obj).size() > 0) ? ((List)obj).get(0) : null;
        }
        if(obj == null) obj = getObject();

        propertyPane.setSelectedItem(obj);
        // Chooses one property view for Keyed items and the other view for everything else.
        propertyPane.setView(obj instanceof Keyed ? 1 : 0);
    }

    /**
     * Stub which handles PropertyChangeEvents.
     *
     * @param event the <code>PropertyChangeEvent</code> to evaluate.
     */
    public void propertyChange(PropertyChangeEvent event) {
        String prop = event.getPropertyName();
        // Only a rename changes what the title and tab show, so all other properties are ignored.
        if(!"name".equals(prop)) return;
        refresh(event.getSource());
    }

    /**
     * Stub which handles KeyedEvent.objectSaved.
     *
     * @param event the <code>KeyedEvent</code> (objectSaved) to process.
     */
    public void objectSaved(KeyedStatusEvent event) { 
    }

    /**
     * Stub which handles KeyedEvent.objectRefreshed.
     *
     * @param event the <code>KeyedEvent</code> (objectRefreshed) to process.
     */
    public void objectRefreshed(KeyedStatusEvent event) { 
        // match PropertyPane and IEditor
        // automatic PropertyChange supported only for name 
        if(getObject() == event.getSource()) {
            // Reselecting the same item makes the pane show the refreshed values, which otherwise
            // arrive as property changes only for the name.
            propertyPane.setSelectedItem(event.getSource());
        }
        refresh(event.getSource());
    }

    /**
     * Stub which handles KeyedEvent.objectDeleted
     *
     * @param event the <code>KeyedEvent</code> (objectDeleted) to process.
     */
    public void objectDeleted(KeyedStatusEvent event) { 
        // Relies on the source being Keyed; an object without an editor in this frame is ignored
        // by close.
        close((Keyed)event.getSource());
    }

    private Component getEditor(Object object) {
        // Hashtable lookup uses the object's equals and hashCode, and the object must not be null.
        Component comp = (Component)m_map.get(object);
        return comp != null ? comp : addEditor(object);
    }

    private Component addEditor(Object object) {
        // When no editor can be built, nothing is mapped, no tab is added and no listener is
        // registered.
        Component comp = createEditor(object.getClass());
        if(comp != null) {
            m_map.put(object, comp);
            editorPane.addTab(toString(object), comp);
            // Registering here lets the frame forward the editor's edit and select events;
            // removeEditor undoes each registration.
            if(comp instanceof IEditEvent) {
                ((IEditEvent)comp).addEventListener(this);
            }
            if(comp instanceof ISelectEvent) {
                ((ISelectEvent)comp).addEventListener(this);
            }
            // A keyed object is listened to exactly while it has a tab, so renames, refreshes and
            // deletions reach this frame only for objects it shows.
            if(object instanceof Keyed) {
                ((Keyed)object).addPropertyChangeListener(this);
                ((Keyed)object).addKeyedStatusListener(this);
            }
        }
        return comp;
    }

    /**
     * Any exception while building is logged and null is returned, so the caller simply gets no
     * tab.
     */
    private Component createEditor(Class c) {
        Component comp = null;
        try {
            // these editors need this frame, so they are not created by EditorFactory
            if(c == LabelDesign.class) 
                comp = new LabelDesignEditor(this);
            else if(c == FlexibleStateModel.class) 
                comp = new FlexibleStateModelEditor_v2(this);
            else if(c == LDTemplate.class) 
                comp = new LDTemplateEditor(this);
            else if(c == LDTagSetDefinition.class) 
                comp = new LDTagSetDefinitionEditor(this);
            else 
                // standard handling
                comp = EditorFactory.createEditor(c);
        } catch(Exception e) {
            EventLog.dispatchException(e, this, "createEditor(" + c.getName() + ")");
        }
        return comp;
    }

    private void removeEditor(Object object) {
        Component comp = (Component)m_map.get(object);
        if(comp instanceof ISelectEvent) {
            ((ISelectEvent)comp).removeEventListener(this);
        }
        if(comp instanceof IEditEvent) {
            ((IEditEvent)comp).removeEventListener(this);
        }
        if(comp instanceof IEditor) {
            ((IEditor)comp).setObject(null);
        }
        if(object instanceof Keyed) {
            ((Keyed)object).removePropertyChangeListener(this);
            ((Keyed)object).removeKeyedStatusListener(this);
        }
        // Removing the selected tab can select a neighbour and fire stateChanged.
        editorPane.remove(comp);
        m_map.remove(object);
    }

    /**
     * Close the frame if the current object is an instance of the specified class.
     */ 
    public void close(Class c) {
        // isInstance is false for null, so a frame with no current object stays open.
        if(c.isInstance(getObject())) {
            try {
                setClosed(true);
            } catch(Exception e) {
                EventLog.dispatchException(e, this, "close(" + c.getName() + ")");
            }
        }
    }

    /**
     * Close the editor associated with the specific keyed object;
     * the frame is closed when no editor remains.
     */ 
    public void close(Keyed obj) {
        // An object without an editor here returns at once, so a repeated delete notice does
        // nothing.
        if(!m_map.containsKey(obj)) return;

        removeEditor(obj);

        // Closing fires internalFrameClosed, whose closeAll then finds an empty map.
        if(m_map.isEmpty()) {
            try {
                setClosed(true);
            } catch(Exception e) {
                EventLog.dispatchException(e, this, "close(" + obj.toString() + ")");
            }
        } else {
            // Otherwise resyncs title, property pane and select listeners with the tab that is now
            // selected.
            stateChanged(null);
        }
    }

    /**
     * Runs after the frame closes: other editors are detached first while the selected one stays
     * in place, then the property pane is cleared and the remaining editor goes last.
     */
    private void closeAll() {
        Object current = getObject();
        Enumeration enumeration = m_map.keys();

        while(enumeration.hasMoreElements()) {
            Object object = enumeration.nextElement();

            // do not remove current yet
            if(current != object) {
                removeEditor(object);
            }
        }
        propertyPane.setSelectedItem(null);

        // remove remaining editor
        enumeration = m_map.keys();
        while(enumeration.hasMoreElements()) {
            Object object = enumeration.nextElement();
            removeEditor(object);
        }
        setTitle(null);
    }

    /**
     * Called after a rename or refresh: the frame title changes only for the current object, the
     * tab title for any object that has a tab.
     */
    private void refresh(Object object) {
        if(getObject() == object) {
            setTitle(ClassUtility.getDisplayName(object.getClass()) + " - " + toString(object));
        }
        // indexOfComponent gives -1 when the object has no editor, so the tab title is then left
        // alone.
        int i = editorPane.indexOfComponent((Component)m_map.get(object));
        if(i != -1) {
            editorPane.setTitleAt(i, toString(object));
        }
    }

    /**
     * @see ChangeListener#stateChanged(ChangeEvent)
     */ 
    public void stateChanged(ChangeEvent event) {
        // Runs on every tab switch and from close(Keyed), which passes a null event.
        Object obj = getObject();
        propertyPane.setSelectedItem(obj);
        if(obj != null) {
            setTitle(ClassUtility.getDisplayName(obj.getClass()) + " - " + toString(obj));
            invoke(new SelectEvent(obj));
        }
    }

    /**
     * Example: an audited Keyed Categorical whose toString is "Mixer" becomes "Mixer [date]", and
     * an audited Keyed object of another type becomes "Mixer [N/A]"; anything unaudited or not
     * Keyed shows its plain toString.
     */
    private String toString(Object object) {
        String str = "";
        if(object instanceof Keyed && ((Keyed)object).isAudit()) {
            Calendar calendar = null;
            if(object instanceof Categorical) {
                calendar = ((Categorical)object).getAuditTime().getCalendar();
            } else if(object instanceof UDADefinition) {
                calendar = ((UDADefinition)object).getAuditTime().getCalendar();
            }
            str = " [" + ((calendar != null) ? FORMATTER.format(calendar.getTime()) : "N/A") + "]";
        }
        return object.toString() + str;
    }

    private void initForm() {
        // init propertyPane
        propertyPane.setPreferredSize(new Dimension(0, 0));
        propertyPane.setUpDownBtnVisible(false);
        propertyPane.setViewComboVisible(false);

        // init editorPane
        editorPane.setPreferredSize(new Dimension(0, 0));
        // Tabs start at the bottom; setObject moves them to the top for DsMessages.
        editorPane.setTabPlacement(SingleRowTabbedPane.BOTTOM);
        editorPane.addChangeListener(this);

        // init hSplitPane
        hSplitPane.setDividerLocation(0.618D);
        // The editor side gets 61.8% of the width and the same share of any extra space on resize.
        hSplitPane.setResizeWeight(0.618D);
        hSplitPane.setOneTouchExpandable(true);

        setSize(600, 370);
        getContentPane().add(hSplitPane);

        // Closing the frame by any route detaches all editors and listeners.
        addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosed(InternalFrameEvent evt) {
                closeAll();
            }
        });
    }

    /**
     * Called from the look-and-feel AWT event helper with b true, this selects only a frame that
     * is not already selected; every other call goes straight to the superclass.
     */
    public void setSelected(boolean b) throws PropertyVetoException {
        // when called from the look-and-feel event helper, do not reselect an already selected frame
        if(b && isPatchNeeded()) {
            if(!super.isSelected()) {
                super.setSelected(b);
            }
        } else {
            super.setSelected(b);
        }
    } 

    private boolean isPatchNeeded() {
        try {
            // Scans the current thread's stack for that helper's eventDispatched frame; any error
            // while reading the stack counts as not found.
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            for(int i=0;i<stack.length;i++) { 
                if("javax.swing.plaf.basic.BasicLookAndFeel$AWTEventHelper".equals(stack[i].getClassName()) 
                    &&	"eventDispatched".equals(stack[i].getMethodName())) return true;
            }
        } catch (Throwable t) {}
        return false;
    }
}
