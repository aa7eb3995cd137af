/*
 * Edits an event sheet that an EventSheetHolder stores as bytes, inside a Swing panel that
 * combines a script editor, an event tree with an add/delete menu, and a property pane.
 * setEventSheetHolder and objectRefreshed turn the holder's bytes into an EventSheet, and edits
 * are written back by serializing the whole sheet through updateEventSheet. Selections from the
 * tree, the menu actions and the property pane all go through setSelectedItem. That method moves
 * this editor's property change listener to the new item and switches the script editor, the
 * property view combo and the delete item to match. Holder status and access events reload or
 * close the editor, and close() removes the listeners again.
 */
package com.allevia.compatibility.formdesigner;

import com.allevia.client.event.AccessControlEvent;
import com.allevia.client.event.AccessControlListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.formdesigner.toolbox.ActivitySelectionPanel;
import com.allevia.compatibility.pnuts.IDebugSupport;
import com.allevia.compatibility.scripteditor.ScriptEditor;
import com.allevia.compatibility.scripteditor.ScriptEditorActionManager;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.CContainer;
import com.allevia.compatibility.ui.CControl;
import com.allevia.plantops.property.IPropertyPaneOwner;
import com.allevia.plantops.property.PropertyPane;
import com.allevia.plantops.property.util.BeanInfoFactory;
import com.talvaria.eventmanager.sheet.ActivityEventContainer;
import com.talvaria.eventmanager.sheet.ActivityEventDefinition;
import com.talvaria.eventmanager.sheet.ActivitySetEventContainer;
import com.talvaria.eventmanager.sheet.ActivitySetEventDefinition;
import com.talvaria.eventmanager.sheet.CalendarEventContainer;
import com.talvaria.eventmanager.sheet.CalendarEventDefinition;
import com.talvaria.eventmanager.sheet.EventComponent;
import com.talvaria.eventmanager.sheet.EventContainer;
import com.talvaria.eventmanager.sheet.EventDefinition;
import com.talvaria.eventmanager.sheet.EventDefinitionContainer;
import com.talvaria.eventmanager.sheet.EventSheet;
import com.talvaria.eventmanager.sheet.JMSMessageEventContainer;
import com.talvaria.eventmanager.sheet.JMSMessageEventDefinition;
import com.talvaria.eventmanager.sheet.LiveDataEventContainer;
import com.talvaria.eventmanager.sheet.LiveDataEventDefinition;
import com.talvaria.eventmanager.sheet.MessageGroupEventContainer;
import com.talvaria.eventmanager.sheet.MessageGroupEventDefinition;
import com.talvaria.eventmanager.sheet.SerialEventContainer;
import com.talvaria.eventmanager.sheet.SerialEventDefinition;
import com.talvaria.eventmanager.sheet.SocketEventContainer;
import com.talvaria.eventmanager.sheet.SocketEventDefinition;
import com.talvaria.eventmanager.sheet.TimerEventContainer;
import com.talvaria.eventmanager.sheet.TimerEventDefinition;
import com.talvaria.eventmanager.sheet.UserWebServiceEventContainer;
import com.talvaria.eventmanager.sheet.UserWebServiceEventDefinition;
import com.talvaria.eventmanager.sheet.WebServiceEventContainer;
import com.talvaria.eventmanager.sheet.WebServiceEventDefinition;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Acts as the listener for the tree, the property pane, the sheet's components and the holder, so
 * every callback below shares the selectedItem and eventSheet state.
 */
public class EventSheetEditor extends JPanel implements TreeSelectionListener, PropertyChangeListener, ChangeListener, IPropertyPaneOwner, KeyedStatusListener, AccessControlListener
{
	private EditorPanel editorPanel;
	private JPanel eventDefinitionPanel;
	private EventSheet eventSheet;
	private EventSheetHolder eventSheetHolder;
	private JSplitPane eventSheetSplit;
	private EventTreePanel eventTreePanel;
	/**
	 * Caches icons by bean class for getIconForClass; classes without an icon are never stored, so
	 * their lookup runs again on each call.
	 */
	Hashtable icons = new Hashtable();
	private JMenuBar menuBar;
	private JMenuItem miAddCalendarEvent;
	private JMenuItem miAddLiveDataContainer;
	private JMenuItem miAddMessageGroupEvent;
	private JMenuItem miAddSerialEvent;
	private JMenuItem miAddSocketEvent;
	private JMenuItem miAddTimerEvent;
	private JMenuItem miAddWebServiceEvent;
	private JMenuItem miAddUserWebServiceEvent;
	private JMenuItem miAddActivityEvent;
	private JMenuItem miAddActivitySetEvent;
	private JMenuItem miDeleteEvent;
	private JMenuItem miAddJMSMessageEvent;
	private PropertyPane propertyPanel;
	private JSplitPane propertyPaneSplit;
	private ScriptEditorActionManager scriptActionManager;
	private ScriptEditor scriptEditor;
	/**
	 * Currently edited object: the sheet root, an EventDefinitionContainer, an EventDefinition,
	 * another tree node, or null. This editor's property change listener is kept attached to it
	 * while it is selected.
	 */
	private Object selectedItem;
	/**
	 * Re-entrancy guard for setSelectedItem. Updating the tree panel's selection can trigger
	 * valueChanged on this listener, which would otherwise call setSelectedItem again in the
	 * middle of a change.
	 */
	private boolean selectionChanging = false;
	/**
	 * Kept so that close() can unregister it from the script action manager.
	 */
	private PropertyChangeListener statusBarSupport;

	public EventSheetEditor(EditorPanel editorPane, EventSheetHolder eventSheetHolder, PropertyChangeListener statusBarSupport, IDebugSupport debugSupport)
	{
		this.editorPanel = editorPane;
		this.selectedItem = null;
		this.statusBarSupport = statusBarSupport;
		// Status bar support also receives the "message-command" changes that propertyChange
		// re-fires from this panel.
		this.addPropertyChangeListener(statusBarSupport);

		// The tree, menu bar, property pane and script editor must all exist before
		// setEventSheetHolder runs at the end. That call reaches setSelectedItem, which uses every
		// one of them, including miDeleteEvent.
		this.eventTreePanel = new EventTreePanel();
		this.eventTreePanel.getTree().addTreeSelectionListener(this);

		this.menuBar = createMenuBar();

		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(this.menuBar, BorderLayout.NORTH);
		topPanel.add(this.eventTreePanel, BorderLayout.CENTER);

		this.propertyPanel = new PropertyPane(0);
		this.propertyPanel.setUpDownBtnVisible(false);
		this.propertyPanel.setViewComboVisible(true);
		propertyPanel.addPropertyChangeListener(this);
		propertyPanel.setPropertyPaneOwner(this);

		this.propertyPaneSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		this.propertyPaneSplit.setTopComponent(topPanel);
		this.propertyPaneSplit.setBottomComponent(this.propertyPanel);
		this.propertyPaneSplit.setOneTouchExpandable(true);
		// A weight of 0.8 gives the tree and menu 80% of any extra height and the property pane
		// 20%.
		this.propertyPaneSplit.setResizeWeight(0.8d);

		this.scriptEditor = new ScriptEditor(debugSupport, this);
		this.scriptActionManager = this.scriptEditor.getActionManager();
		this.scriptActionManager.addPropertyChangeListener(statusBarSupport);

		this.eventSheetSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		this.eventSheetSplit.setLeftComponent(this.scriptEditor);
		this.eventSheetSplit.setRightComponent(this.propertyPaneSplit);
		this.eventSheetSplit.setOneTouchExpandable(true);
		// The script editor on the left gets 80% of extra width; the tree and property column on
		// the right gets the rest.
		this.eventSheetSplit.setResizeWeight(0.8d);

		setLayout(new BorderLayout());
		add(this.eventSheetSplit, BorderLayout.CENTER);

		setEventSheetHolder(eventSheetHolder);

		validate();
	}

	/**
	 * Called when access control changes occur.  Resets the tree if the current object has 
	 * been changed outside the editor.
	 * @param evt the event
	 */
	@Override
	public void accessChanged(AccessControlEvent evt)
	{
		// Actions 2 and 4 reload the sheet only when the event asks for a refresh; if it does,
		// case 4 falls through into case 8. Action 8 always reloads, and any other action is
		// ignored.
		switch (evt.getAction())
		{
		case 2: // fall through
		case 4:
			if (!evt.getRefresh()) break;
		case 8:
			// Passing null is accepted because objectRefreshed never reads its event argument.
			objectRefreshed(null);
			break;
		}
	}

	public void activate()
	{
		this.scriptEditor.activate();
	}

	protected void close()
	{
		// Clearing the selection first removes the listener from the selected item before the
		// holder, sheet and status bar listeners are removed.
		setSelectedItem(null);
		this.eventSheetHolder.removeAccessControlListener(this);
		this.eventSheetHolder.removeKeyedStatusListener(this);
		this.eventSheet.removePropertyChangeListener(this);
		this.scriptActionManager.removePropertyChangeListener(this.statusBarSupport);
	}

	/**
	 * Builds a single "Event Actions" menu with one add item per container type and a delete item.
	 * The add items are listed alphabetically no matter in which order they were created. Each
	 * handler only forwards to its doAdd or doDelete method.
	 */
	protected JMenuBar createMenuBar()
	{
		JMenuBar menuBar = new JMenuBar();

		JMenu eventMenu = new JMenu("Event Actions");
		eventMenu.setBorder(BorderFactory.createEtchedBorder());
		eventMenu.setBorderPainted(true);

		// Build the add event menu items

		this.miAddCalendarEvent = new JMenuItem("Add Calendar Event", getIconForClass(CalendarEventContainer.class));
		this.miAddCalendarEvent.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				doAddCalendarEvent();
			}
		});

		this.miAddLiveDataContainer = new JMenuItem("Add Live Data Event", getIconForClass(LiveDataEventContainer.class));
		this.miAddLiveDataContainer.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				doAddLiveDataEvent();
			}
		});

		this.miAddMessageGroupEvent = new JMenuItem("Add Message Group Event", getIconForClass(MessageGroupEventContainer.class));
		this.miAddMessageGroupEvent.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				doAddMessageGroupEvent();
			}
		});

		this.miAddSerialEvent = new JMenuItem("Add Serial Event", getIconForClass(SerialEventContainer.class));
		this.miAddSerialEvent.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				doAddSerialEvent();
			}
		});

		this.miAddSocketEvent = new JMenuItem("Add Socket Event", getIconForClass(SocketEventContainer.class));
		this.miAddSocketEvent.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				doAddSocketEvent();
			}
		});

		this.miAddTimerEvent = new JMenuItem("Add Timer Event", getIconForClass(TimerEventContainer.class));
		this.miAddTimerEvent.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				doAddTimerEvent();
			}
		});

		this.miAddWebServiceEvent = new JMenuItem("Add Web Service Event", getIconForClass(WebServiceEventContainer.class));
		this.miAddWebServiceEvent.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				doAddWebServiceEvent();
			}
		});

		this.miAddUserWebServiceEvent = new JMenuItem("Add User Web Service Event", getIconForClass(UserWebServiceEventContainer.class));
		this.miAddUserWebServiceEvent.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				doAddUserWebServiceEvent();
			}
		});

		this.miAddActivityEvent = new JMenuItem("Add Activity Event", getIconForClass(ActivityEventContainer.class));
		this.miAddActivityEvent.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				doAddActivityEvent();
			}
		});

		this.miAddActivitySetEvent = new JMenuItem("Add Activity Set Event",
				getIconForClass(ActivitySetEventContainer.class));
		this.miAddActivitySetEvent.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				doAddActivitySetEvent();
			}
		});

		this.miAddJMSMessageEvent = new JMenuItem("Add JMS Message Event", getIconForClass(JMSMessageEventContainer.class));
		this.miAddJMSMessageEvent.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				doAddJMSMessageEvent();
			}
		});
		
		// Build the delete menu item
		
		this.miDeleteEvent = new JMenuItem("Delete selected event");
		// Disabled at first; setSelectedItem enables it only while an EventDefinitionContainer is
		// selected.
		this.miDeleteEvent.setEnabled(false);
		this.miDeleteEvent.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				doDeleteEvent();
			}
		});

		// Add all the menu items to the menu

		eventMenu.add(this.miAddActivityEvent);
		eventMenu.add(this.miAddActivitySetEvent);
		eventMenu.add(this.miAddCalendarEvent);
		eventMenu.add(this.miAddJMSMessageEvent);
		eventMenu.add(this.miAddLiveDataContainer);
		eventMenu.add(this.miAddMessageGroupEvent);
		eventMenu.add(this.miAddSerialEvent);
		eventMenu.add(this.miAddSocketEvent);
		eventMenu.add(this.miAddTimerEvent);
		eventMenu.add(this.miAddUserWebServiceEvent);
		eventMenu.add(this.miAddWebServiceEvent);

		eventMenu.addSeparator();

		eventMenu.add(this.miDeleteEvent);

		menuBar.add(eventMenu);

		return menuBar;
	}

	/**
	 * Each add action follows the same steps. It finds the sheet's parent container for the type,
	 * gives the new container a name that is unique under that parent, and attaches it. It then
	 * fills the container with one definition per name in the type's event list, selects it, and
	 * writes the sheet back to the holder.
	 */
	protected void doAddCalendarEvent()
	{
		String[] eventNames = CalendarEventDefinition.calendarEvents;
		EventContainer parent = this.eventSheet.getContainerForClass(CalendarEventContainer.class);
		CalendarEventContainer container = new CalendarEventContainer();
		String name = generateName(container.getBaseName(), parent);
		container.setName(name);
		// The container is attached to the parent before its definitions are added. That way
		// generateName for the next addition sees this container's name as taken.
		parent.addChild(container);
		for (int i = 0; i < eventNames.length; i++)
		{
			container.addChild(new CalendarEventDefinition(eventNames[i]));
		}
		setSelectedItem(container);
		// Passing true forces serialization into the holder even if the holder is not yet marked
		// changed.
		this.updateEventSheet(true);
	}

	/**
	 * Same steps as doAddCalendarEvent, using the live data event names and classes.
	 */
	protected void doAddLiveDataEvent() {
		String[] eventNames = LiveDataEventDefinition.liveDataEvents;
		EventContainer parent = this.eventSheet.getContainerForClass(LiveDataEventContainer.class);
		LiveDataEventContainer container = new LiveDataEventContainer();
		String name = generateName(container.getBaseName(), parent);
		container.setName(name);
		parent.addChild(container);
		for (int i = 0; i < eventNames.length; i++) {
			container.addChild(new LiveDataEventDefinition(eventNames[i]));
		}
		setSelectedItem(container);
		updateEventSheet(true);
	}

	/**
	 * Asks the user to choose a component through ActivitySelectionPanel. Any result that is not a
	 * String, including null, leaves the sheet unchanged and adds nothing.
	 */
	protected void doAddActivityEvent()
	{
		String component = null;
		Object obj = ActivitySelectionPanel.selectComponent(this);
		if (obj instanceof String)
			component = (String) obj;
		if (component != null)
		{
			EventContainer parent = this.eventSheet.getContainerForClass(ActivityEventContainer.class);
			ActivityEventContainer container = new ActivityEventContainer(component);
			String name = generateName(container.getBaseName(), parent);
			container.setName(name);
			parent.addChild(container);
			// Unlike most add actions, the event names come from the constructed container, which
			// was given the selected component, and not from a static list.
			String[] events = container.getEvents();
			for (int i = 0; i < events.length; i++)
			{
				container.addChild(new ActivityEventDefinition(events[i]));
			}
			setSelectedItem(container);
			this.updateEventSheet(true);
		}
	}

	/**
	 * The event list here also comes from the container instance, not from a static array on the
	 * definition class.
	 */
	protected void doAddActivitySetEvent()
	{
		EventContainer parent = this.eventSheet.getContainerForClass(ActivitySetEventContainer.class);
		ActivitySetEventContainer container = new ActivitySetEventContainer();
		String name = generateName(container.getBaseName(), parent);
		container.setName(name);
		parent.addChild(container);
		String[] events = container.getEvents();
		for (int i = 0; i < events.length; i++)
		{
			container.addChild(new ActivitySetEventDefinition(events[i]));
		}
		setSelectedItem(container);
		this.updateEventSheet(true);
	}

	protected void doAddJMSMessageEvent()
	{
		EventContainer parent = this.eventSheet.getContainerForClass(JMSMessageEventContainer.class);
		// Typed as EventDefinitionContainer because only getBaseName, setName and addChild are
		// needed.
		EventDefinitionContainer container = new JMSMessageEventContainer();
		String name = generateName(container.getBaseName(), parent);
		container.setName(name);
		parent.addChild(container);
		String[] eventNames = JMSMessageEventDefinition.jmsMessageEvents;
		for (int i = 0; i < eventNames.length; i++)
		{
			container.addChild(new JMSMessageEventDefinition(eventNames[i]));
		}
		setSelectedItem(container);
		updateEventSheet(true);
	}

	/**
	 * Same steps as doAddCalendarEvent, using the message group event names and classes.
	 */
	protected void doAddMessageGroupEvent() {
		String[] eventNames = MessageGroupEventDefinition.messageGroupEvents;
		EventContainer parent = this.eventSheet.getContainerForClass(MessageGroupEventContainer.class);
		MessageGroupEventContainer container = new MessageGroupEventContainer();
		String name = generateName(container.getBaseName(), parent);
		container.setName(name);
		parent.addChild(container);
		for (int i = 0; i < eventNames.length; i++) {
			container.addChild(new MessageGroupEventDefinition(eventNames[i]));
		}
		setSelectedItem(container);
		updateEventSheet(true);
	}

	/**
	 * Same steps as doAddCalendarEvent, using the serial event names and classes.
	 */
	protected void doAddSerialEvent() {
		String[] eventNames = SerialEventDefinition.serialEvents;
		EventContainer parent = this.eventSheet.getContainerForClass(SerialEventContainer.class);
		SerialEventContainer container = new SerialEventContainer();
		String name = generateName(container.getBaseName(), parent);
		container.setName(name);
		parent.addChild(container);
		for (int i = 0; i < eventNames.length; i++) {
			container.addChild(new SerialEventDefinition(eventNames[i]));
		}
		setSelectedItem(container);
		updateEventSheet(true);
	}

	/**
	 * Same steps as doAddCalendarEvent, using the socket event names and classes.
	 */
	protected void doAddSocketEvent() {
		String[] eventNames = SocketEventDefinition.socketEvents;
		EventContainer parent = this.eventSheet.getContainerForClass(SocketEventContainer.class);
		SocketEventContainer container = new SocketEventContainer();
		String name = generateName(container.getBaseName(), parent);
		container.setName(name);
		parent.addChild(container);
		for (int i = 0; i < eventNames.length; i++) {
			container.addChild(new SocketEventDefinition(eventNames[i]));
		}
		setSelectedItem(container);
		updateEventSheet(true);
	}

	/**
	 * Same steps as doAddCalendarEvent, using the timer event names and classes.
	 */
	protected void doAddTimerEvent() {
		String[] eventNames = TimerEventDefinition.timerEvents;
		EventContainer parent = this.eventSheet.getContainerForClass(TimerEventContainer.class);
		TimerEventContainer container = new TimerEventContainer();
		String name = generateName(container.getBaseName(), parent);
		container.setName(name);
		parent.addChild(container);
		for (int i = 0; i < eventNames.length; i++) {
			container.addChild(new TimerEventDefinition(eventNames[i]));
		}
		setSelectedItem(container);
		updateEventSheet(true);
	}

	/**
	 * Same steps as doAddCalendarEvent, using the web service event names and classes.
	 */
	protected void doAddWebServiceEvent() {
		String[] eventNames = WebServiceEventDefinition.webServiceEvents;
		EventContainer parent = this.eventSheet.getContainerForClass(WebServiceEventContainer.class);
		WebServiceEventContainer container = new WebServiceEventContainer();
		String name = generateName(container.getBaseName(), parent);
		container.setName(name);
		parent.addChild(container);
		for (int i = 0; i < eventNames.length; i++) {
			container.addChild(new WebServiceEventDefinition(eventNames[i]));
		}
		setSelectedItem(container);
		updateEventSheet(true);
	}

	/**
	 * Same steps as the other add actions, but capped by how many children the parent already has.
	 */
	protected void doAddUserWebServiceEvent() {
		String[] eventNames = UserWebServiceEventDefinition.serviceEvents;
		EventContainer parent = this.eventSheet.getContainerForClass(UserWebServiceEventContainer.class);
		// With 8 existing user web service containers a ninth is added; once there are 9, the
		// error dialog is shown and nothing changes.
		if (parent.getChildCount() < 9) {
			UserWebServiceEventContainer container = new UserWebServiceEventContainer();
			String name = generateName(container.getBaseName(), parent);
			container.setName(name);
			parent.addChild(container);
			for (int i = 0; i < eventNames.length; i++) {
				container.addChild(new UserWebServiceEventDefinition(eventNames[i]));
			}
			setSelectedItem(container);
			updateEventSheet(true);
		} else {
			JOptionPane.showMessageDialog(this.getTopLevelAncestor(), "There is a limit of nine(9) user web services", "Limit Exceeded", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Only an EventDefinitionContainer can be deleted. A single definition or the sheet root is
	 * ignored, which matches the delete item being enabled only for containers.
	 */
	protected void doDeleteEvent()
	{
		if (this.selectedItem instanceof EventDefinitionContainer)
		{
			// The parent is found by the selected container's runtime class, the same lookup the
			// add actions use with their container classes.
			EventContainer parent = this.eventSheet.getContainerForClass(this.selectedItem.getClass());
			parent.removeChild((EventComponent) this.selectedItem);
			// Selecting the sheet root removes the listener from the deleted container and resets
			// the delete item before the sheet is saved.
			setSelectedItem(this.eventSheet);
			this.updateEventSheet(true);
		}
	}

	/**
	 * Property pane owner hook; always returns true and does nothing else.
	 */
	@Override
	public boolean downAction(Object cControl, String method, Object widget)
	{
		return true;
	}

	protected EventSheet getEventSheet()
	{
		return this.eventSheet;
	}
	
	/**
	 * Flushes the sheet into the holder first when the holder is changed or new, so callers get
	 * bytes that match the editor's state.
	 */
	protected EventSheetHolder getEventSheetHolder()
	{
		this.updateEventSheet(); // update if necessary
		return this.eventSheetHolder;
	}

	/**
	 * Looks the icon up in the cache, then falls back to BeanInfoFactory and caches only a
	 * non-null result. The method can return null, and a JMenuItem then has no icon.
	 */
	protected Icon getIconForClass(Class clazz)
	{
		Icon icon = (Icon) this.icons.get(clazz);
		if (icon == null)
		{
			icon = BeanInfoFactory.getIcon(clazz);
			if (icon != null)
				this.icons.put(clazz, icon);
		}
		return icon;
	}

	protected ScriptEditor getScriptEditor()
	{
		return this.scriptEditor;
	}

	public Object getSelectedItem()
	{
		return this.selectedItem;
	}

	/**
	 * Called when the current object is deleted. Closes the editor. 
	 * @param evt the event
	 */
	@Override
	public void objectDeleted(KeyedStatusEvent evt)
	{
		// Hands the holder to the editor panel, which is responsible for removing this editor.
		this.editorPanel.removeEventSheet(this.eventSheetHolder);
	}

	/**
	 * Called when the objects have changed. 
	 * @param evt the event
	 */
	@Override
	public void objectRefreshed(KeyedStatusEvent evt)
	{
		// Rebuilds the sheet from the holder's current bytes and replaces the shown sheet, so the
		// selection goes back to the sheet root. Null bytes create a new sheet named after the
		// holder and store it right away.
		byte[] sheetBytes = this.eventSheetHolder.getEventSheet();

		EventSheet sheet = null;
		if (sheetBytes == null)
		{
			sheet = new EventSheet(this.eventSheetHolder.getName());
			this.eventSheetHolder.setEventSheet(sheet.toByteArray());
		}
		else
		{
			sheet = EventSheet.fromByteArray(this.eventSheetHolder.getEventSheet());
		}

		// fromByteArray may return null; the editor then keeps its current sheet.
		if (sheet == null)
			return;
		// The holder is attached to the sheet with setEventSheetCategorical before the sheet is
		// installed, in the same way setEventSheetHolder does it.
		sheet.setEventSheetCategorical(this.eventSheetHolder);

		this.setEventSheet(sheet);
	}

	/**
	 * Needed to implement the KeyedStatusListener interface.
	 * @param evt the event
	 */
	@Override
	public void objectSaved(KeyedStatusEvent evt)
	{}

	/**
	 * Sources are the sheet, the selected item and the property pane.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		Object src = evt.getSource();
		String propName = evt.getPropertyName();
		Object oldVal = evt.getOldValue();
		Object newVal = evt.getNewValue();

		// The message command is re-fired with this panel as the source, so listeners added to
		// this panel, such as status bar support, receive it.
		if (propName.equals("message-command"))
		{
			this.firePropertyChange("message-command", oldVal, newVal);
		}
		else if (src instanceof EventComponent && this.eventSheetHolder != null)
		{
			// Any other change from a sheet component only tells ManagerSupport that the holder
			// changed. The bytes are written later, by propertySet or updateEventSheet.
			ManagerSupport.firePropertyChanged(this.eventSheetHolder);
		}
	}

	/**
	 * Property pane callback after a value is set. Edits on the sheet or on a container are
	 * serialized at once; edits on any other object do not write the holder here.
	 */
	@Override
	public void propertySet(Object obj, String name, Object oldValue, Object newValue)
	{
		if (obj instanceof EventSheet || obj instanceof EventDefinitionContainer)
			this.updateEventSheet(true);
	}

	/**
	 * Notifies ManagerSupport that a script in the holder's sheet changed; it does not serialize
	 * the sheet.
	 */
	public void scriptChanged()
	{
		ManagerSupport.fireScriptChanged(this.eventSheetHolder);
	}

	protected void setDesignMode(boolean flag)
	{
		// Design mode on makes the script editor writable; off makes it read-only.
		this.scriptEditor.setReadOnly(!flag);
	}

	/**
	 * Looks the definition up by its name path in the current sheet. When nothing matches, the
	 * selection stays as it was.
	 */
	protected void setEventDefinition(String[] names)
	{
		EventDefinition definition = this.eventSheet.getEventDefinition(names);
		if (definition != null)
			setSelectedItem(definition);
	}

	/**
	 * Counts up from 1 until the parent has no child with that name. For example, base name abc
	 * with children abc1 and abc2 gives abc3. Gaps are reused, so with only abc2 present the
	 * result is abc1.
	 */
	private String generateName(String baseName, EventContainer parent)
	{
		int index = 0;
		String name = baseName + ++index;
		while (parent.getChild(name) != null)
			name = baseName + ++index;
		return name;
	}

	/**
	 * Replaces the shown sheet. It moves the sheet listener from the old sheet to the new one and
	 * registers the new sheet with ManagerSupport for saving. It then points the tree at it and
	 * selects the root.
	 */
	private void setEventSheet(EventSheet newSheet)
	{
		if (this.eventSheet != null)
		{
			this.eventSheet.removePropertyChangeListener(this);
		}

		this.eventSheet = newSheet;
		// setEventSheetHolder depends on this registration happening here, so it can clear it
		// again afterwards for an unreadable sheet.
		ManagerSupport.setSaveable(this.eventSheetHolder, this.eventSheet);

		this.eventTreePanel.setRoot(this.eventSheet);

		setSelectedItem(this.eventSheet);

		// Reassign the event sheet change listener.
		this.eventSheet.addPropertyChangeListener(this);
	}

	/**
	 * Moves the editor to a holder. Listeners and the save registration are detached from any
	 * previous holder before the new holder's listeners are added and its sheet is loaded.
	 */
	private void setEventSheetHolder(EventSheetHolder eventSheetHolder)
	{
		if (this.eventSheetHolder != null)
		{
			this.eventSheetHolder.removeAccessControlListener(this);
			this.eventSheetHolder.removeKeyedStatusListener(this);
			ManagerSupport.setSaveable(this.eventSheetHolder, null);
		}

		this.eventSheetHolder = eventSheetHolder;
		this.eventSheetHolder.addKeyedStatusListener(this);
		this.eventSheetHolder.addAccessControlListener(this);

		byte[] sheetBytes = this.eventSheetHolder.getEventSheet();

		EventSheet sheet = null;
		if (sheetBytes == null)
		{
			// A holder without bytes gets a fresh sheet, stored right away so the holder has bytes
			// from then on. The placeholder name is replaced just below.
			sheet = new EventSheet("name");
			this.eventSheetHolder.setEventSheet(sheet.toByteArray());
		}
		else
		{
			sheet = EventSheet.fromByteArray(this.eventSheetHolder.getEventSheet());
		}

		// Bytes that cannot be read are shown as an empty sheet that is not tied to saving (as the
		// form editor does with an unreadable form), so a save keeps the stored bytes.
		boolean unreadable = (sheet == null);
		if (unreadable)
			sheet = new EventSheet("name");

		if (sheet != null)
		{
			// The sheet always takes the holder's name, overriding whatever name the stored bytes
			// carried.
			sheet.setName(this.eventSheetHolder.getName());

			sheet.setEventSheetCategorical(eventSheetHolder);
		}

		this.setEventSheet(sheet);
		// This must run after setEventSheet, which has just registered the placeholder sheet for
		// saving. Clearing that registration keeps a save from overwriting the unreadable stored
		// bytes.
		if (unreadable)
		{
			ManagerSupport.setSaveable(this.eventSheetHolder, null);
			this.editorPanel.showException(new Exception("The event sheet " + this.eventSheetHolder.getName() + " cannot be read."));
		}
	}

	/**
	 * Selecting the item that is already selected, or calling this during a change already in
	 * progress, does nothing. Otherwise the listener moves from the old item to the new one, the
	 * property pane and tree follow, and the script editor, delete item and view combo are set for
	 * the item's kind.
	 */
	public void setSelectedItem(Object item)
	{
		if (this.getSelectedItem() != item && !this.selectionChanging)
		{
			this.selectionChanging = true;

			// Need to remove the property change listener registered on the prior item.
			if (this.selectedItem instanceof EventSheet)
				((EventSheet) this.selectedItem).removePropertyChangeListener(this);
			else if (this.selectedItem instanceof EventDefinition)
				((EventDefinition) this.selectedItem).removePropertyChangeListener(this);
			else if (this.selectedItem instanceof EventDefinitionContainer)
				((EventDefinitionContainer) this.selectedItem).removePropertyChangeListener(this);

			this.selectedItem = item;

			// A hidden property pane is not updated.
			if (this.propertyPanel.isVisible())
				this.propertyPanel.setSelectedItem(item);

			this.eventTreePanel.setSelectedItem(item);

			if (item instanceof EventSheet)
			{
				((EventSheet) this.selectedItem).addPropertyChangeListener(this);
				this.scriptEditor.setEnabled(false);
				this.scriptEditor.setCurrentEventDefinition(null);
				// The sheet root cannot be deleted, so the delete item is reset and disabled.
				this.miDeleteEvent.setText("Delete");
				this.miDeleteEvent.setEnabled(false);
				this.propertyPanel.setViewComboVisible(true);
			}
			else if (item instanceof EventDefinition)
			{
				// Only a definition turns on the script editor and becomes its current definition;
				// every other kind disables it.
				EventDefinition definition = (EventDefinition) this.selectedItem;
				definition.addPropertyChangeListener(this);
				this.scriptEditor.setEnabled(true);
				this.scriptEditor.setCurrentEventDefinition(definition);
				this.miDeleteEvent.setText("Delete");
				this.miDeleteEvent.setEnabled(false);
				this.propertyPanel.setViewComboVisible(false);
			}
			else if (item instanceof EventDefinitionContainer)
			{
				EventDefinitionContainer container = (EventDefinitionContainer) this.selectedItem;
				container.addPropertyChangeListener(this);
				this.scriptEditor.setEnabled(false);
				this.scriptEditor.setCurrentEventDefinition(null);
				// For example, a container with base name abc and name abc2 gives the label
				// "Delete Abc [abc2]".
				String deleteText = "Delete " + this.capitalize(container.getBaseName()) + " ["
						+ container.getName() + "]";
				this.miDeleteEvent.setText(deleteText);
				this.miDeleteEvent.setEnabled(true);
				this.propertyPanel.setViewComboVisible(true);
			}
			else
			{
				this.scriptEditor.setEnabled(false);
				this.scriptEditor.setCurrentEventDefinition(null);
				this.miDeleteEvent.setText("Delete");
				this.miDeleteEvent.setEnabled(false);
				this.propertyPanel.setViewComboVisible(false);
			}
			// The guard is cleared before the script editor refresh, so a selection made while
			// refreshing is handled normally.
			this.selectionChanging = false;
			this.scriptEditor.refresh(true);
		}
	}

	/**
	 * Upper-cases only the first character, so "abc" becomes "Abc". It expects a non-empty name
	 * because chars[0] is read directly.
	 */
	protected String capitalize(String name)
	{
		char[] chars = name.toCharArray();
		chars[0] = Character.toUpperCase(chars[0]);
		return new String(chars);
	}

	/**
	 * ChangeListener callback; takes no action.
	 */
	@Override
	public void stateChanged(ChangeEvent evt)
	{}

	/**
	 * Property pane hook after an edit. A container validates itself and a plain component
	 * validates its parent. A CControl is also repainted, so a widget can be both validated and
	 * repainted.
	 */
	@Override
	public void upAction(Object cControl, Object widget)
	{
		if (widget instanceof CContainer)
			((CContainer) widget).validate();
		else if (widget instanceof CComponent)
			((CComponent) widget).getParent().validate();
		if (widget instanceof CControl)
			((CControl) widget).repaint();
	}

	/**
	 * Serializes the sheet only when the holder is marked changed or new, which avoids rewriting
	 * bytes that are already up to date.
	 */
	protected void updateEventSheet()
	{
		this.updateEventSheet(this.eventSheetHolder.isChanged() || this.eventSheetHolder.isNew());
	}
	
	/**
	 * Writes the whole sheet into the holder as bytes when asked; false does nothing.
	 */
	private void updateEventSheet(boolean saveNeeded)
	{
		if (saveNeeded)
			this.eventSheetHolder.setEventSheet(this.eventSheet.toByteArray());
	}

	/**
	 * Events whose lead path was removed are skipped, so clearing the tree selection does not
	 * clear the editor's selection.
	 */
	@Override
	public void valueChanged(TreeSelectionEvent evt)
	{
		if (!evt.isAddedPath())
			return;
		setSelectedItem(evt.getPath().getLastPathComponent());
	}
}
