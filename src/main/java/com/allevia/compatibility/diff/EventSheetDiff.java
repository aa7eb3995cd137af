/*
 * Builds a panel that compares two event sheets: a tree table at the top and a text diff panel
 * below it. The tree table lists sheet sections, events and scripts, with Left Only, Changed and
 * Right Only flags, and the text panel shows the selected node's left and right text.
 * setEventSheets parses both sheets before initForm builds the root node, and each TreeNodeAdapter
 * creates its children lazily on the first getChildCount or getChildAt. Every node carries a left
 * and right value. Scripts are compared and shown as strings, while EventSheet and
 * EventDefinitionContainer values are turned into property listings by dump, which serves both the
 * Changed flag and the text panel.
 */
package com.allevia.compatibility.diff;

import com.allevia.compatibility.client.EventSheetHolder;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.AbstractTreeTableModel;
import com.allevia.plantops.swing.JTreeTable;
import com.allevia.plantops.swing.TreeTableModel;
import com.allevia.plantops.text.JTextDiffPanel;
import com.talvaria.eventmanager.sheet.ActivityEventContainer;
import com.talvaria.eventmanager.sheet.ActivitySetEventContainer;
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
import java.awt.Dimension;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class EventSheetDiff extends JPanel {
	/**
	 * Argument array for the no-argument bean getters called through reflection in dump.
	 */
	private static final Object[] EMPTY_OBJECT_ARRAY= new Object[0];
	/**
	 * Ends every property line written by formatProperty.
	 */
	private static final String EOF= System.getProperty("line.separator");
	/**
	 * Property names are padded with spaces up to this width; longer names are kept whole, not
	 * cut.
	 */
	private static final int PROPERTY_LENGTH= 15;
	/**
	 * Maps each event container class to the String array of event names listed under a container
	 * of that class in init.
	 */
	private static final Hashtable map= new Hashtable();

	EventSheet esLeft;
	EventSheet esRight;

	TreeTable treeTable;
	/**
	 * One shared text panel; doSelect replaces its contents on every selection change.
	 */
	JTextDiffPanel jtd= new JTextDiffPanel();

	static {
		map.put(ActivityEventContainer.class,        ActivityEventContainer.events);
		map.put(ActivitySetEventContainer.class,     ActivitySetEventContainer.events);
		map.put(CalendarEventContainer.class,        CalendarEventDefinition.calendarEvents);
		map.put(LiveDataEventContainer.class,        LiveDataEventDefinition.liveDataEvents);
		map.put(MessageGroupEventContainer.class,    MessageGroupEventDefinition.messageGroupEvents);
		map.put(SerialEventContainer.class,          SerialEventDefinition.serialEvents);
		map.put(SocketEventContainer.class,          SocketEventDefinition.socketEvents);
		map.put(TimerEventContainer.class,           TimerEventDefinition.timerEvents);
		map.put(WebServiceEventContainer.class,      WebServiceEventDefinition.webServiceEvents);
		map.put(UserWebServiceEventContainer.class,  UserWebServiceEventDefinition.serviceEvents);
		map.put(JMSMessageEventContainer.class,      JMSMessageEventDefinition.jmsMessageEvents);
	}

	public EventSheetDiff(EventSheetHolder o1, EventSheetHolder o2) {
		super();

		// The sheets must be parsed before initForm, because the root node is built from esLeft
		// and esRight.
		setEventSheets(o1, o2);
		initForm();

		expandAll(treeTable.getTree());
	}

	public void setEventSheets(EventSheetHolder o1, EventSheetHolder o2) {
		esLeft= EventSheet.fromByteArray(o1.getEventSheet());
		esRight= EventSheet.fromByteArray(o2.getEventSheet());
	}

	private void expandAll(JTree tree) {
		// getRowCount is read again on each pass, so the rows revealed by expanding row i are
		// reached and expanded later in the same loop, which opens the whole tree.
		for (int i= 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
	}

	private void doSelect(TreeNodeAdapter node) {
		if (node != null) {
			Object left= node.left;
			Object right= node.right;

			// Sheets and definition containers become property dumps and scripts stay as strings.
			// Any other value, such as a plain event container or null, leaves that side of the
			// text panel empty.
			if (left instanceof EventSheet || left instanceof EventDefinitionContainer) {
				left= dump(left);
			}
			if (right instanceof EventSheet || right instanceof EventDefinitionContainer) {
				right= dump(right);
			}

			jtd.setText((left instanceof String ? (String)left : null), (right instanceof String ? (String)right : null));
		}
	}

	/**
	 * Lists every readable bean property except class and hidden ones, one formatted line each.
	 * Any reflection failure prints a stack trace and returns the lines built up to that point.
	 */
	private String dump(Object obj) {
		StringBuffer text= new StringBuffer();

		try {
			BeanInfo bi= Introspector.getBeanInfo(obj.getClass());
			PropertyDescriptor[] pd= bi.getPropertyDescriptors();
			for (int i= 0; i < pd.length; i++) {
				if ((!"class".equals(pd[i].getName())) && !pd[i].isHidden()) {
					text.append(formatProperty(pd[i].getName(), pd[i].getReadMethod().invoke(obj, EMPTY_OBJECT_ARRAY)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return text.toString();
	}

	/**
	 * Pads the name to PROPERTY_LENGTH before the value; for example, "name" (4 characters) gets
	 * 11 spaces, then the value and a line separator.
	 */
	private String formatProperty(String id, Object obj) {
		StringBuffer text= new StringBuffer();

		text.append(id);
		while (text.length() < PROPERTY_LENGTH) {
			text.append(" ");
		}
		text.append(formatValue(obj));
		text.append(EOF);

		return text.toString();
	}

	private String formatValue(Object obj) {
		String result= null;

		if (obj instanceof String) {
			result= (String)obj;
		} else if (obj instanceof Number) {
			result= ((Number)obj).toString();
		} else if (obj instanceof Boolean) {
			result= ((Boolean)obj).toString();
		} else if (obj != null) {
			result= obj.toString();
		} else {
			// A null value is written as "<null>" so that an absent property still shows as a line
			// in the dump.
			result= "<null>";
		}

		return result;
	}

	private TreeNodeAdapter getSelectedNode() {
		int row= treeTable.getSelectedRow();
		TreeNodeAdapter node= null;

		if (row != -1) {
			// Column -1 asks for the node itself: TreeTableModelAdapter.getValueAt returns the
			// node for any negative column.
			node= (TreeNodeAdapter)treeTable.getModel().getValueAt(row, -1);
		}

		return node;
	}

	private void initForm() {
		// The root, named "EventSheet", holds both whole sheets; that name selects the top-level
		// branch in init.
		treeTable= new TreeTable(new TreeTableModelAdapter(new TreeNodeAdapter("EventSheet", esLeft, esRight)));
		// Single selection keeps getSelectedRow pointing at the one node the text panel shows.
		treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		treeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent el) {
				doSelect(getSelectedNode());
			}
		});

		JSplitPane splitPane= new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setTopComponent(new JScrollPane(treeTable));
		splitPane.setBottomComponent(jtd);
		splitPane.setDividerLocation(0.25);
		// The top pane gets a quarter of any extra height when the split is resized.
		splitPane.setResizeWeight(0.25);
		splitPane.setOneTouchExpandable(true);

		setLayout(new BorderLayout());

		setPreferredSize(new Dimension(801, 460));
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * A tree node that pairs the left and right versions of one item and builds its children only
	 * when they are first asked for.
	 */
	class TreeNodeAdapter extends DefaultMutableTreeNode {
		Object left;
		Object right;

		TreeNodeAdapter(String name, Object l, Object r) {
			super(name);

			left= l;
			right= r;
		}

		/**
		 * Builds children by the node's name or value type. The root gets twelve fixed sections,
		 * an event section gets the union of both sides' events, EventSheetDefinitions gets five
		 * script nodes, and a definition container gets the names from map. A node that matches no
		 * branch stays a leaf.
		 */
		private void init() {
			if (children == null) {
				// children is set before any add call because DefaultMutableTreeNode.add calls the
				// overridden getChildCount, which would otherwise run init again on this node.
				children= new Vector();

				if ("EventSheet".equals(getUserObject())) {
					String[] names= {
						"EventSheetDefinitions", "ActivityEvents", "ActivitySetEvents", "CalendarEvents", "LiveDataEvents",
						"MessageGroupEvents", "SerialEvents", "SocketEvents", "TimerEvents", "WebServiceEvents",
						"UserWebServiceEvents", "JMSMessageEvents"
					};
					for (int i= 0; i < names.length; i++) {
						// The root takes each section directly from the outer sheets by name, so
						// either side may be null when a sheet lacks that section.
						add(new TreeNodeAdapter(names[i], esLeft.getChild(names[i]), esRight.getChild(names[i])));
					}
				} else if ("ActivityEvents".equals(getUserObject()) || "ActivitySetEvents".equals(getUserObject()) || "CalendarEvents".equals(getUserObject()) || "LiveDataEvents".equals(getUserObject()) || "MessageGroupEvents".equals(getUserObject())
						|| "SerialEvents".equals(getUserObject()) || "SocketEvents".equals(getUserObject()) || "TimerEvents".equals(getUserObject()) || "WebServiceEvents".equals(getUserObject()) || "UserWebServiceEvents".equals(getUserObject())
						|| "JMSMessageEvents".equals(getUserObject())) {
					// Both values are cast to EventContainer, so event section nodes must hold
					// containers or null.
					Hashtable ht= getEventContainerChildren((EventContainer)left, (EventContainer)right);

					// Keys come out in the order Utility.sort gives, not in Hashtable order, so
					// rows appear in a stable order.
					for (String key : (List<String>)Utility.sort(Utility.toList(ht.keys()))) {
						Object[] o= (Object[])ht.get(key);
						// A side is null when the event exists only in the other container, which
						// drives the Left Only and Right Only flags.
						add(new TreeNodeAdapter(key, o[0], o[1]));
					}
				} else if ("EventSheetDefinitions".equals(getUserObject())) {
					String[] names= {
						"afterStart", "afterStop", "beforeStart", "beforeStop", "functions"
					};
					for (int i= 0; i < names.length; i++) {
						// A missing side gives a null component, and getScript turns that into a
						// null script.
						EventComponent lec= (left != null ? ((EventContainer)left).getChild(names[i]) : null);
						EventComponent rec= (right != null ? ((EventContainer)right).getChild(names[i]) : null);
						add(new TreeNodeAdapter(names[i], getScript(lec), getScript(rec)));
					}
				} else if (left instanceof EventDefinitionContainer || right instanceof EventDefinitionContainer) {
					// The class of whichever side is present selects the name list; for example,
					// an event that exists only on the right uses the right container's class.
					String[] names= (String[])map.get((left instanceof EventDefinitionContainer ? left : right).getClass());
					for (int i= 0; i < names.length; i++) {
						EventComponent lec= (left != null ? ((EventContainer)left).getChild(names[i]) : null);
						EventComponent rec= (right != null ? ((EventContainer)right).getChild(names[i]) : null);
						add(new TreeNodeAdapter(names[i], getScript(lec), getScript(rec)));
					}
				}
			}
		}

		/**
		 * Blank or whitespace-only scripts count as absent, so a script of "  " on the left and no
		 * script on the right both become null and raise no flag.
		 */
		private String getScript(Object obj) {
			String script= null;

			if (obj instanceof EventDefinition) {
				String s= ((EventDefinition)obj).getScript();
				if (s != null && !s.trim().isEmpty()) {
					script= s;
				}
			}

			return script;
		}

		/**
		 * Merges both containers' children by name into two-slot arrays. For example, left {a, b}
		 * and right {b, c} give a=[a, null], b=[b, b] and c=[null, c]. If a name appears twice in
		 * one container, the later child replaces the earlier one.
		 */
		private Hashtable getEventContainerChildren(EventContainer c1, EventContainer c2) {
			Hashtable ht= new Hashtable();

			if (c1 != null) {
				EventComponent[] children= c1.getChildren();
				if (children != null) {
					for (int i= 0; i < children.length; i++) {
						ht.put(children[i].getName(), new Object[] {
							children[i], null
						});
					}
				}
			}

			if (c2 != null) {
				EventComponent[] children= c2.getChildren();
				if (children != null) {
					for (int i= 0; i < children.length; i++) {
						if (!ht.containsKey(children[i].getName())) {
							ht.put(children[i].getName(), new Object[] {
								null, children[i]
							});
						} else {
							Object[] o= (Object[])ht.get(children[i].getName());
							o[1]= children[i];
						}
					}
				}
			}

			return ht;
		}

		/**
		 * Children are built the first time they are counted or fetched, so only expanded branches
		 * are ever read.
		 */
		public int getChildCount() {
			if (children == null) {
				init();
			}
			return super.getChildCount();
		}

		public TreeNode getChildAt(int i) {
			if (children == null) {
				init();
			}
			return super.getChildAt(i);
		}

		public TreePath getTreePath() {
			return new TreePath(getPath());
		}
	}

	/**
	 * Column 0 holds the tree itself, and columns 1 to 3 are flags computed from each node's left
	 * and right values.
	 */
	class TreeTableModelAdapter extends AbstractTreeTableModel {
		String[] columns= {
			"Event Sheet", "Left Only", "Changed", "Right Only"
		};
		Class[] types= {
			TreeTableModel.class, Boolean.class, Boolean.class, Boolean.class
		};

		TreeTableModelAdapter(Object root) {
			super(root);
		}

		public Object getChild(Object parent, int index) {
			return (parent instanceof TreeNodeAdapter ? ((TreeNodeAdapter)parent).getChildAt(index) : null);
		}

		public int getChildCount(Object parent) {
			return (parent instanceof TreeNodeAdapter ? ((TreeNodeAdapter)parent).getChildCount() : 0);
		}

		public Class getColumnClass(int column) {
			return types[column];
		}

		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int column) {
			return columns[column];
		}

		/**
		 * Flag cells are either Boolean.TRUE or null and are never FALSE; column 0 also yields
		 * null here.
		 */
		public Object getValueAt(Object node, int column) {
			Object value= null;

			if (column < 0) {
				value= node;
			} else {
				Object left= ((TreeNodeAdapter)node).left;
				Object right= ((TreeNodeAdapter)node).right;

				switch (column) {
					case 1:
						if ((left != null) && (right == null)) {
							value= Boolean.TRUE;
						}
						break;
					case 2:
						// Changed needs both sides to be present and unequal; a side that is
						// missing is reported in the other two columns instead.
						if ((left != null) && (right != null) && !equals(left, right)) {
							value= Boolean.TRUE;
						}
						break;
					case 3:
						if ((left == null) && (right != null)) {
							value= Boolean.TRUE;
						}
						break;
				}
			}

			return value;
		}

		/**
		 * Sheets and definition containers are compared through their dumps, and scripts with
		 * String.equals. Any other event container counts as null, so event section nodes never
		 * show Changed.
		 */
		private boolean equals(Object left, Object right) {
			if (left instanceof EventSheet || left instanceof EventDefinitionContainer) {
				left= dump(left);
			} else if (left instanceof EventContainer) {
				left= null;
			}
			if (right instanceof EventSheet || right instanceof EventDefinitionContainer) {
				right= dump(right);
			} else if (right instanceof EventContainer) {
				right= null;
			}

			return (left == null ? right == null : left.equals(right));
		}
	}

	class TreeTable extends JTreeTable {
		TreeTableModel model;

		TreeTable(TreeTableModel model) {
			super(model);

			this.model= model;

			setIntercellSpacing(new Dimension(1, 1));
			setShowGrid(true);

			// Change the tree icons.
			JTree tr= getTree();
			// The casts assume the tree uses a DefaultTreeCellRenderer. Setting the three icons to
			// null shows labels without icons.
			if (tr != null) {
				((DefaultTreeCellRenderer)tr.getCellRenderer()).setOpenIcon(null);
				((DefaultTreeCellRenderer)tr.getCellRenderer()).setClosedIcon(null);
				((DefaultTreeCellRenderer)tr.getCellRenderer()).setLeafIcon(null);
				tr.setShowsRootHandles(true);
				tr.setRowHeight(20);
			}
		}

		/**
		 * A flag column whose value is not a Boolean (null) uses the String renderer, so unset
		 * flags show as blank cells; set flags keep the renderer chosen for the Boolean column
		 * class.
		 */
		public TableCellRenderer getCellRenderer(int row, int column) {
			return ((column == 1 || column == 2 || column == 3) && !((getModel().getValueAt(row, column)) instanceof Boolean) ? getDefaultRenderer(String.class) : super.getCellRenderer(row, column));
		}
	}
}
