package com.allevia.compatibility.ui.plantscheduler;

import com.allevia.core.utility.Utility;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Panel that edits the resource assignments and predecessor links of the current Task. Edits stay
 * in the two table models until Apply pushes them to the task, and Reset reloads them from the
 * task.
 */
class ResourceManager extends JPanel
{
	//=========================================================================
	// Members
	//=========================================================================

	private static final String[] TYPES = { "FS", "SS" };

	private Object m_current;

	private Schedule m_schedule;

	private Vector m_allTasks;

	private PlantScheduler m_plantScheduler;

	private JComboBox m_cbPredecessors = new JComboBox();

	//=========================================================================
	// Constructors
	//=========================================================================

	/**
	 * Creates a new ResourceManager object
	 */
	public ResourceManager()
	{
		initForm();

		// initialize variables
		m_allTasks = new Vector();
		m_plantScheduler = null;

		// initialize components
		tResources.setModel(new ResourceTableModelAdapter());
		// Column 0 is the assigned-checkbox column. It is kept between one row height and 1.618
		// times it, about 22 to 35 pixels at the row height of 22 set in initForm.
		tResources.getColumnModel().getColumn(0).setMinWidth(tResources.getRowHeight());
		tResources.getColumnModel().getColumn(0).setMaxWidth(
				(int) (tResources.getRowHeight() * 1.618));

		tPredecessors.setModel(new PredecessorTableModelAdapter());

		// Both editors need two clicks to open. The predecessor combo's item list is replaced on
		// every setupTaskPredecessors, so it only offers tasks of the current task's job.
		tPredecessors.getColumnModel().getColumn(0).setCellEditor(new CellEditorAdapter(m_cbPredecessors));
		tPredecessors.getColumnModel().getColumn(1).setCellEditor(new CellEditorAdapter(new JComboBox(TYPES)));
		UIUtilities.resizeColumnsToFit(tPredecessors, 4);
	}

	//=========================================================================
	// EventHandler
	//=========================================================================

	/**
	 * Handles the click event on the Cancel button
	 */
	private void btnCancel_click()
	{
		// Reloads both tables from the task, dropping unapplied edits. Nothing is reloaded for a
		// Job.
		if (m_current instanceof Task)
		{
			setupTaskResources();
			setupTaskPredecessors();
		}
		else if (m_current instanceof Job)
		{
		}

		btnOK.setEnabled(false);
		btnCancel.setEnabled(false);
	}

	/**
	 * Handles the click event on the Apply button
	 */
	private void btnOK_click()
	{
		// Resources are applied before predecessors. If applying a predecessor fails, the resource
		// changes are already on the task and are not undone.
		if (m_current instanceof Task)
		{
			updateTaskResources();
			updateTaskPredecessors();
		}
		else if (m_current instanceof Job)
		{
		}
	}

	/**
	 * Updates this task's resource assignments based on selections in the
	 * resource table.
	 */
	private void updateTaskResources()
	{
		// Assumes m_current is a Task, which btnOK_click checks before calling.
		Task task = (Task) m_current;
		Vector old = task.getResources();
		Vector current = ((ResourceTableModelAdapter) tResources.getModel()).getSelected();

		// copy to hashtable for removal
		Hashtable hashtable = new Hashtable();

		// After the next loop, entries left in the table are resources that were assigned before
		// but are no longer ticked. For example, old {A,B} and ticked {B,C} assigns C and removes
		// A.
		for (int i = 0; i < old.size(); i++)
		{
			Object obj = old.get(i);
			hashtable.put(obj, obj);
		}

		// find new
		for (int i = 0; i < current.size(); i++)
		{
			Resource resource = (Resource) current.get(i);

			// A null from remove means the resource was not assigned before.
			if (hashtable.remove(resource) == null)
			{
				// new resource
				task.assignResource(resource);
			}
		}

		// find removed
		for (Enumeration e = hashtable.keys(); e.hasMoreElements();)
		{
			task.removeResource((Resource) e.nextElement());
		}
	}

	/**
	 * Updates this task's predecessors.
	 */
	private void updateTaskPredecessors()
	{
		Task current = (Task) m_current;
		int len1;
		Object obj;

		// set all predecessors to remove
		Vector remove = new Vector();
		Vector old = current.getPredecessorTasks();

		// new predecessors
		Vector add = new Vector();

		PredecessorTableModelAdapter model = (PredecessorTableModelAdapter) tPredecessors.getModel();

		// Starts with every existing predecessor marked for removal. Rows that still hold their
		// PredecessorTask are taken back out below.
		for (int i = 0; i < old.size(); i++)
		{
			remove.addElement(old.elementAt(i));
		}

		len1 = model.getRowCount();

		for (int i = 0; i < len1; i++)
		{
			// A non-null object means the row still holds an existing predecessor. The row's model
			// object is cleared to null when the row is deleted or its task is changed, so that
			// edit becomes a removal plus an add.
			obj = model.getObjectAt(i);

			Object newValues[] = new Object[] { model.getValueAt(i, 0), model.getValueAt(i, 1),
					model.getValueAt(i, 2), model.getValueAt(i, 3), model.getValueAt(i, 4) };

			// Edits the existing predecessor in place instead of recreating it. The listener is
			// removed first so each setter does not rewrite this row's values halfway through the
			// loop.
			if (obj != null)
			{
				// existing predecessor
				try
				{
					// remove from remove vector
					remove.removeElement(obj);

					// too much work to track which misc field changed so just set all
					PredecessorTask pt = (PredecessorTask) obj;

					// do not fire any property change events to model
					pt.removePropertyChangeListener(model);

					// constraint is the index into TYPES
					pt.setConstraint(TYPES[1].equals(newValues[1]) ? 1 : 0);

					// Lag columns are passed on as raw strings, and parsing or rejecting them is
					// left to PredecessorTask. The catch below shows its message and resets the
					// form.
					pt.setBaseConstraintDuration((String) newValues[2]);

					pt.setAdjustConstraintDuration((String) newValues[3]);

					pt.setAllowNegativeAdjust(newValues[4] instanceof Boolean ? ((Boolean) newValues[4])
							.booleanValue()
							: false);

					// listen again once all fields are set
					pt.addPropertyChangeListener(model);
				}
				catch (Exception e)
				{
					// On failure the rows before this one are already changed and nothing is
					// removed or added yet. Reset redisplays the task's state as it is now.
					JOptionPane.showMessageDialog(this, e.getMessage(), "Error",
							JOptionPane.ERROR_MESSAGE);
					btnCancel_click();
					return;
				}
			}
			else if (newValues[0] != null)
			{
				// new predecessor
				obj = findTask((String) newValues[0]);

				// Names that no longer match a cached task are dropped without any message.
				if (obj != null)
				{
					// new predecessor
					newValues[0] = obj;
					add.addElement(newValues);
				}
			}
		}

		len1 = remove.size();

		for (int i = 0; i < len1; i++)
		{
			// Removals run before additions, so replacing a predecessor with another task in the
			// same row never holds both.
			current.removePredecessorTask((PredecessorTask) remove.elementAt(i));
		}

		len1 = add.size();

		for (int i = 0; i < len1; i++)
		{
			Object newValues[] = (Object[]) add.get(i);

			try
			{
				// Constraint is stored as an index into TYPES, where "SS" is 1 and anything else,
				// including null, is 0. A missing or non-Boolean Allow Negative value counts as
				// false.
				current
						.createPredecessor((Task) newValues[0],
								TYPES[1].equals(newValues[1]) ? 1 : 0, (String) newValues[2],
								(String) newValues[3],
								newValues[4] instanceof Boolean ? ((Boolean) newValues[4])
										.booleanValue() : false);

			}
			catch (Exception e)
			{
				JOptionPane.showMessageDialog(this, e.getMessage(), "Error",
						JOptionPane.ERROR_MESSAGE);
				btnCancel_click();
				return;
			}
		}

		// update schedule interface
		current.setDirtyStartTime();
		// setCurrent(null) clears the panel after a successful apply, so the user must pick the
		// task again to keep editing.
		setCurrent(null);

		if (m_plantScheduler != null)
		{
			m_plantScheduler.updateSchedule();
		}
	}

	/**
	 * Disposes of this panel.
	 */
	public void dispose()
	{
	}

	/**
	 * Finds a resource based on the name of the resource.  Returns null if
	 * the resource is not found.
	 *
	 * @param name The name of the resource to find.
	 */
	private Resource findResource(String name)
	{
		// Matches by exact name. The first resource with that name wins, and a resource with a
		// null name throws here.
		ListIterator li = m_schedule.getResources().listIterator();

		while (li.hasNext())
		{
			Resource resource = (Resource) li.next();

			if (resource.getName().equals(name))
			{
				return resource;
			}
		}

		return null;
	}

	/**
	 * Finds a task based on the formatted name.  Returns null if the task is
	 * not found.
	 *
	 * @param name The name of the task to find.
	 */
	private Task findTask(String name)
	{
		// parse out name
		name = name.substring(name.indexOf(":  ") + 3);

		// Drops everything up to and including the first "job:  " separator written by format. If
		// there is no separator, indexOf gives -1 and the name loses its first two characters.
		ListIterator li = m_allTasks.listIterator();

		while (li.hasNext())
		{
			Task task = (Task) li.next();

			if (task.getName().equals(name))
			{
				return task;
			}
		}

		return null;
	}

	/**
	 * Formats a plant task.
	 *
	 * @param task The task to format.
	 */
	private String format(Task task)
	{
		Job job = task.getJob();
		// Returns null for a task without a job. That null then reaches the combo box and the
		// column 0 compare in setValueAt.
		return job != null ? job.getName() + ":  " + task.getName() : null;
	}

	/**
	 * Gets the current item being displayed on this interface.
	 *
	 * @return The current displayed object.
	 */
	public Object getCurrent()
	{
		return m_current;
	}

	/**
	 * Gets the plant schedule to display resource and task information.
	 *
	 * @return The plant schedule currently actively updated.
	 */
	public Schedule getSchedule()
	{
		return m_schedule;
	}

	/**
	 * Handles the delete pressed event on the predecessor table
	 */
	private void tPredecessors_deletePressed()
	{
		// The row is not checked against the model's row count, but the table only has model rows.
		int row = tPredecessors.getSelectedRow();

		if (row != -1)
		{
			((PredecessorTableModelAdapter) tPredecessors.getModel()).removeObjectAt(row);
		}
	}

	/**
	 * Sets the current data to be displayed/edit on this interface.
	 *
	 * @param current The data to be edited.
	 */
	public void setCurrent(Object current)
	{
		// clear previous cached tasks
		m_allTasks.removeAllElements();

		// update references
		m_current = current;

		// disable tables unless a task is shown
		tResources.setEnabled(false);
		// Both tables stay disabled unless a Task is shown. A Resource only shows its name.
		tPredecessors.setEnabled(false);

		if (m_current instanceof Task)
		{
			edName.setText(((Task) m_current).getName());

			lType.setText("Task Name:");
			title.setTitle(" Task Info ");
			pTop.repaint();

			tResources.setEnabled(true);
			tPredecessors.setEnabled(true);
		}
		else if (m_current instanceof Resource)
		{
			edName.setText(((Resource) m_current).getName());

			lType.setText("Resource Name:");
			title.setTitle(" Resource Info ");
			pTop.repaint();
		}

		// Always rebuilds both tables, which come back empty when m_current is not a Task.
		setupTaskResources();
		setupTaskPredecessors();

		// reset buttons
		btnOK.setEnabled(false);
		btnCancel.setEnabled(false);
	}

	/**
	 * Sets the plant scheduler to call upon any update to tasks and resources.
	 *
	 * @param plantScheduler The plant scheduler to call upon any updates.
	 */
	protected void setPlantScheduler(PlantScheduler plantScheduler)
	{
		m_plantScheduler = plantScheduler;
	}

	/**
	 * Sets the plant schedule to display resource and task information.
	 *
	 * @param schedule The schedule to actively update.
	 */
	protected void setSchedule(Schedule schedule)
	{
		m_schedule = schedule;
	}

	/**
	 * Sets up the association between a resource and a task.
	 */
	private void setupTaskResources()
	{
		Vector available = new Vector();
		Vector selected = new Vector();

		if (m_current instanceof Task)
		{
			// Shows a sorted copy of the schedule's resources. The ticked set is a copy too, so
			// ticking a box does not change the task until Apply.
			available = Utility.sort(new Vector(m_schedule.getResources()));
			selected = new Vector(((Task) m_current).getResources());
		}

		((ResourceTableModelAdapter) tResources.getModel()).init(available, selected);
	}

	/**
	 * Sets up the association between a task and its predecessor tasks.
	 */
	private void setupTaskPredecessors()
	{
		// cache tasks
		Vector items = new Vector();
		Vector selected = new Vector();

		if (m_current instanceof Task)
		{
			Task current = (Task) m_current;

			selected = new Vector(current.getPredecessorTasks());

			// remove current task from list
			m_allTasks = new Vector(current.getJob().getTasks());
			// A task cannot be its own predecessor, so it is left out of the choices. getJob()
			// must be non-null here.
			m_allTasks.remove(m_current);

			// setup combo box
			ListIterator li = m_allTasks.listIterator();

			while (li.hasNext())
			{
				items.add(format((Task) li.next()));
			}

			Utility.sort(items);
		}

		// m_allTasks is handed to the model as its row source, so the table has one row per other
		// task in the job. Only the first rows are filled with existing predecessors.
		m_cbPredecessors.setModel(new DefaultComboBoxModel(items));
		((PredecessorTableModelAdapter) tPredecessors.getModel()).init(m_allTasks, selected);
	}

	//=========================================================================
	// Form Member Variables
	//=========================================================================

	JLabel lType = new JLabel("Task Name:");

	JTextField edName = new JTextField();

	JButton btnOK = new JButton("Apply");

	JButton btnCancel = new JButton("Reset");

	JTable tPredecessors = new JTable();

	JTable tResources = new JTable();

	TitledBorder title = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
			"Task Information");

	JPanel pTop = new JPanel();

	//=========================================================================
	// Form Methods
	//=========================================================================

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initForm()
	{
		edName.setBackground(new Color(169, 211, 211));
		edName.setBorder(BorderFactory.createLineBorder(Color.black));
		edName.setEditable(false);
		edName.setEnabled(false);
		edName.setFont(lType.getFont());

		btnOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnOK_click();
			}
		});

		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnCancel_click();
			}
		});

		pTop.setBorder(BorderFactory.createCompoundBorder(title, BorderFactory
				.createEmptyBorder(0, 3, 4, 3)));

		pTop.setLayout(new BoxLayout(pTop, BoxLayout.X_AXIS));

		pTop.add(lType);
		pTop.add(Box.createRigidArea(new Dimension(8, 0)));
		pTop.add(edName);
		pTop.add(Box.createHorizontalGlue());
		pTop.add(Box.createRigidArea(new Dimension(11, 0)));
		pTop.add(btnOK);
		pTop.add(Box.createRigidArea(new Dimension(4, 0)));
		pTop.add(btnCancel);

		tResources.setEnabled(false);
		tResources.setRowHeight(22);
		tResources.setShowVerticalLines(false);
		tResources.setTableHeader(null);

		JPanel pResources = new JPanel();

		pResources.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "Resources"), BorderFactory.createEmptyBorder(0,
				3, 4, 3)));

		pResources.setLayout(new BorderLayout());

		pResources.add(new JScrollPane(tResources), "Center");

		tPredecessors.setRowHeight(22);
		tPredecessors.setEnabled(false);

		tPredecessors.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent event)
			{
				switch (event.getKeyCode())
				{
					case KeyEvent.VK_DELETE:
						tPredecessors_deletePressed();
						break;
				}
			}
		});

		JPanel pPredecessors = new JPanel();

		pPredecessors.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(BorderFactory.createEtchedBorder(), "Predecessors"),
				BorderFactory.createEmptyBorder(0, 3, 4, 3)));

		pPredecessors.setLayout(new BorderLayout());

		pPredecessors.add(new JScrollPane(tPredecessors), "Center");

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, pResources, pPredecessors);
		splitPane.setDividerLocation(0.382);
		splitPane.setResizeWeight(0.382);
		splitPane.setDividerSize(6);

		setLayout(new BorderLayout());

		add(pTop, "North");
		add(splitPane, "Center");
	}

	//=========================================================================
	// Inner Classes
	//=========================================================================

	/**
	 * An AbstractTableModel adapter to display the task's predecessors.
	 */
	class PredecessorTableModelAdapter extends AbstractTableModel
			implements TableModel, PropertyChangeListener
	{
		/**
		 * Column order matches the newValues indexes 0 to 4 in updateTaskPredecessors and the
		 * array built by getValues.
		 */
		String[] columns = { "Job:  Task Name", "Type", "Normal Lag", "Planning Lag",
				"Allow Negative"
		};

		Vector available = new Vector();

		Vector selected = new Vector();

		Vector values = new Vector();

		/**
		 * Initializes this adapter.
		 *
		 * @param available the available task items to choose as predecessors.
		 * @param selected the task items that are selected as predecessors.
		 */
		protected void init(Vector available,
		// of task
				Vector selected) // of predecessor task
		{
			// set data members
			this.available = available;
			// The first selected.size() rows are filled from existing predecessors and the rest
			// start blank for new entries. If a task had more predecessors than other tasks in its
			// job, the extra ones would get no row.
			this.selected = selected;

			// set default values
			values = new Vector(getRowCount());

			for (int row = 0; row < getRowCount(); row++)
			{
				Object[] srows = new Object[getColumnCount()];

				if (row < selected.size())
				{
					PredecessorTask pt = (PredecessorTask) selected.get(row);
					srows = getValues(pt);
					// Keeps the row in sync with later changes to the predecessor. The listener is
					// removed again when the row is deleted or retargeted.
					pt.addPropertyChangeListener(this);
				}

				values.addElement(srows);
			}

			//
			// update table
			//

			fireTableDataChanged();
		}

		/**
		 * Gets object at row.
		 *
		 * @param row The row to get the object for.
		 */
		protected Object getObjectAt(int row)
		{
			return 0 <= row && row < selected.size() ? selected.get(row) : null;
		}

		/**
		 * Removes object at row.
		 *
		 * @param row The row to remove the object from.
		 */
		protected void removeObjectAt(int row)
		{
			// remove property change listener
			if (0 <= row && row < selected.size())
			{
				PredecessorTask pt = (PredecessorTask) selected.get(row);

				if (pt != null)
				{
					pt.removePropertyChangeListener(this);
					// The slot is set to null instead of removed, so row indexes stay fixed and
					// updateTaskPredecessors treats the old predecessor as removed.
					selected.setElementAt(null, row);
				}
			}

			// reset predecessor values
			values.setElementAt(new Object[getColumnCount()], row);

			// update table
			fireTableRowsUpdated(row, row);

			btnOK.setEnabled(true);
			btnCancel.setEnabled(true);
		}

		/**
		 * Gets the displayed values for the specified predecessor.
		 *
		 * @param pt The predecessor to get visual values for.
		 */
		private Object[] getValues(PredecessorTask pt)
		{
			// getConstraint must be 0 or 1 to index TYPES.
			return new Object[] { format(pt.getTask()), TYPES[pt.getConstraint()],
					pt.getBaseConstraintDuration(), pt.getAdjustConstraintDuration(),
					new Boolean(pt.getAllowNegativeAdjust())
			};
		}

		/**
		 * Responds to property change events by updating table contents.
		 *
		 * @param event The property change event.
		 */
		public void propertyChange(PropertyChangeEvent event)
		{
			if (event.getSource() instanceof PredecessorTask)
			{
				// update values
				PredecessorTask pt = (PredecessorTask) event.getSource();
				// indexOf uses equals, so a predecessor already cleared from its row is ignored.
				int row = selected.indexOf(pt);

				if (row != -1)
				{
					// remove listener to avoid infinite loop
					pt.removePropertyChangeListener(this);

					// update row values
					values.setElementAt(getValues(pt), row);

					// update table
					fireTableRowsUpdated(row, row);

					// add back listener
					pt.addPropertyChangeListener(this);
				}
			}
		}

		public boolean isCellEditable(int row, int col)
		{
			return true;
		}

		public Class getColumnClass(int col)
		{
			return col == 4 ? Boolean.class : String.class;
		}

		public int getColumnCount()
		{
			return columns.length;
		}

		public String getColumnName(int col)
		{
			return columns[col];
		}

		public int getRowCount()
		{
			return available != null ? available.size() : 0;
		}

		public Object getValueAt(int row, int col)
		{
			Object obj[] = (Object[]) values.get(row);
			return obj[col];
		}

		public void setValueAt(Object value, int row, int col)
		{
			Object[] cv = (Object[]) values.get(row);
			cv[col] = value;

			// Choosing a different task in column 0 breaks the row's link to its old predecessor.
			// Apply then removes the old one and creates a new one from the row.
			if (col == 0 && row < selected.size())
			{
				// check existing
				PredecessorTask pt = (PredecessorTask) selected.get(row);

				if (pt != null && !format(pt.getTask()).equals(value))
				{
					pt.removePropertyChangeListener(this);
					selected.setElementAt(null, row);
				}
			}

			btnOK.setEnabled(true);
			btnCancel.setEnabled(true);
		}
	}

	/**
	 * An AbstractTableModel adapter to display the resources and which of
	 * them are assigned to the task.
	 */
	class ResourceTableModelAdapter extends AbstractTableModel implements TableModel
	{
		String[] columns = { "", "Resource"
		};

		Vector available = new Vector();

		Vector selected = new Vector();

		/**
		 * Initializes this adapter.
		 *
		 * @param available the available resource items to choose from.
		 * @param selected the resource items that are assigned.
		 */
		protected void init(Vector available,
		// of resource
				Vector selected) // of resource
		{
			// set data members
			this.available = available;
			this.selected = selected;

			// fire table data changed
			fireTableDataChanged();
		}

		/**
		 * Gets the selected resources.
		 *
		 * @return The selected resources.
		 */
		protected Vector getSelected()
		{
			return selected;
		}

		/**
		 * Gets the underlying object for specified row.
		 *
		 * @param row The row to get the underlying object for.
		 * @return The underlying object for the row or null if the row is invalid.
		 */
		private Object getObject(int row)
		{
			// Negative rows are not checked. Rows past the end give null.
			return row < getRowCount() ? available.get(row) : null;
		}

		public boolean isCellEditable(int row, int col)
		{
			return col == 0;
		}

		public Class getColumnClass(int col)
		{
			return col == 0 ? Boolean.class : String.class;
		}

		public int getColumnCount()
		{
			return columns.length;
		}

		public String getColumnName(int col)
		{
			return columns[col];
		}

		public int getRowCount()
		{
			return available.size();
		}

		public Object getValueAt(int row, int col)
		{
			Object obj = getObject(row);

			if (obj instanceof Resource)
			{
				switch (col)
				{
					case 0:
						return new Boolean(selected.contains(obj));

					case 1:
						return ((Resource) obj).getName();
				}
			}

			return obj;
		}

		public void setValueAt(Object value, int row, int col)
		{
			if (!isCellEditable(row, col))
			{
				return;
			}

			Object obj = getObject(row);
			// Only column 0 gets this far, and its value is the checkbox Boolean.
			boolean selectedValue = ((Boolean) value).booleanValue();

			if (obj instanceof Resource)
			{
				// Ticking twice does not add a duplicate, so getSelected holds each resource once.
				if (!selectedValue)
				{
					selected.remove(obj);
				}
				else if (!selected.contains(obj))
				{
					selected.add(obj);
				}

				btnOK.setEnabled(true);
				btnCancel.setEnabled(true);
			}
		}
	}

	/**
	 * An DefaultCellEditor adapter that defaults the click count to two
	 */
	class CellEditorAdapter extends DefaultCellEditor
	{
		CellEditorAdapter(JComboBox comboBox)
		{
			super(comboBox);
			// Needs a double click so that a single click selects the row, for example for Delete,
			// without opening the combo.
			setClickCountToStart(2);
		}
	}

}
