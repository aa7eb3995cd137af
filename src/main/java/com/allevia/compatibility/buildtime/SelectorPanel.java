/*
 * Lets the user pick one object of a given type from a server in one of three ways: from the
 * manager's cached objects, from rows fetched by a filter query, or by typing a name. showDialog
 * wraps the panel in an OK/Cancel option dialog. The constructors build the form, and setType
 * binds the type, its manager and a filter kept for that type. List selections and edits in the
 * name field all write into the shared result field, and getResult then resolves it through the
 * manager. setResult detaches the document listener while it rewrites the text, so the selected
 * item is not overwritten by its own string.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.Categorical;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterUtility;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectorPanel extends JPanel implements DocumentListener
{

	/**
	 * setType only rebinds the manager and reloads the lists when this changes.
	 */
	Class type		= null;
	ServerImpl server	= null;
	ObjectManager manager	= null;
	/**
	 * Holds a selected list value, the typed text as a String, or null; getResult turns it into
	 * the object.
	 */
	Object result	= null;

	/**
	 * One filter per type, so a type's filter settings survive switching to another type and back.
	 */
	Hashtable mapFilter = new Hashtable();

	JList lCached		= new JList();
	JList lFiltered		= new JList();
	
	FilterControl filterControl	= new FilterControl();
	JTabbedPane tabbedPane	= new JTabbedPane();
	JButton btnRefresh		= new JButton("Refresh");
	JLabel lType			= new JLabel("Name:");
	JTextField edName		= new JTextField();

	/**
	 * Returns the resolved object when OK is pressed, otherwise null; pServer must be non-null
	 * because setType asks it for a manager.
	 */
	public static Object showDialog(Component pComponent, String pTitle, ServerImpl pServer, Class pType)
	{
		/**
		 * MouseListener which invokes the default JButton
		 */
		MouseAdapter clickListener = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent event)
			{
				// A double-click presses the dialog's default button if it has one, so picking an
				// item can also confirm; single clicks only select.
				if (event.getClickCount() > 1)
				{
					JDialog dlg = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, event.getComponent());
					JButton defButton = (dlg != null) ? dlg.getRootPane().getDefaultButton() : null;
					if (defButton != null)
					{
						defButton.doClick();
					}
				}
			}
		};

		final SelectorPanel selector = new SelectorPanel(pServer, pType);
		selector.setPreferredSize(new Dimension(647, 400));
		selector.lCached.addMouseListener(clickListener);
		selector.lFiltered.addMouseListener(clickListener);
		
		// Make dialog resizable
		selector.addAncestorListener(new AncestorListener()
		{
			public void ancestorAdded(AncestorEvent event)
			{
				// Runs after JOptionPane has finished setting up its dialog, which makes it
				// non-resizable, so this setting is the one that lasts.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						JDialog dlg = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, selector);
						if (dlg != null)
							dlg.setResizable(true);
					}
				});
			}
			
			public void ancestorRemoved(AncestorEvent event)
			{
			}
			
			public void ancestorMoved(AncestorEvent event)
			{			
			}
		});					
			
		if (JOptionPane.showOptionDialog(pComponent, selector, pTitle, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null) == JOptionPane.OK_OPTION)
		{
			return selector.getResult();
		}

		return null;
	}

	/**
	 * The constructor chain builds the form first, then sets the server, then the type; setType
	 * needs both the widgets and the server.
	 */
	public SelectorPanel(ServerImpl pServer, Class pType)
	{
		this(pServer);

		setType(pType);
	}

	public SelectorPanel(ServerImpl pServer)
	{
		this();

		server = pServer;
	}

	private SelectorPanel()
	{
		initForm();
	}

	/**
	 * On a new type it fetches the manager, relabels the name field, loads that type's filter into
	 * the control, shows the sorted cached objects, clears the filtered list and clears the
	 * result. The tab is chosen on every call: Cached if anything is cached, else Filtered.
	 */
	public void setType(Class pType)
	{
		if (type != pType)
		{
			type = pType;

			manager = server.getObjectManager(type);
			lType.setText(ClassUtility.getDisplayName(type) + ":");
			filterControl.setObject(getFilter());
			
			showList(lCached, Utility.sort(manager.getCachedObjects()));
			showList(lFiltered, new Vector());

			setResult(null);
		}

		tabbedPane.setSelectedIndex(((manager.getCachedObjects().size() > 0) ? 0 : 1));
	}

	/**
	 * A null result empties the field. For a ListItem the text is its name, which includes the
	 * version when fetch formatted one.
	 */
	public void setResult(Object pResult)
	{
		result = pResult;

		edName.getDocument().removeDocumentListener(this);
		edName.setText((result != null) ? result.toString() : null);
		edName.getDocument().addDocumentListener(this);
	}

	public Object getResult()
	{
		try
		{
			// Typed text for a versioned type has its last dot rewritten as a tab plus dot before
			// lookup, so "Mix.2" becomes "Mix\t.2"; text without a dot is looked up unchanged.
			// ListItems are looked up by key, and values from the cached list are returned as they
			// are.
			if (result instanceof String)
			{
				String newName 	= (String)result;
				if (isVersioned())
				{
					int version 	= -1;
					String sep 		= ".";

					// Format Name and Version
					version = ((newName != null) ? newName.lastIndexOf(sep) : -1);
					if (version != -1)	
						newName = newName.substring(0, version) + "\t." + newName.substring(version + sep.length());
				}
					
				result = manager.getObject(newName);				
			}
			else if (result instanceof ListItem)
			{
				// Get Allevia object
				result = manager.getObject(((ListItem) result).getKey());
			}
		}
		catch (Exception e)
		{
			// Any lookup failure is logged and yields null, and the stored result is cleared as
			// well.
			EventLog.dispatchException(e, this, "getResult(" + result + ")");
			result = null;
		}

		return result;
	}

	/**
	 * More than three display columns means the rows carry a version, which matches the
	 * four-element rows that fetch formats as name.version.
	 */
	private boolean isVersioned()
	{
		String[] columns = FilterUtility.getDisplayColumns(type);
		return ((columns != null) && (columns.length > 3));
	}

	/**
	 * Created on first use for a type and then reused from mapFilter.
	 */
	private Filter getFilter()
	{
		Filter filter = (Filter)mapFilter.get(type); 
		if (filter == null)
		{
			filter = FilterFactory.createFilter(server, type, 100);
			mapFilter.put(type, filter);
		}

		return filter;
	}

	protected void showList(JList pList, List pData)
	{
		pList.setListData(Utility.toArray(pData));
	}

	/**
	 * Returning to Cached reloads it, so objects cached since the last view appear; the Filtered
	 * tab keeps its rows until Refresh is pressed.
	 */
	private void tabbedPane_stateChanged()
	{
		switch (tabbedPane.getSelectedIndex())
		{
			case 0 : // Cached
            	showList(lCached, Utility.sort(manager.getCachedObjects()));
            	break;

            default:
            	break;
		}
	}

	/**
	 * The query runs on the event thread under a wait cursor, and the cursor is reset on both
	 * paths. On failure the filtered list keeps its old rows.
	 */
	private void onRefresh()
	{
		try
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			showList(lFiltered, fetch((Filter)filterControl.getObject()));
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		catch (Exception exc)
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			EventLog.dispatchException(exc, this, "onRefresh()");
		}
	}

	/**
	 * With display columns, each row is a string array whose length picks the layout, and for
	 * lengths 2, 3 and 4 the last element is the key parsed as a long. Rows of any other length
	 * are dropped, and a key that is not numeric throws to onRefresh. For example
	 * {"Mix","3","Blend","42"} shows "Mix.3" with tooltip "Blend" and key 42. Without display
	 * columns, the filter's own exec result is shown.
	 */
	private List fetch(Filter pFilter) throws Exception
	{
		String[] columns = FilterUtility.getDisplayColumns(type);
		if (columns != null)
		{
			List data = pFilter.getArrayData(columns);
			List result = new Vector(data.size());
			for (int i = 0; i < data.size(); i++)
			{
				String[] item = (String[])data.get(i);
				if (item.length == 2)	// Name, Key
				{
					result.add(new ListItem(item[0], item[0], Long.valueOf(item[1])));
			    }
				else if (item.length == 3)	// Name, Description, Key
				{
					result.add(new ListItem(item[0], item[1], Long.valueOf(item[2])));
			    }
				else if (item.length == 4)	// Name, Version, Description, Key
				{
					result.add(new ListItem(format(item[0], item[1]), item[2], Long.valueOf(item[3])));
				}
			}

			return result;
		}
		
		return pFilter.exec();
	}

	/**
	 * Empty, null or NOT_VERSIONED versions leave the bare name, with a null name becoming "";
	 * otherwise "Mix" and "3" give "Mix.3".
	 */
	private String format(String pName, String pVersion)
	{
		if ((pVersion == null) || (pVersion.length() == 0) || ("NOT_VERSIONED".equals(pVersion)))
			return ((pName != null) ? pName : "");
		
		return pName + "." + pVersion;
	}

	/**
	 * Typing replaces any selected item with the raw text, so getResult then looks up by name.
	 */
	public void insertUpdate(DocumentEvent e)
	{
		result = edName.getText();
	}

	public void removeUpdate(DocumentEvent e)
	{
		result = edName.getText();
	}

	public void changedUpdate(DocumentEvent e)
	{
		result = edName.getText();
	}

	/**
	 * VERTICAL_WRAP with a visible row count of 0 fills as many rows as the height allows, then
	 * wraps into further columns.
	 */
	private void initForm()
	{
		lCached.setCellRenderer(new ListCellRenderer());
		lCached.setLayoutOrientation(JList.VERTICAL_WRAP);
		lCached.setVisibleRowCount(0);
		lCached.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lCached.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Only the settled selection of a gesture updates the result.
				if (!e.getValueIsAdjusting())
					setResult(lCached.getSelectedValue());
			}
		});

		lFiltered.setCellRenderer(new ListCellRenderer());
		lFiltered.setLayoutOrientation(JList.VERTICAL_WRAP);
		lFiltered.setVisibleRowCount(0);
		lFiltered.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lFiltered.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				if (!e.getValueIsAdjusting())
					setResult(lFiltered.getSelectedValue());
			}
		});

		// The zero preferred size with a minimum width lets the split pane size this side. The
		// divider starts at 0.618 of the width, and extra space is shared in the same ratio.
		filterControl.setPreferredSize(new Dimension(0, 0));
		filterControl.setMinimumSize(new Dimension(284, 0));
		btnRefresh.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onRefresh();
			}
		});

		// Add Refresh button to Filter panel
		JPanel pnlRight = new JPanel();
		pnlRight.setLayout(new BorderLayout(0, 11));
		pnlRight.add(filterControl, "Center");
		
		JPanel pnlButton = new JPanel();
		pnlButton.setLayout(new FlowLayout(FlowLayout.CENTER));
		pnlButton.add(btnRefresh);
		pnlRight.add(pnlButton, "South");
			
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setLeftComponent(new JScrollPane(lFiltered));
		splitPane.setRightComponent(pnlRight);
		splitPane.setDividerLocation(0.618D);
		splitPane.setResizeWeight(0.618D);
		splitPane.setOneTouchExpandable(true);

		tabbedPane.addTab("Cached", new JScrollPane(lCached));
		tabbedPane.addTab("Filtered", splitPane);
		tabbedPane.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				tabbedPane_stateChanged();
			}
		});
		edName.getDocument().addDocumentListener(this);

		JPanel pnlName = new JPanel();
		pnlName.setLayout(new BoxLayout(pnlName, BoxLayout.X_AXIS));
		pnlName.add(lType);
		pnlName.add(Box.createRigidArea(new Dimension(8, 0)));
		pnlName.add(edName);

		setLayout(new BorderLayout(0, 11));
		add(tabbedPane, "Center");
		add(pnlName, "South");

		setSize(485, 300);
		setPreferredSize(new Dimension(485, 300));
	}

	/**
	 * Row built by fetch: the name is what the list shows and what toString returns, the
	 * description feeds the tooltip, and the key drives lookup in getResult.
	 */
	class ListItem
	{
		String name;
		String description;
		long key;

		ListItem(String pName, String pDescription, Number pKey)
		{
			name = pName;
			description = pDescription;
			key = pKey.longValue();
		}

		public String getName()
		{
			return name;
		}

		public String getDescription()
		{
			return description;
		}

		public long getKey()
		{
			return key;
		}

		public String toString()
		{
			return name;
		}
	}

	class ListCellRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			JComponent comp = (JComponent)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			String description = null;
			if (value instanceof ListItem)
				description = ((ListItem)value).getDescription();
			else if (value instanceof Categorical)
				description = ((Categorical) value).getDescription();

			// Items without a description get empty tooltip text, so a tooltip from a previous
			// cell is not carried over.
			comp.setToolTipText((description != null) ? description : "");
			return comp;
		}
	}
}
