package com.talvaria.compatibility.ui.taskpane;

import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.CContainer;
import com.allevia.compatibility.ui.CControl;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.ScriptArgument;
import com.l2fprod.common.swing.JTaskPane;

import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * Task Pane Control.
 * 
 */
public class TaskPaneControl extends CControl
 {

	public static final String GROUP_COLLAPSED = "collapsed";
	public static final String GROUP_EXPANDED = "expanded";
	public static final String ITEM_CLICKED = "click";
	public static final String ITEM_RIGHT_CLICKED = "rightClick";
	public static final String SELECTED_INDEX_CHANGED = "selectedIndexChanged";

	private static final String EVENTS[] = { "formPropertyChanged",
			"globalPropertyChanged", GROUP_COLLAPSED, GROUP_EXPANDED,
			ITEM_CLICKED, ITEM_RIGHT_CLICKED, SELECTED_INDEX_CHANGED };

	private JTaskPane mTaskPane;
	private JScrollPane mScrollPane;
	private boolean enabled = true;
	private TaskPaneFocusTraversalPolicy newPolicy;

	private static final int STANDARD_THUMBNAIL_SIZE = 16;

	private int thumbnailHeight = STANDARD_THUMBNAIL_SIZE;
	private int thumbnailWidth = STANDARD_THUMBNAIL_SIZE;

	private java.awt.Color taskPaneGroupBackColor;
	private java.awt.Color taskPaneGroupTitleBackColor;
	private java.awt.Color taskPaneGroupTitleForeColor;
	private java.awt.Color taskPaneGroupItemForeColor;
	private java.awt.Color taskPaneGroupBorderColor;
	private java.awt.Color taskPaneGroupTitleRolloverColor;

	public TaskPaneControl() {
		mTaskPane = new JTaskPane();
		mTaskPane.setBackground(Color.white);

		taskPaneGroupBackColor = Color.white;
		taskPaneGroupTitleBackColor = new Color(0, 130, 255);
		taskPaneGroupTitleForeColor = Color.black;
		taskPaneGroupItemForeColor = Color.black;
		taskPaneGroupBorderColor = new Color(156, 190, 231);
		taskPaneGroupTitleRolloverColor = new Color(156, 154, 156);

		HashSet forwardTraversal = new HashSet();
		HashSet backwardTraversal = new HashSet();

		// Down and Up replace Tab as the traversal keys, for both the scroll pane and the control.
		forwardTraversal.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_DOWN, 0));
		backwardTraversal.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_UP, 0));

		mScrollPane = new JScrollPane(mTaskPane);
		mScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		mScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		mScrollPane.setFocusable(true);
		mScrollPane.setBackground(Color.white);
		mScrollPane.setBorder(BorderFactory.createEmptyBorder());
		mScrollPane.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardTraversal);
		mScrollPane.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardTraversal);
		mScrollPane.setVerifyInputWhenFocusTarget(true);

		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardTraversal);
		setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardTraversal);
	}

	/**
	 * Focus goes to the first top-level group if there is one. The result reports the pane itself,
	 * which is false once a child holds focus.
	 */
	protected boolean focus_() {
		mTaskPane.requestFocus();
		if (mTaskPane.getComponentCount() > 0) {
			mTaskPane.getComponent(0).requestFocus();
		}
		return mTaskPane.hasFocus();
	}

	/**
	 * Requests focus for the first visible collapsible group, or the first focusable component
	 * whose parent is visible, then stops.
	 */
	private void getFocus(Vector elements) {
		for (int i = 0; i < elements.size(); i++) {
			if (elements.get(i) instanceof TaskPaneGroup) {
				if (((TaskPaneGroup) elements.get(i)).isVisible() && ((TaskPaneGroup) elements.get(i)).isCollapsable()) {
					((TaskPaneGroup) elements.get(i)).requestFocus();
					return;
				}

			} else if (elements.get(i) instanceof Component) {
				if (((Component) elements.get(i)).getParent().isVisible() && ((Component) elements.get(i)).isFocusable()) {
					((Component) elements.get(i)).requestFocus();
					return;
				}
			}
		}
	}

	protected boolean getEnabled_() {
		return enabled;
	}

	protected String getText_() {
		return null;
	}

	protected boolean getFocused_() {
		return mTaskPane.hasFocus();
	}


	protected void repaint_() {
		mScrollPane.repaint();
		mTaskPane.repaint();
	}


	protected void select_() {
		mScrollPane.requestFocus();
		mTaskPane.requestFocus();
	}


	protected void setBackColor_(Color c) {
		mScrollPane.setBackground(c);
		mTaskPane.setBackground(c);
	}


	/**
	 * The stored flag keeps the requested state, but the pane stays disabled while the parent is
	 * disabled.
	 */
	protected void setEnabled_(boolean mode) {
		this.enabled = mode;
		if (isParentEnabled()) {
			mTaskPane.setEnabled(mode);
		} else {
			mTaskPane.setEnabled(false);
		}
	}

	protected void disable() {
		mTaskPane.setEnabled(false);
	}


	protected void enable() {
		mTaskPane.setEnabled(true);
	}


	protected void setFont_(Font f) {
		mScrollPane.setFont(f);
		setFont_(mTaskPane, f);
	}


	/**
	 * Applies the font recursively. For a group, only the content pane's children are descended
	 * into.
	 */
	private void setFont_(Component c, Font f) {
		c.setFont(f);

		Component[] arr = null;
		if (c instanceof TaskPaneGroup) {
			arr = ((TaskPaneGroup) c).getContentPane().getComponents();
		} else if (c instanceof javax.swing.JComponent) {
			arr = ((JComponent) c).getComponents();
		}

		if (arr != null) {
			for (int i = 0; i < arr.length; i++) {
				setFont_(arr[i], f);
			}
		}
	}


	protected void setForeColor_(Color c) {
		mScrollPane.setForeground(c);
		mTaskPane.setForeground(c);
	}

	protected void setText_(String text) {
	}


	protected void setVisible_(boolean mode) {
		mScrollPane.setVisible(mode);
		mTaskPane.setVisible(mode);
	}


	protected void setToolTipText_(String label) {
		mScrollPane.setToolTipText(label);
		mTaskPane.setToolTipText(label);
	}


	public String getBaseName() {
		return "taskPaneControl";
	}

	public Object getNativeComponent() {
		return mScrollPane;
	}

	protected JScrollPane getScrollPane() {
		return mScrollPane;
	}

	public String[] getEvents() {
		return EVENTS;
	}


	protected void start_(boolean webApp)
			throws Exception {
		setWeb(webApp);
	}


	protected void stop_() {
	}


	//for focus
	private Vector order = new Vector();
//holds the jcomponents
	private Hashtable taskPaneElements = new Hashtable();

	protected java.util.Hashtable innerElements = new java.util.Hashtable();

	/**
	 * Gets the taskPaneGroupBackColor attribute of the TaskPaneControl object.
	 *
	 * @return   The taskPaneGroupBackColor value
	 */
	public java.awt.Color getTaskPaneGroupBackColor() {
		return taskPaneGroupBackColor;
	}

	/**
	 * Sets the taskPaneGroupBackColor property.
	 *
	 * @param taskPaneGroupBackColor  The new taskPaneGroupBackColor value
	 */
	public void setTaskPaneGroupBackColor(java.awt.Color taskPaneGroupBackColor) {
		java.awt.Color newColor = taskPaneGroupBackColor;
		// The old value reported is the UIManager entry, not the field, so it may differ from the
		// getter's previous result.
		java.awt.Color oldColor = (java.awt.Color) javax.swing.UIManager.get("TaskPaneGroup.background");
		this.taskPaneGroupBackColor = taskPaneGroupBackColor;
		javax.swing.UIManager.put("TaskPaneGroup.background", taskPaneGroupBackColor);
		updateGroupBackColor(taskPaneGroupBackColor);
		firePropertyChange("taskPaneGroupBackColor", oldColor, newColor);
	}

	/**
	 * Sets the taskPaneGroupBorderColor property.
	 *
	 * @param taskPaneGroupBorderColor  The new taskPaneGroupBorderColor value
	 */
	public void setTaskPaneGroupBorderColor(java.awt.Color taskPaneGroupBorderColor) {
		java.awt.Color newColor = taskPaneGroupBorderColor;
		java.awt.Color oldColor = (java.awt.Color) javax.swing.UIManager.get("TaskPaneGroup.borderColor");
		this.taskPaneGroupBorderColor = taskPaneGroupBorderColor;

		javax.swing.UIManager.put("TaskPaneGroup.borderColor", taskPaneGroupBorderColor);
		updateGroupUI();
		firePropertyChange("taskPaneGroupBorderColor", oldColor, newColor);
	}

	/**
	 * Gets the taskPaneGroupBorderColor attribute of the TaskPaneControl
	 * object.
	 *
	 * @return   The taskPaneGroupBorderColor value
	 */
	public java.awt.Color getTaskPaneGroupBorderColor() {
		return taskPaneGroupBorderColor;
	}

	public void setTaskPaneGroupTitleRolloverColor(java.awt.Color taskPaneGroupTitleRolloverColor) {
		java.awt.Color newColor = taskPaneGroupTitleRolloverColor;
		java.awt.Color oldColor = (java.awt.Color) javax.swing.UIManager.get("TaskPaneGroup.titleOver");
		this.taskPaneGroupTitleRolloverColor = taskPaneGroupTitleRolloverColor;
		javax.swing.UIManager.put("TaskPaneGroup.titleOver", taskPaneGroupTitleRolloverColor);
		updateGroupUI();
		firePropertyChange("taskPaneGroupTitleRolloverColor", oldColor, newColor);
	}

	/**
	 * Gets the taskPaneGroupTitleRolloverColor attribute of the TaskPaneControl
	 * object.
	 *
	 * @return   The taskPaneGroupTitleRolloverColor value
	 */
	public java.awt.Color getTaskPaneGroupTitleRolloverColor() {
		return taskPaneGroupTitleRolloverColor;
	}

	/**
	 * Gets the taskPaneGroupTitleBackColor attribute of the TaskPaneControl
	 * object.
	 *
	 * @return   The taskPaneGroupTitleBackColor value
	 */
	public java.awt.Color getTaskPaneGroupTitleBackColor() {
		return taskPaneGroupTitleBackColor;
	}

	/**
	 * Sets the taskPaneGroupTitleBackColor property.
	 *
	 * @param taskPaneGroupTitleBackColor  The new taskPaneGroupTitleBackColor
	 *      value
	 */
	public void setTaskPaneGroupTitleBackColor(java.awt.Color taskPaneGroupTitleBackColor) {
		java.awt.Color newColor = taskPaneGroupTitleBackColor;
		java.awt.Color oldColor = javax.swing.UIManager.getColor("TaskPaneGroup.titleBackgroundGradientStart");

		this.taskPaneGroupTitleBackColor = taskPaneGroupTitleBackColor;

		javax.swing.UIManager.put("TaskPaneGroup.titleBackgroundGradientStart", taskPaneGroupTitleBackColor);

		updateGroupUI();

		firePropertyChange("taskPaneGroupTitleBackColor", oldColor, newColor);
	}

	/**
	 * Gets the taskPaneGroupTitleForeColor attribute of the TaskPaneControl
	 * object.
	 *
	 * @return   The taskPaneGroupTitleForeColor value
	 */
	public java.awt.Color getTaskPaneGroupTitleForeColor() {
		return taskPaneGroupTitleForeColor;
	}

	/**
	 * Sets the taskPaneGroupTitleForeColor property.
	 *
	 * @param taskPaneGroupTitleForeColor  The new taskPaneGroupTitleForeColor
	 *      value
	 */
	public void setTaskPaneGroupTitleForeColor(java.awt.Color taskPaneGroupTitleForeColor) {
		java.awt.Color newColor = taskPaneGroupTitleForeColor;
		java.awt.Color oldColor = javax.swing.UIManager.getColor("TaskPaneGroup.titleForeground");
		this.taskPaneGroupTitleForeColor = taskPaneGroupTitleForeColor;
		javax.swing.UIManager.put("TaskPaneGroup.titleForeground", taskPaneGroupTitleForeColor);
		updateGroupUI();
		firePropertyChange("taskPaneGroupTitleForeColor", oldColor, newColor);
	}

	/**
	 * Gets the taskPaneGroupItemForeColor attribute of the TaskPaneControl
	 * object.
	 *
	 * @return   The taskPaneGroupItemForeColor value
	 */
	public java.awt.Color getTaskPaneGroupItemForeColor() {
		return taskPaneGroupItemForeColor;
	}

	/**
	 * Sets the taskPaneGroupItemForeColor property.
	 *
	 * @param taskPaneGroupItemForeColor  The new taskPaneGroupItemForeColor
	 *      value
	 */
	public void setTaskPaneGroupItemForeColor(java.awt.Color taskPaneGroupItemForeColor) {
		java.awt.Color newColor = taskPaneGroupItemForeColor;
		java.awt.Color oldColor = getTaskPaneGroupItemForeColor();
		this.taskPaneGroupItemForeColor = taskPaneGroupItemForeColor;
		updateItemForeColor(taskPaneGroupItemForeColor);
		firePropertyChange("taskPaneGroupItemForeColor", oldColor, newColor);
	}

	/**
	 * Sets the layout and the front and backcolor of all TaskPaneGroups.
	 *
	 */
	private void updateGroupUI() {
		Object obj;
		for (int i = 0; i < order.size(); i++) {
			obj = order.get(i);
			if (obj instanceof TaskPaneGroup) {
				((TaskPaneGroup) obj).updateUI();
			}
		}
		// Reapplies the font because updateUI can reset the fonts of the groups.
		setFont(getFont());
	}

	/**
	 * Sets the backgroundcolor of all TaskPaneGroups.
	 *
	 * @param c  The new backColor value
	 */
	private void updateGroupBackColor(java.awt.Color c) {
		Object obj;
		for (int i = 0; i < order.size(); i++) {
			obj = order.get(i);
			if (obj instanceof TaskPaneGroup) {
				((TaskPaneGroup) obj).getContentPane().setBackground(c);
			}

		}
	}

	/**
	 * Sets the foreColor of all items.
	 *
	 * @param c  The new foreColor value
	 */
	private void updateItemForeColor(java.awt.Color c) {
		Object obj;
		for (int i = 0; i < order.size(); i++) {
			obj = order.get(i);
			if (obj instanceof TaskPaneGroup) {
				TaskPaneGroup group = (TaskPaneGroup) obj;
				for (int j = 0; j < group.getContentPane().getComponentCount(); j++) {
					group.getContentPane().getComponent(j).setForeground(c);
				}
			}

		}
	}

	/**
	 * Gets the thumbnailHeight attribute of the TaskPaneControl object.
	 *
	 * @return   The thumbnailHeight value
	 */
	public int getThumbnailHeight() {
		return thumbnailHeight;
	}

	/**
	 * Sets the thumbnailHeight property.
	 *
	 * @param height  The new thumbnailHeight value
	 */
	public void setThumbnailHeight(int height) {
		int oldValue = this.thumbnailHeight;
		this.thumbnailHeight = height;
		firePropertyChange("thumbnailHeight", oldValue, height);
	}

	/**
	 * Gets the thumbnailWidth attribute of the TaskPaneControl object.
	 *
	 * @return   The thumbnailWidth value
	 */
	public int getThumbnailWidth() {
		return thumbnailWidth;
	}

	/**
	 * Sets the thumbnailWidth property.
	 *
	 * @param width  The new thumbnailWidth value
	 */
	public void setThumbnailWidth(int width) {
		int oldValue = this.thumbnailWidth;
		this.thumbnailWidth = width;
		firePropertyChange("thumbnailWidth", oldValue, width);
	}

	/**
	 * Returns a reference to the JTaskPane.
	 *
	 * @return   The jTaskPane value
	 */
	public JTaskPane getJTaskPane() {
		return mTaskPane;
	}


	/**
	 * Returns the specified TaskPaneGroup
	 *
	 * @param name name of TaskPanegroup
	 * @return the specified TaskPaneGroup or null
	 */
	public TaskPaneGroup getTaskPaneGroup(String name) {
		for (int i = 0; i < mTaskPane.getComponentCount(); i++) {
			// Assumes every component of the task pane is a TaskPaneGroup with a non-null name.
			// Returns the first match.
			if (((TaskPaneGroup) mTaskPane.getComponent(i)).getName().equals(name)) {
				return (TaskPaneGroup) mTaskPane.getComponent(i);
			}
		}
		return null;
	}

	/**
	 * Returns the specified TaskPaneGroup
	 *
	 * @param index  index of TaskPanegroup
	 * @return       the specified TaskPaneGroup
	 */
	public TaskPaneGroup getTaskPaneGroup(int index) {
		return (TaskPaneGroup) mTaskPane.getComponent(index);
	}

	/**
	 * Returns the specified TaskPaneItem
	 *
	 * @param taskPaneGroup  TaskPanegroup containing the TaskPaneItem
	 * @param index          index of TaskPaneItem
	 * @return               the specified TaskPaneItem
	 */
	public JComponent getTaskPaneItem(TaskPaneGroup taskPaneGroup, int index) {
		return ((JComponent) taskPaneGroup.getContentPane().getComponent(index));
	}

	/**
	 * Adds a TaskPaneGroup.
	 *
	 * @param parent       parent TaskPaneGroup where group is added to
	 * @param objectName   name of object
	 * @param title        title for TaskPaneGroup
	 * @param collapsable  the TaskPaneGroup can be collapsed?
	 * @return             TaskPaneGroup
	 */
	public TaskPaneGroup addTaskPaneGroup(TaskPaneGroup parent,
				String objectName, String title, boolean collapsable) {

		// A nested group needs an existing parent. With a null parent nothing is created and null
		// is returned.
		if ((mTaskPane == null) || (parent == null)) {
			return null;
		}

		TaskPaneGroup taskPaneGroup = new TaskPaneGroup();

		taskPaneGroup.setName(objectName);

		taskPaneGroup.setTitle(title);
		taskPaneGroup.setCollapsable(collapsable);
		taskPaneGroup.addPropertyChangeListener(new GroupChangeListener(taskPaneGroup));
		taskPaneGroup.addKeyListener(new GroupFocusedListener());
		taskPaneGroup.addFocusListener(new MyFocusListener());
		parent.add(taskPaneGroup);

		// The group is inserted into order before processExpanded rebuilds it, so the rebuild
		// positions it among parent's children.
		addToOrder(getOrderIndex(parent), taskPaneGroup);

		processExpanded(parent);

		getFocus(order);

		taskPaneElements.put(taskPaneGroup, new Vector());

		// parent must already have an entry in taskPaneElements, otherwise v is null and add
		// fails.
		Vector v = (Vector) taskPaneElements.get(parent);
		v.add(taskPaneGroup);
		taskPaneElements.put(parent, v);

		// The policy copies order, so it has to be recreated after every change to order, or
		// traversal keeps using the old sequence.
		newPolicy = new TaskPaneFocusTraversalPolicy(order);

		setFocusTraversalPolicy(newPolicy);
		taskPaneGroup.setTaskPaneControl(this);
		return taskPaneGroup;
	}


	private boolean isFocusable(Component comp) {
		return comp.isFocusable() && isRecursivelyVisible(comp);
	}

	private boolean isRecursivelyVisible(Component comp) {
		boolean visible = comp.isVisible();
		if (visible) {
			Container parent = comp.getParent();
			visible = (parent == null) || isRecursivelyVisible(parent);
		}
		return visible;
	}


	/**
	 * Counts v's entries plus all recorded descendants of its nested groups, whether or not they
	 * are visible. This differs from getNrOfChildren, which counts only entries present in order.
	 * v is dereferenced in the loop even when it is null.
	 */
	private int getElementPosition(Vector v) {
		int count = 0;
		if (v != null) {
			count += v.size();
		}

		for (int i = 0; i < v.size(); i++) {
			if (v.get(i) instanceof TaskPaneGroup) {
				TaskPaneGroup group = (TaskPaneGroup) v.get(i);
				count += getElementPosition((Vector) taskPaneElements.get(group));
			}
		}
		return count;
	}

	private String getLocalizedMessage(String keyword) {
		String value;
		DsMessages messages = (getMessages() != null) ? getMessages().getDsMessages() : null;
		value = (messages != null) ? messages.getValue(keyword) : null;
		return (value != null) ? value : "";
	}

	public void addTaskPaneItem(TaskPaneGroup taskPaneGroup, CComponent item, String hotKey) {
		JComponent component = item.getJComponent();
		//add listeners
		component.addMouseListener(new ItemClickedListener(taskPaneGroup));
		component.addKeyListener(new ItemPressedListener(taskPaneGroup));
		component.addFocusListener(new MyFocusListener());

		if (hotKey != null) {
			component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(hotKey), "itemClicked");
			component.getActionMap().put("itemClicked", new ActionItem(taskPaneGroup));
		}

		taskPaneGroup.add(component);

		Vector v = (Vector) taskPaneElements.get(taskPaneGroup);
		// The item goes after the group and all of the group's elements currently in order. For
		// example, a group at 4 with two items and one expanded subgroup holding one item places
		// the new item at 4 + 1 + 4 = 9.
		int orderIndex = getOrderIndex(taskPaneGroup);
		order.add(orderIndex, component);
		newPolicy = new TaskPaneFocusTraversalPolicy(order);
		setFocusTraversalPolicy(newPolicy);

		v = (Vector) taskPaneElements.get(taskPaneGroup);

		v.add(component);
		taskPaneElements.put(taskPaneGroup, v);
		setFont_(mTaskPane.getFont());
	}

	/**
	 * Adds a CComponent to a TaskPaneGroup
	 *
	 * @param taskPaneGroup  parent TaskPaneGroup
	 * @param item           CComponent to be added
	 */
	public void addTaskPaneItem(TaskPaneGroup taskPaneGroup, CComponent item) {
		addTaskPaneItem(taskPaneGroup, item, null);
		CContainer cc = item.getParent();
		if (cc != null && cc instanceof Form) {
			cc.repaint();
		}

	}

	/**
	 * Adds a TaskPaneGroup with localized title.
	 *
	 * @param objectName  name of object
	 * @param title       title key for TaskPaneGroup
	 * @param collapsable
	 * @return            TaskPaneGroup
	 */
	public TaskPaneGroup addLocalizedTaskPaneGroup(String objectName, String title,
				boolean collapsable) {
		return
				addTaskPaneGroup(objectName, getLocalizedMessage(title), collapsable);
	}

	/**
	 * Adds a TaskPaneGroup.
	 *
	 * @param objectName  name of object
	 * @param title       title for TaskPaneGroup
	 * @param collapsable
	 * @return            TaskPaneGroup
	 */
	public TaskPaneGroup addTaskPaneGroup(String objectName, String title,
				boolean collapsable) {

		if (mTaskPane == null) {
			return null;
		}

		TaskPaneGroup tpg = new TaskPaneGroup();

		tpg.setName(objectName);

		tpg.setTitle(title);
		tpg.setCollapsable(collapsable);
		tpg.addPropertyChangeListener(new GroupChangeListener(tpg));
		tpg.addKeyListener(new GroupFocusedListener());
		tpg.addFocusListener(new MyFocusListener());
		mTaskPane.add(tpg.getNativeComponent());

		// Top-level groups are appended at the end of order, after any nested content of earlier
		// groups.
		order.add(tpg);
		newPolicy = new TaskPaneFocusTraversalPolicy(order);
		setFocusTraversalPolicy(newPolicy);

		getFocus(order);
		// Focus moves to the first group in order after each top-level add. This fails if the
		// first entry in order is not a TaskPaneGroup.
		TaskPaneGroup gr = ((TaskPaneGroup) order.get(0));
		gr.requestFocus();

		taskPaneElements.put(tpg, new Vector());

		tpg.setTaskPaneControl(this);

		return tpg;
	}

	/**
	 * Adds a TaskPaneItem
	 *
	 * @param taskPaneGroup   parent TaskPaneGroup
	 * @param objectName      name of object
	 * @param description     short description
	 * @param accelerator     hot key
	 * @param imageFileName   image URL
	 */
	public void addTaskPaneItemWithImageUrl(TaskPaneGroup taskPaneGroup, String objectName,
				String description, String accelerator,
				String imageFileName) {

		ImageIcon icon = getImage(imageFileName);
		java.awt.Image img = (icon != null) ? icon.getImage() : null;
		addTaskPaneItem(taskPaneGroup, objectName, description, accelerator, img);
	}

	/**
	 * Adds a TaskPaneItem
	 *
	 * @param taskPaneGroup   parent TaskPaneGroup
	 * @param objectName      name of object
	 * @param description     short description
	 * @param imageFileName   image URL
	 */
	public void addTaskPaneItemWithImageUrl(TaskPaneGroup taskPaneGroup, String objectName,
				String description,
				String imageFileName) {
		addTaskPaneItemWithImageUrl(taskPaneGroup, objectName, description, null, imageFileName);
	}

	/**
	 * Adds a TaskPaneItem
	 *
	 * @param taskPaneGroup  parent TaskPaneGroup
	 * @param objectName     name of object
	 * @param description    short description
	 * @param icon           image
	 */
	public void addTaskPaneItem(TaskPaneGroup taskPaneGroup, String objectName,
				String description, ImageIcon icon) {

		addTaskPaneItem(taskPaneGroup, objectName, description, null, icon);
	}

	private Image getScaledImage(Image original, int width, int height) {
		// TYPE_INT_RGB has no alpha, so transparent pixels show the group back color painted first
		// instead of black.
		BufferedImage resizedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = resizedImage.createGraphics();
		g.setColor(getTaskPaneGroupBackColor());
		g.fillRect(0, 0, width, height);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(original, 0, 0, width, height, null);
		g.dispose();
		return resizedImage;
	}

	/**
	 * Adds a TaskPaneItem
	 *
	 * @param taskPaneGroup  parent TaskPaneGroup
	 * @param objectName     name of object
	 * @param description    short description
	 * @param accelerator    hot key
	 * @param icon           icon
	 */
	public void addTaskPaneItem(TaskPaneGroup taskPaneGroup, String objectName, String description, String accelerator, ImageIcon icon) {
		addTaskPaneItem(taskPaneGroup, objectName, description, accelerator,
				(icon == null) ? null : icon.getImage());
	}

	/**
	 * Adds a TaskPaneItem
	 *
	 * @param taskPaneGroup  parent TaskPaneGroup
	 * @param objectName     name of object
	 * @param description    short description
	 * @param accelerator    hot key
	 * @param image          image
	 */
	private void addTaskPaneItem(TaskPaneGroup taskPaneGroup, String objectName, String description, String accelerator, java.awt.Image image) {

		// The accelerator is shown in the item label. For example, "Open" with "ctrl O" becomes
		// "Open [ctrl O]".
		String name = (accelerator != null) ?
				objectName + " [" + accelerator + "]" :
				objectName;

		ActionItem action = new ActionItem(taskPaneGroup);
		if (image != null) {
			// scale the image to the thumbnail size
			action.putValue(Action.SMALL_ICON, new ImageIcon(getScaledImage(image, getThumbnailWidth(), getThumbnailHeight())));
		}
		action.setName(name);
		action.putValue(Action.SHORT_DESCRIPTION, description);
		// KeyStroke.getKeyStroke(null) returns null, so items without an accelerator store no key.
		action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(accelerator));

		Component component = taskPaneGroup.add(action);
		component.setForeground(getTaskPaneGroupItemForeColor());
		component.addMouseListener(new ItemClickedListener(taskPaneGroup));
		component.addKeyListener(new ItemPressedListener(taskPaneGroup));

		addToOrder(getOrderIndex(taskPaneGroup), component);
		getFocus(order);
		newPolicy = new TaskPaneFocusTraversalPolicy(order);
		setFocusTraversalPolicy(newPolicy);

		component.addFocusListener(new MyFocusListener());

		if (accelerator != null) {
			//handle accelerator key
			((javax.swing.JButton) component).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(accelerator), "itemClicked");
			((javax.swing.JButton) component).getActionMap().put("itemClicked", action);
		}

		Vector v = (Vector) taskPaneElements.get(taskPaneGroup);
		v.add(component);
		taskPaneElements.put(taskPaneGroup, v);
		setFont_(mTaskPane.getFont());
	}

	/**
	 * Adds a TaskPaneItem with localized name.
	 *
	 * @param taskPaneGroup   parent TaskPaneGroup
	 * @param objectName      name of object
	 * @param description     description text key
	 * @param accelerator     hot key
	 * @param imageFileName   image URL
	 */
	public void addLocalizedTaskPaneItemWithImageUrl(TaskPaneGroup taskPaneGroup, String objectName, String description, String accelerator, String imageFileName) {
		ImageIcon icon = getImage(imageFileName);
		Image img = (icon != null) ? icon.getImage() : null;
		addLocalizedTaskPaneItem(taskPaneGroup, objectName, description, accelerator, img);
	}

	/**
	 * Adds a TaskPaneItem with localized name.
	 *
	 * @param taskPaneGroup   parent TaskPaneGroup
	 * @param objectName      name of object
	 * @param description     description text key
	 * @param imageFileName   image URL
	 */
	public void addLocalizedTaskPaneItemWithImageUrl(TaskPaneGroup taskPaneGroup, String objectName, String description, String imageFileName) {
		addLocalizedTaskPaneItemWithImageUrl(taskPaneGroup, objectName, description, null, imageFileName);
	}

	/**
	 * Adds a TaskPaneItem with localized name.
	 *
	 * @param taskPaneGroup  parent TaskPaneGroup
	 * @param objectName     name of control
	 * @param description    description text key
	 * @param accelerator    hot key
	 * @param icon           icon
	 */
	public void addLocalizedTaskPaneItem(TaskPaneGroup taskPaneGroup, String objectName, String description, String accelerator, ImageIcon icon) {
		addLocalizedTaskPaneItem(taskPaneGroup, objectName, description, accelerator,
				(icon == null) ? null : icon.getImage());
	}

	/**
	 * Adds a TaskPaneItem with localized name.
	 *
	 * @param taskPaneGroup  parent TaskPaneGroup
	 * @param objectName     name of control
	 * @param description    description text key
	 * @param icon           icon
	 */
	public void addLocalizedTaskPaneItem(TaskPaneGroup taskPaneGroup, String objectName, String description, ImageIcon icon) {
		addLocalizedTaskPaneItem(taskPaneGroup, objectName, description, null, icon);
	}

	/**
	 * Adds a TaskPaneItem with localized name.
	 *
	 * @param taskPaneGroup  parent TaskPaneGroup
	 * @param objectName     name of control
	 * @param description    description text key
	 * @param accelerator    hot key
	 * @param image          image
	 */
	private void addLocalizedTaskPaneItem(TaskPaneGroup taskPaneGroup, String objectName, String description, String accelerator, java.awt.Image image) {
		addTaskPaneItem(taskPaneGroup, getLocalizedMessage(objectName),
				getLocalizedMessage(description), accelerator, image);
	}

	/**
	 * Removes all TaskPaneGroups
	 *
	 */
	public void removeAllTaskPaneGroups() {
		// Removes from the end so that the indexes still to be removed stay valid.
		for (int i = mTaskPane.getComponentCount() - 1; i >= 0; i--) {
			removeFromOrder(mTaskPane.getComponent(i));
			mTaskPane.remove(i);
		}
	}

	/**
	 * Remove TaskPaneGroup
	 *
	 * @param index  index of the TaskPaneGroup which should be removed
	 */
	public void removeTaskPaneGroup(int index) {
		removeFromOrder(mTaskPane.getComponent(index));
		mTaskPane.remove(index);
	}

	/**
	 * Remove TaskPaneGroup
	 *
	 * @param objectName  name of the TaskPaneGroup which should be removed
	 * @return            1 if the TaskPaneGroup was removed, otherwise 0
	 */
	public int removeTaskPaneGroup(String objectName) {
		for (int i = 0; i < mTaskPane.getComponentCount(); i++) {
			if (((TaskPaneGroup) mTaskPane.getComponent(i)).getName().equals(objectName)) {
				removeFromOrder(mTaskPane.getComponent(i));
				mTaskPane.remove(i);
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Remove a nested TaskPaneGroup
	 *
	 * @param taskPaneGroup  parent TaskPaneGroup
	 * @param objectName     name of the nested TaskPaneGroup
	 * @return               1 if the TaskPaneGroup was removed, otherwise 0
	 */
	public int removeTaskPaneGroup(TaskPaneGroup taskPaneGroup,
				String objectName) {
		for (int i = 0; i < taskPaneGroup.getContentPane().getComponentCount(); i++) {
			if (taskPaneGroup.getContentPane().getComponent(i) instanceof TaskPaneGroup) {
				Component c = taskPaneGroup.getContentPane().getComponent(i);
				if (c.getName().equals(objectName)) {
					removeFromOrder(c);
					taskPaneGroup.getContentPane().remove(i);
					return 1;
				}
			}
		}
		return 0;
	}

	/**
	 * Remove TaskPaneItem
	 *
	 * @param taskPaneGroup  parent TaskPaneGroup
	 * @param index          index of the TaskPaneItem which should be removed
	 */
	public void removeTaskPaneItem(TaskPaneGroup taskPaneGroup, int index) {
		removeFromOrder(taskPaneGroup.getContentPane().getComponent(index));
		taskPaneGroup.getContentPane().remove(index);
	}

	/**
	 * Remove all TaskPaneItems of a TaskPaneGroup
	 *
	 * @param taskPaneGroup  parent TaskPaneGroup
	 */
	public void removeAllTaskPaneItems(TaskPaneGroup taskPaneGroup) {
		clearFromTabOrder(taskPaneGroup);
		updatePolicy();
		taskPaneGroup.getContentPane().removeAll();
	}

	/**
	 * Remove TaskPaneItem
	 *
	 * @param taskPaneGroup  parent TaskPaneGroup
	 * @param item           CComponent to be removed
	 * @return               1 if the TaskPaneItem was removed, otherwise 0
	 */
	public int removeTaskPaneItem(TaskPaneGroup taskPaneGroup, CComponent item) {
		for (int i = 0; i < taskPaneGroup.getContentPane().getComponentCount(); i++) {
			if (taskPaneGroup.getContentPane().getComponent(i) == item.getJComponent()) {
				removeFromOrder(item.getJComponent());
				taskPaneGroup.remove(item.getJComponent());
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Gets the JavaScript of TaskPaneGroupCollapsed event.
	 *
	 * @return   The JavaScript of TaskPaneGroupCollapsed event.
	 * @see      #setGroupCollapsedScript
	 */
	public String getGroupCollapsedScript() {
		return retrieve(GROUP_COLLAPSED);
	}

	/**
	 * Sets the JavaScript of TaskGroupCollapsed event.
	 *
	 * @param script  JavaScript of TaskGroupCollapsed event.
	 */
	public void setGroupCollapsedScript(String script) {
		put(GROUP_COLLAPSED, script);
	}

	/**
	 * Gets the JavaScript of TaskPaneGroupExpanded event..
	 *
	 * @return   The JavaScript of TaskGroupExpanded event.
	 * @see      #setGroupExpandedScript
	 */
	public String getGroupExpandedScript() {
		return retrieve(GROUP_EXPANDED);
	}

	/**
	 * Sets the JavaScript of TaskPaneGroupExpanded event..
	 *
	 * @param script  JavaScript of TaskGroupExpanded event.
	 */
	public void setGroupExpandedScript(String script) {
		put(GROUP_EXPANDED, script);
	}

	/**
	 * Gets the JavaScript of TaskPaneItem click.
	 *
	 * @return   The JavaScript of TaskPaneItem click.
	 * @see      #setItemClickedScript
	 */
	public String getItemClickedScript() {
		return retrieve(ITEM_CLICKED);
	}

	/**
	 * Sets the JavaScript of TaskPaneItem click.
	 *
	 * @param script  JavaScript of TaskPaneItem click.
	 */
	public void setItemClickedScript(String script) {
		put(ITEM_CLICKED, script);
	}

	/**
	 * Gets the JavaScript of TaskPaneItem right click.
	 *
	 * @return   The JavaScript of TaskPaneItem right click.
	 * @see      #setItemRightClickedScript
	 */
	public String getItemRightClickedScript() {
		return retrieve(ITEM_RIGHT_CLICKED);
	}

	/**
	 * Sets the JavaScript of TaskPaneItem right click.
	 *
	 * @param script  JavaScript of TaskPaneItem right click.
	 */
	public void setItemRightClickedScript(String script) {
		put(ITEM_RIGHT_CLICKED, script);
	}

	/**
	 * Gets the JavaScript of SelectedIndexChanged event.
	 *
	 * @return   The JavaScript of SelectedIndexChanged event.
	 * @see      #setSelectedIndexChangedScript
	 */
	public String getSelectedIndexChangedScript() {
		return retrieve(SELECTED_INDEX_CHANGED);
	}

	/**
	 * Sets the JavaScript of selectedIndexChanged event.
	 *
	 * @param script  JavaScript of selectedIndexChanged event.
	 */
	public void setSelectedIndexChangedScript(String script) {
		put(SELECTED_INDEX_CHANGED, script);
	}

	/**
	 * Get the image with the URL.
	 *
	 * @param fileName URL to the image.
	 * @return  ImageIcon
	 */
	private ImageIcon getImage(String fileName) {
		if (fileName == null) {
			return null;
		}
		ImageIcon image = null;

		// A "db:" prefix loads the image by the remaining name from the server image manager. A
		// AlleviaException leaves the image null. Paths other than "none" are loaded as files.
		// Every result is scaled to the thumbnail size.
		if (fileName.substring(0, fileName.indexOf(':') + 1).matches("db:")) {
			try {
				ServerImpl server = getForm().getServer();
				if (server != null) {
					DsImage dsImage = (DsImage) server.getImageManager().getObject(fileName.substring(fileName.indexOf(':') + 1, fileName.length()));
					if (dsImage != null) {
						image = dsImage.getImage();
					}
				}
			} catch (AlleviaException e) {
			}

		} else if (!fileName.matches("none")) {
			image = new ImageIcon(fileName);
		}

		if (image != null) {
			image = new ImageIcon(getScaledImage(image.getImage(), thumbnailWidth, thumbnailHeight));
		}
		return image;
	}

	/**
	 * Expands all elements.
	 *
	 * @param parent  parent TaskPaneGroup
	 */
	private void processExpanded(TaskPaneGroup parent) {
		// Rebuilds the focus order so that the visible children of parent follow it directly:
		// entries up to and including parent are copied, then each child is added and expanded
		// subgroups are recursed into, then the remaining old entries are appended unless already
		// present. Nested calls reassign order while this frame still reads its snapshot v.
		int pos = order.indexOf(parent) + 1;
		Vector children = (Vector) taskPaneElements.get(parent);
		Vector v = new Vector(order.size());
		v.addAll(order);
		// children must be non-null, so parent must already be registered in taskPaneElements; a
		// group that was never added here causes a NullPointerException.
		order = new Vector(order.size() + children.size());

		for (int i = 0; i < pos; i++) {
			addToOrder(v.get(i));
		}

		for (int i = 0; i < children.size(); i++) {
			order.add(children.get(i));
			if (children.get(i) instanceof TaskPaneGroup && ((TaskPaneGroup) children.get(i)).isExpanded()) {
				processExpanded((TaskPaneGroup) children.get(i));
			}
		}

		// Entries already re-added through the recursion are skipped, so every element appears
		// only once in order.
		for (int i = pos; i < v.size(); i++) {
			if (!order.contains(v.get(i))) {
				addToOrder(v.get(i));
			}
		}

		// Regrouping can change which groups are in order, so all of them get the current UI, back
		// color and item fore color again.
		updateGroupUI();
		updateGroupBackColor(taskPaneGroupBackColor);
		updateItemForeColor(taskPaneGroupItemForeColor);
	}

	/**
	 * Collapses all elements.
	 *
	 * @param parent  parent TaskPaneGroup
	 */
	private void processCollapsed(TaskPaneGroup parent) {
		// Removes every descendant of parent from the focus order, depth first, but leaves the
		// nested groups' own child vectors intact so a later expand can restore them.
		Vector children = (Vector) taskPaneElements.get(parent);

		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				order.remove(children.get(i));
				if (children.get(i) instanceof TaskPaneGroup) {
					processCollapsed((TaskPaneGroup) children.get(i));
				}
			}
		}
	}

	/**
	 * Updates the focus order when the children of an expanded TaskPaneGroup
	 * are shown or hidden and redefines the focus traversal policy.
	 *
	 * @param visible     whether the children become visible
	 * @param taskpGroup  the TaskPaneGroup
	 */
	public void processVisible(Boolean visible, TaskPaneGroup taskpGroup) {

		if (taskpGroup.isExpanded()) {
			if (visible.booleanValue()) {
				processExpanded(taskpGroup);
				getFocus(order);
			} else {
				processCollapsed(taskpGroup);
				getFocus(order);
			}
			setFocusTraversalPolicy(new TaskPaneFocusTraversalPolicy(order));

		}
	}

	/**
	 * Gets the number of children of a TaskPaneGroup
	 *
	 * @param taskpGroup  parent TaskPaneGroup
	 * @return            number of children
	 */
	private int getNrOfChildren(TaskPaneGroup taskpGroup) {
		// Counts only the descendants currently in order. A collapsed subgroup therefore
		// contributes its own slot but none of its hidden children.
		int count = 0;
		Vector v = (Vector) taskPaneElements.get(taskpGroup);
		if (v != null) {
			for (Object o : v) {
				if (order.contains(o)) {
					count++;
					if (o instanceof TaskPaneGroup) {
						count += getNrOfChildren((TaskPaneGroup) o);
					}
				}
			}
		}
		return count;
	}

	/**
	 * Gets the index position in the order vector of a TaskPaneGroup
	 *
	 * @param taskpGroup  parent TaskPaneGroup
	 * @return            index position of the TaskPaneGroup in the order
	 *      vector
	 */
	private int getOrderIndex(TaskPaneGroup taskpGroup) {
		// This is the slot just after parent's last visible descendant. For example, if parent is
		// at index 2 with three visible descendants, the new element goes in at 6. If parent is
		// not in order, indexOf gives -1 and the count starts from 0.
		int orderIndex = order.indexOf(taskpGroup) + getNrOfChildren(taskpGroup) + 1;
		return orderIndex;
	}

	private boolean existsInOrder(Object object) {
		return order.contains(object);
	}

	private void addToOrder(Object object) {
		if (!existsInOrder(object)) {
			order.add(object);
		}
	}

	/**
	 * Duplicates are ignored, so adding an element that is already in order leaves its position
	 * unchanged.
	 */
	private void addToOrder(int index, Object object) {
		if (!existsInOrder(object)) {
			order.add(index, object);
		}
	}

	private void updatePolicy() {
		newPolicy = order.isEmpty() ? null : new TaskPaneFocusTraversalPolicy(order);
		setFocusTraversalPolicy(newPolicy);
	}

	private void removeFromOrder(Component c) {
		if (c instanceof TaskPaneGroup) {
			clearFromTabOrder((TaskPaneGroup) c);
			taskPaneElements.remove(c);
		}
		order.remove(c);
		for (Object o : taskPaneElements.values()) {
			((Vector) o).remove(c);
		}
		updatePolicy();
	}

	/**
	 * Clears a TaskPaneGroup and all his children groups from the focus traversal policy.
	 *
	 * @param tpGr  parent TaskPaneGroup
	 */
	public void clearFromTabOrder(TaskPaneGroup tpGr) {
		// The nested groups are cleared first, while v still lists them. The rebuilt order keeps
		// its old sequence minus v's entries, and v is emptied last so later lookups see a group
		// with no children.
		int orderSize, orderSizeMinus;
		Vector v = (Vector) taskPaneElements.get(tpGr);
		if (v == null || v.size() == 0) {
			return;
		}
		for (Object o : v) {
			if (o instanceof TaskPaneGroup) {
				clearFromTabOrder((TaskPaneGroup) o);
			}
		}
		orderSize = order.size();
		Vector remaining = new Vector(orderSize);
		remaining.addAll(order);
		remaining.removeAll(v);
		orderSizeMinus = remaining.size();
		order = new Vector(orderSizeMinus);
		order.addAll(remaining);
		innerElements.remove(v);
		v.clear();
	}

	/**
	 * Clears all children TaskPaneGroups and TaskPaneItems from a TaskPaneGroup.
	 *
	 * @param taskPaneGroup parent TaskPaneGroup
	 */
	public void clearTaskPaneGroup(TaskPaneGroup taskPaneGroup) {
		// The tab order is cleared after the Swing children, and only the focus bookkeeping of
		// descendants changes.
		taskPaneGroup.removeAll();
		clearFromTabOrder(taskPaneGroup);
		updatePolicy();
	}

	/*
	 * Class for the focus traversal
	 */
	class TaskPaneFocusTraversalPolicy extends FocusTraversalPolicy
	 {

		private Vector order;

		/**
		 * The policy keeps its own copy, so later edits to order do not affect a policy that is
		 * already installed.
		 */
		public TaskPaneFocusTraversalPolicy(Vector order) {
			this.order = new Vector(order.size());
			this.order.addAll(order);
		}

		public Component getComponentAfter(Container aContainer,
					Component aComponent) {
			boolean fired = false;
			// At the last element, or one not in order, the index stays on the current element and
			// selectedIndexChanged does not fire; it fires on a normal step forward. An unfocusable
			// target at the end then searches backward instead of forward.
			int i = order.indexOf(aComponent) + 1;
			if (i >= order.size() || order.get(i) == null) {
				fired = true;
				i = order.indexOf(aComponent);
			}

			if (!fired) {
				ScriptArgument args[] = new ScriptArgument[2];
				args[0] = new ScriptArgument("previousItem", aComponent);
				args[1] = new ScriptArgument("currentItem", (Component) order.get(i));
				fireEvaluateScript(SELECTED_INDEX_CHANGED, args);
			}

			Component c = (Component) order.get(i);
			if (isFocusable(c)) {
				return c;
			} else {
				if (!fired) {
					return getComponentAfter(aContainer, c);
				} else {
					return getComponentBefore(aContainer, c);
				}
			}
		}


		public Component getComponentBefore(Container aContainer,
					Component aComponent) {
			boolean fired = false;
			// Mirrors getComponentAfter: the event fires on a normal step back and not
			// at the start. At the start the index is clamped to 0, and if that component is
			// unfocusable the search goes forward.
			int i = order.indexOf(aComponent) - 1;
			if (i < 0) {
				fired = true;
				i = 0;
			}

			if (!fired) {
				ScriptArgument args[] = new ScriptArgument[2];
				args[0] = new ScriptArgument("previousItem", aComponent);
				args[1] = new ScriptArgument("currentItem", (Component) order.get(i));
				fireEvaluateScript(SELECTED_INDEX_CHANGED, args);
			}
			Component c = (Component) order.get(i);
			if (isFocusable(c)) {
				return c;
			} else {
				if (!fired) {
					return getComponentBefore(aContainer, c);
				} else {
					return getComponentAfter(aContainer, c);
				}
			}

		}


		public Component getDefaultComponent(Container aContainer) {
			// These assume order is not empty. With no elements, get(0) and lastElement throw.
			return (Component) order.get(0);
		}

		public Component getLastComponent(Container aContainer) {
			return (Component) order.lastElement();
		}


		public Component getFirstComponent(Container aContainer) {
			return (Component) order.get(0);
		}
	}

	class ActionItem extends AbstractAction
	 {

		private TaskPaneGroup taskPaneGroup;

		public ActionItem(TaskPaneGroup taskPaneGroup) {
			this.taskPaneGroup = taskPaneGroup;
		}

		public void actionPerformed(ActionEvent e) {
			ScriptArgument args[] = new ScriptArgument[3];
			args[0] = new ScriptArgument("taskPaneItem", this);
			args[1] = new ScriptArgument("taskPaneGroup", taskPaneGroup);
			args[2] = new ScriptArgument("event", e);
			fireEvaluateScript(ITEM_CLICKED, args);
		}


		public void setName(String actionName) {
			putValue(Action.NAME, actionName);
		}

		public String getName() {
			return (String) getValue(Action.NAME);
		}
	}

	class MyFocusListener implements FocusListener
	 {

		public MyFocusListener() {
		}


		public void focusGained(FocusEvent e) {
		}

		/*
		 *  Scrolls the view when the focused element leaves the visible area.
		 */
		public void focusLost(FocusEvent e) {
			JViewport view = mScrollPane.getViewport();
			Point p = view.getViewPosition();
			Point pt = e.getComponent().getLocation();
			int viewHeight = view.getHeight();

			// The 160 and 20 pixel values are fixed thresholds. The view scrolls 20 pixels down
			// when the component that lost focus lies in the lower part of the viewport, or 20
			// pixels up when it lies above the view position.
			if (pt.y > (viewHeight - 160) && p.y < viewHeight) {
				p.y += 20;
				view.setViewPosition(p);
				mScrollPane.setViewport(view);
				newPolicy = new TaskPaneFocusTraversalPolicy(order);
				setFocusTraversalPolicy(newPolicy);
			} else if (pt.y < p.y && p.y > 20) {
				p.y -= 20;
				view.setViewPosition(p);
				mScrollPane.setViewport(view);
				newPolicy = new TaskPaneFocusTraversalPolicy(order);
				setFocusTraversalPolicy(newPolicy);
			}
		}
	}

	class GroupFocusedListener extends KeyAdapter
	 {

		/*
		 *  Collapses or expands the group with the left and right keys.
		 */
		public void keyPressed(KeyEvent e) {
			if (e.getSource() instanceof TaskPaneGroup) {
				TaskPaneGroup source = (TaskPaneGroup) e.getSource();

				if (e.getKeyCode() == KeyEvent.VK_LEFT) {
					source.setExpanded(false);
				} else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
					source.setExpanded(true);
				}
			}
		}
	}


	class ItemPressedListener extends KeyAdapter
	 {

		TaskPaneGroup tpg;

		ItemPressedListener(TaskPaneGroup tpg) {
			this.tpg = tpg;
		}


		public void keyPressed(KeyEvent e) {
			int keyCode = e.getKeyCode();
			if (keyCode == KeyEvent.VK_ENTER
					|| keyCode == KeyEvent.VK_SPACE
					|| keyCode == KeyEvent.VK_UP
					|| keyCode == KeyEvent.VK_DOWN
					|| keyCode == KeyEvent.VK_LEFT
					|| keyCode == KeyEvent.VK_RIGHT) {

				ScriptArgument args[] = new ScriptArgument[3];
				args[0] = new ScriptArgument("taskPaneItem", e.getComponent());
				args[1] = new ScriptArgument("taskPaneGroup", tpg);
				args[2] = new ScriptArgument("event", e);
				// Arrow, Enter and Space keys are reported to scripts as a click. When the item is
				// a scroll pane, focus moves into its view and the arrow traversal keys of
				// mScrollPane are reset to the defaults so the inner component can use them.
				if (leaveComponent(e)) {
					mScrollPane.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
					mScrollPane.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
				}
				fireEvaluateScript(ITEM_CLICKED, args);
			}
			Component component = e.getComponent();
			if (component instanceof JScrollPane) {
				JScrollPane sp = (JScrollPane) component;
				Object obj = null;
				// A scroll pane item forwards the key to its inner element, if one is registered
				// in innerElements.
				obj = innerElements.get(sp);
				if (obj instanceof Component) {
					((Component) obj).dispatchEvent(e);
				}

			}

		}

		public boolean leaveComponent(KeyEvent e) {
			Component component = e.getComponent();
			if (!(component instanceof JScrollPane)) {
				return false;
			}

			JViewport viewPort = ((JScrollPane) component).getViewport();
			if (viewPort == null) {
				return false;
			}

			Component c = viewPort.getComponent(0);
			if (c == null) {
				return false;
			}
			c.requestFocus();
			// Adds a new listener every time the item is entered. Escape, or Down on the last tree
			// row or Up on the first, restores the Up and Down traversal keys and returns focus to
			// the pane.
			c.addKeyListener(
					new KeyAdapter() {
						public void keyPressed(KeyEvent e) {
							boolean leave = false;
							if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
								leave = true;
							} else {

								Object s = e.getSource();
								if (s instanceof JTree) {
									JTree tree = (JTree) s;
									int row = tree.getMinSelectionRow();
									if (e.getKeyCode() == KeyEvent.VK_DOWN) {
										leave = (row == tree.getRowCount() - 1);
									} else if (e.getKeyCode() == KeyEvent.VK_UP) {
										leave = (row == 0);
									}
								}
							}
							if (leave) {
								HashSet forwardTraversal = new HashSet();
								HashSet backwardTraversal = new HashSet();
								forwardTraversal.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_DOWN, 0));
								backwardTraversal.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_UP, 0));
								mScrollPane.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardTraversal);
								mScrollPane.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardTraversal);
								mScrollPane.requestFocus();
								mTaskPane.requestFocus();

							}
						}
					});
			return true;
		}
	}

	//event listeners
	class ItemClickedListener extends MouseAdapter
	 {

		private TaskPaneGroup taskPaneGroup;

		public ItemClickedListener(TaskPaneGroup taskPaneGroup) {
			this.taskPaneGroup = taskPaneGroup;
		}


		public void mouseClicked(MouseEvent e) {
			if (SwingUtilities.isRightMouseButton(e)) {
				ScriptArgument args[] = new ScriptArgument[3];
				args[0] = new ScriptArgument("taskPaneItem", e.getComponent());
				args[1] = new ScriptArgument("taskPaneGroup", taskPaneGroup);
				args[2] = new ScriptArgument("event", e);
				fireEvaluateScript(ITEM_RIGHT_CLICKED, args);
			}
		}
	}

	class GroupChangeListener implements PropertyChangeListener
	 {

		private TaskPaneGroup taskPaneGroup;

		public GroupChangeListener(TaskPaneGroup taskPaneGroup) {
			this.taskPaneGroup = taskPaneGroup;
		}


		public void propertyChange(PropertyChangeEvent e) {
			String property = e.getPropertyName();
			// The property name is compared by reference, so this relies on the group firing the
			// same interned "expanded" literal.
			if (property == "expanded") {
				// The new value is compared by identity with the Boolean constants. A Boolean
				// created separately is neither TRUE nor FALSE here, and the event is ignored.
				if (e.getNewValue() == Boolean.TRUE) {
					processExpanded(taskPaneGroup);
					setFocusTraversalPolicy(new TaskPaneFocusTraversalPolicy(order));
					ScriptArgument args[] = new ScriptArgument[2];
					args[0] = new ScriptArgument("taskPaneGroup", taskPaneGroup);
					args[1] = new ScriptArgument("event", e);
					fireEvaluateScript(GROUP_EXPANDED, args);
				} else if (e.getNewValue() == Boolean.FALSE) {
					processCollapsed(taskPaneGroup);
					setFocusTraversalPolicy(new TaskPaneFocusTraversalPolicy(order));
					ScriptArgument args[] = new ScriptArgument[2];
					args[0] = new ScriptArgument("taskPaneGroup", taskPaneGroup);
					args[1] = new ScriptArgument("event", e);
					fireEvaluateScript(GROUP_COLLAPSED, args);
				}
			}
		}
	}
}
