/*
 * Builds a Swing editor that shows one WorkSchedule as a tree and changes it through a toolbar.
 * setObject puts a TreeModelAdapter over a root TreeNodeAdapter and subscribes to the schedule's
 * keyed status, so a delete clears the view and a refresh or save rebuilds it. Nodes create their
 * children only when first asked and listen to their client objects, dropping their children and
 * firing structure changes when those objects report events. Tree selection sets which buttons are
 * enabled and sends SelectEvents. The toolbar actions change the schedule, partly through modal
 * JOptionPane dialogs built from the nested panels and table models. Edit and select listeners
 * share one EventListenerList.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.ClassUtility;
import com.allevia.compatibility.client.ExceptionDay;
import com.allevia.compatibility.client.SemanticProperty;
import com.allevia.compatibility.client.SemanticPropertySet;
import com.allevia.compatibility.client.Shift;
import com.allevia.compatibility.client.WorkDay;
import com.allevia.compatibility.client.WorkEvent;
import com.allevia.compatibility.client.WorkSchedule;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.JCalendarPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Edits one WorkSchedule at a time. m_listeners holds both edit and select listeners, each kind
 * under its own class key, and the editor listens to the current schedule's keyed status.
 */
class WorkScheduleEditor extends JPanel implements IEditor,
        IEditEvent,
        ISelectEvent,
        KeyedStatusListener {

    // WorkSchedule object
    private WorkSchedule m_object = null;

    // toolbar icons
    private static final String btnDelete = "images/btnDelete.gif";
    private static final String btnClose = "images/btnClose.gif";

    // ............................................ controls

    // ----- controls
    JTree tree = new JTree();

    // ----- toolbar
    JButton tbNewExceptionDay = new ToolBarButton(ExceptionDay.class);
    /**
     * Disabled in initForm and enabled by _valueChanged only while the selection is a WorkDay.
     */
    JButton tbNewWorkEvent = new ToolBarButton(WorkEvent.class);
    /**
     * Enabled under the same rule as tbNewWorkEvent, because copying needs a selected source
     * WorkDay.
     */
    JButton tbCopyWorkEvent = new ToolBarButton("images/btnWorkEventCopy.gif");
    /**
     * Its enabled state never changes, since its action works over every work event of the
     * schedule and not over the selection.
     */
    JButton tbSemanticProperty = new ToolBarButton(SemanticProperty.class);

    /**
     * Enabled only while the selection is an ExceptionDay, the exception-days group array or a
     * WorkEvent; work days and their group can never be deleted here.
     */
    JButton tbDelete = new ToolBarButton(btnDelete);
    JButton tbClose = new ToolBarButton(btnClose);

    // ............................................. constructors

    public WorkScheduleEditor() {
        // Builds the tree and toolbar before any schedule is set, so the tree shows its default
        // model until setObject is called.
        initForm();
    }

    /**
     * Returns the schedule being edited, or null once it has been deleted or was never set.
     */
    public Object getObject() {
        return m_object;
    }

    /**
     * The argument must be a WorkSchedule or null, or the cast fails. The editor unsubscribes from
     * the old schedule before replacing it, so status events from a schedule that is no longer
     * shown never reach this editor.
     */
    public void setObject(Object obj) {
        // instanceof is false for null, so the first call, or a call after a deletion, skips the
        // removal.
        if ((m_object instanceof WorkSchedule)) {
            m_object.removeKeyedStatusListener(this);
        }
        m_object = (WorkSchedule) obj;
        // set tree model
        tree.setModel(m_object != null ?
                new TreeModelAdapter(new TreeNodeAdapter(m_object))
                : null);
        // add listener
        if ((m_object instanceof WorkSchedule)) {
            // objectRefreshed and objectSaved pass the same schedule back in, and the removal at
            // the top keeps this editor registered on it just once.
            m_object.addKeyedStatusListener(this);
        }
    }

    // ....................................... event dispatchers

    // ---- edit event dispatcher

    private EventListenerList m_listeners = new EventListenerList();

    /**
     * Edit listeners are stored under the IEditEventListener key, so getListeners in
     * invoke(EditEvent) never returns select listeners.
     */
    public void addEventListener(IEditEventListener l) {
        m_listeners.add(IEditEventListener.class, l);
    }

    public void removeEventListener(IEditEventListener l) {
        m_listeners.remove(IEditEventListener.class, l);
    }

    /**
     * getListeners returns listeners in the order they were added, and the loop runs backwards, so
     * the most recently added listener hears the event first.
     */
    private void invoke(EditEvent e) {
        EventListener[] l = m_listeners.getListeners(IEditEventListener.class);
        for (int i = l.length - 1; i >= 0; i--) {
            ((IEditEventListener) l[i]).onEditEvent(e);
        }
    }

    // ---- select event dispatcher

    public void addEventListener(ISelectEventListener l) {
        // Select listeners share m_listeners with edit listeners but live under their own key,
        // which keeps the two dispatchers apart.
        m_listeners.add(ISelectEventListener.class, l);
    }

    public void removeEventListener(ISelectEventListener l) {
        m_listeners.remove(ISelectEventListener.class, l);
    }

    /**
     * Uses the same last-added-first order as the edit dispatcher.
     */
    private void invoke(SelectEvent e) {
        EventListener[] l = m_listeners.getListeners(ISelectEventListener.class);
        for (int i = l.length - 1; i >= 0; i--) {
            ((ISelectEventListener) l[i]).onSelectEvent(e);
        }
    }

    /**
     * Clears the tree model and unsubscribes from the deleted schedule by going through
     * setObject(null).
     */
    public void objectDeleted(KeyedStatusEvent e) {
        setObject(null);
    }

    /**
     * Setting the same schedule again builds a new model and root node, so every lazily built
     * child is read again from current data.
     */
    public void objectRefreshed(KeyedStatusEvent e) {
        setObject(getObject());
    }

    /**
     * Rebuilds the tree the same way as a refresh, so saved changes appear in newly created nodes.
     */
    public void objectSaved(KeyedStatusEvent e) {
        setObject(getObject());
    }

    // ....................................... event handlers

    private void _valueChanged(TreeSelectionEvent e) {

        // get selected object
        Object obj = getSelected();

        // Adding a work event needs a WorkDay parent; for any other selection, including none, the
        // button turns off.
        tbNewWorkEvent.setEnabled(obj instanceof WorkDay);
        tbCopyWorkEvent.setEnabled(obj instanceof WorkDay);

        // An ExceptionDay[] is the user object of the "Exception Days" group node, so with that
        // group selected Delete removes every exception day at once.
        tbDelete.setEnabled(obj instanceof ExceptionDay ||
                obj instanceof ExceptionDay[] ||
                obj instanceof WorkEvent);

        // dispatch event
        if (obj instanceof AbstractClient) {
            // Only client objects go to select listeners; group arrays and an empty selection
            // change only the buttons.
            invoke(new SelectEvent(obj));
        }

    }

    // ....................................... local utilities

    private Object getSelected() {
        // The tree holds TreeNodeAdapter nodes, so the node is unwrapped to its domain object; the
        // result is null when nothing is selected.
        Object obj = tree.getLastSelectedPathComponent();
        if (obj instanceof TreeNodeAdapter) {
            obj = ((TreeNodeAdapter) obj).getUserObject();
        }
        return obj;
    }

    /**
     * Finds the node whose user object is the very same instance as obj and selects it; if none
     * matches, the selection stays as it was. The model must be a TreeModelAdapter, which
     * setObject installs only for a non-null schedule.
     */
    private void setSelected(Object obj) {
        // find asks the model for child counts, and each count makes a node build its children, so
        // this search creates every node of the tree.
        TreePath path = ((TreeModelAdapter) tree.getModel()).getTreePath(obj);
        if (path != null) {
            tree.setSelectionPath(path);
        }
    }

    // ....................................... toolbar actions

    private void doNewExceptionDay() {

        // prepare panel
        JCalendarPanel panel = new JCalendarPanel();

        // show modal dialog
        if (JOptionPane.showOptionDialog(this,
                panel,
                "New " + ClassUtility.getDisplayName(ExceptionDay.class),
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE,
                null,
                null,
                null) == JOptionPane.OK_OPTION) {

            // add ExceptionDay
            setSelected(m_object.addExceptionDay(new Time(panel.getCalendar())));

        }

    }

    /**
     * Adds a work event to the selected day and selects the new event by identity; it does nothing
     * when the selection is not a WorkDay.
     */
    private void doNewWorkEvent() {

        // get selected object
        Object obj = getSelected();
        if (obj instanceof WorkDay) {
            setSelected(((WorkDay) obj).addWorkEvent());
        }

    }

    /**
     * Copies all work events of the selected day onto days the user ticks. Every work day and
     * exception day except the source is listed, and a row starts ticked only when its day has
     * exactly the source's class, so with a plain WorkDay selected the other WorkDays start ticked
     * and the exception days do not.
     */
    private void doCopyWorkEvent() {

        // get selected object
        Object obj = getSelected();
        if (obj instanceof WorkDay) {

            // collect other WorkDays
            Vector days = new Vector();
            // Work days come first and exception days after them, which sets the row order of the
            // dialog's table.
            for (Object day : m_object.getWorkDays()) {
                days.add(day);
            }
            for (Object day : m_object.getExceptionDays()) {
                days.add(day);
            }
            // Vector.remove uses equals and removes only the first match, which takes the source
            // day out of the candidate list.
            days.remove(obj);

            // get enabed flags
            boolean[] enabled = new boolean[days.size()];
            for (int i = 0; i < enabled.length; i++) {
                // Compares exact runtime classes, so a subclass of the source's class does not
                // count as a match.
                enabled[i] = days.get(i).getClass() == obj.getClass();
            }

            // show panel
            WorkEventPanel panel = new WorkEventPanel(
                    ((WorkDay[]) Utility.toArray(WorkDay.class, days)),
                    enabled);
            // JOptionPane builds its JDialog around the panel. Once the panel is added, the
            // deferred call finds that dialog and makes it resizable; the null check covers a
            // panel that is not inside a JDialog.
            panel.addAncestorListener(new AncestorListener() {

                public void ancestorAdded(AncestorEvent e) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            JDialog dialog = (JDialog)
                                    SwingUtilities.getAncestorOfClass(JDialog.class, panel);
                            if (dialog != null) { dialog.setResizable(true); }
                        }
                    });
                }

                public void ancestorMoved(AncestorEvent e) {}

                public void ancestorRemoved(AncestorEvent e) {}

            });

            // show modal dialog
            if (JOptionPane.showOptionDialog(this,
                    panel,
                    "Copy WorkEvents from " + obj.toString(),
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE,
                    null,
                    null,
                    null) == JOptionPane.OK_OPTION) {

                // Returns the days still ticked when OK was pressed, in table row order.
                WorkDay[] selected = panel.getResult();
                if (selected != null) {
                    for (int i = 0; i < selected.length; i++) {
                        // Each ticked day receives the same copy of the source's events, and
                        // whatever events it had before are overwritten or removed.
                        copyWorkEvents(
                                (WorkDay) obj,
                                selected[i]);
                    }
                }

            }

        }

    }

    /**
     * Makes the target hold as many work events as the source, then copies fields from each source
     * event to the target event at the same index. For example, with 3 source events and 5 target
     * events, indices 4 and 3 are removed and then 0 to 2 are copied; with 4 source events and 1
     * target event, three new events are added first.
     */
    private void copyWorkEvents(WorkDay src, WorkDay target) {

        int srcSize = src.getWorkEvents().size();
        int targetSize = target.getWorkEvents().size();

        // make sure size is equal
        if (srcSize > targetSize) {
            // Adds one event for each missing position.
            for (int i = targetSize; i < srcSize; i++) {
                target.addWorkEvent();
            }
        } else if (srcSize < targetSize) {
            // Removes from the highest index down, so the indices still to be removed stay valid,
            // and the list is read again on each pass.
            for (int i = targetSize - 1; i >= srcSize; i--) {
                target.removeWorkEvent((WorkEvent) target.getWorkEvents().get(i));
            }
        }

        // copy WorkEvents
        List srcEvents = src.getWorkEvents();
        // Lists are fetched again after resizing so targetEvents reflects the added or removed events.
        List targetEvents = target.getWorkEvents();
        // Pairs events by position, so the i-th source event always overwrites the i-th target
        // event.
        for (int i = 0; i < srcSize; i++) {
            copyWorkEvent((WorkEvent) srcEvents.get(i), (WorkEvent) targetEvents.get(i));
        }

    }

    /**
     * Copies name, hour, minute, the three resource property slots and one property per shift. The
     * shifts come from the edited schedule, so both events are expected to belong to it.
     */
    private void copyWorkEvent(WorkEvent src, WorkEvent target) {
        target.setName(src.getName());
        target.setHour(src.getHour());
        target.setMinute(src.getMinute());
        // Three resource slots, the same count the tables and doSetSemanticProperties use for
        // columns 0 to 2 of their property section.
        for (int i = 0; i < 3; i++) {
            target.setResourceSemanticProperty(i,
                    src.getResourceSemanticProperty(i));
        }
        // The cast requires getShifts to return a Vector of Shift objects.
        for (Shift shift : (Vector<Shift>)m_object.getShifts()) {
            target.setShiftSemanticProperty(shift,
                    src.getShiftSemanticProperty(shift));
        }
    }

    /**
     * Gathers every work event of every work day and exception day, shows the settings table and
     * the target table together, and on OK writes every settings column into each ticked event.
     */
    private void doSetSemanticProperties() {

        // collect work events
        Vector events = new Vector();
        // Work days are gathered first, so their events come before exception-day events in the
        // target table.
        Iterator iterator = m_object.getWorkDays().iterator();
        while (iterator.hasNext()) {
            for (Object o : ((WorkDay) iterator.next()).getWorkEvents()) {
                events.add(o);
            }
        }
        // Exception days are cast to WorkDay here to read their work events.
        iterator = m_object.getExceptionDays().iterator();
        while (iterator.hasNext()) {
            for (Object o : ((WorkDay) iterator.next()).getWorkEvents()) {
                events.add(o);
            }
        }

        // show panel
        final SemanticPropertyPanel panel = new SemanticPropertyPanel(
                (WorkEvent[]) Utility.toArray(WorkEvent.class, events));
        // Makes the JOptionPane dialog resizable once the panel is shown, the same way as in
        // doCopyWorkEvent.
        panel.addAncestorListener(new AncestorListener() {

            public void ancestorAdded(AncestorEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JDialog dialog = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, panel);
                        if (dialog != null) { dialog.setResizable(true); }
                    }
                });
            }

            public void ancestorMoved(AncestorEvent e) {}

            public void ancestorRemoved(AncestorEvent e) {}

        });

        // get dialog owner
        Container owner = SwingUtilities.getAncestorOfClass(JFrame.class, this);
        // Without an enclosing JFrame the editor itself owns the dialog.
        if (owner == null) owner = this;

        // show modal dialog
        if (JOptionPane.showOptionDialog(owner,
                panel,
                "Set SemanticProperties",
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE,
                null,
                null,
                null) == JOptionPane.OK_OPTION) {

            // get selected SemanticProperites and WorkEvents
            Object[] selected = panel.getResult();
            // Has 3 + shift-count entries: indices 0 to 2 are resource slots and each later index
            // is a shift in getShifts order.
            SemanticProperty[] result = (SemanticProperty[]) selected[0];
            // Holds the ticked work events in table row order; the null check skips assignment
            // when no array comes back.
            WorkEvent[] context = (WorkEvent[]) selected[1];

            // assign SemanticProperites
            if (context != null) {
                // Every column is written, including ones left blank, so an untouched column sets
                // null on each ticked event. For example, with two shifts the result has 5
                // entries, and j = 4 sets the property for getShifts().get(1).
                for (int i = 0; i < context.length; i++) {
                    for (int j = 0; j < result.length; j++) {
                        // Indices below 3 are resource slots; the rest are shifted down by 3 to
                        // get the shift index.
                        if (j < 3) {
                            context[i].setResourceSemanticProperty(j, result[j]);
                        } else {
                            Shift shift =
                                    (Shift) m_object.getShifts().get(j - 3);
                            context[i].setShiftSemanticProperty(shift, result[j]);
                        }
                    }
                }
            }

        }

    }

    /**
     * Removes the selected deletable object and then moves the selection to the removed object's
     * parent.
     */
    private void doDelete() {

        // Without a schedule there is no tree model for setSelected to search.
        if (m_object == null) return;

        // get selected object
        Object obj = getSelected();
        // After an exception day is removed, the root schedule node is selected.
        if (obj instanceof ExceptionDay) {
            m_object.removeExceptionDay((ExceptionDay) obj);
            setSelected(m_object);
        } else if (obj instanceof ExceptionDay[]) {
            // The group array is a snapshot taken when the group node was built, so it lists the
            // exception days that existed at that moment.
            ExceptionDay[] objs = (ExceptionDay[]) obj;
            for (int i = 0; i < objs.length; i++) {
                m_object.removeExceptionDay(objs[i]);
            }
            setSelected(m_object);
        } else if (obj instanceof WorkEvent) {
            // A work event is removed through its parent day, and that day is selected afterwards.
            WorkDay parent = ((WorkEvent) obj).getParent();
            parent.removeWorkEvent((WorkEvent) obj);
            setSelected(parent);
        }

    }

    /**
     * Only tells edit listeners to close; the editor stays subscribed to its schedule.
     */
    private void doClose() {
        // 16 = close event
        invoke(new EditEvent(getObject(), 16));
    }

    // ...................................... form initialization

    private void initForm() {

        // create controls

        // ----- tree
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Shows handles on the root's children, so the two group nodes can be expanded.
        tree.setShowsRootHandles(true);
        // Lets the tree show names, dates and counts instead of the domain objects' toString text.
        tree.setCellRenderer(new TreeCellRenderer());
        // Each selection change goes to _valueChanged, which updates the buttons and sends select
        // events.
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                _valueChanged(e);
            }
        });

        // ----- toolbar

        tbNewExceptionDay.setToolTipText("New " +
                ClassUtility.getDisplayName(ExceptionDay.class) + "...");
        // Opens a calendar dialog; on OK a new exception day for the chosen date is added and
        // selected.
        tbNewExceptionDay.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doNewExceptionDay();
            }
        });

        // Starts disabled because nothing is selected yet.
        tbNewWorkEvent.setEnabled(false);
        tbNewWorkEvent.setToolTipText("New " +
                ClassUtility.getDisplayName(WorkEvent.class));
        tbNewWorkEvent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doNewWorkEvent();
            }
        });

        // Starts disabled because there is no source day until a WorkDay is selected.
        tbCopyWorkEvent.setEnabled(false);
        tbCopyWorkEvent.setToolTipText("Copy " +
                ClassUtility.getDisplayName(WorkEvent.class) +
                "s from selected WorkDay to other WorkDays");
        tbCopyWorkEvent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doCopyWorkEvent();
            }
        });

        // Opens the dialog for setting properties on many events.
        tbSemanticProperty.setToolTipText("Set SemanticProperties for multiple Work Events...");
        tbSemanticProperty.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doSetSemanticProperties();
            }
        });

        // Starts disabled until a deletable node is selected.
        tbDelete.setEnabled(false);
        tbDelete.setEnabled(false);
        tbDelete.setToolTipText("Delete");
        tbDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doDelete();
            }
        });

        tbClose.setToolTipText("Close");
        tbClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doClose();
            }
        });

        // init form

        // ----- toolbar
        JToolBar toolbar = new JToolBar();
        // The toolbar cannot be dragged out of the panel.
        toolbar.setFloatable(false);
        toolbar.add(tbNewExceptionDay);
        toolbar.add(tbNewWorkEvent);
        toolbar.addSeparator();
        toolbar.add(tbCopyWorkEvent);
        toolbar.add(tbSemanticProperty);
        toolbar.addSeparator();
        toolbar.add(tbDelete);
        toolbar.addSeparator();
        toolbar.add(tbClose);

        // ----- layout
        setLayout(new BorderLayout());
        add(toolbar, BorderLayout.NORTH);
        // The tree fills the rest of the panel and scrolls.
        add(new JScrollPane(tree), BorderLayout.CENTER);

    }

    // ....................................... TreeCellRenderer

    class TreeCellRenderer extends DefaultTreeCellRenderer {

        /**
         * Unwraps the node, picks a class icon for client objects, turns the value into a label
         * string, lets the default renderer build the label, and then replaces the icon it chose.
         */
        public Component getTreeCellRendererComponent(JTree tree,
                                                      Object value,
                                                      boolean selected,
                                                      boolean expanded,
                                                      boolean leaf,
                                                      int row,
                                                      boolean hasFocus) {

            Icon icon = null;

            if (value instanceof TreeNodeAdapter) {
                value = ((TreeNodeAdapter) value).getUserObject();
            }

            if (value instanceof AbstractClient) {
                icon = IconFactory.getDefaultImage(value.getClass());
            }

            // A non-empty name wins over the date. With no name and no date, String.valueOf(null)
            // gives the label "null".
            if (value instanceof ExceptionDay) {
                String name = ((ExceptionDay) value).getName();
                Time date = ((ExceptionDay) value).getExceptionDate();
                if ((name != null) && !name.isEmpty()) {
                    value = name;
                } else if (date != null) {
                    value = date.formatShortDate();
                } else {
                    value = String.valueOf(date);
                }
            } else if (value instanceof ExceptionDay[]) {
                // Group nodes are drawn as non-leaf even when empty, so the default renderer picks
                // a folder icon for them; the count shows the array length, for example "Exception
                // Days (0)".
                value = "Exception Days (" + ((ExceptionDay[]) value).length + ")";
                leaf = false;
            } else if (value instanceof WorkDay[]) {
                value = "Work Days (" + ((WorkDay[]) value).length + ")";
                leaf = false;
            } else if (value instanceof WorkDay) {
                String name = ((WorkDay) value).getName();
                if ((name != null) && !name.isEmpty()) {
                    value = name;
                } else {
                    // An unnamed work day is labelled with its day index.
                    value = String.valueOf(((WorkDay) value).getDayIndex());
                }
            } else if (value instanceof WorkEvent) {
                // A null event name is shown as an empty label, because JTree turns a null value
                // into an empty string.
                value = ((WorkEvent) value).getName();
            }

            Component comp = super.getTreeCellRendererComponent(
                    tree,
                    value,
                    selected,
                    expanded,
                    leaf,
                    row,
                    hasFocus);

            // Set after super, because the default renderer sets its own leaf or folder icon.
            if (icon != null) {
                setIcon(icon);
            }

            return comp;

        }

    }

    // ........................................ SemanticPropertyPanel

    class SemanticPropertyPanel extends JPanel {

        // ................... controls

        JTable tSemanticProperties = new SemanticPropertiesTable();
        /**
         * Lists every candidate work event with a tick box; its model is set in the constructor.
         */
        JTable tWorkEvents = new JTable();

        // ........................................ constructor

        SemanticPropertyPanel(WorkEvent[] events) {

            // init panel
            initForm();

            // get width of main form
            int width = 0;
            // Makes the tables a little narrower than the enclosing frame, or 800 pixels wide when
            // there is no frame.
            Component owner = SwingUtilities.getAncestorOfClass(JFrame.class, WorkScheduleEditor.this);
            if (owner != null) {
                width = owner.getWidth() - 28;
            } else {
                width = 800;
            }

            // tSemanticProperties
            tSemanticProperties.setModel(new SourceTableModelAdapter());
            // Caps the viewport height at the table's own height. For example, one 22-pixel row
            // gives a height of 23 instead of JTable's default viewport height of 400.
            Dimension d = tSemanticProperties.getPreferredScrollableViewportSize();
            d.width = width;
            d.height = Math.min(d.height, tSemanticProperties.getPreferredSize().height + 1);
            tSemanticProperties.setPreferredScrollableViewportSize(d);

            // tWorkEvents
            tWorkEvents.setModel(new TargetTableModelAdapter(events));
            // Keeps the tick-box column between one and two row heights wide, which is 22 to 44
            // pixels.
            tWorkEvents.getColumnModel().getColumn(0).setMinWidth(tWorkEvents.getRowHeight());
            tWorkEvents.getColumnModel().getColumn(0).setMaxWidth(tWorkEvents.getRowHeight() * 2);
            d = tWorkEvents.getPreferredScrollableViewportSize();
            d.width = width;
            // Shrinks the viewport to fit short event lists, with a small margin.
            d.height = Math.min(d.height, tWorkEvents.getPreferredSize().height + 2);
            tWorkEvents.setPreferredScrollableViewportSize(d);

        }

        // ........................................ getResult

        Object[] getResult() {
            // This is the live array that combo edits write into, not a copy.
            SemanticProperty[] result = ((SourceTableModelAdapter) tSemanticProperties.getModel()).result;
            // The ticked events in table row order.
            WorkEvent[] context = ((TargetTableModelAdapter) tWorkEvents.getModel()).getSelected();
            return new Object[]{
                    result,
                    context
            };
        }

        // ........................................ initForm

        private void initForm() {

            // One renderer serves both tables, since both report SemanticProperty as the class of
            // their property columns.
            SemanticPropertyCellRenderer renderer = new SemanticPropertyCellRenderer();

            // initForm runs before sizing in the constructor, so this row height is the one used
            // for the viewport and column widths.
            tSemanticProperties.setRowHeight(22);
            tSemanticProperties.setDefaultRenderer(SemanticProperty.class, renderer);

            tWorkEvents.setRowHeight(22);
            tWorkEvents.setDefaultRenderer(SemanticProperty.class, renderer);

            JPanel pnlSemanticProperties = new JPanel();
            pnlSemanticProperties.setLayout(new BorderLayout(0, 2));
            pnlSemanticProperties.add(new JLabel("Settings:"), BorderLayout.NORTH);
            pnlSemanticProperties.add(new JScrollPane(tSemanticProperties), BorderLayout.CENTER);

            JPanel pnlWorkEvent = new JPanel();
            pnlWorkEvent.setLayout(new BorderLayout(0, 2));
            pnlWorkEvent.add(new JLabel("Targets:"), BorderLayout.NORTH);
            pnlWorkEvent.add(new JScrollPane(tWorkEvents), BorderLayout.CENTER);

            // Stacks the settings above the targets with an 11-pixel gap.
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            add(pnlSemanticProperties);
            add(Box.createRigidArea(new Dimension(0, 11)));
            add(pnlWorkEvent);

        }

        // ........................................ SemanticPropertiesTable

        class SemanticPropertiesTable extends JTable {

            /**
             * The combo editor lists a null entry first and then the sorted valid properties, so
             * choosing the blank entry stores null for that column.
             */
            SemanticPropertiesTable() {

                // create cell editor component
                // get all SemanticProperties
                Object[] obj = Utility.add(new Object[]{null},
                        Utility.sort(getValidSemanticProperties()));
                JComboBox editorComponent = new JComboBox();
                editorComponent.setModel(new DefaultComboBoxModel(obj));

                // set default editor
                setDefaultEditor(SemanticProperty.class,
                        new DefaultCellEditor(editorComponent));

                // only allow cell selection
                setRowSelectionAllowed(false);

            }

            /**
             * Fetches the property set by name from the schedule's server. Any exception,
             * including a missing schedule or set, is logged and yields an empty array, so the
             * combo then offers only the blank entry.
             */
            private Object[] getValidSemanticProperties() {
                try {
                    SemanticPropertySet sps = (SemanticPropertySet) m_object.getServerImpl()
                            .getSemanticPropertySetManager().getObject("WorkEventSemPropSet");

                    return sps.getSemanticProperties().toArray();

                } catch (Exception e) {
                    EventLog.logException(e, this, "getValidSemanticProperties()");
                    return new Object[0];
                }
            }

        }

        // ........................................ SemanticPropertyCellRenderer

        class SemanticPropertyCellRenderer extends DefaultTableCellRenderer {

            // ........................................ format

            private String format(SemanticProperty value) {
                // For system-defined properties only the text after the last occurrence of the
                // character with code 46 is shown; if there is none, lastIndexOf returns -1 and
                // the whole name is kept.
                String text;
                String name = value.getName();
                if (value.isSystemDefined()) {
                    text = name.substring(name.lastIndexOf(46) + 1);
                } else {
                    text = name;
                }
                return text;
            }

            // ........................................ getTableCellRendererComponent

            public Component getTableCellRendererComponent(JTable table,
                                                           Object value,
                                                           boolean isSelected,
                                                           boolean hasFocus,
                                                           int row,
                                                           int column) {

                String tip = null;

                // convert value
                if (value instanceof SemanticProperty) {
                    // The full name becomes the tooltip while the cell shows the short form.
                    tip = ((SemanticProperty) value).getName();
                    value = format((SemanticProperty) value);
                }

                // get default component
                Component comp = super.getTableCellRendererComponent(
                        table, value, isSelected, hasFocus, row, column
                );

                // set tooltip text if applies
                if ((comp instanceof JComponent) && tip != null) {
                    ((JComponent) comp).setToolTipText(tip);
                }

                return comp;

            }
        }

        // ........................................ TargetTableModelAdapter

        class TargetTableModelAdapter extends AbstractTableModel
                implements TableModel {

            // ....................... fields

            String[] columns;

            /**
             * The candidate events, one per row; the row index is also the index into selected.
             */
            WorkEvent[] objects;

            /**
             * The tick state for each row, read by getSelected.
             */
            boolean[] selected;

            // ....................... constructors

            TargetTableModelAdapter(WorkEvent[] items) {

                // set column names
                Vector vector = new Vector();
                // Column layout: 0 tick box, 1 event name, 2 day name, 3 to 5 resource slots, then
                // one column per shift; with two shifts that gives 8 columns.
                vector.add("");
                vector.add("WorkEvent");
                vector.add("WorkDay");
                for (int i = 0; i < 3; i++) {
                    vector.add(ClassUtility.getDisplayName(SemanticProperty.class) + " [" + i + "]");
                }
                for (int i = 0; i < m_object.getShifts().size(); i++) {
                    vector.add(((Shift) m_object.getShifts().get(i)).getName());
                }
                // The headers follow the same layout that getValueAt and getColumnClass use.
                columns = (String[]) Utility.toArray(String.class, vector);

                // set objects
                objects = items;

                // set selected
                selected = new boolean[objects != null ? objects.length : 0];
                for (int i = 0; i < selected.length; i++) {
                    selected[i] = false;
                }

            }

            // ....................... getSelected

            WorkEvent[] getSelected() {
                // Collects the ticked events in row order.
                Vector vector = new Vector();
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i]) {
                        vector.addElement(objects[i]);
                    }
                }
                return (WorkEvent[]) Utility.toArray(WorkEvent.class, vector);
            }

            // ....................... TableModel implementation

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                // Only the tick box can be edited; property cells here only show current values.
                return columnIndex == 0;
            }

            /**
             * Boolean gives column 0 a check-box renderer and editor; every column from 3 on uses
             * the SemanticProperty renderer.
             */
            public Class getColumnClass(int columnIndex) {
                switch (columnIndex) {
                    case 0:
                        return Boolean.class;
                    case 1:
                    case 2:
                        return String.class;
                }
                return SemanticProperty.class;
            }

            public int getColumnCount() {
                return columns.length;
            }

            public String getColumnName(int column) {
                return columns[column];
            }

            public int getRowCount() {
                return objects.length;
            }

            /**
             * Maps columns 3 and up with i = column - 3: column 4 gives resource slot 1, and
             * column 7 gives i = 4, which is shift index 1.
             */
            public Object getValueAt(int rowIndex, int columnIndex) {
                WorkEvent event = objects[rowIndex];
                switch (columnIndex) {
                    case 0:
                        return new Boolean(selected[rowIndex]);
                    case 1:
                        return event.getName();
                    case 2:
                        return event.getParent().getName();
                }
                int i = columnIndex - 3;
                if ((0 <= i) && (i < 3)) {
                    return event.getResourceSemanticProperty(i);
                } else if (i >= 3) {
                    return event.getShiftSemanticProperty(
                            (Shift) m_object.getShifts().get(i - 3));
                }
                return null;
            }

            /**
             * Since only column 0 is editable, the value is always the Boolean from the check box;
             * a repaint event fires only when the tick actually changes.
             */
            public void setValueAt(Object src, int rowIndex, int columnIndex) {
                boolean value = ((Boolean) src).booleanValue();
                if (columnIndex == 0) {
                    if (selected[rowIndex] != value) {
                        selected[rowIndex] = value;
                        fireTableRowsUpdated(rowIndex, rowIndex);
                    }
                }
            }

        }

        // ........................................ SourceTableModelAdapter

        class SourceTableModelAdapter extends AbstractTableModel
                implements TableModel {

            // ....................... fields

            String[] columns;

            /**
             * Sized when the object is built as 3 resource slots plus one slot per shift. The
             * field initializer runs before the constructor body, so the column loop can rely on
             * result.length.
             */
            SemanticProperty[] result = new SemanticProperty[3 + m_object.getShifts().size()];

            // ....................... constructors

            SourceTableModelAdapter() {

                // set column names
                columns = new String[result.length];
                // Uses the same order as doSetSemanticProperties: the first three columns are
                // resource slots and each later column is shift i - 3.
                for (int i = 0; i < columns.length; i++) {
                    if (i < 3) {
                        columns[i] = ClassUtility.getDisplayName(SemanticProperty.class) +
                                " [" + i + "]";
                    } else {
                        Shift shift = (Shift) m_object.getShifts().get(i - 3);
                        columns[i] = shift.getName();
                    }
                }

            }

            // ....................... TableModel implementation

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                // Every cell can be edited with the table's combo editor.
                return true;
            }

            public Class getColumnClass(int columnIndex) {
                // Reports SemanticProperty for every column, which chooses the combo editor and
                // the shared renderer.
                return result.getClass().getComponentType();
            }

            public int getColumnCount() {
                return columns.length;
            }

            public String getColumnName(int column) {
                return columns[column];
            }

            public int getRowCount() {
                // One row holds the whole set of settings.
                return 1;
            }

            public Object getValueAt(int rowIndex, int columnIndex) {
                return result[columnIndex];
            }

            public void setValueAt(Object src, int rowIndex, int columnIndex) {
                // The blank combo entry and any non-property value are stored as null.
                result[columnIndex] = src instanceof SemanticProperty ?
                        ((SemanticProperty) src)
                        : null;
            }

        }

    }

    // ........................................ WorkEventPanel

    class WorkEventPanel extends JPanel {

        // ................... controls

        JTable tWorkDays = new JTable();

        // ........................................ constructor

        WorkEventPanel(WorkDay[] days, boolean[] enabled) {

            // init panel
            initForm();

            // table to show selected
            tWorkDays.setModel(new TableModelAdapter(days, enabled));
            // Keeps the tick-box column between one and two row heights wide.
            tWorkDays.getColumnModel().getColumn(0).setMinWidth(tWorkDays.getRowHeight());
            tWorkDays.getColumnModel().getColumn(0).setMaxWidth(tWorkDays.getRowHeight() * 2);
            Dimension d = tWorkDays.getPreferredScrollableViewportSize();
            // A fixed 325-pixel width is enough for a tick box and a day name.
            d.width = 325;
            d.height = Math.min(d.height, tWorkDays.getPreferredSize().height + 2);
            tWorkDays.setPreferredScrollableViewportSize(d);

        }

        // ........................................ getResult

        WorkDay[] getResult() {
            // Returns the days ticked when the dialog closed.
            return ((TableModelAdapter) tWorkDays.getModel()).getSelected();
        }

        // ........................................ initForm

        private void initForm() {

            // Set before the constructor sizes the table, so the height cap is based on 22-pixel
            // rows.
            tWorkDays.setRowHeight(22);

            setLayout(new BorderLayout());
            add(new JScrollPane(tWorkDays), BorderLayout.CENTER);

        }

        // ........................................ TableModelAdapter

        class TableModelAdapter extends AbstractTableModel
                implements TableModel {

            // ....................... fields

            String[] columns = {"", "WorkDay"};

            WorkDay[] objects;

            boolean[] selected;

            // ....................... constructors

            TableModelAdapter(WorkDay[] items, boolean[] enabled) {
                // Rows follow the order of the days array passed in.
                objects = items;
                // Uses the caller's array itself, so initial ticks come from it and tick edits
                // write back into it.
                selected = enabled;
            }

            // ....................... getSelected

            WorkDay[] getSelected() {
                Vector vector = new Vector();
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i]) {
                        vector.addElement(objects[i]);
                    }
                }
                // Collects the ticked days in row order.
                return (WorkDay[]) Utility.toArray(WorkDay.class, vector);
            }

            // ....................... TableModel implementation

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                // Only the tick box can be edited; day names are read-only.
                return columnIndex == 0;
            }

            public Class getColumnClass(int columnIndex) {
                // Boolean gives column 0 a check box; column 1 shows the day name as text.
                return columnIndex == 0 ? Boolean.class : String.class;
            }

            public int getColumnCount() {
                return columns.length;
            }

            public String getColumnName(int column) {
                return columns[column];
            }

            public int getRowCount() {
                return objects.length;
            }

            public Object getValueAt(int rowIndex, int columnIndex) {
                WorkDay day = objects[rowIndex];
                switch (columnIndex) {
                    case 0:
                        // Shows the current tick state for the row.
                        return new Boolean(selected[rowIndex]);
                    case 1:
                        return day.getName();
                }
                return null;
            }

            public void setValueAt(Object src, int rowIndex, int columnIndex) {
                // Reached only for column 0, so the value is the check box's Boolean; a row
                // repaint fires only when the tick changes.
                boolean value = ((Boolean) src).booleanValue();
                if (columnIndex == 0) {
                    if (selected[rowIndex] != value) {
                        selected[rowIndex] = value;
                        fireTableRowsUpdated(rowIndex, rowIndex);
                    }
                }
            }

        }

    }

    // ........................................ TreeNodeAdapter

    class TreeNodeAdapter extends DefaultTreeNode
            implements ClientObjectListener, PropertyChangeListener {

        // ....................................... constructors

        TreeNodeAdapter(Object userObject) {
            // Children are not created here; getChildCount and getChildAt create them on first
            // use.
            super(userObject);
        }

        // ....................................... DefaultNode overrides

        public void setUserObject(Object userObject) {

            // clean-up old UserObject
            Object obj = getUserObject();
            // Unsubscribes from the old client object before the swap, so clear(), which passes
            // null, leaves nothing listening to a discarded node.
            if (obj instanceof AbstractClient) {
                ((AbstractClient) obj).removeClientObjectListener(this);
                ((AbstractClient) obj).removePropertyChangeListener(this);
            }

            // set new userObject
            super.setUserObject(userObject);

            // intialize new UserObject
            obj = getUserObject();
            if (obj instanceof AbstractClient) {
                ((AbstractClient) obj).addClientObjectListener(this);
                ((AbstractClient) obj).addPropertyChangeListener(this);
            }

        }


        // ....................................... PropertyChangeListener implementation

        public void propertyChange(PropertyChangeEvent evt) {
            // Only a "name" change repaints this node's label; other property changes leave the
            // tree as it is.
            if ("name".equals(evt.getPropertyName())) {
                ((TreeModelAdapter) tree.getModel()).nodeChanged(this);
            }
        }

        // ....................................... ClientObjectListener implementation

        public void dispatch(ClientObjectEvent e) {
            // Any client-object event drops this node's whole subtree and fires a structure
            // change; the children are rebuilt from current data the next time the tree asks for
            // them.
            clearAllChildren();
            ((TreeModelAdapter) tree.getModel()).nodeStructureChanged(this);
        }

        // ....................................... lazy child creation

        private void init(Object userObject) {

            // create array for new objects
            Object[] array = null;

            // init array
            if (userObject instanceof WorkSchedule) {
                // The root always gets exactly two children, the WorkDay array and the
                // ExceptionDay array. These snapshots become the group nodes' user objects, and
                // the group nodes build their own children from them.
                array = new Object[]{Utility.toArray(WorkDay.class,
                        ((WorkSchedule) userObject).getWorkDays()),
                        Utility.toArray(ExceptionDay.class,
                        ((WorkSchedule) userObject).getExceptionDays())
                };
            } else if (userObject instanceof WorkDay) {
                // A day's children are its work events. For work events and any other object no
                // array is built, children stays null, and init runs again on every later query.
                array = Utility.toArray(WorkEvent.class,
                        ((WorkDay) userObject).getWorkEvents());
            } else if (userObject instanceof Object[]) {
                // Each element of a group array becomes its own child node.
                array = (Object[]) userObject;
            }

            // init children
            if (array != null) {
                // Each new child gets this node as its parent directly, without going through
                // insert.
                children = new Vector(array.length);
                for (int i = 0; i < array.length; i++) {
                    TreeNodeAdapter newChild = new TreeNodeAdapter(array[i]);
                    newChild.setParent(this);
                    children.addElement(newChild);
                }
            }

        }

        /**
         * Clears each child's subtree and listeners first, then drops the children; setting
         * children to null is what makes the next query rebuild them.
         */
        protected void clearAllChildren() {
            if (children == null) { return; }
            ListIterator iterator = children.listIterator();
            while (iterator.hasNext()) {
                ((TreeNodeAdapter) iterator.next()).clear();
            }
            removeAllChildren();
            children = null;
        }

        /**
         * Detaches this node from its client object after its subtree has been cleared.
         */
        protected void clear() {
            clearAllChildren();
            setUserObject(null);
        }
        // ....................................... TreeNode implementation

        public int getChildCount() {
            // Builds children lazily on the first count, so only parts of the tree that are opened
            // or searched get nodes.
            if (children == null) {
                init(getUserObject());
            }
            return super.getChildCount();
        }

        public TreeNode getChildAt(int index) {
            // Builds children lazily here too, in case the tree asks for a child before asking for
            // the count.
            if (children == null) {
                init(getUserObject());
            }
            return super.getChildAt(index);
        }

    }

    // ...................................... TreeModelAdapter

    class TreeModelAdapter extends DefaultTreeModel {

        /**
         * The root is the node that wraps the schedule; setObject creates a new one for each
         * object it is given.
         */
        TreeModelAdapter(TreeNodeAdapter root) {
            super(root);
        }

        /**
         * Searches depth-first for a node whose user object is the same instance. Children are
         * checked from last to first, and each child count builds that node's children, so a full
         * search creates the whole tree.
         */
        Object find(Object node, Object userObj) {
            if ((node instanceof DefaultMutableTreeNode) &&
                    ((DefaultMutableTreeNode) node).getUserObject() == userObj) {
                return node;
            }
            for (int i = getChildCount(node) - 1; i >= 0; i--) {
                Object result = find(getChild(node, i), userObj);
                if (result != null) {
                    return result;
                }
            }
            return null;
        }

        /**
         * Returns the path from the root to the matching node, or null when no node holds obj.
         */
        TreePath getTreePath(Object obj) {
            TreeNode node = (TreeNode) find(getRoot(), obj);
            return node != null ?
                    new TreePath(getPathToRoot(node)) :
                    null;
        }

        /**
         * Renames only WorkDay objects and does not call super, so the node keeps its user object;
         * the label changes only when the day reports a "name" property change to propertyChange.
         */
        public void valueForPathChanged(TreePath path, Object newValue) {
            Object before = path != null ? path.getLastPathComponent() : null;
            if (before instanceof TreeNodeAdapter) {
                before = ((TreeNodeAdapter) before).getUserObject();
            }
            if (before instanceof WorkDay) {
                ((WorkDay) before).setName((String) newValue);
            }
        }

    }

}
