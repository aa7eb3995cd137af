/*
 * Modal dialog for picking a set of route steps, kept as a list of Long step keys. The left table
 * lists route names. Choosing a row loads that route's steps into a checkbox table and a graphical
 * route control. Toggling a step in either view adds or removes its key, then repaints that
 * route's selected-count cell and the graphical highlight. Route and step lookups go through the
 * default server's route manager, and failed lookups are logged and skipped. showDialog blocks
 * until OK or Cancel hides the dialog and returns the flag, and getResult turns the list back into
 * longs.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.controls.RouteControl;
import com.allevia.compatibility.ui.controls.SelectEvent;
import com.allevia.compatibility.ui.controls.SelectEventHandler;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

class DlgStepsSelector
extends JBaseDialog
implements SelectEventHandler {

	/**
	 * Shared by every instance: the index of the tab last chosen, restored when the next dialog is
	 * built; -1 means none yet, so the default tab is kept.
	 */
	static int defaultTab = -1;

	Filter filter;
	boolean rc = false; // Return Code
	/**
	 * Every contains/remove on this list matches by Long value, so entries must stay Long; doAdd
	 * skips a key already present.
	 */
	List keys; // Instance of Long

	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();
	JButton btnShow = new JButton();
	JButton btnSearch = new JButton();

	JTable tRoutes = new JTable(new RoutesTableModel());
	JTable tSteps = new JTable(new StepsTableModel());
	RouteControl routeControl = new RouteControl();

	/**
	* Create the dialog
	*/
	DlgStepsSelector(Component owner, long[] keys) {
		// Uses the owner itself if it is a Frame, else its nearest Frame ancestor; setObject must
		// run before the keys check below reads this.keys.
		this((owner instanceof Frame) ? (Frame) owner : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, owner), true);
		setObject(keys);

		this.filter = new RouteFilter(ServerImpl.getDefaultServer());
		this.filter.setMaxRows(100);
		this.filter.addOrderBy((short)3, (short)1);

		// With no preselected steps the filtered route list is shown; otherwise only the routes
		// holding the given steps.
		if (this.keys == null || this.keys.isEmpty()) {
			refresh(getRouteNames(this.filter));
		} else {
			doShow();
		}

		setLocationRelativeTo(owner);
	}

	/**
	* Create the dialog
	*/
	private DlgStepsSelector(Frame owner, boolean modal) {
		super(owner, modal);

		initForm();
	}


	public void dispose() {
		// Clears the route shown in the graphical control before the dialog is disposed.
		routeControl.setObject(null);

		super.dispose();
	}

	/**
	* Stores the given step keys as the current selection.
	* @param keys step keys, may be null
	*/
	private void setObject(long[] keys) {
		// A null array gives an empty list, never null, so later iteration and contains calls need
		// no null check.
		this.keys = (List)new Vector((keys != null) ? keys.length : 0);

		if (keys != null) {
			for (int i=0; i<keys.length; i++) {
				this.keys.add(new Long(keys[i]));
			}
		}
	}


	protected String[] getRouteNames(Filter filter) {
		Vector rows = null;

		try {
			// Fetches only the route_name column for routes matching the filter; on failure the
			// exception is logged and rows stays null.
			rows = ServerImpl.getDefaultServer().getRouteManager().getObjectAttributes(new String[] { "ROUTE.route_name" }, filter);
		} catch (Exception e) {
			EventLog.dispatchException(e, this, "getRouteNames()");
		}

		return (String[]) Utility.toArray(java.lang.String.class, Utility.sort(rows));
	}


	public long[] getResult() {
		// Copies keys in list order, e.g. keys [5, 9] give {5, 9}; an empty selection gives an
		// empty array.
		long[] rc = new long[(keys != null) ? keys.size() : 0];

		for (int i=0; i<rc.length; i++) {
			rc[i] = ((Number)keys.get(i)).longValue();
		}

		return rc;
	}

	private boolean isSelected(Object step) {
		if (step instanceof Step) {
			return keys.contains(new Long(((Step)step).getKey()));
		}

		return false;
	}

	private Step getStep(Number key) {
		try {
			// Returns null after logging if the lookup fails. Callers below skip a null result.
			return ServerImpl.getDefaultServer().getRouteManager().getStep(key.longValue());
		} catch (Exception e) {
			EventLog.dispatchException(e, this, "getStep("+key.longValue()+")");

			return null;
		}
	}

	public boolean showDialog() {
		show();

		return rc;
	}

	/**
	* Method close.
	* @param rc
	*/
	private void close(boolean rc) {
		// Stored before hiding, because hiding the modal dialog lets showDialog return and read
		// rc.
		this.rc = rc;

		DlgStepsSelector_windowClosing();
	}

	private void DlgStepsSelector_windowClosing() {
		setVisible(false);
	}

	/**
	 * Each key costs one server lookup. Example: keys 5 and 9 in route "A" and 12 in route "B"
	 * make getSelection("A") return the two steps of "A".
	 */
	private List getSelection(String routeName) {
		List rc = new Vector();

		ListIterator i = keys.listIterator();

		while (i.hasNext()) {
			Step step = getStep((Number)i.next());

			// matched by route name
			if ((step != null) && routeName.equals(step.getParent().toString())) {
				rc.add(step);
			}
		}

		return rc;
	}

	private void refresh(Keyed key) {
		if (key instanceof Route) {
			RoutesTableModel model = (RoutesTableModel)tRoutes.getModel();

			// the model holds route names, so look the route up by name
			int idx = -1;

			// Linear search because the model holds names only; only the count cell (column 1) of
			// the match is repainted, which re-runs getSelection for that row.
			for (int i=0; i<model.objects.length; i++) {
				if (model.objects[i].equals(key.toString())) {
					idx = i;

					break;
				}
			}

			if (idx != -1) {
				model.fireTableCellUpdated(idx, 1);
			}
		}
	}

	/**
	 * A new route list also empties the steps table and the graph, since the route shown there may
	 * no longer be listed.
	 */
	private void refresh(String[] routesNames) {
		((RoutesTableModel)tRoutes.getModel()).setObjects(routesNames);

		((StepsTableModel)tSteps.getModel()).setObjects(null);
		routeControl.setObject(null);
	}

	private void refresh(Step[] steps) {
		// detach while updating so the selection change is not reported back
		routeControl.removeOnRouteStepSelected(this);
		routeControl.setSelection(steps);
		routeControl.addOnRouteStepSelected(this);
	}

	private void doAdd(Step step) {
		Long key = new Long(step.getKey());

		// A key already present changes nothing, so no refresh runs.
		if (!keys.contains(key)) {
			keys.add(key);

			refresh(step.getParent());
			// Needs a route loaded in routeControl, because toString is called on its object to
			// find the steps to highlight.
			refresh((Step[])Utility.toArray(Step.class, getSelection(routeControl.getObject().toString())));
		}
	}

	private void doRemove(Step step) {
		Long key = new Long(step.getKey());

		// Removing an absent key leaves the list unchanged, but both refreshes still run.
		keys.remove(key);

		refresh(step.getParent());
		refresh((Step[])Utility.toArray(Step.class, getSelection(routeControl.getObject().toString())));
	}

	private void doShow() {
		// list only the routes that contain selected steps
		Hashtable routes = new Hashtable();
		ListIterator i = keys.listIterator();

		while (i.hasNext()) {
			Step step = getStep((Number)i.next());

			if (step != null) {
				routes.put(step.getParent().toString(), Boolean.TRUE);
			}
		}

		// Hashtable keys remove duplicate names before sorting, e.g. steps in routes B, A, B give
		// rows A, B.
		refresh((String[])Utility.toArray(java.lang.String.class, Utility.sort(Utility.toList(routes.keys()))));
	}

	private void doSearch() {
		DlgFilterEditor dialog = new DlgFilterEditor(this, this.filter);

		// Only a confirmed filter dialog reloads the route list from this.filter; the editor is
		// disposed either way.
		if (dialog.showDialog()) {
			refresh(getRouteNames(this.filter));
		}

		dialog.dispose();
	}

	private void doSelect(Object object) {
		if (object instanceof Route) {
			((StepsTableModel)tSteps.getModel()).setObjects(((Route)object).getSteps());

			routeControl.setObject((Route)object);

			refresh((Step[])Utility.toArray(Step.class, getSelection(routeControl.getObject().toString())));
		} else if ((object instanceof Step) && (((Step)object).getKey() > 0)) {
			// Reached only for steps with a positive key; others fall to the last branch, which
			// just redraws the highlight without changing the selection.
			Long key = new Long(((Step)object).getKey());

			// toggle the step's selection
			if (keys.contains(key)) {
				doRemove((Step)object);
			} else {
				doAdd((Step)object);
			}
		} else if (object instanceof String) {
			try {
				// route looked up by name
				doSelect(ServerImpl.getDefaultServer().getRouteManager().getObject((String)object));
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "doSelect("+object+")");
			}
		} else {
			// Restores the graph highlight to the stored selection, e.g. after a click on a step
			// that cannot be toggled.
			refresh((Step[])Utility.toArray(Step.class, getSelection(routeControl.getObject().toString())));
		}
	}


	public void dispatch(SelectEvent event) {
		// Acts only on single-item selections reported by the route control; multi-item or
		// non-list sources are ignored.
		if ((event.getSource() instanceof List) && (((List)event.getSource()).size() == 1)) {
			doSelect(((List)event.getSource()).get(0));
		}
	}

	private void initForm() {
		btnOK.setText(UIConstants.okButtonText);
		btnOK.setMnemonic(UIConstants.okButtonMnemonic);
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(true); // Successful termination
			}
		});

		btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(false); // Canceled
			}
		});

		btnShow.setText("Show Selection");
		btnShow.setToolTipText("Show Selection");
		btnShow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doShow();
			}
		});

		btnSearch.setText("Search...");
		btnSearch.setToolTipText("Search...");
		btnSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doSearch();
			}
		});

		tRoutes.setColumnSelectionAllowed(false);
		tRoutes.setRowHeight(22);
		tRoutes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		tRoutes.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Waits for the final event so dragging across rows loads a route only once.
				if (!e.getValueIsAdjusting()) {
					ListSelectionModel lsm = (ListSelectionModel)e.getSource();

					if (!lsm.isSelectionEmpty()) {
						int selectedRow = lsm.getMinSelectionIndex();

						doSelect(tRoutes.getModel().getValueAt(selectedRow, -1)); // column -1 yields the row object
					}
				}
			}
		});

		tSteps.setRowHeight(22);
		// Commits a pending checkbox edit when the table loses focus, so the change reaches
		// setValueAt.
		tSteps.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		routeControl.setBackground(Color.WHITE);
		// refresh(Step[]) removes and re-adds this listener around programmatic highlight changes.
		routeControl.addOnRouteStepSelected(this);

		JPanel pButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pButtons.add(this.btnShow);
		pButtons.add(this.btnSearch);

		JPanel pLeft = new JPanel();
		pLeft.setLayout(new BorderLayout());
		pLeft.add(new JScrollPane(tRoutes), BorderLayout.CENTER);
		pLeft.add(pButtons, BorderLayout.SOUTH);

		JTabbedPane pRight = new JTabbedPane();

		pRight.setTabPlacement(JTabbedPane.BOTTOM);
		pRight.add("Table View", new JScrollPane(tSteps));
		pRight.add("Graphical View", new JScrollPane(routeControl));

		// remember the chosen tab for the next dialog
		pRight.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				defaultTab = ((JTabbedPane)event.getSource()).getSelectedIndex();
			}
		});

		// Skips the initial -1 and any index beyond the tab count.
		if ((0 <= defaultTab) && (defaultTab < pRight.getTabCount())) {
			pRight.setSelectedIndex(defaultTab);
		}

		JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

		sp.setLeftComponent(pLeft);
		sp.setRightComponent(pRight);
		sp.setResizeWeight(0.382); // 1-1/1.618
		sp.setOneTouchExpandable(true);
		sp.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				// First time only
				((JSplitPane)(event.getSource())).removePropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, this);
				((JSplitPane)(event.getSource())).setDividerLocation(0.382);
			}
		});

		JPanel pButton = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pButton.add(btnOK);
		pButton.add(btnCancel);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(0, 11));
		panel.add(sp, BorderLayout.CENTER);
		panel.add(pButton, BorderLayout.SOUTH);
		panel.setBorder(UIConstants.dialogBorder);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);

		// Enter triggers OK.
		getRootPane().setDefaultButton(btnOK);

		setTitle("Steps Selector");

		setVisible(false);
		setSize(800, 495);

		// Closing from the title bar hides the dialog without setting rc, so it keeps its last
		// value, false on a new dialog.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				DlgStepsSelector_windowClosing();
			}
		});
	}

	protected void closeDialog() {
		// Base-dialog close hook treated as Cancel.
		close(false); // For Cancel by default
	}


	/**
	 * One row per route name; the count column is computed from the shared keys list each time it
	 * is read.
	 */
	class RoutesTableModel
	extends AbstractTableModel {

		//
		// Data/Metadata
		//

		String[] columns = { "Route", "# of Steps Selected" };
		String[] objects = null;


		void setObjects(String[] routesNames) {
			this.objects = routesNames;

			fireTableDataChanged();
		}

		// AbstractTableModel overrides

		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int column) {
			return columns[column];
		}

		public int getRowCount() {
			return (objects != null) ? objects.length : 0;
		}

		public Object getValueAt(int row, int column) {
			String routeName = objects[row];

			switch (column) {
				case -1: // Row object
					return routeName;

				case 0: // Name
					return routeName;

				case 1: // # of Selected Steps in a Route
					// Computed on every read, so each repaint of this cell looks up every selected
					// key on the server.
					return new Integer(getSelection(routeName).size());

				default:
					return routeName;
			}
		}
	}

	class StepsTableModel
	extends AbstractTableModel {

		//
		// Data/Metadata
		//

		String[] columns = { "Selected", "Step", "Operation" };
		/**
		 * Steps of the route last chosen; null shows an empty table.
		 */
		List objects = null;


		void setObjects(List steps) {
			this.objects = steps;

			fireTableDataChanged();
		}

		// TableModel interface

		public boolean isCellEditable(int row, int column) {
			// Only the checkbox is editable, and only for steps with a positive key, the same rule
			// doSelect uses for toggling.
			return (column == 0) && (((Step)getValueAt(row, -1)).getKey() > 0);
		}

		public Class getColumnClass(int column) {
			return (column == 0) ? Boolean.class : String.class;
		}


		// AbstractTableModel overrides

		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int column) {
			return columns[column];
		}

		public int getRowCount() {
			return (objects != null) ? objects.size() : 0;
		}

		public Object getValueAt(int row, int column) {
			Object rc;
			Object step = objects.get(row);

			switch (column) {
				case -1: // Row object
					rc = step;
					break;

				case 0: // Selected
					rc = new Boolean(isSelected(step));
					break;

				case 1: // Name
					rc = step.toString();
					break;

				case 2: // Operation
					rc = ((Step)step).getOperationName();
					break;

				default:
					rc = step;
			}

			return rc;
		}

		public void setValueAt(Object value, int row, int column) {
			if (column == 0) {
				Object step = objects.get(row);

				// JTable hands a Boolean here because getColumnClass declares column 0 as Boolean,
				// which the unboxing depends on.
				if ((Boolean)value) {
					doAdd((Step)step);
				} else {
					doRemove((Step)step);
				}
			}
		}
	}
}
