/*
 * Builds a status screen that shows event-processing statistics and lets the user enable or
 * disable events in the running event sheet. A row of buttons picks one of five views, and show()
 * puts a fresh table model and matching cell renderer on a single shared table for that view. Each
 * model fills its rows lazily from the event sheet environment the first time the table asks for
 * rows or values. The chosen view index is stored in the application under SCREEN_NAME, so init(),
 * Refresh and Reload all redraw whatever view was last shown. In the manage view each row carries
 * its own check box and save button, and saving writes the changed enabled flags back through the
 * environment.
 */
package com.talvaria.eventmanager.ui;

import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.pnuts.EventSheetEnvironment;
import com.allevia.compatibility.pnuts.FunctionThreadStatistics;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.talvaria.eventmanager.EventManager;
import com.talvaria.eventmanager.sheet.CalendarEventContainer;
import com.talvaria.eventmanager.sheet.EMEvent;
import com.talvaria.eventmanager.sheet.EventComponent;
import com.talvaria.eventmanager.sheet.EventContainer;
import com.talvaria.eventmanager.sheet.EventDefinition;
import com.talvaria.eventmanager.sheet.EventDefinitionContainer;
import com.talvaria.eventmanager.sheet.EventSheet;
import com.talvaria.eventmanager.sheet.JMSMessageEventContainer;
import com.talvaria.eventmanager.sheet.LiveDataEventContainer;
import com.talvaria.eventmanager.sheet.MessageGroupEventContainer;
import com.talvaria.eventmanager.sheet.SerialEventContainer;
import com.talvaria.eventmanager.sheet.SocketEventContainer;
import com.talvaria.eventmanager.sheet.TimerEventContainer;
import com.talvaria.eventmanager.sheet.WebServiceEventContainer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.CheckBox;
import nextapp.echo2.app.Component;
import nextapp.echo2.app.ContentPane;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.ImageReference;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.Row;
import nextapp.echo2.app.SplitPane;
import nextapp.echo2.app.Table;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;
import nextapp.echo2.app.table.AbstractTableModel;
import nextapp.echo2.app.table.TableCellRenderer;
import nextapp.echo2.extras.app.BorderPane;

public class ViewEventStatusScreen extends ContentPane {

    final static String STYLE_TABLE = "ViewEventStatusScreen.Table";
    final static String STYLE_TABLE_HEADER = "ViewEventStatusScreen.Table.Header.Label";
    final static String STYLE_TABLE_COLUMN = "ViewEventStatusScreen.Table.Column.Label";
    final static String STYLE_BORDER_PANE = "ViewEventStatusScreen.BorderPane";
    final static String STYLE_BUTTON = "ViewEventStatusScreen.Button";
    final static String STYLE_BUTTON_SELECTED = "ViewEventStatusScreen.Button.Selected";
    final static String STYLE_ROW = "ViewEventStatusScreen.Row";
    final static String STYLE_SPLIT_PANE = "ViewEventStatusScreen.SplitPane";
    final static String SCREEN_NAME = "ViewEventStatusScreen";

    /**
     * View indices passed to show() and setButtonState() and stored in the application under
     * SCREEN_NAME; both switches and the five button listeners must agree on these values.
     */
    final static int EVENT_SUMMARY = 0;
    final static int QUEUE_TIME = 1;
    final static int CURRENT_EVENT = 2;
    final static int FUNCTION_THREAD = 3;
    final static int MANAGE_EVENT = 4;

    /**
     * Rebuilt by Table5ModelAdapter.initData() on every build of the manage view, mapping each
     * event definition to the enabled flag it had when the table was filled.
     */
    Hashtable enableMap = null;

    /**
     * One table is shared by every view; only its model and default renderer are swapped.
     */
    Table table = new Table();
    Button btnEventSummary;
    Button btnQueueTime;
    Button btnCurrentEvent;
    Button btnFunctionThread;
    Button btnEventManage;

    public ViewEventStatusScreen() {
        super();

        table.setStyleName(STYLE_TABLE);
        table.setDefaultHeaderRenderer(new HeaderCellRenderer());
        // This renderer only applies until the first show() call, which installs the renderer for
        // the chosen view.
        table.setDefaultRenderer(Object.class, new ColumnCellRenderer());

        BorderPane panel = new BorderPane();
        panel.setStyleName(STYLE_BORDER_PANE);
        panel.add(table);

        btnEventSummary = new Button(Messages.getString("ViewEventStatusScreen.EventSummary"));
        btnEventSummary.setToolTipText(Messages.getString("ViewEventStatusScreen.EventSummary.ToolTip"));
        btnEventSummary.setStyleName(STYLE_BUTTON);
        btnEventSummary.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                show(EVENT_SUMMARY);
            }
        });

        btnQueueTime = new Button(Messages.getString("ViewEventStatusScreen.QueueTime"));
        btnQueueTime.setToolTipText(Messages.getString("ViewEventStatusScreen.QueueTime.ToolTip"));
        btnQueueTime.setStyleName(STYLE_BUTTON);
        btnQueueTime.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                show(QUEUE_TIME);
            }
        });

        btnCurrentEvent = new Button(Messages.getString("ViewEventStatusScreen.CurrentEvent"));
        btnCurrentEvent.setToolTipText(Messages.getString("ViewEventStatusScreen.CurrentEvent.ToolTip"));
        btnCurrentEvent.setStyleName(STYLE_BUTTON);
        btnCurrentEvent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                show(CURRENT_EVENT);
            }
        });

        btnFunctionThread = new Button(Messages.getString("ViewEventStatusScreen.FunctionThread"));
        btnFunctionThread.setToolTipText(Messages.getString("ViewEventStatusScreen.FunctionThread.ToolTip"));
        btnFunctionThread.setStyleName(STYLE_BUTTON);
        btnFunctionThread.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                show(FUNCTION_THREAD);
            }
        });

        btnEventManage = new Button(Messages.getString("ViewEventStatusScreen.ManageEvent"));
        btnEventManage.setToolTipText(Messages.getString("ViewEventStatusScreen.ManageEvent.ToolTip"));
        btnEventManage.setStyleName(STYLE_BUTTON);
        btnEventManage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                show(MANAGE_EVENT);
            }
        });

        // Refresh re-runs show() for the view already stored, which creates a new model and so
        // reads the statistics again.
        Button refresh = new Button(Messages.getString("Button.Refresh"));
        refresh.setToolTipText(Messages.getString("Button.Refresh.ToolTip"));
        refresh.setStyleName(STYLE_BUTTON);
        refresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                show(EventManagerGuiApp.getApp().getView(SCREEN_NAME));
            }
        });

        Button reload = new Button(Messages.getString("Button.Reload"));
        reload.setToolTipText(Messages.getString("Button.Reload.ToolTip"));
        reload.setStyleName(STYLE_BUTTON);
        // Reload first reinstalls the current event sheet by name, then rebuilds the current view
        // so the table reflects the reinstalled sheet.
        reload.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	reloadEventSheet();
                show(EventManagerGuiApp.getApp().getView(SCREEN_NAME));
            }
        });

        // The buttons appear as summary, queue time, function thread, current event and manage,
        // which is not the order of the view constants; the placement only affects layout.
        Row row = new Row();
        row.setStyleName(STYLE_ROW);
        row.add(btnEventSummary);
        row.add(btnQueueTime);
        row.add(btnFunctionThread);
        row.add(btnCurrentEvent);
        row.add(btnEventManage);
        row.add(refresh);
        row.add(reload);

        // The button row goes into the first pane of the split and the bordered table into the
        // second.
        SplitPane split_pane = new SplitPane();
        split_pane.setStyleName(STYLE_SPLIT_PANE);
        split_pane.add(row);
        split_pane.add(panel);

        add(split_pane);

    }

    public void init() {
        super.init();

        // Restores the view the user last chose, using the index kept by the application.
        show(EventManagerGuiApp.getApp().getView(SCREEN_NAME));

        //
        // Display a warning message if the statistics are not enabled
        //
        if (!EventManager.getEventManager().getEnvironment().isStatisticsEnabled()) {
            OptionDialog.showMessageDialog(this, Messages.getString("ViewEventStatusScreen.StatisticsNotEnabled.Title"),
                    Messages.getString("ViewEventStatusScreen.StatisticsNotEnabled.Message"), 2);
        }

        //
        // Display a warning if the running Event Sheet has Live Data Sources and the Server is running on Linux
        //
        EventSheetEnvironment environment = EventManager.getEventManager().getEnvironment();
        // Without a current sheet name there is nothing to check for live data, so the method
        // stops here and the Linux check is skipped.
        String eventSheetName = environment.getCurrentEventSheetName();
        if ((eventSheetName == null) || (eventSheetName.length() <= 0)) {
            return;
        }

        // The live-data warning is only considered when the os.name system property equals
        // "Linux", ignoring case.
        String os = System.getProperty("os.name");
        if (os.equalsIgnoreCase("Linux")) {
            try {
                if (environment.isContainLiveData(eventSheetName)) {
                    OptionDialog.showMessageDialog(this,
                            Messages.getString("ConfigureLoggingScreen.Warning.Title"),
                            Messages.getFormattedString("ServerConfigScreen.Linux.LiveData.Message",
                                    new String[]{eventSheetName}),
                            2);
                }
            }
            catch (Exception e) {
                // A failure while asking whether the sheet has live data is logged and its message
                // shown in a dialog; init() still completes.
                EventLog.logException(e, this, "getEventSheetNames");
                OptionDialog.showMessageDialog(this,
                        Messages.getString("ConfigureLoggingScreen.Exception.Title"),
                        e.getMessage(),
                        0);
            }
        }
    }

    private EventSheetEnvironment getEnvironment() {
        return EventManager.getEventManager().getEnvironment();
    }

    /**
     * Each call builds a new model, so statistics are always re-read rather than taken from an
     * earlier table. An unknown view index leaves the table unchanged but is still stored as the
     * current view.
     */
    private void show(int view) {
        switch (view) {
            case EVENT_SUMMARY:
                table.setModel(new Table1ModelAdapter());
                table.setDefaultRenderer(Object.class, new ColumnCellRenderer());
                // Column widths are set after setModel because the column model is rebuilt for the
                // new model; the narrow first column holds the event-type icon.
                table.getColumnModel().getColumn(0).setWidth(new Extent(1, Extent.PERCENT));
                break;
            case QUEUE_TIME:
                table.setModel(new Table2ModelAdapter());
                table.setDefaultRenderer(Object.class, new ColumnCellRenderer());
                break;
            case CURRENT_EVENT:
                table.setModel(new Table3ModelAdapter());
                table.setDefaultRenderer(Object.class, new ColumnCellRenderer());
                table.getColumnModel().getColumn(0).setWidth(new Extent(1, Extent.PERCENT));
                break;
            case FUNCTION_THREAD:
                table.setModel(new Table4ModelAdapter());
                table.setDefaultRenderer(Object.class, new ColumnCellRenderer());
                break;
            case MANAGE_EVENT:
                // The manage view needs ColumnCellRenderer5 so that its check box and button cells
                // are shown as the components themselves instead of as text.
                table.setModel(new Table5ModelAdapter());
                table.getColumnModel().getColumn(0).setWidth(new Extent(1, Extent.PERCENT));
                table.getColumnModel().getColumn(4).setWidth(new Extent(1, Extent.PERCENT));
                table.setDefaultRenderer(Object.class, new ColumnCellRenderer5());
                break;
            default:
                break;
        }
        // The order matters: the previous view is read and its button set back to the normal style
        // before the new view is stored, then the new view's button gets the selected style.
        setButtonState(EventManagerGuiApp.getApp().getView(SCREEN_NAME), STYLE_BUTTON);

        EventManagerGuiApp.getApp().setView(SCREEN_NAME, view);
        setButtonState(EventManagerGuiApp.getApp().getView(SCREEN_NAME), STYLE_BUTTON_SELECTED);
    }

    /**
     * Only the button for the given view index is restyled; an index outside the five constants
     * changes nothing.
     */
    private void setButtonState(int view, String styleName) {
        switch (view) {
            case EVENT_SUMMARY:
                btnEventSummary.setStyleName(styleName);
                break;
            case QUEUE_TIME:
                btnQueueTime.setStyleName(styleName);
                break;
            case CURRENT_EVENT:
                btnCurrentEvent.setStyleName(styleName);
                break;
            case FUNCTION_THREAD:
                btnFunctionThread.setStyleName(styleName);
                break;
            case MANAGE_EVENT:
                btnEventManage.setStyleName(styleName);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a button whose text comes from the message key and whose tooltip comes from the same
     * key with ".ToolTip" appended.
     */
    protected Button getButton(String id) {
        Button button = new Button(Messages.getString(id));
        button.setToolTipText(Messages.getString(id + ".ToolTip"));
        button.setStyleName("Common.Button");
        return button;
    }

    protected CheckBox getCheckBox(String id) {
        CheckBox chkbox = new CheckBox();
        chkbox.setStyleName("WorkerGrid.CheckBox");
        chkbox.setText(Messages.getString(id));
        return chkbox;
    }

    /**
     * Keeps a definition container's enabled flag in step with its children. Enabling one child
     * enables the container; disabling one enables the container only if some other
     * EventDefinition child is still enabled. For example, with children A and B where B is
     * enabled, disabling A leaves the container enabled, and disabling B afterwards disables it.
     * Children that are not EventDefinitions are ignored, and parents of any other container type
     * are left alone.
     */
    private void setParentEnabledState(EventDefinition eventDef) {
        if (eventDef != null) {
            EventContainer parent = eventDef.getParent();
            boolean enable = eventDef.isEnabled();
            if (parent != null && parent instanceof EventDefinitionContainer) {
                if (!enable) {
                    boolean parentEnable = false;
                    EventComponent item = null;
                    for (int i = 0; i < ((EventDefinitionContainer) parent).getChildCount(); i++) {
                        item = ((EventDefinitionContainer) parent).getChild(i);
                        if ((item != null) && (item instanceof EventDefinition) && ((EventDefinition) item).isEnabled()) {
                            parentEnable = true;
                            break;
                        }
                    }
                    ((EventDefinitionContainer) parent).setEnabled(parentEnable);
                }
                else {
                    ((EventDefinitionContainer) parent).setEnabled(enable);
                }
            }
        }
    }

    /**
     * The event definition is changed in place before the sheet is reinstalled and saved. Any
     * failure in install or save is printed and shown to the user, and the in-memory change stays.
     */
    public void saveEventSheet(EventDefinition eventDef, CheckBox chkbox) {
        // The flag is taken from the row's check box at the moment Save is clicked, not from when
        // the table was built.
        eventDef.setEnabled(chkbox.isSelected());
        EventSheet eventSheet = getEnvironment().getCurrentEventSheet();
        EventSheetHolder eventSheetHolder;
        try {
            // The parent's flag is adjusted before the sheet is installed, so the installed and
            // saved sheet holds both the child and the container changes.
            setParentEnabledState(eventDef);
            getEnvironment().installEventSheet(eventSheet);
            // The holder is looked up by the sheet's name and given the sheet's serialized bytes
            // before Save is called.
            eventSheetHolder = getEnvironment().getEventSheetHolder(eventSheet.getName());
            eventSheetHolder.setEventSheet(eventSheet.toByteArray());
            eventSheetHolder.Save(null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            OptionDialog.showMessageDialog(this,
                    Messages.getString("ConfigureLoggingScreen.Exception.Title"),
                    e.getMessage(),
                    0);
        }

    }

    /**
     * Reinstalls the current sheet by name from the environment; failures are only printed, and no
     * dialog is shown.
     */
    public void reloadEventSheet() {
        try {
            String eventSheetName = getEnvironment().getCurrentEventSheetName();
            getEnvironment().installEventSheet(eventSheetName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts objects by the String that a no-argument method, named at construction, returns. For
     * example, with "getFunctionName" and ascending true, "alpha" sorts before "beta"; with
     * ascending false the result is negated and "beta" comes first.
     */
    class StringComparator implements Comparator {
        private String m_methodName;
        private boolean m_ascending;

        public StringComparator(String methodName, boolean ascending) {
            m_methodName = methodName;
            m_ascending = ascending;
        }

        public int compare(Object o1, Object o2) {
            int compare = 0;
            try {
                Object obj1 = o1.getClass().getMethod(m_methodName, null).invoke(o1, null);
                Object obj2 = o2.getClass().getMethod(m_methodName, null).invoke(o2, null);
                // If either result is not a String, the comparison stays 0, so such objects count
                // as equal to each other.
                if (obj1 instanceof String && obj2 instanceof String) {
                    compare = ((String) obj1).compareTo((String) obj2);
                }
                if (m_ascending == false) compare *= -1;
            }
            // Eat any exceptions from using reflection and not finding the method, or
            // types that are not correct
            catch (Exception e) {
            }

            return compare;
        }

    }

    /**
     * Base for the five view models: it holds the column titles and a row array that subclasses
     * fill in initData(). The data is built once, on the first getRowCount() or getValueAt(), and
     * reused for the life of the model.
     */
    abstract class TableModelAdapter extends AbstractTableModel {

        String[] columns;
        Object[][] data = null;

        TableModelAdapter(String[] columns) {
            this.columns = columns;
        }

        protected abstract void initData();

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int column) {
            return columns[column];
        }

        public int getRowCount() {
            if (data == null) initData();
            // If initData() leaves data null, the table shows zero rows instead of failing.
            return (data != null) ? data.length : 0;
        }

        public Object getValueAt(int column, int row) {
            if (data == null) initData();
            return data[row][column];
        }

        /**
         * Picks the icon from the type of the definition's parent container, checking the types in
         * the order below; any other parent falls back to the event sheet icon.
         */
        protected ImageReference getIcon(EventDefinition eventDef) {
            if (eventDef.getParent() instanceof CalendarEventContainer) {
                return Styles.ICON_CALENDAR_EVENT;
            } else if (eventDef.getParent() instanceof MessageGroupEventContainer) {
                return Styles.ICON_MESSAGE_GROUP_EVENT;
            } else if (eventDef.getParent() instanceof LiveDataEventContainer) {
                return Styles.ICON_LIVE_DATA_EVENT;
            } else if (eventDef.getParent() instanceof SerialEventContainer) {
                return Styles.ICON_SERIAL_EVENT;
            } else if (eventDef.getParent() instanceof SocketEventContainer) {
                return Styles.ICON_SOCKET_EVENT;
            } else if (eventDef.getParent() instanceof TimerEventContainer) {
                return Styles.ICON_TIMER_EVENT;
            } else if (eventDef.getParent() instanceof WebServiceEventContainer) {
                return Styles.ICON_WEB_SERVICE_EVENT;
            } else if (eventDef.getParent() instanceof JMSMessageEventContainer) {
                return Styles.ICON_JMS_MESSAGE_EVENT;
            } else {
                return Styles.ICON_EVENT_SHEET;
            }
        }

    }

    class Table1ModelAdapter extends TableModelAdapter {

        Table1ModelAdapter() {
            super(new String[]{
                    "",
                    Messages.getString("ViewEventStatusScreen.Source"),
                    Messages.getString("ViewEventStatusScreen.Event"),
                    Messages.getString("ViewEventStatusScreen.TotalProcessed"),
                    Messages.getString("ViewEventStatusScreen.AvgProcessingTime"),
                    Messages.getString("ViewEventStatusScreen.MaxProcessingTime")
            });
        }

        /**
         * Builds one row per event found in the processed-time statistics, sorted with
         * Utility.sort.
         */
        protected void initData() {
            Hashtable mapStats = getEnvironment().getStatistics().getProcessedTimeStatistics();
            List eventSorted = Utility.sort(Utility.toList(mapStats.keys()));
            data = new Object[eventSorted.size()][columns.length];
            for (int i = 0; i < eventSorted.size(); i++) {
                EventDefinition eventDef = (EventDefinition) eventSorted.get(i);
                // Each statistics entry is read as count at index 0, total time at index 1 and
                // maximum time at index 2. For example, {4, 2000, 900} gives 4 processed, average
                // 2000 / 4 / 1000 = 0.5 and maximum 900 / 1000 = 0.9.
                long[] timeStats = (long[]) mapStats.get(eventDef);

                // The source column shows the parent when it is a definition container and
                // otherwise the event sheet the definition belongs to.
                data[i] = new Object[]{
                        getIcon(eventDef),
                        (eventDef.getParent() instanceof EventDefinitionContainer) ? eventDef.getParent() : eventDef.getEventSheet(),
                        eventDef,
                        new Long(timeStats[0]),
                        new Double((timeStats[0] == 0) ? 0.0 : ((double) timeStats[1] / (double) timeStats[0] / 1000.0)),
                        new Double((double) timeStats[2] / 1000.0)
                };
            }
        }
    }

    class Table2ModelAdapter extends TableModelAdapter {

        Table2ModelAdapter() {
            super(new String[]{
                    Messages.getString("ViewEventStatusScreen.AvgQueueTime"),
                    Messages.getString("ViewEventStatusScreen.MaxQueueTime"),
                    Messages.getString("ViewEventStatusScreen.MaxNumberOfEventsQueued")
            });
        }

        /**
         * Always builds exactly one row of queue statistics for the whole environment.
         */
        protected void initData() {
            EventSheetEnvironment.Statistics statistics = getEnvironment().getStatistics();
            data = new Object[1][columns.length];
            // The average is total queue time divided by events processed and by 1000, and is 0.0
            // when nothing has been processed. For example, 3000 over 6 events gives 0.5.
            data[0] = new Object[]{
                    (statistics.getNumberOfEventsProcessed() == 0) ? new Double(0.0) : new Double((double) statistics.getTotalQueueTime() / (double) statistics.getNumberOfEventsProcessed() / 1000.0),
                    new Double((double) statistics.getMaxQueueTime() / 1000.0),
                    new Long(statistics.getMaxNumberOfEventsQueued())
            };
        }

    }

    class Table3ModelAdapter extends TableModelAdapter {

        Table3ModelAdapter() {
            super(new String[]{
                    "",
                    Messages.getString("ViewEventStatusScreen.Source"),
                    Messages.getString("ViewEventStatusScreen.Event"),
                    Messages.getString("ViewEventStatusScreen.ProcessingSince")
            });
        }

        /**
         * Always builds a single row describing the event being processed right now, if there is
         * one.
         */
        protected void initData() {
            EMEvent emEvent = getEnvironment().getCurrentEvent();
            data = new Object[1][columns.length];
            if (emEvent == null) {
                // With no current event the row is made of Strings: an empty icon cell and
                // localized not-available and idle texts, which the renderer shows as plain
                // labels.
                data[0] = new String[]{
                        "",
                        Messages.getString("ViewEventStatusScreen.NA"),
                        Messages.getString("ViewEventStatusScreen.NA"),
                        Messages.getString("ViewEventStatusScreen.IDLE")
                };
            } else {
                // The processing start time is wrapped in a Calendar so the renderer formats it as
                // a short date and time.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(emEvent.getProcessedTime());
                data[0] = new Object[]{
                        getIcon(emEvent.getEventDefinition()),
                        (emEvent.getEventDefinition().getParent() instanceof EventDefinitionContainer) ? emEvent.getEventDefinition().getParent() : emEvent.getEventDefinition().getEventSheet(),
                        emEvent.getEventDefinition(),
                        calendar
                };
            }
        }
    }

    class Table4ModelAdapter extends TableModelAdapter {

        Table4ModelAdapter() {
            super(new String[]{
                    Messages.getString("ViewEventStatusScreen.Function"),
                    Messages.getString("ViewEventStatusScreen.FunctionCalls"),
                    Messages.getString("ViewEventStatusScreen.AvgQueueTime"),
                    Messages.getString("ViewEventStatusScreen.MaxQueueTime"),
                    Messages.getString("ViewEventStatusScreen.AvgProcessingTime"),
                    Messages.getString("ViewEventStatusScreen.MaxProcessingTime")
            });
        }

        /**
         * Builds one row per function thread, sorted by function name in ascending order.
         */
        protected void initData() {
            FunctionThreadStatistics[] functionThreadStatistics = getEnvironment().getFunctionStatistics();
            // The array is copied into a list so Collections.sort can order it with the reflective
            // comparator.
            ArrayList functionStat = new ArrayList(functionThreadStatistics.length);
            for (int i = 0; i < functionThreadStatistics.length; i++)
                functionStat.add(functionThreadStatistics[i]);

            Collections.sort(functionStat, new StringComparator("getFunctionName", true)); // Sort in ascending order
            data = new Object[functionThreadStatistics.length][columns.length];
            FunctionThreadStatistics stat = null;
            for (int i = 0; i < functionStat.size(); i++) {
                stat = (FunctionThreadStatistics) functionStat.get(i);
                String functionName = stat.getFunctionName();
                long functionCalls = stat.getCount();
                float avgQueue = stat.getAverageQueueTime();
                float maxQueue = stat.getMaxQueueTime();
                float avgRun = stat.getAverageRunTime();
                float maxRun = stat.getMaxRunTime();

                // The float times are divided by 1000.0 and widened to Double; for example, an
                // average run time of 250 is shown as 0.25.
                data[i] = new Object[]{
                        functionName,
                        new Long(functionCalls),
                        new Double(avgQueue / 1000.0),
                        new Double(maxQueue / 1000.0),
                        new Double(avgRun / 1000.0),
                        new Double(maxRun / 1000.0)
                };
            }
        }
    }

    class Table5ModelAdapter extends TableModelAdapter {

        Table5ModelAdapter() {
            super(new String[]{
                    "",
                    Messages.getString("ViewEventStatusScreen.Source"),
                    Messages.getString("ViewEventStatusScreen.Event"),
                    Messages.getString("ViewEventStatusScreen.EnableDisable"),
                    Messages.getString("ViewEventStatusScreen.ManageEvent.Save"),
            });
        }

        /**
         * Builds one row per event in the environment's enable map, sorted with Utility.sort, each
         * with its own check box and Save button.
         */
        protected void initData() {
            enableMap = new Hashtable();
            Hashtable mapEnable = getEnvironment().getMapEnable();
            List eventSorted = Utility.sort(Utility.toList(mapEnable.keys()));
            EventDefinition eventDef = null;
            boolean enabled = false;
            CheckBox chkbox = null;
            Button button = null;
            data = new Object[eventSorted.size()][columns.length];
            for (int i = 0; i < eventSorted.size(); i++) {
                eventDef = (EventDefinition) eventSorted.get(i);
                enabled = ((Boolean) mapEnable.get(eventDef)).booleanValue();
                enableMap.put(eventDef, enabled);
                // A new check box is made for every row and preset to that event's current enabled
                // flag.
                chkbox = getCheckBox("ServerConfigScreen.Enabled");
                chkbox.setSelected(Boolean.valueOf(enabled));
                button = getButton("ViewEventStatusScreen.ManageEvent.Save");
                // These final copies let the listener refer to this row's definition and check box
                // after the loop moves on, so each Save button acts only on its own row.
                final EventDefinition eventDefObj = eventDef;
                final int row = i;
                final CheckBox cbox = chkbox;
                button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        saveEventSheet(eventDefObj, cbox);
                    }
                });
                data[i] = new Object[]{
                        getIcon(eventDef),
                        (eventDef.getParent() instanceof EventDefinitionContainer) ? eventDef.getParent() : eventDef.getEventSheet(),
                        eventDef,
                        chkbox,
                        button
                };
            }

        }

        /**
         * Every cell reports itself as editable, which lets the check box and button cells be
         * used.
         */
        public boolean isCellEditable(int column, int row) {
            return true;
        }
    }


    class HeaderCellRenderer implements TableCellRenderer {

        /**
         * Column titles are shown as styled labels; the value is cast to String, and the icon
         * column's title is an empty String.
         */
        public Component getTableCellRendererComponent(final Table table, Object value, int column, int row) {
            Component c = new Label((String) value);
            c.setStyleName(STYLE_TABLE_HEADER);
            return c;
        }

    }

    class ColumnCellRenderer implements TableCellRenderer {

        /**
         * The instanceof checks run in order, and the first match decides the text. An icon value
         * yields an icon-only label; a null value falls through every branch and gives a label
         * with null text.
         */
        public Component getTableCellRendererComponent(final Table table, final Object value, final int column, final int row) {
            String text = null;
            ImageReference icon = null;

            if (value instanceof EventContainer) {
                text = ((EventContainer) value).getName();
            } else if (value instanceof EventDefinition) {
                text = ((EventDefinition) value).getName();
            } else if (value instanceof ImageReference) {
                icon = (ImageReference) value;
            } else if (value instanceof Calendar) {
                Calendar calendar = (Calendar) value;
                text = Messages.formatDateTimeShort(calendar.getTime());
            } else if (value instanceof String) {
                text = (String) value;
            } else if (value instanceof Number) {
                text = Messages.format((Number) value);
            } else if (value != null) {
                // Default...
                text = value.toString();
            }

            Component component = (icon != null) ? new Label(icon) : new Label(text);
            component.setStyleName(STYLE_TABLE_COLUMN);
            return component;
        }

    }

    class ColumnCellRenderer5 implements TableCellRenderer {

        /**
         * Same text and icon rules as ColumnCellRenderer, plus CheckBox and Button values.
         */
        public Component getTableCellRendererComponent(final Table table, final Object value, final int column, final int row) {
            String text = null;
            ImageReference icon = null;
            CheckBox checkbox = null;
            Button button = null;
            final int rowIndex = row;
            if (value instanceof EventContainer) {
                text = ((EventContainer) value).getName();
            } else if (value instanceof EventDefinition) {
                text = ((EventDefinition) value).getName();
            } else if (value instanceof ImageReference) {
                icon = (ImageReference) value;
            } else if (value instanceof Calendar) {
                Calendar calendar = (Calendar) value;
                text = Messages.formatDateTimeShort(calendar.getTime());
            } else if (value instanceof String) {
                text = (String) value;
            } else if (value instanceof Number) {
                text = Messages.format((Number) value);
            } else if (value instanceof CheckBox) {
                // The model's own check box instance is returned, so the state the user ticks is
                // the one read later by saveEventSheet().
                checkbox = (CheckBox) value;
            } else if (value instanceof Button) {
                button = (Button) value;
            } else if (value != null) {
                // Default...
                text = value.toString();
            }
            Component component = null;
            if (icon != null) {
                component = new Label(icon);
                component.setStyleName(STYLE_TABLE_COLUMN);
            } else if (checkbox != null) {
                component = checkbox;
                component.setStyleName(STYLE_TABLE_COLUMN);
            } else if (button != null) {
                // Buttons keep their own style
                component = button;
            } else {
                // All values that are not an icon, check box or button end here, including null,
                // which gives a label with null text.
                component = new Label(text);
                component.setStyleName(STYLE_TABLE_COLUMN);
            }

            return component;
        }

    }

}
