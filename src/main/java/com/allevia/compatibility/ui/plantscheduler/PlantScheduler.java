/*
 * Presents a scheduling control as four tabs: a job schedule and a resource schedule, each a Gantt
 * chart above a resource manager in a split pane, then a resource graph chart and a resource
 * calendar. Every view is given the same Schedule and a back-reference to this control, and
 * colour, time-format and selection calls are passed on to the three charts. The constructor
 * builds the layout first, then wires the charts and managers, then installs an empty schedule,
 * and last registers default handlers that turn item-selected, schedule-changed and tab-change
 * events into script evaluations unless the control runs in web mode. Handlers are kept in
 * per-event listener lists and run newest first.
 */
package com.allevia.compatibility.ui.plantscheduler;

import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.EventHandler;
import com.allevia.compatibility.ui.ScriptArgument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.JTableHeader;

/**
        * A plant scheduler.
 */
public class PlantScheduler extends CControl
{



    public final static String ITEM_SELECTED = "itemSelected";
    public final static String SCHEDULE_CHANGED = "scheduleChanged";
    public final static String SELECT_INDEX_CHANGED = "selectedIndexChanged";

    /**
     * Event names reported by getEvents; the same array instance is returned, not a copy.
     */
    private final static String EVENTS[] =
    {
        "formPropertyChanged", "globalPropertyChanged",
        ITEM_SELECTED, SCHEDULE_CHANGED, SELECT_INDEX_CHANGED
    };

    /**
     * Requested enabled state, kept apart from the panel's actual state, which also depends on
     * whether the parent is enabled.
     */
    private boolean enabled = true;

    /**
     * Each list holds handlers of only one type, ScheduleEventHandler here and in
     * m_ScheduleChanged and EventHandler in m_SelectedIndexChanged; the casts in invoke rely on
     * this.
     */
    private EventListenerList m_ItemSelected = new EventListenerList();
    private EventListenerList m_ScheduleChanged = new EventListenerList();
    private EventListenerList m_SelectedIndexChanged = new EventListenerList();

    /**
     * The single schedule shared by every chart, manager and the calendar; setSchedule disposes
     * the previous one when it is replaced.
     */
    private Schedule m_schedule;

    /**
     * Both filter flags only trigger a redraw of the three charts when they actually change.
     */
    private boolean m_filteringEnabled = false;
    private boolean m_resourceFilteringEnabled = false;







    /**
     * Charts 1 and 2 are each paired with a resource manager through the split panes below; chart
     * 3 and the calendar fill their own tabs.
     */
    private ResourceManager resourceManager1 = new ResourceManager();
    private GanttChart ganttChart2 = new GanttChart();
    private GanttChart ganttChart3 = new GanttChart();
    private GanttChart ganttChart1 = new GanttChart();
    private ResourceCalendar resourceCalendar1 = new ResourceCalendar();
    private ResourceManager resourceManager2 = new ResourceManager();

    JTabbedPane tcView = new JTabbedPane();
    JSplitPane vSplitPane1 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, ganttChart1, resourceManager1);
    JSplitPane vSplitPane2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, ganttChart2, resourceManager2);
    /**
     * Root panel handed out by getNativeComponent; the focus, colour, font, visibility and tooltip
     * hooks act only on this panel, not on the inner views.
     */
    JPanel m_this = new JPanel();


    public PlantScheduler()
    {
        super();



        // The tabs and the tab-change listener must exist before the views are wired and a
        // schedule is installed.
        initForm();



        ganttChart3.setRowHeight(72);

        ganttChart1.setDisplay(0);
        ganttChart2.setDisplay(1);
        ganttChart3.setDisplay(2);

        ganttChart1.setResourceManager(resourceManager1);
        ganttChart2.setResourceManager(resourceManager2);

        ganttChart1.setPlantScheduler(this);
        ganttChart2.setPlantScheduler(this);
        ganttChart3.setPlantScheduler(this);

        resourceManager1.setPlantScheduler(this);
        resourceManager2.setPlantScheduler(this);

        // Runs before any handler is registered, so installing the first schedule does not reach
        // the script handlers below.
        createSchedule();



        // The following code defines event handlers for the onItemSelected, onScheduleChanged, and onSelectedIndexChanged events.
        // In order to react in a script to an event raised by this bean,
        // the bean calls the event handler through the fireEvaluateScript method.
        addOnItemSelected(new ScheduleEventHandler()
        {
            public void dispatch(ScheduleEvent event)
            {
                if (!isWeb()) {
                    // The event travels to the script as a single argument named "ScheduleEvent".
                    ScriptArgument args[] = new ScriptArgument[1];
                    args[0] = new ScriptArgument("ScheduleEvent", event);
                    fireEvaluateScript(ITEM_SELECTED, args);
                }
            }
        });

        addOnScheduleChanged(new ScheduleEventHandler()
        {
            public void dispatch(ScheduleEvent event)
            {
                if (!isWeb()) {
                    ScriptArgument args[] = new ScriptArgument[1];
                    args[0] = new ScriptArgument("ScheduleEvent", event);
                    fireEvaluateScript(SCHEDULE_CHANGED, args);
                }
            }
        });

        addOnSelectedIndexChanged(new EventHandler()
        {
            public void dispatch(Object source, EventObject event)
            {
                if (!isWeb()) {
                    // Tab changes carry no script arguments.
                    fireEvaluateScript(SELECT_INDEX_CHANGED, null);
                }
            }
        });

    }


    protected boolean getEnabled_()
    {
        return enabled;
    }

    /**
     * In AWT, requestFocus may finish later, so a false result can mean the focus transfer is
     * still pending.
     */
    protected boolean focus_()
    {
        m_this.requestFocus();
        return m_this.hasFocus();
    }

    protected String getText_()
    {
        return null;
    }

    protected boolean getFocused_()
    {
        return m_this.hasFocus();
    }

    protected void repaint_()
    {
        m_this.repaint();
    }

    protected void select_()
    {
        m_this.requestFocus();
    }

    protected void setBackColor_(Color color)
    {
        m_this.setBackground(color);
    }

    /**
     * The requested state is remembered even while the parent is disabled, so it can be applied
     * once the parent is enabled again.
     */
    protected void setEnabled_(boolean enabled)
    {
        this.enabled = enabled;

        if (isParentEnabled())
        {
            m_this.setEnabled(enabled);
        }
        else
        {
            m_this.setEnabled(false);
        }
    }

    protected void enable()
    {
        m_this.setEnabled(true);
    }

    /**
     * Acts only on the first tab's chart, resource manager and split pane, plus the tab strip and
     * root panel; the other tabs' views are left as they are.
     */
    protected void disable()
    {
        // So many components need their enable-state changed that
        // we'll iterate through all the known ones here...
        ganttChart1.setEnabled(false);
        ganttChart1.hLeftScroll.setEnabled(false);
        ganttChart1.hRightScroll.setEnabled(false);
        ganttChart1.m_leftBase.setEnabled(false);
        ganttChart1.m_leftData.setEnabled(false);
        // The enable calls above do not disable the mouse listeners,
        // so each mouse listener is removed from these components:
        MouseListener[] listeners;
        listeners = ganttChart1.m_leftData.getMouseListeners();
        for (int i = 0; i < listeners.length; i++)
        {
            ganttChart1.m_leftData.removeMouseListener(listeners[i]);
        }
        ganttChart1.m_leftHeader.setEnabled(false);
        listeners = ganttChart1.m_leftHeader.getMouseListeners();
        for (int i = 0; i < listeners.length; i++)
        {
            ganttChart1.m_leftHeader.removeMouseListener(listeners[i]);
        }
        ganttChart1.m_rightBase.setEnabled(false);
        ganttChart1.m_rightData.setEnabled(false);
        ganttChart1.m_rightHeader.setEnabled(false);
        listeners = ganttChart1.m_rightHeader.getMouseListeners();
        for (int i = 0; i < listeners.length; i++)
        {
            ganttChart1.m_rightHeader.removeMouseListener(listeners[i]);
        }
        // Catches any children of the chart not named individually above.
        Component components[] = ganttChart1.getComponents();
        for (int i = 0; i < components.length; i++)
            components[i].setEnabled(false);
        ganttChart1.vScroll.setEnabled(false);
        resourceManager1.setEnabled(false);
        resourceManager1.tResources.setEnabled(false);

        resourceManager1.btnCancel.setEnabled(false);
        resourceManager1.btnOK.setEnabled(false);
        resourceManager1.edName.setEnabled(false);
        resourceManager1.lType.setEnabled(false);
        resourceManager1.pTop.setEnabled(false);
        resourceManager1.tPredecessors.setEnabled(false);
        // In order for the JTable's header to appear disabled,
        // make the foreground GRAY, and still remove
        // the mouse listeners, otherwise, user can still click
        // on the header to reorder the columns!
        JTableHeader header = resourceManager1.tPredecessors.getTableHeader();
        header.setForeground(Color.GRAY);
        listeners = header.getMouseListeners();
        for (int i = 0; i < listeners.length; i++)
        {
            header.removeMouseListener(listeners[i]);
        }
        vSplitPane1.setEnabled(false);
        vSplitPane1.setOneTouchExpandable(false);
        tcView.setEnabled(false);
        m_this.setEnabled(false);
    }

    protected void setFont_(Font font)
    {
        m_this.setFont(font);
    }

    protected void setForeColor_(Color color)
    {
        m_this.setForeground(color);
    }

    protected void setText_(String text)
    {
    }

    protected void setVisible_(boolean visible)
    {
        m_this.setVisible(visible);
    }

    protected void setToolTipText_(String text)
    {
        m_this.setToolTipText(text);
    }

    public String getBaseName()
    {
        return "plantScheduler";
    }

    public Object getNativeComponent()
    {
        return m_this;
    }

    public String[] getEvents()
    {
        return EVENTS;
    }

    /**
     * Stores the web flag that every default event handler checks before evaluating a script.
     */
    protected void start_(boolean web)
    {
        setWeb(web);



    }

    protected void stop_()
    {
    }


    /**
     * Forwards the listener to the tab strip and to each view, so key events that reach any of
     * them also reach the listener; removeKeyListener must use the same component list for the two
     * to stay symmetric.
     */
    public void addKeyListener(KeyListener newListener)
    {
        super.addKeyListener(newListener);

        // Now, add this key listener to all internal components...

        JComponent components[] =
        {
            tcView, ganttChart1, resourceManager1, ganttChart2, resourceManager2,
            ganttChart3, resourceCalendar1
        };

        for (int i = 0; i < components.length; i++)
        {
            components[i].addKeyListener(newListener);
        }
    }

    public void removeKeyListener(KeyListener oldListener)
    {
        super.removeKeyListener(oldListener);

        // Now, remove this key listener from all internal components...

        JComponent components[] =
        {
            tcView, ganttChart1, resourceManager1, ganttChart2, resourceManager2,
            ganttChart3, resourceCalendar1
        };

        for (int i = 0; i < components.length; i++)
        {
            components[i].removeKeyListener(oldListener);
        }
    }



    /**
     * Scripts are stored under the same event-name constant that the default handler passes to
     * fireEvaluateScript.
     */
    public String getItemSelectedScript()
    {
        return retrieve(ITEM_SELECTED);
    }

    public void setItemSelectedScript(String script)
    {
        put(ITEM_SELECTED, script);
    }



    public String getScheduleChangedScript()
    {
        return retrieve(SCHEDULE_CHANGED);
    }

    public void setScheduleChangedScript(String script)
    {
        put(SCHEDULE_CHANGED, script);
    }



    public String getSelectedIndexChangedScript()
    {
        return retrieve(SELECT_INDEX_CHANGED);
    }

    public void setSelectedIndexChangedScript(String script)
    {
        put(SELECT_INDEX_CHANGED, script);
    }





    public void addOnItemSelected(ScheduleEventHandler eventHandler)
    {
        m_ItemSelected.add(ScheduleEventHandler.class, eventHandler);
    }

    public void addOnScheduleChanged(ScheduleEventHandler eventHandler)
    {
        m_ScheduleChanged.add(ScheduleEventHandler.class, eventHandler);
    }

    public void addOnSelectedIndexChanged(EventHandler eventHandler)
    {
        m_SelectedIndexChanged.add(EventHandler.class, eventHandler);
    }

    /**
     * Replaces the current schedule, disposing it, with a new empty one and returns it.
     */
    public Schedule createSchedule()
    {
        Schedule schedule = new Schedule();
        setSchedule(schedule);
        return schedule;
    }


    public void dispose()
    {
    }

    /**
     * Colour getters read from the first chart only; the setters write all three charts, so the
     * value there stands for all of them.
     */
    public Color getNormalColor()
    {
        return ganttChart1.getNormalColor();
    }

    public Color getLateColor()
    {
        return ganttChart1.getLateColor();
    }

    public Color getOverloadColor()
    {
        return ganttChart1.getOverloadColor();
    }

    public Color getResourceNormalColor()
    {
        return ganttChart1.getResourceNormalColor();
    }

    public Color getResourceOverloadColor()
    {
        return ganttChart1.getResourceOverloadColor();
    }

    public Color getActualFinishedColor()
    {
        return ganttChart1.getActualFinishedColor();
    }

    public Color getActualInProgressColor()
    {
        return ganttChart1.getActualInProgressColor();
    }

    public boolean getResourceManagerVisible()
    {
        return resourceManager1.isVisible();
    }

    public Schedule getSchedule()
    {
        return m_schedule;
    }

    public String getTimeFormat(int format)
    {
        return ganttChart1.getTimeFormat(format);
    }

    /**
     * Page indices 0 to 2 map to the three charts; the calendar page (3) or any other value
     * returns -1.
     */
    public int getSelectedRow(int pageIndex)
    {
        int rowIndex = -1;

        switch (pageIndex)
        {
            case 0 :
                rowIndex = ganttChart1.getSelectedRow();
                break;

            case 1 :
                rowIndex = ganttChart2.getSelectedRow();
                break;

            case 2 :
                rowIndex = ganttChart3.getSelectedRow();
                break;
        }

        return rowIndex;
    }

    /**
     * As with getSelectedRow, a page without a chart yields null.
     */
    public Object getSelectedObject(int pageIndex)
    {
        Object object = null;

        switch (pageIndex)
        {
            case 0 :
                object = ganttChart1.getSelectedObject();
                break;

            case 1 :
                object = ganttChart2.getSelectedObject();
                break;

            case 2 :
                object = ganttChart3.getSelectedObject();
                break;
        }

        return object;
    }

    public int getSelectedIndex()
    {
        return tcView.getSelectedIndex();
    }

    public String getTimeOfDayFormat()
    {
        return ganttChart1.getTimeOfDayFormat();
    }

    public boolean isFilteringEnabled()
    {
        return m_filteringEnabled;
    }

    public boolean isResourceFilteringEnabled()
    {
        return m_resourceFilteringEnabled;
    }

    /**
     * getListenerList holds class/listener pairs, so listeners sit at odd indices; walking down
     * from the end runs the newest handler first, e.g. with two handlers the length is 4 and
     * indices 3 then 1 are dispatched.
     */
    private void invoke(EventListenerList list, ScheduleEvent event)
    {
        Object[] listeners = list.getListenerList();

        for (int index = listeners.length - 2; index >= 0; index -= 2)
        {
            ((ScheduleEventHandler)listeners[index + 1]).dispatch(event);
        }
    }

    private void invoke(EventListenerList list, EventObject event)
    {
        Object[] listeners = list.getListenerList();

        for (int index = listeners.length - 2; index >= 0; index -= 2)
        {
            ((EventHandler)listeners[index + 1]).dispatch(this, event);
        }
    }

    protected void onItemSelected(ScheduleEvent event)
    {
        invoke(m_ItemSelected, event);
    }

    protected void onScheduleChanged(ScheduleEvent event)
    {
        invoke(m_ScheduleChanged, event);
    }

    protected void onSelectedIndexChanged(ChangeEvent event)
    {
        invoke(m_SelectedIndexChanged, event);
    }

    public void removeOnItemSelected(ScheduleEventHandler eventHandler)
    {
        m_ItemSelected.remove(ScheduleEventHandler.class, eventHandler);
    }

    public void removeOnScheduleChanged(ScheduleEventHandler eventHandler)
    {
        m_ScheduleChanged.remove(ScheduleEventHandler.class, eventHandler);
    }

    public void removeOnSelectedIndexChanged(EventHandler eventHandler)
    {
        m_SelectedIndexChanged.remove(EventHandler.class, eventHandler);
    }

    /**
     * The old value is read before the charts change, so the property change event carries the
     * real before and after colours.
     */
    public void setNormalColor(Color color)
    {
        Color oldColor = getNormalColor();
        ganttChart1.setNormalColor(color);
        ganttChart2.setNormalColor(color);
        ganttChart3.setNormalColor(color);
        firePropertyChange("normalColor", oldColor, color);
    }

    public void setLateColor(Color color)
    {
        Color oldColor = getLateColor();
        ganttChart1.setLateColor(color);
        ganttChart2.setLateColor(color);
        ganttChart3.setLateColor(color);
        firePropertyChange("lateColor", oldColor, color);
    }

    public void setOverloadColor(Color color)
    {
        Color oldColor = getOverloadColor();
        ganttChart1.setOverloadColor(color);
        ganttChart2.setOverloadColor(color);
        ganttChart3.setOverloadColor(color);
        firePropertyChange("overloadColor", oldColor, color);
    }

    public void setResourceNormalColor(Color color)
    {
        Color oldColor = getResourceNormalColor();
        ganttChart1.setResourceNormalColor(color);
        ganttChart2.setResourceNormalColor(color);
        ganttChart3.setResourceNormalColor(color);
        firePropertyChange("resourceNormalColor", oldColor, color);
    }

    public void setResourceOverloadColor(Color color)
    {
        Color oldColor = getResourceOverloadColor();
        ganttChart1.setResourceOverloadColor(color);
        ganttChart2.setResourceOverloadColor(color);
        ganttChart3.setResourceOverloadColor(color);
        firePropertyChange("resourceOverloadColor", oldColor, color);
    }

    public void setActualFinishedColor(Color color)
    {
        Color oldColor = getActualFinishedColor();
        ganttChart1.setActualFinishedColor(color);
        ganttChart2.setActualFinishedColor(color);
        ganttChart3.setActualFinishedColor(color);
        firePropertyChange("actualFinishedColor", oldColor, color);
    }

    public void setActualInProgressColor(Color color)
    {
        Color oldColor = getActualInProgressColor();
        ganttChart1.setActualInProgressColor(color);
        ganttChart2.setActualInProgressColor(color);
        ganttChart3.setActualInProgressColor(color);
        firePropertyChange("actualInProgressColor", oldColor, color);
    }

    /**
     * Setting the current value again is a no-op and avoids a redraw.
     */
    public void setFilteringEnabled(boolean filteringEnabled)
    {
        if (filteringEnabled != m_filteringEnabled)
        {
            m_filteringEnabled = filteringEnabled;
            updateSchedule();
        }
    }

    public void setResourceFilteringEnabled(boolean resourceFilteringEnabled)
    {
        if (resourceFilteringEnabled != m_resourceFilteringEnabled)
        {
            m_resourceFilteringEnabled = resourceFilteringEnabled;
            updateSchedule();
        }
    }

    /**
     * The previous visibility comes from the first manager only; both managers are then set to the
     * same value.
     */
    public void setResourceManagerVisible(boolean visible)
    {
        boolean oldVisible = getResourceManagerVisible();
        resourceManager1.setVisible(visible);
        resourceManager2.setVisible(visible);

        if (visible)
        {
            // In JSplitPane a negative divider location resets the divider to respect the top
            // component's preferred size when the manager is shown again.
            vSplitPane1.setDividerLocation(-1);
            vSplitPane2.setDividerLocation(-1);
        }

        firePropertyChange("resourceManagerVisible", oldVisible, visible);
    }

    /**
     * The argument must be non-null, since the calendar is attached to it at the end; the old
     * schedule is disposed before all six views switch to the new one.
     */
    public void setSchedule(Schedule schedule)
    {
        if (m_schedule != null)
        {
            m_schedule.dispose();
        }

        m_schedule = schedule;

        ganttChart1.setSchedule(m_schedule);
        ganttChart2.setSchedule(m_schedule);
        ganttChart3.setSchedule(m_schedule);
        resourceManager1.setSchedule(m_schedule);
        resourceManager2.setSchedule(m_schedule);
        resourceCalendar1.setSchedule(m_schedule);
        m_schedule.setResourceCalendar(resourceCalendar1);
    }

    /**
     * Accepts only 0 to 3, one per tab added in initForm; other values are ignored silently.
     */
    public void setSelectedIndex(int index)
    {
        if (index >= 0 && index < 4)
        {
            tcView.setSelectedIndex(index);
        }
    }

    public void setSelectedRow(int pageIndex, int rowIndex)
    {
        switch (pageIndex)
        {
            case 0 :
                ganttChart1.setSelectedRow(rowIndex);
                break;

            case 1 :
                ganttChart2.setSelectedRow(rowIndex);
                break;

            case 2 :
                ganttChart3.setSelectedRow(rowIndex);
                break;
        }
    }

    /**
     * The format goes to all three charts first, and only then is each chart's time scale reset.
     */
    public void setTimeFormat(int format, String timeFormat)
    {
        ganttChart1.setTimeFormat(format, timeFormat);
        ganttChart2.setTimeFormat(format, timeFormat);
        ganttChart3.setTimeFormat(format, timeFormat);

        ganttChart1.setPrivateTimeScale();
        ganttChart2.setPrivateTimeScale();
        ganttChart3.setPrivateTimeScale();
    }

    /**
     * invalidate only marks the charts' layout as out of date; it does not repaint them itself.
     */
    public void setTimeOfDayFormat(String timeOfDayFormat)
    {
        ganttChart1.setTimeOfDayFormat(timeOfDayFormat);
        ganttChart2.setTimeOfDayFormat(timeOfDayFormat);
        ganttChart3.setTimeOfDayFormat(timeOfDayFormat);
        ganttChart1.invalidate();
        ganttChart2.invalidate();
        ganttChart3.invalidate();
    }

    /**
     * Activates the chart on the newly selected tab, then notifies handlers; the calendar tab
     * activates nothing but still raises the event.
     */
    private void tcView_selectedIndexChanged(ChangeEvent event)
    {
        switch (tcView.getSelectedIndex())
        {
            case 0 :
                ganttChart1.activated();
                break;

            case 1 :
                ganttChart2.activated();
                break;

            case 2 :
                ganttChart3.activated();
                break;
        }

        onSelectedIndexChanged(event);
    }

    public void updateSchedule()
    {
        ganttChart1.displaySchedule();
        ganttChart2.displaySchedule();
        ganttChart3.displaySchedule();
    }

    private void initForm()
    {
        // A zero preferred size keeps the divider from being driven by the components' own sizes,
        // leaving the proportional settings below in control.
        ganttChart1.setPreferredSize(new Dimension(0, 0));
        resourceManager1.setPreferredSize(new Dimension(0, 0));

        vSplitPane1.setDividerLocation(0.618);
        // With a resize weight of 0.618 the top chart takes that share of any change in height;
        // 100 extra pixels give it about 62 and the manager about 38.
        vSplitPane1.setResizeWeight(0.618);
        vSplitPane1.setOneTouchExpandable(true);

        ganttChart2.setPreferredSize(new Dimension(0, 0));
        resourceManager2.setPreferredSize(new Dimension(0, 0));

        vSplitPane2.setDividerLocation(0.618);
        vSplitPane2.setResizeWeight(0.618);
        vSplitPane2.setOneTouchExpandable(true);

        tcView.setTabPlacement(JTabbedPane.BOTTOM);
        tcView.addTab("Job Schedule", vSplitPane1);
        tcView.addTab("Resource Schedule", vSplitPane2);
        tcView.addTab("Resource Graph", ganttChart3);
        tcView.addTab("Resource Calendar", resourceCalendar1);

        // Routes every tab change through tcView_selectedIndexChanged.
        tcView.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent event)
            {
                tcView_selectedIndexChanged(event);
            }
        });

        m_this.setLayout(new BorderLayout());
        m_this.add(tcView, BorderLayout.CENTER);
    }
}
