/*
 * Lets the user pick one object of a chosen type in three ways: from the manager's cached objects
 * on the Cached tab, from the rows of a filtered query on the Filtered tab, or by typing a name. A
 * list selection or an edit of the name field stores a candidate in result: an entry of the cached
 * list, a ListItem row or a typed string. getResult then resolves a ListItem or string through the
 * ObjectManager of the current type. setType needs the server to be set already, because it looks
 * up the manager there. Filters are kept per type, so a type's filter settings persist across type
 * changes.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterUtility;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
 * The panel to select an existing object
 */
public class SelectorPanel extends JPanel implements DocumentListener
{   
	//-----------------------------------------
	// Instance Member Data
	//-----------------------------------------
	
	Class type = null;

	/**
	 * Only the two public constructors set this; a panel built without it fails in setType and
	 * getFilter.
	 */
	ServerImpl							server	= null;
	/**
	 * Manager for the current type, replaced by each setType that changes the type; the lists and
	 * getResult read from it.
	 */
	ObjectManager						manager	= null;
	
	/**
	 * Pending choice; getResult overwrites it with the resolved object, or with null on failure.
	 */
	Object							result	= null;
	/**
	 * Filter per Class, filled lazily by getFilter and never cleared.
	 */
	Hashtable mapFilter	= new Hashtable();

	JList lCached			= new JList();
	JList lFiltered			= new JList();
	/**
	 * Edits the Filter of the current type; onRefresh reads the filter back from here.
	 */
	FilterControl filterControl	= new FilterControl();
	
	JTabbedPane tabbedPane	= new JTabbedPane();
	JButton btnRefresh	= new JButton("Refresh");
	JLabel lType 	= new JLabel("Name:");
	JTextField edName 	= new JTextField();

	//-----------------------------------------
	// Constructors and Destructors
	//-----------------------------------------
	
	public SelectorPanel (ServerImpl server, Class c) {
		this(server); // sets type to null
		setType(c);
	}

	public SelectorPanel (ServerImpl server) {
		this();
		this.server = server;
	}
	
	private SelectorPanel () {
		initForm();
	}

	//-----------------------------------------
	// Public Interface
	//-----------------------------------------

	public void setType(Class type) {
		// Reloads only when the type really changes, so the same type twice keeps the current
		// selection and filtered rows. The tab choice after this block still runs every time:
		// Cached if the manager has any cached objects, otherwise Filtered.
		if ( this.type != type ) {
			this.type = type;
			manager = server.getObjectManager(type);
			lType.setText(ClassUtility.getDisplayName(type) + ":");
			
			filterControl.setObject(getFilter());
			showList(lCached, Utility.sort(manager.getCachedObjects()));
			showList(lFiltered, new Vector());
			setResult(null); // reset selection
		}

		// select the 1st tab
		tabbedPane.setSelectedIndex((manager.getCachedObjects().size() > 0) ? 0 : 1);
	}

	/**
	 * Stores the candidate and mirrors its toString in the name field; null clears the field.
	 */
	private void setResult(Object result) {
		this.result = result;

		// disable the document listener to avoid being called when setText
		edName.getDocument().removeDocumentListener(this);
		edName.setText((result != null) ? result.toString() : null);
		edName.getDocument().addDocumentListener(this);
	}

	/**
	 * Strings and ListItems are looked up in the manager and the result is cached back into
	 * result, so a second call returns the looked-up object directly; any other value is returned
	 * unchanged.
	 */
	public Object getResult() {
		try {
			if (result instanceof String) {
				String name = (String)result;
				if( isVersioned() ) {
					String mark = ".";
					// For versioned types the last dot becomes a tab plus the dot, so a typed
					// "Bolt.2" is looked up as "Bolt\t.2"; a name with no dot is passed as typed.
					int pos = (name != null) ? name.lastIndexOf(mark) : -1; 
					if (pos != -1)
						name = name.substring(0, pos) + "\t" + mark +name.substring(pos + mark.length());
				}

				result = manager.getObject(name);
			} else if (result instanceof ListItem) {
				// Rows from the Filtered tab are looked up by their numeric key, not their name.
				result = manager.getObject(((ListItem)result).getKey());
			}
		} catch (Exception x) {
			// A failed lookup is logged and reported to the caller as null.
			EventLog.dispatchException(x, this, "getResult(" + result + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			result = null;
		}
		
		return result;
	}
	
	private boolean isVersioned(){
		boolean bRet = false;
		
		String[] cols = FilterUtility.getDisplayColumns(type);
		
		// A type counts as versioned when it has more than three display columns; no columns at
		// all means not versioned.
		bRet = ((cols != null) && (cols.length > 3));
		
		return bRet;
	}
	
	// ------------------------------------------
	// Private Methods
	// ------------------------------------------
	
	private Filter getFilter () {
		Filter f = (Filter)mapFilter.get(type);
		if (f == null) {
			// New filters are created with 100 as the count argument.
			f = FilterFactory.createFilter(server, type, 100);	// TODO - How many max counts
			mapFilter.put(type, f);
		}
		
		return f;
	}

	protected void showList(JList list, List data) {
		list.setListData(Utility.toArray(data));
	}

	/**
	 * Showing the Cached tab re-reads the cache so objects added meanwhile appear; the Filtered
	 * tab keeps its last query results until Refresh.
	 */
	private void tabbedPane_stateChanged() {
		switch (tabbedPane.getSelectedIndex()) {
			case 0 :
				showList(lCached, Utility.sort(manager.getCachedObjects()));
				break;
			case 1: break;
			default:
				break;
			}
		}

	/**
	 * The wait cursor is reset on both the normal and the exception path; fetch errors, such as a
	 * key column that is not a number, are only logged.
	 */
	private void onRefresh() {
		try {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			showList(lFiltered, fetch((Filter)filterControl.getObject()));
			this.setCursor(Cursor.getDefaultCursor());
		} catch (Exception x) {
			this.setCursor(Cursor.getDefaultCursor());
			EventLog.dispatchException(x, this, "onRefresh()"); //$NON-NLS-1$
		}
	}

	/**
	 * With display columns each row becomes a ListItem; with no columns the filter's own exec
	 * result is listed as is.
	 */
	private List fetch(Filter filter) throws Exception {
		String[] cols = FilterUtility.getDisplayColumns(type);
		if (cols != null) {
			// Each row is a String array whose length decides how it maps to name, description and
			// key.
			List data = filter.getArrayData(cols);
			List result = new Vector(data.size());
			for (int i = 0; i < data.size(); ++i) {
				String[] values = (String[])data.get(i);
				// Two columns give name and key, with the name reused as description; three give
				// name, description, key; four give name, revision, description, key, and the name
				// shown is name and revision joined by format.
				if (values.length == 2)
					result.add(new ListItem(values[0], values[0], Long.valueOf(values[1]))); // NOT_VERSIONED case
				if (values.length == 3)
					result.add(new ListItem(values[0], values[1], Long.valueOf(values[2]))); // NOT_VERSIONED case
				else if (values.length == 4)
					result.add(new ListItem(format(values[0], values[1]), values[2], Long.valueOf(values[3]))); //$NON-NLS-1$
			}

			return result;
		} else {
			return filter.exec();
		}
	}

	/**
	 * Joins name and revision with a dot, for example ("Bolt","2") gives "Bolt.2"; an empty, null
	 * or NOT_VERSIONED revision gives just the name, and a null name then gives "".
	 */
	private String format(String sName, String sRev) {
		if ((sRev == null) || (sRev.length() == 0) || "NOT_VERSIONED".equals(sRev)) {//$NON-NLS-1$
			return sName != null ? sName : ""; //$NON-NLS-1$
		} else {
			return sName + "." + sRev; //$NON-NLS-1$
		}
	}

	//-----------------------------------------
	// DocumentListener impl
	//-----------------------------------------
	
	public void insertUpdate(DocumentEvent e) {
		// Any typing replaces the selection with the raw text, which getResult later resolves by
		// name.
		result = edName.getText();
	}

	public void removeUpdate(DocumentEvent e) {
		result = edName.getText();
	}

	public void changedUpdate(DocumentEvent e) {
		result = edName.getText();
	}

	//----------------------------------------------------------
	
	/**
	 * name:description:id
	 */
	class ListItem {

		/**
		 * One filtered row; only the key is used to look the object up.
		 */
		String	name;
		String	description;
		long	key; // the object primary key

		ListItem(String name, String description, Number id) {
			this.name = name;
			this.description = description;
			// The id is narrowed with longValue, so a fractional Number loses its fraction.
			this.key = id.longValue();
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		public long getKey() {
			return key;
		}

		@Override
		public String toString() {
			// The list shows this name, and setResult copies it into the name field.
			return name;
		}

		//ListItem End
	}

		/**
		 * The panel's document listener is registered here; setResult depends on that to remove
		 * and re-add it around setText.
		 */
		private void initForm() {
			lCached.setLayoutOrientation(JList.VERTICAL_WRAP);
			// With VERTICAL_WRAP, a visible row count of 0 lets the list fill columns to fit the
			// available height.
			lCached.setVisibleRowCount(0);
			lCached.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			lCached.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Intermediate adjusting events are skipped so one click records one result.
					if (!e.getValueIsAdjusting())
						setResult(lCached.getSelectedValue());
				}
			});

			lFiltered.setLayoutOrientation(JList.VERTICAL_WRAP);
			lFiltered.setVisibleRowCount(0);
			lFiltered.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			lFiltered.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if (!e.getValueIsAdjusting())
						setResult(lFiltered.getSelectedValue());
				}
			});

			// Zero preferred size with a 284 pixel minimum width lets the split pane size the
			// filter editor while never shrinking it below that width.
			filterControl.setPreferredSize(new Dimension(0, 0));
			filterControl.setMinimumSize(new Dimension(284, 0));

			btnRefresh.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					onRefresh();
				}
			});

			JPanel panel1 = new JPanel();
			panel1.setLayout(new FlowLayout(FlowLayout.CENTER));
			panel1.add(btnRefresh);

			JPanel panel2 = new JPanel();
			panel2.setLayout(new BorderLayout(0, 11));
			panel2.add(filterControl, BorderLayout.CENTER);
			panel2.add(panel1, BorderLayout.SOUTH);

			JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			split.setLeftComponent(new JScrollPane(lFiltered));
			split.setRightComponent(panel2);
			// The divider starts at 0.618 of the width and extra space goes 0.618 to the result
			// list.
			split.setDividerLocation(0.618);
			split.setResizeWeight(0.618);
			split.setOneTouchExpandable(true);

			tabbedPane.addTab("Cached", new JScrollPane(lCached));
			tabbedPane.addTab("Filtered", split);
			tabbedPane.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent event) {
					tabbedPane_stateChanged();
				}
			});

			edName.getDocument().addDocumentListener(this);

			JPanel panel3 = new JPanel();
			panel3.setLayout(new BoxLayout(panel3, BoxLayout.X_AXIS));
			panel3.add(lType);
			panel3.add(Box.createRigidArea(new Dimension(8, 0)));
			panel3.add(edName);

			this.setLayout(new BorderLayout(0, 11));
			this.add(tabbedPane, BorderLayout.CENTER);
			this.add(panel3, BorderLayout.SOUTH);
		    this.setSize(485, 300);
		    this.setPreferredSize(new Dimension(485, 300));
		}

	//SelectorPanel End
}
