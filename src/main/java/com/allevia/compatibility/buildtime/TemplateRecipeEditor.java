/*
 * Provides a Swing editor for a template recipe. The upper tree table lists the recipe and its
 * template material flow controls, and the lower table lists step capacities whose capacity values
 * can be edited. setObject binds a recipe, registers this editor as its listener and rebuilds both
 * models, and every change, save or refresh notification calls setObject again, so the view always
 * comes from the recipe's current state. Toolbar buttons open modal TemplateMFCDataPanel dialogs
 * whose type code (1 to 5) decides which step, successor and carrier fields exist, and their
 * values are written to the recipe or to an existing control.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AbstractClient;
import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.client.EmbeddedStep;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.FilterSupport;
import com.allevia.compatibility.client.FilterUtility;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.MeasuredValueControl;
import com.allevia.compatibility.client.Operation;
import com.allevia.compatibility.client.Part;
import com.allevia.compatibility.client.PartClass;
import com.allevia.compatibility.client.ProcessBomItem;
import com.allevia.compatibility.client.Route;
import com.allevia.compatibility.client.Step;
import com.allevia.compatibility.client.StepCapacity;
import com.allevia.compatibility.client.TemplateMFC;
import com.allevia.compatibility.client.TemplateRecipe;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.property.util.BeanInfoFactory;
import com.allevia.plantops.swing.AbstractTreeTableModel;
import com.allevia.plantops.swing.JTreeTable;
import com.allevia.plantops.swing.TreeTableModel;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

public class TemplateRecipeEditor extends JPanel implements IEditor,
		IEditEvent, ISelectEvent, ClientObjectListener, KeyedStatusListener {

	private static final long serialVersionUID = -6585583722614873328L;

	/**
	 * The recipe being edited, or null when nothing is bound; the models and dialogs below read it
	 * live on each call instead of keeping copies of its lists.
	 */
	private TemplateRecipe templateRecipe = null;
	/**
	 * Holds both IEditEventListener and ISelectEventListener registrations, kept apart by the
	 * class key passed to add and remove.
	 */
	private EventListenerList eventListeners = new EventListenerList();

	/**
	 * TreeCellRenderer reuses these five icons for tree rows by control type: 1 takes the input
	 * icon, 2 transfer, 3 output, 4 co-product and 5 by-product.
	 */
	JButton tbNewInputMFC = new ToolBarButton("images/inputMFC.gif");
	JButton tbNewTransferMFC = new ToolBarButton("images/transferMFC.gif");
	JButton tbNewOutputMFC = new ToolBarButton("images/outputMFC.gif");
	JButton tbNewCoProductMFC = new ToolBarButton("images/coproductMFC.gif");
	JButton tbNewByProductMFC = new ToolBarButton("images/byproductMFC.gif");
	JButton tbDelete = new ToolBarButton("images/btnDelete.gif");
	/**
	 * setObject enables this button only when the bound recipe has a route, and then puts that
	 * route's name in the tooltip.
	 */
	JButton tbRoute = new ToolBarButton(Route.class);
	JButton tbClose = new ToolBarButton("images/btnClose.gif");
	/**
	 * A new instance is created on every setObject call and placed in mfcScrollPane's viewport;
	 * any reference kept to an older table goes stale.
	 */
	TemplateMFCTreeTable mfcTable = null;
	JScrollPane mfcScrollPane = new JScrollPane();

	/**
	 * setupButton enables this only while some route step still has no capacity.
	 */
	JButton tbAddStepCapacity = new ToolBarButton("images/stepCapacity.gif");
	JButton tbRemoveStepCapacity = new ToolBarButton("images/btnDelete.gif");
	/**
	 * Shows no recipe data until setObject gives it a StepCapacityTableModelAdapter.
	 */
	JTable stepCapacityTable = new StepCapacityTable();

	/**
	 * Builds the layout only; no recipe is bound and no table model is wired until setObject is
	 * called.
	 */
	public TemplateRecipeEditor() {
		super();
		initForm();
	}

	public Object getObject() {
		return templateRecipe;
	}

	/**
	 * Accepts a TemplateRecipe or null; any other type fails the cast. Listeners on the previous
	 * recipe are removed first, then the tree table and the step capacity model are rebuilt from
	 * scratch. The route button is disabled on each switch and re-enabled only if the new recipe
	 * has a route. A recipe without a route shows an error dialog and leaves the add-capacity
	 * button as it was.
	 */
	public void setObject(Object object) {

		// The listeners must be detached before the field is overwritten; otherwise the old
		// recipe's events would call dispatch and rebuild the view around the new recipe.
		if (templateRecipe instanceof TemplateRecipe) {
			templateRecipe.removeClientObjectListener(this);
			templateRecipe.removeKeyedStatusListener(this);
			tbRoute.setToolTipText("Open");
			tbRoute.setEnabled(false);
		}
		templateRecipe = (TemplateRecipe) object;

		// The root node wraps the recipe; its child nodes are built lazily from getTemplateMFCs
		// the first time the tree asks for them.
		mfcTable = new TemplateMFCTreeTable(new TemplateMFCTreeTableModel(
				new TreeNodeAdapter(templateRecipe)));

		mfcTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Only settled selection changes are forwarded, so a drag across rows sends one
		// SelectEvent for the final row instead of one per row passed.
		mfcTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (!e.getValueIsAdjusting()) {
							rowSelected(mfcTable.getSelectedRow());
						}
					}
				});

		// A double click opens the edit dialog that matches the clicked control's type.
		mfcTable.addMouseListener(new TemplateMFCTableMouseAdapter());

		mfcScrollPane.setViewportView(mfcTable);
		// The new model reads the current recipe's capacities on every call.
		stepCapacityTable
				.setModel(this.new StepCapacityTableModelAdapter());

		UIUtilities
				.resizeColumnsToFit(mfcTable, JTable.AUTO_RESIZE_ALL_COLUMNS);

		TableColumn column = mfcTable.getColumnModel().getColumn(0);
		column.setMinWidth(column.getMinWidth() + 12);

		// Both listener kinds lead back to setObject, either rebinding the same recipe or
		// unbinding it.
		if (templateRecipe instanceof TemplateRecipe) {
			templateRecipe.addKeyedStatusListener(this);
			templateRecipe.addClientObjectListener(this);
			Route route = templateRecipe.getRoute();
			if(route!=null) {
				tbRoute.setToolTipText("Open " + route.toString());
				tbRoute.setEnabled(true);
				setupButton();
			}
			else
			{
				// Only a dialog is shown: the editor stays bound to the route-less recipe with the
				// route button disabled.
				JOptionPane.showMessageDialog(this, templateRecipe.getName()
						+ " has NULL Route", "Invalid TemplateRecipe",
						JOptionPane.ERROR_MESSAGE);
			}
		}
		
	}

	/**
	 * Edit listeners share the eventListeners list with select listeners but sit under their own
	 * class key.
	 */
	public void addEventListener(IEditEventListener l) {
		eventListeners.add(IEditEventListener.class, l);
	}

	public void removeEventListener(IEditEventListener l) {
		eventListeners.remove(IEditEventListener.class, l);
	}

	/**
	 * Notifies edit listeners from the last registered to the first, so a listener added later is
	 * called earlier.
	 */
	private void invoke(EditEvent event) {
		EventListener[] list = eventListeners
				.getListeners(IEditEventListener.class);
		for (int i = list.length - 1; i >= 0; i--)
			((IEditEventListener) list[i]).onEditEvent(event);
	}

	public void addEventListener(ISelectEventListener l) {
		eventListeners.add(ISelectEventListener.class, l);
	}

	public void removeEventListener(ISelectEventListener l) {
		eventListeners.remove(ISelectEventListener.class, l);
	}

	/**
	 * Uses the same last-to-first order as the edit-event invoke.
	 */
	private void invoke(SelectEvent event) {
		EventListener[] list = eventListeners
				.getListeners(ISelectEventListener.class);
		for (int i = list.length - 1; i >= 0; i--)
			((ISelectEventListener) list[i]).onSelectEvent(event);
	}

	/**
	 * Any client object event rebinds the current recipe, which rebuilds the whole view; no
	 * partial update is made.
	 */
	public void dispatch(ClientObjectEvent e) {
		setObject(getObject());
	}

	public void objectSaved(KeyedStatusEvent e) {
		setObject(getObject());
	}

	public void objectRefreshed(KeyedStatusEvent e) {
		setObject(getObject());
	}

	/**
	 * Deletion unbinds the recipe: setObject(null) detaches the listeners and builds a tree table
	 * over a null root.
	 */
	public void objectDeleted(KeyedStatusEvent e) {
		setObject(null);
	}

	/**
	 * Returns the object manager's cached objects of the class, and only when that cache is empty
	 * queries the server through a filter limited to 100 rows. Any exception, including a failed
	 * cast of the server to ServerImpl, is logged and an empty Vector is returned.
	 */
	private List fetch(Class clazz) {
		try {
			ObjectManager ob = ((ServerImpl) templateRecipe.getServer())
					.getObjectManager(clazz);
			List list = ob.getCachedObjects();
			if (list.isEmpty()) {
				Filter filter = FilterSupport.createFilter(clazz, templateRecipe.getServer());
				filter.setMaxRows(100);
				list = ob.getObjects(filter);
			}
			return list;
		} catch (Exception e) {
			EventLog.logException(e, this, "fetch(" + clazz.getName() + ")");
		}
		return new Vector();
	}

	/**
	 * Copies the objects that pass isValid into a new Vector; a null list gives an empty one.
	 */
	private List filter(List list) {
		List temp = new Vector();
		if (list != null) {
			ListIterator li = list.listIterator();
			while (li.hasNext()) {
				Object o = li.next();
				if (isValid(o))
					temp.add(o);
			}
		}
		return temp;
	}

	/**
	 * Rejects only client objects still marked new; objects that are not AbstractClient always
	 * pass.
	 */
	private boolean isValid(Object obj) {
		return !(obj instanceof AbstractClient
				&& ((AbstractClient) obj).isNew());
	}

	/**
	 * For TemplateMFC the choices are the bound recipe's own controls that pass canBeSuccessor,
	 * preceded by a single-space entry that TemplateMFCDataPanel.getSuccessor turns into null. Any
	 * other class is looked up through fetch and filter. Both results are sorted with
	 * Utility.sort.
	 */
	protected Object[] getAvailable(Class clazz) {
		Object[] array = null;
		if (clazz == TemplateMFC.class) {
			Vector list = new Vector();
			list.add(" ");
			ListIterator li = templateRecipe.getTemplateMFCs().listIterator();
			while (li.hasNext()) {
				TemplateMFC tb = (TemplateMFC) li.next();
				if (TemplateMFC.canBeSuccessor(tb))
					list.add(tb);
			}
			array = Utility.toArray(list);
		} else {
			array = Utility.toArray(filter(fetch(clazz)));
		}
		return Utility.sort(array);
	}

	/**
	 * Requires a bound recipe that has a route; its steps are returned sorted.
	 */
	protected Object[] getSteps() {
		return Utility.sort(Utility.toArray(templateRecipe.getRoute()
				.getSteps()));
	}

	/**
	 * Only the PARTCLASS match target (any case) has a rule: it needs a part class, and when that
	 * is null an error dialog is shown and false returned. "PBOM", "PART" and a null target always
	 * pass.
	 */
	private boolean validateData(String matchTarget, PartClass part) {
		if ("PARTCLASS".equalsIgnoreCase(matchTarget)) {
			if (part == null) {
				JOptionPane
						.showMessageDialog(
								this,
								"You must configure a PartClass for this matching rule",
								"Create Template Material Control",
								JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}

	/**
	 * Shows a type-1 dialog and, on OK, creates an input control through the recipe from the in
	 * step and match fields, then sets its successor. Cancel or a failed part-class check creates
	 * nothing, and an exception from the recipe is dispatched to EventLog instead of propagating.
	 */
	private void doNewInputMFC() {
		TemplateMFCDataPanel dataPanel = new TemplateMFCDataPanel((short) 1);

		int selection = JOptionPane.showOptionDialog(this,
				new Object[] { dataPanel },
				"New Input Template Material Flow Control",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null,
				null, null);

		if (selection == JOptionPane.OK_OPTION) {
			try {

				// A type-1 panel builds the in-step combo but no out-step combo, so only
				// getSelectedInStep may be read here.
				String r = dataPanel.getReferenceType();
				Step s = (Step) dataPanel.getSelectedInStep();
				String p = dataPanel.getMatchPattern();
				String v = dataPanel.getMatchValue();
				String t = dataPanel.getMatchTarget();
				PartClass part = (PartClass) dataPanel.getPartClass();
				Object successor = dataPanel.getSuccessor();
				if (validateData(t, part)) {

					TemplateMFC tb = templateRecipe.addInputMFC(p, v, t, r, s,
							part);

					// getSuccessor has already mapped the blank entry and any other non-control
					// choice to null, so this cast only sees a TemplateMFC or null.
					tb.setSuccessor((TemplateMFC) successor);

					// Selects the row whose index equals the new number of controls, but only if
					// the table has more rows than that; with four controls row 4 is selected only
					// when at least 5 rows are shown. The selection listener then sends a
					// SelectEvent for it.
					int count = templateRecipe.getTemplateMFCs().size();
					if (0 <= count
							&& count < mfcTable.getModel().getRowCount()) {
						mfcTable.getSelectionModel().setSelectionInterval(count,
								count);
					}
				}
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "doNewInputMFC()");
			}
		}
	}

	/**
	 * Same flow as input creation with a type-2 dialog, reading both steps and the carrier class
	 * as well as the successor.
	 */
	private void doNewTransferMFC() {
		TemplateMFCDataPanel dataPanel = new TemplateMFCDataPanel((short) 2);
		int selection = JOptionPane.showOptionDialog(this,
				new Object[] { dataPanel },
				"New Transfer Template Material Flow Control",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null,
				null, null);

		if (selection == JOptionPane.OK_OPTION) {
			try {

				String r = dataPanel.getReferenceType();
				Step in = (Step) dataPanel.getSelectedInStep();
				Step out = (Step) dataPanel.getSelectedOutStep();
				String p = dataPanel.getMatchPattern();
				String v = dataPanel.getMatchValue();
				String t = dataPanel.getMatchTarget();
				PartClass part = (PartClass) dataPanel.getPartClass();
				CarrierClass carrier = (CarrierClass) dataPanel
						.getCarrierClass();
				Object successor = dataPanel.getSuccessor();

				if (validateData(t, part)) {
					// addTransferMFC takes the out step before the in step, the reverse of the
					// order in which the fields were read.
					TemplateMFC tb = templateRecipe.addTransferMFC(p, v, t, r,
							out, in, part);
					if (carrier != null)
						tb.setCarrierClass(carrier);

					tb.setSuccessor((TemplateMFC) successor);

					int count = templateRecipe.getTemplateMFCs().size();
					if (0 <= count
							&& count < mfcTable.getModel().getRowCount()) {
						mfcTable.getSelectionModel().setSelectionInterval(count,
								count);
					}
				}
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "doNewTransferMFC()");
			}
		}
	}

	/**
	 * Output controls alone carry the final-product flag; the dialog offers it only while the
	 * recipe has no final product control yet.
	 */
	private void doNewOutputMFC() {
		TemplateMFCDataPanel dataPanel = new TemplateMFCDataPanel((short) 3);
		int selection = JOptionPane.showOptionDialog(this,
				new Object[] { dataPanel },
				"New Output Template Material Flow Control",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null,
				null, null);

		if (selection == JOptionPane.OK_OPTION) {
			try {
				String r = dataPanel.getReferenceType();
				Step out = (Step) dataPanel.getSelectedOutStep();
				String p = dataPanel.getMatchPattern();
				String v = dataPanel.getMatchValue();
				String t = dataPanel.getMatchTarget();
				PartClass part = (PartClass) dataPanel.getPartClass();
				CarrierClass carrier = (CarrierClass) dataPanel
						.getCarrierClass();
				boolean isFinal = dataPanel.isFinalProduct();

				if (validateData(t, part)) {
					TemplateMFC tb = templateRecipe.addOutputMFC(p, v, t, r,
							out, part, isFinal);

					// The carrier setter is skipped when no carrier class was resolved.
					if (carrier != null)
						tb.setCarrierClass(carrier);

					int count = templateRecipe.getTemplateMFCs().size();
					if (0 <= count
							&& count < mfcTable.getModel().getRowCount()) {
						mfcTable.getSelectionModel().setSelectionInterval(count,
								count);
					}
				}
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "doNewOutputMFC()");
			}
		}
	}

	/**
	 * Same flow as output creation without the final-product flag, through a type-4 dialog and
	 * addCoProductMFC.
	 */
	private void doNewCoProductMFC() {
		TemplateMFCDataPanel dataPanel = new TemplateMFCDataPanel((short) 4);
		int selection = JOptionPane.showOptionDialog(this,
				new Object[] { dataPanel },
				"New Co-Product Template Material Flow Control",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null,
				null, null);

		if (selection == JOptionPane.OK_OPTION) {
			try {

				String r = dataPanel.getReferenceType();
				Step out = (Step) dataPanel.getSelectedOutStep();
				String p = dataPanel.getMatchPattern();
				String v = dataPanel.getMatchValue();
				String t = dataPanel.getMatchTarget();
				PartClass part = (PartClass) dataPanel.getPartClass();
				CarrierClass carrier = (CarrierClass) dataPanel
						.getCarrierClass();

				if (validateData(t, part)) {
					TemplateMFC tb = templateRecipe.addCoProductMFC(p, v, t, r,
							out, part);

					if (carrier != null)
						tb.setCarrierClass(carrier);

					int count = templateRecipe.getTemplateMFCs().size();
					if (0 <= count
							&& count < mfcTable.getModel().getRowCount()) {
						mfcTable.getSelectionModel().setSelectionInterval(count,
								count);
					}
				}
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "doNewCoProductMFC()");
			}
		}
	}

	/**
	 * Same flow as co-product creation, through a type-5 dialog and addByProductMFC.
	 */
	private void doNewByProductMFC() {
		TemplateMFCDataPanel dataPanel = new TemplateMFCDataPanel((short) 5);
		int selection = JOptionPane.showOptionDialog(this,
				new Object[] { dataPanel },
				"New By-Product Template Material Flow Control",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null,
				null, null);

		if (selection == JOptionPane.OK_OPTION) {
			try {

				String r = dataPanel.getReferenceType();
				Step out = (Step) dataPanel.getSelectedOutStep();
				String p = dataPanel.getMatchPattern();
				String v = dataPanel.getMatchValue();
				String t = dataPanel.getMatchTarget();
				PartClass part = (PartClass) dataPanel.getPartClass();
				CarrierClass carrier = (CarrierClass) dataPanel
						.getCarrierClass();

				if (validateData(t, part)) {
					TemplateMFC tb = templateRecipe.addByProductMFC(p, v, t, r,
							out, part);

					if (carrier != null)
						tb.setCarrierClass(carrier);

					int count = templateRecipe.getTemplateMFCs().size();
					if (0 <= count
							&& count < mfcTable.getModel().getRowCount()) {
						mfcTable.getSelectionModel().setSelectionInterval(count,
								count);
					}
				}
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "doNewCoProductMFC()");
			}
		}
	}

	/**
	 * Pre-fills a type-1 dialog from the control and, on OK, writes every field back to that same
	 * object through its setters; no new control is created.
	 */
	private void doModifyInputMFC(TemplateMFC tb) {

		TemplateMFCDataPanel dataPanel = new TemplateMFCDataPanel((short) 1);
		dataPanel.populateData(tb);

		int selection = JOptionPane.showOptionDialog(this,
				new Object[] { dataPanel },
				"Edit Input Template Material Flow Control",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null,
				null, null);

		if (selection == JOptionPane.OK_OPTION) {

			try {
				String r = dataPanel.getReferenceType();
				Step s = (Step) dataPanel.getSelectedInStep();
				String p = dataPanel.getMatchPattern();
				String v = dataPanel.getMatchValue();
				String t = dataPanel.getMatchTarget();
				PartClass part = (PartClass) dataPanel.getPartClass();
				Object successor = dataPanel.getSuccessor();

				// The setters run one at a time after validation; if one throws, those before it
				// have already been applied.
				if (validateData(t, part)) {
					tb.setReferenceType(r);
					tb.setInStep(s);
					tb.setMatchPattern(p);
					tb.setMatchValue(v);
					tb.setMatchTarget(t);
					tb.setPartClass(part);
					tb.setSuccessor((TemplateMFC) successor);
				}
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "doModifyInputMFC()");
			}

		}
	}

	/**
	 * Unlike creation, the carrier class is written even when it is null, and the final-product
	 * flag is always written back. A box that populateData ticked while it stayed disabled still
	 * reads as selected, so an existing final product keeps its flag.
	 */
	private void doModifyOutputMFC(TemplateMFC tb) {
		TemplateMFCDataPanel dataPanel = new TemplateMFCDataPanel((short) 3);
		dataPanel.populateData(tb);

		int selection = JOptionPane.showOptionDialog(this,
				new Object[] { dataPanel },
				"Edit Output Template Material Flow Control",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null,
				null, null);

		if (selection == JOptionPane.OK_OPTION) {

			try {

				String r = dataPanel.getReferenceType();
				Step out = (Step) dataPanel.getSelectedOutStep();
				String p = dataPanel.getMatchPattern();
				String v = dataPanel.getMatchValue();
				String t = dataPanel.getMatchTarget();
				PartClass part = (PartClass) dataPanel.getPartClass();
				CarrierClass carrier = (CarrierClass) dataPanel
						.getCarrierClass();
				boolean isFinal = dataPanel.isFinalProduct();

				if (validateData(t, part)) {
					tb.setReferenceType(r);
					tb.setOutStep(out);
					tb.setMatchPattern(p);
					tb.setMatchValue(v);
					tb.setMatchTarget(t);
					tb.setPartClass(part);
					tb.setCarrierClass(carrier);
					tb.setFinalProduct(isFinal);
				}
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "doModifyOutputMFC()");
			}
		}
	}

	/**
	 * Writes both steps, the carrier class and the successor back to the transfer control.
	 */
	private void doModifyTransferMFC(TemplateMFC tb) {
		TemplateMFCDataPanel dataPanel = new TemplateMFCDataPanel((short) 2);
		dataPanel.populateData(tb);

		int selection = JOptionPane.showOptionDialog(this,
				new Object[] { dataPanel },
				"Edit Transfer Template Material Flow Control",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null,
				null, null);

		if (selection == JOptionPane.OK_OPTION) {

			try {

				String r = dataPanel.getReferenceType();
				Step in = (Step) dataPanel.getSelectedInStep();
				Step out = (Step) dataPanel.getSelectedOutStep();
				String p = dataPanel.getMatchPattern();
				String v = dataPanel.getMatchValue();
				String t = dataPanel.getMatchTarget();
				PartClass part = (PartClass) dataPanel.getPartClass();
				CarrierClass carrier = (CarrierClass) dataPanel
						.getCarrierClass();
				Object successor = dataPanel.getSuccessor();

				if (validateData(t, part)) {
					tb.setReferenceType(r);
					tb.setInStep(in);
					tb.setOutStep(out);
					tb.setMatchPattern(p);
					tb.setMatchValue(v);
					tb.setMatchTarget(t);
					tb.setPartClass(part);
					tb.setCarrierClass(carrier);
					tb.setSuccessor((TemplateMFC) successor);
				}
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "doModifyTransferMFC()");
			}

		}
	}

	/**
	 * A type-4 dialog has no successor combo and no final-product choice, so only the out step,
	 * match fields, part class and carrier class are written.
	 */
	private void doModifyCoProductMFC(TemplateMFC tb) {
		TemplateMFCDataPanel dataPanel = new TemplateMFCDataPanel((short) 4);
		dataPanel.populateData(tb);

		int selection = JOptionPane.showOptionDialog(this,
				new Object[] { dataPanel },
				"Edit Co-Product Template Material Flow Control",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null,
				null, null);

		if (selection == JOptionPane.OK_OPTION) {

			try {

				String r = dataPanel.getReferenceType();
				Step out = (Step) dataPanel.getSelectedOutStep();
				String p = dataPanel.getMatchPattern();
				String v = dataPanel.getMatchValue();
				String t = dataPanel.getMatchTarget();
				PartClass part = (PartClass) dataPanel.getPartClass();
				CarrierClass carrier = (CarrierClass) dataPanel
						.getCarrierClass();

				if (validateData(t, part)) {
					tb.setReferenceType(r);
					tb.setOutStep(out);
					tb.setMatchPattern(p);
					tb.setMatchValue(v);
					tb.setMatchTarget(t);
					tb.setPartClass(part);
					tb.setCarrierClass(carrier);
				}
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "doModifyCoProductMFC()");
			}

		}
	}

	/**
	 * Same fields as the co-product edit, through a type-5 dialog.
	 */
	private void doModifyByProductMFC(TemplateMFC tb) {
		TemplateMFCDataPanel dataPanel = new TemplateMFCDataPanel((short) 5);
		dataPanel.populateData(tb);

		int selection = JOptionPane.showOptionDialog(this,
				new Object[] { dataPanel },
				"Edit By-Product Template Material Flow Control",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null,
				null, null);

		if (selection == JOptionPane.OK_OPTION) {

			try {

				String r = dataPanel.getReferenceType();
				Step out = (Step) dataPanel.getSelectedOutStep();
				String p = dataPanel.getMatchPattern();
				String v = dataPanel.getMatchValue();
				String t = dataPanel.getMatchTarget();
				PartClass part = (PartClass) dataPanel.getPartClass();
				CarrierClass carrier = (CarrierClass) dataPanel
						.getCarrierClass();

				if (validateData(t, part)) {
					tb.setReferenceType(r);
					tb.setOutStep(out);
					tb.setMatchPattern(p);
					tb.setMatchValue(v);
					tb.setMatchTarget(t);
					tb.setPartClass(part);
					tb.setCarrierClass(carrier);
				}
			} catch (Exception e) {
				EventLog.dispatchException(e, this, "doModifyByProductMFC()");
			}

		}
	}

	/**
	 * Column -1 asks the model for the row's own object, because
	 * TemplateMFCTreeTableModel.getValueAt returns the node's user object for any column at or
	 * below 0. A row holding the recipe itself fails the instanceof test, so only control rows are
	 * removed.
	 */
	private void doDelete() {
		int i = mfcTable.getSelectedRow();
		Object obj = (i != -1) ? mfcTable.getModel().getValueAt(i, -1) : null;
		if (obj instanceof TemplateMFC) {
			templateRecipe.removeTemplateMFC((TemplateMFC) obj);
		}
	}

	/**
	 * Offers only steps without a capacity: each existing capacity's step is removed from the list
	 * returned by getSteps before sorting. Steps A, B and C with a capacity on B leave A and C as
	 * choices; when every step already has one, no dialog appears.
	 */
	private void doAddStepCapacity() {
		List list = templateRecipe.getRoute().getSteps();
		ListIterator li = templateRecipe.getStepCapacities().listIterator();
		while (li.hasNext()) {
			list.remove(((StepCapacity) li.next()).getStep());
		}

		Object[] objects = Utility.toArray(Step.class, Utility.sort(list));

		if (objects.length == 0)
			return;

		StepCapacityPanel dataPanel = new StepCapacityPanel(objects);
		int selection = JOptionPane.showOptionDialog(this,
				new Object[] { dataPanel }, "Add Step Capacity",
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null,
				null, null);
		if (selection == JOptionPane.OK_OPTION) {
			// getArgs always returns a one-element array whose element is the combo selection,
			// which may be null.
			Object[] args = dataPanel.getArgs();
			if (args != null && args.length == 1) {
				try {
					templateRecipe.addStepCapacity((Step) args[0]);
				} catch (Exception e) {
					EventLog.dispatchException(e, this, "doAddStepCapacity()");
				}
			}
		}
	}

	/**
	 * Column -1 of the step capacity model returns the StepCapacity object itself rather than a
	 * displayed cell.
	 */
	private void doRemoveStepCapacity() {
		int i = stepCapacityTable.getSelectedRow();
		if (i != -1) {
			Object o = stepCapacityTable.getModel().getValueAt(i, -1);
			StepCapacity sc = (StepCapacity) o;
			templateRecipe.removeStepCapacity(sc);
		}
	}

	/**
	 * Sends the given keyed object to edit listeners with edit code 0; the route button is its
	 * only caller.
	 */
	private void doOpen(Keyed k) {
		invoke(new EditEvent(k, 0));
	}

	/**
	 * Sends the currently bound recipe to edit listeners with edit code 16; the close button is
	 * its only caller.
	 */
	private void doClose() {
		invoke(new EditEvent(this.getObject(), 16));
	}

	/**
	 * A real row makes its node object the selection; a cleared selection (-1) makes the recipe
	 * itself the selection, and with no recipe bound nothing is sent.
	 */
	private void rowSelected(int i) {
		if (i != -1) {
			Object o = mfcTable.getModel().getValueAt(i, -1);
			invoke(new SelectEvent(o));
		} else if (templateRecipe != null) {
			invoke(new SelectEvent(templateRecipe));
		}
	}

	/**
	 * Renders a step as "step:operation"; embedded steps and steps without an operation get "???"
	 * after the colon. A step printing as S10 whose operation prints as Drill becomes "S10:Drill".
	 */
	private String format(Step s) {
		Operation op = (s instanceof EmbeddedStep) ? null : s.getOperation();
		return s.toString() + ":" + ((op != null) ? op.toString() : "???");
	}

	/**
	 * Enables adding capacities only while there are fewer capacities than route steps, so 4 steps
	 * with 4 capacities disable the button. On failure it prints whether the route or its step
	 * list is null, and a null route also brings up the error dialog.
	 */
	private void setupButton() {
		if( templateRecipe == null ) return;
		try {
			Vector stepCapacities = templateRecipe.getStepCapacities();
			tbAddStepCapacity.setEnabled(stepCapacities.size() < templateRecipe
				.getRoute().getSteps().size());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			
			Route route = templateRecipe.getRoute();
			System.out.println(templateRecipe.getName()
					+ " route "   + (( route == null ) ? true : false));
			if (route!= null)
			{
				System.out.println(templateRecipe.getName()
						+ " RouteStep " + ((route.getSteps() == null) ? true : false));
			}
			else
			{
				JOptionPane.showMessageDialog(this, templateRecipe.getName()
						+ " has NULL Route", "Invalid TemplateRecipe",
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	/**
	 * Wires each toolbar button to its action, then stacks the control tree table above the step
	 * capacity table in a vertical split pane. The components are created once here; setObject
	 * later only replaces the table inside mfcScrollPane and the capacity model.
	 */
	private void initForm() {
		tbNewInputMFC.setToolTipText("New Input TemplateMFC");
		tbNewInputMFC.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doNewInputMFC();
			}
		});

		tbNewTransferMFC.setToolTipText("New Transfer TemplateMFC");
		tbNewTransferMFC.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doNewTransferMFC();
			}
		});

		tbNewOutputMFC.setToolTipText("New Output TemplateMFC");
		tbNewOutputMFC.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doNewOutputMFC();
			}
		});

		tbNewCoProductMFC.setToolTipText("New Co-Product TemplateMFC");
		tbNewCoProductMFC
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						doNewCoProductMFC();
					}
				});

		tbNewByProductMFC.setToolTipText("New By-Product TemplateMFC");
		tbNewByProductMFC
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						doNewByProductMFC();
					}
				});

		tbDelete.setToolTipText("Delete");
		tbDelete.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doDelete();
			}
		});

		tbRoute.setToolTipText("Open");
		// The route is read when the button is clicked, so it follows whichever recipe is bound at
		// that moment.
		tbRoute.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (templateRecipe != null) {
					doOpen(templateRecipe.getRoute());
				}
			}
		});

		tbClose.setToolTipText("Close");
		tbClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doClose();
			}
		});

		JToolBar tbMFC = new JToolBar();
		tbMFC.setFloatable(false);
		tbMFC.add(tbNewInputMFC);
		tbMFC.add(tbNewTransferMFC);
		tbMFC.add(tbNewOutputMFC);
		tbMFC.add(tbNewCoProductMFC);
		tbMFC.add(tbNewByProductMFC);
		tbMFC.addSeparator();
		tbMFC.add(tbDelete);
		tbMFC.addSeparator();
		tbMFC.add(tbRoute);
		tbMFC.addSeparator();
		tbMFC.add(tbClose);

		JPanel mfcPanel = new JPanel();
		mfcPanel.setLayout(new BorderLayout());
		mfcPanel.add(tbMFC, BorderLayout.NORTH);
		mfcPanel.add(mfcScrollPane, BorderLayout.CENTER);

		tbAddStepCapacity.setToolTipText("Add Step Capacity");
		tbAddStepCapacity.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doAddStepCapacity();
			}
		});

		tbRemoveStepCapacity.setToolTipText("Remove Step Capacity");
		tbRemoveStepCapacity.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doRemoveStepCapacity();
			}
		});

		JToolBar tbFocus = new JToolBar();
		tbFocus.setFloatable(false);
		tbFocus.add(tbAddStepCapacity);
		tbFocus.addSeparator();
		tbFocus.add(tbRemoveStepCapacity);

		JPanel scapPanel = new JPanel();
		scapPanel.setLayout(new BorderLayout());
		scapPanel.add(tbFocus, BorderLayout.NORTH);
		scapPanel.add(new JScrollPane(stepCapacityTable), BorderLayout.CENTER);

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setTopComponent(mfcPanel);
		splitPane.setBottomComponent(scapPanel);

		splitPane.setDividerLocation(0.618);
		// The upper pane takes this 0.618 share of any extra height when the editor grows.
		splitPane.setResizeWeight(0.618);
		splitPane.setOneTouchExpandable(true);

		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);

	}

	/**
	 * One labelled combo box listing the steps offered by doAddStepCapacity, drawn with
	 * KeyedListRenderer so each entry reads "step:operation".
	 */
	class StepCapacityPanel extends JPanel {
		JLabel label = new JLabel("Steps:", JLabel.RIGHT);
		JComboBox stepComboBox = new JComboBox();

		StepCapacityPanel(Object[] steps) {
			initForm();
			stepComboBox.setModel(new DefaultComboBoxModel(steps));
			stepComboBox.setRenderer(new KeyedListRenderer());
		}

		public Object[] getArgs() {
			Object[] args = new Object[1];
			args[0] = stepComboBox.getSelectedItem();
			return args;
		}

		private void initForm() {
			// A one-row, two-column grid: only the combo column stretches, and the label column
			// gets 11 pixels above and below and 8 on its right.
			GridBagConstraints[][] gbc = new GridBagConstraints[1][2];
			for (int i = 0; i < gbc.length; i++) {
				for (int j = 0; j < gbc[i].length; j++) {
					gbc[i][j] = new GridBagConstraints();
					gbc[i][j].fill = GridBagConstraints.HORIZONTAL;
					gbc[i][j].gridx = j;
					gbc[i][j].gridy = i;
					if (j == 1) {
						gbc[i][j].weightx = 100.0;
					} else {
						gbc[i][j].insets = new Insets(11, 0, 11, 8);
					}
					gbc[i][j].weighty = 100.0;
				}
			}
			setLayout(new GridBagLayout());
			add(label, gbc[0][0]);
			add(stepComboBox, gbc[0][1]);
		}
	}

	/**
	 * A light list entry built from one row of display columns; toString returns only the name, so
	 * lists show names while getResult uses the numeric key to load the full object.
	 */
	class ListItem {
		String name;
		String description;
		long key;

		/**
		 * key must not be null; its long value is stored, so any Number subclass is accepted.
		 */
		ListItem(String name, String description, Number key) {
			this.name = name;
			this.description = description;
			this.key = key.longValue();
		}

		public String getName() {
			return this.name;
		}

		public String getDescription() {
			return this.description;
		}

		public long getKey() {
			return this.key;
		}

		public String toString() {
			return this.name;
		}
	}

	/**
	 * Finds a carrier class by running a filter and picking from the result list, while also
	 * tracking free text typed into the shared carrierClassTf field. result holds whichever input
	 * came last: typed text, a list pick, or an object set by populateData. getResult turns text
	 * and ListItem picks into managed objects.
	 */
	class CarrierClassPanel extends JPanel implements DocumentListener {
		JList lFiltered;
		FilterControl filterControl;
		JButton btnRefresh;

		JTextField carrierClassTf;
		/**
		 * A String, a ListItem, an already resolved object or null, depending on the last input.
		 */
		Object result = null;

		CarrierClassPanel(JTextField carrierClassTf) {
			super();
			setLayout(new BorderLayout(0, 11));
			lFiltered = new JList();
			btnRefresh = new JButton("Refresh");
			filterControl = new FilterControl();
			this.carrierClassTf = carrierClassTf;
			this.carrierClassTf.getDocument().addDocumentListener(this);
			initForm();
			// The filter is preset for CarrierClass with 100 passed to FilterFactory; the list
			// stays empty until Refresh is pressed.
			filterControl.setObject(FilterFactory.createFilter(
					templateRecipe.getServerImpl(), CarrierClass.class, 100));
			showList(lFiltered, new Vector());
		}

		/**
		 * Has no effect while the text field is disabled. The document listener is detached while
		 * the text is replaced, so the resulting document events do not overwrite result with the
		 * plain text.
		 */
		void setResult(Object result) {
			if (carrierClassTf.isEnabled()) {
				this.result = result;
				carrierClassTf.getDocument().removeDocumentListener(this);
				carrierClassTf
						.setText(result != null ? result.toString() : null);
				carrierClassTf.getDocument().addDocumentListener(this);
			}
		}

		/**
		 * Resolves lazily: typed text is looked up by string and a ListItem by key through the
		 * carrier class manager. The resolved object replaces result, so later calls return it
		 * directly. Other values pass through unchanged, and on any exception the error is logged
		 * and null is returned.
		 */
		public Object getResult() {
			try {
				ObjectManager manager = templateRecipe.getServerImpl()
						.getCarrierClassManager();
				if (result instanceof String) {
					this.result = manager.getObject((String) result);
				} else if (result instanceof ListItem) {
					this.result = manager.getObject(((ListItem) result)
							.getKey());
				}
			} catch (Exception e) {
				EventLog.logException(e, this, "getResult(" + result + ")");
				result = null;
			}
			return result;
		}

		protected void showList(JList list, List vec) {
			list.setListData(Utility.toArray(vec));
		}

		/**
		 * The wait cursor is reset on both paths; an error is dispatched to EventLog and leaves
		 * the list as it was.
		 */
		private void onRefresh() {
			try {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				showList(lFiltered, fetch((Filter) filterControl.getObject()));
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			} catch (Exception e) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				EventLog.dispatchException(e, this, "onRefresh()");
			}
		}

		/**
		 * When display columns are configured for CarrierClass, each row from getArrayData needs
		 * at least three strings: name, description and a numeric key read with Long.valueOf. A
		 * non-numeric key throws NumberFormatException, which onRefresh reports. Without display
		 * columns the filter's full results are returned.
		 */
		private List fetch(Filter filter) throws Exception {
			String[] displayColumns = FilterUtility
					.getDisplayColumns(CarrierClass.class);
			if (displayColumns != null) {
				List list = filter.getArrayData(displayColumns);
				List vec = new Vector(list.size());
				for (int i = 0; i < list.size(); i++) {
					String[] values = (String[]) list.get(i);
					vec.add(new ListItem(values[0], values[1], Long
							.valueOf(values[2])));
				}
				return vec;
			}
			return filter.exec();
		}

		/**
		 * Each edit stores the raw text, replacing any earlier pick or resolved object.
		 */
		public void insertUpdate(DocumentEvent e) {
			result = carrierClassTf.getText();
		}

		public void removeUpdate(DocumentEvent e) {
			result = carrierClassTf.getText();
		}

		public void changedUpdate(DocumentEvent e) {
			result = carrierClassTf.getText();
		}

		private void initForm() {
			// With VERTICAL_WRAP and a visible row count of 0, the list fills the available height
			// and wraps into more columns.
			lFiltered.setLayoutOrientation(JList.VERTICAL_WRAP);
			lFiltered.setVisibleRowCount(0);
			lFiltered.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			lFiltered.getSelectionModel().addListSelectionListener(
					new javax.swing.event.ListSelectionListener() {
						public void valueChanged(
								javax.swing.event.ListSelectionEvent e) {
							if (!e.getValueIsAdjusting()) {
								setResult(lFiltered.getSelectedValue());
							}
						}
					});
			JScrollPane spFiltered = new JScrollPane(lFiltered);
			spFiltered.getViewport().setPreferredSize(new Dimension(100, 0));
			spFiltered.getViewport().setMinimumSize(new Dimension(100, 0));

			btnRefresh.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					onRefresh();
				}
			});

			JPanel pnlRefresh = new JPanel();
			pnlRefresh.setLayout(new FlowLayout(FlowLayout.CENTER));
			pnlRefresh.add(btnRefresh);

			JPanel pnlFiltered = new JPanel();
			pnlFiltered.setLayout(new BorderLayout(0, 11));
			pnlFiltered.add(filterControl, BorderLayout.CENTER);
			pnlFiltered.add(pnlRefresh, BorderLayout.SOUTH);

			pnlFiltered.setPreferredSize(new Dimension(300, 300));
			pnlFiltered.setMinimumSize(new Dimension(300, 300));

			setPreferredSize(new Dimension(400, 300));
			setMinimumSize(new Dimension(400, 300));
			setLayout(new GridBagLayout());
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.NORTH;
			constraints.insets = new Insets(0, 2, 0, 2);
			constraints.fill = GridBagConstraints.BOTH;
			FoundationGUIHelper.makeConst(constraints, 0, 0, 1, 1, 1.0, 1.0, 0,
					0);
			add(spFiltered, constraints);
			FoundationGUIHelper.makeConst(constraints, 1, 0, 3, 1, 1.0, 1.0, 0,
					0);
			add(pnlFiltered, constraints);
		}
	}

	/**
	 * Same mechanism as CarrierClassPanel, for part classes and the partClassTf field. That field
	 * starts disabled, so picks and setResult take effect only once the PARTCLASS match target is
	 * chosen.
	 */
	class PartClassPanel extends JPanel implements DocumentListener {
		JList lFiltered;
		FilterControl filterControl;
		JButton btnRefresh;

		JTextField partClassTf;
		Object result = null;

		PartClassPanel(JTextField partClassTf) {
			super();
			setLayout(new BorderLayout(0, 11));
			lFiltered = new JList();
			btnRefresh = new JButton("Refresh");
			filterControl = new FilterControl();
			this.partClassTf = partClassTf;
			this.partClassTf.getDocument().addDocumentListener(this);

			initForm();
			filterControl.setObject(FilterFactory.createFilter(
					templateRecipe.getServerImpl(), PartClass.class, 100));
			showList(lFiltered, new Vector());
		}

		/**
		 * Has no effect while partClassTf is disabled, which holds unless the PARTCLASS target
		 * radio has been clicked.
		 */
		void setResult(Object result) {
			if (partClassTf.isEnabled()) {
				this.result = result;
				partClassTf.getDocument().removeDocumentListener(this);
				partClassTf.setText(result != null ? result.toString() : null);
				partClassTf.getDocument().addDocumentListener(this);
			}
		}

		/**
		 * Resolves exactly as CarrierClassPanel.getResult does, through the part class manager.
		 */
		public Object getResult() {
			try {
				ObjectManager manager = templateRecipe.getServerImpl()
						.getPartClassManager();
				if (result instanceof String) {
					this.result = manager.getObject((String) result);
				} else if (result instanceof ListItem) {
					this.result = manager.getObject(((ListItem) result)
							.getKey());
				}
			} catch (Exception e) {
				EventLog.logException(e, this, "getResult(" + result + ")");
				result = null;
			}

			return result;
		}

		protected void showList(JList list, List vec) {
			list.setListData(Utility.toArray(vec));
		}

		private void onRefresh() {
			try {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				showList(lFiltered, fetch((Filter) filterControl.getObject()));
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			} catch (Exception e) {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				EventLog.dispatchException(e, this, "onRefresh()");
			}
		}

		/**
		 * Expects the same three-string rows as CarrierClassPanel.fetch, using the PartClass
		 * display columns.
		 */
		private List fetch(Filter filter) throws Exception {
			String[] displayColumns = FilterUtility
					.getDisplayColumns(PartClass.class);
			if (displayColumns != null) {
				List list = filter.getArrayData(displayColumns);
				List vec = new Vector(list.size());
				for (int i = 0; i < list.size(); i++) {
					String[] values = (String[]) list.get(i);
					vec.add(new ListItem(values[0], values[1], Long
							.valueOf(values[2])));
				}
				return vec;
			}
			return filter.exec();
		}

		/**
		 * Typed text replaces any picked or resolved part class.
		 */
		public void insertUpdate(DocumentEvent e) {
			result = partClassTf.getText();
		}

		public void removeUpdate(DocumentEvent e) {
			result = partClassTf.getText();
		}

		public void changedUpdate(DocumentEvent e) {
			result = partClassTf.getText();
		}

		/**
		 * Same layout as CarrierClassPanel: the wrapping result list on the left, the filter
		 * control and Refresh button on the right.
		 */
		private void initForm() {
			lFiltered.setLayoutOrientation(JList.VERTICAL_WRAP);
			lFiltered.setVisibleRowCount(0);
			lFiltered.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			lFiltered.getSelectionModel().addListSelectionListener(
					new javax.swing.event.ListSelectionListener() {
						public void valueChanged(
								javax.swing.event.ListSelectionEvent e) {
							if (!e.getValueIsAdjusting()) {
								setResult(lFiltered.getSelectedValue());
							}
						}
					});
			JScrollPane spFiltered = new JScrollPane(lFiltered);
			spFiltered.getViewport().setPreferredSize(new Dimension(100, 0));
			spFiltered.getViewport().setMinimumSize(new Dimension(100, 0));

			btnRefresh.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					onRefresh();
				}
			});

			JPanel pnlRefresh = new JPanel();
			pnlRefresh.setLayout(new FlowLayout(FlowLayout.CENTER));
			pnlRefresh.add(btnRefresh);

			JPanel pnlFiltered = new JPanel();
			pnlFiltered.setLayout(new BorderLayout(0, 11));
			pnlFiltered.add(filterControl, BorderLayout.CENTER);
			pnlFiltered.add(pnlRefresh, BorderLayout.SOUTH);

			pnlFiltered.setPreferredSize(new Dimension(300, 300));
			pnlFiltered.setMinimumSize(new Dimension(300, 300));

			setPreferredSize(new Dimension(400, 300));
			setMinimumSize(new Dimension(400, 300));
			setLayout(new GridBagLayout());
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.NORTH;
			constraints.insets = new Insets(0, 2, 0, 2);
			constraints.fill = GridBagConstraints.BOTH;
			FoundationGUIHelper.makeConst(constraints, 0, 0, 1, 1, 1.0, 1.0, 0,
					0);
			add(spFiltered, constraints);
			FoundationGUIHelper.makeConst(constraints, 1, 0, 3, 1, 1.0, 1.0, 0,
					0);
			add(pnlFiltered, constraints);
		}
	}

	/**
	 * The shared create and edit form, shaped by the type code passed in: 1 builds an in step and
	 * a successor, 2 an out step, an in step and a successor, and 3 to 5 only an out step. Combos
	 * that were not built stay null, so each caller reads only the fields of its own type. The
	 * radio buttons decide through actionPerformed which match inputs are enabled.
	 */
	class TemplateMFCDataPanel extends JPanel implements ActionListener {
		// label
		JLabel referenceTypeLb;
		JRadioButton bomItemRadio;
		JRadioButton partRadio;

		JLabel matchPatternLb;
		JComboBox matchPatternCombo;
		JLabel matchValueLb;
		JTextField matchValueTf;
		JLabel matchTargetLb;
		JRadioButton bomTargetRadio;
		JRadioButton partTargetRadio;
		JRadioButton partClassTargetRadio;

		JLabel partClassLb;
		JTextField partClassTf;
		JLabel carrierClassLb;
		JTextField carrierClassTf;
		JLabel inStepLb;
		JComboBox inStepCombo;
		JLabel outStepLb;
		JComboBox outStepCombo;

		JLabel finalProductLb;
		JCheckBox finalProductCheckBox;

		// panel
		PartClassPanel partClassPn;
		CarrierClassPanel carrierClassPn;

		JLabel successorLb;
		JComboBox successorCombo;

		TemplateMFCDataPanel(short mfcType) {
			buildView(mfcType);

		}

		/**
		 * Order matters here: the reference-type and match-target radios are clicked first, so
		 * actionPerformed enables the right fields, and only then is the part class set, because
		 * setResult does nothing while partClassTf is disabled. The final-product box can be
		 * ticked while disabled, and isFinalProduct still reports it.
		 */
		void populateData(TemplateMFC tb) {
			if (tb.isFinalProduct())
				finalProductCheckBox.setSelected(true);

			// Code 110 selects the ProcessBomItem reference; any other code selects Part, whose
			// click also disables the PBOM target and clicks the Part target.
			if (tb.getReferenceTypeCode() == 110)
				bomItemRadio.doClick();
			else
				partRadio.doClick();

			// A target matching none of the three strings keeps whichever target radio was already
			// selected.
			if ("PARTCLASS".equalsIgnoreCase(tb.getMatchTarget()))
				partClassTargetRadio.doClick();
			else if ("PART".equalsIgnoreCase(tb.getMatchTarget()))
				partTargetRadio.doClick();
			else if ("PBOM".equalsIgnoreCase(tb.getMatchTarget()))
				bomTargetRadio.doClick();

			if (tb.getMatchPattern() != null)
				matchPatternCombo.setSelectedItem(tb.getMatchPattern());

			matchValueTf.setText(tb.getMatchValue());

			if (tb.getPartClass() != null)
				partClassPn.setResult(tb.getPartClass());

			if (tb.getCarrierClass() != null)
				carrierClassPn.setResult(tb.getCarrierClass());

			// successorCombo is built only for types 1 and 2.
			if (tb.canSetSuccessor() && tb.getSuccessor() != null)
				successorCombo.setSelectedItem(tb.getSuccessor());

			// Each step is restored only when the control has one, and the matching combo must
			// exist for the dialog's type.
			Step in = tb.getInStep();
			if (in != null)
				inStepCombo.setSelectedItem(in);

			Step out = tb.getOutStep();
			if (out != null)
				outStepCombo.setSelectedItem(out);
		}

		/**
		 * Keeps the match inputs consistent. A Part reference disables the PBOM target and forces
		 * the Part target, while a ProcessBomItem reference enables it again. The PBOM and Part
		 * targets enable pattern and value and disable the part class; the PARTCLASS target does
		 * the reverse.
		 */
		public void actionPerformed(ActionEvent e) {
			Object o = e.getSource();
			if (o.equals(bomItemRadio)) {
				bomTargetRadio.setEnabled(true);
			}

			else if (o.equals(partRadio)) {
				bomTargetRadio.setEnabled(false);
				// doClick runs this method again with partTargetRadio as the source, which enables
				// the pattern and value fields.
				partTargetRadio.doClick();
			} else if (o.equals(bomTargetRadio) || o.equals(partTargetRadio)) {
				matchPatternLb.setEnabled(true);
				matchPatternCombo.setEnabled(true);
				matchValueLb.setEnabled(true);
				matchValueTf.setEnabled(true);
				partClassLb.setEnabled(false);
				partClassTf.setEnabled(false);
			} else if (o.equals(partClassTargetRadio)) {
				matchPatternLb.setEnabled(false);
				matchPatternCombo.setEnabled(false);
				matchValueLb.setEnabled(false);
				matchValueTf.setEnabled(false);
				partClassLb.setEnabled(true);
				partClassTf.setEnabled(true);
			}
		}

		/**
		 * Builds the common fields in grid rows 0 to 6, adds the type-specific rows from row 7 on,
		 * then a tab pane with the part class panel and, for every type but 1, the carrier class
		 * panel. Starting state is the ProcessBomItem reference, the PBOM target and a disabled
		 * part class field. setSelected does not fire actionPerformed, so those enables are set
		 * directly.
		 */
		private void buildView(short mfcType) {
			finalProductLb = new JLabel("Final Product:");
			finalProductCheckBox = new JCheckBox();
			// the final product flag is only offered for output controls while none is set yet
			boolean setEnabled = ((3 == mfcType) && (templateRecipe
					.getFinalProductTemplateMFC() == null)) ? true : false;
			finalProductLb.setEnabled(setEnabled);
			finalProductCheckBox.setEnabled(setEnabled);

			referenceTypeLb = new JLabel("Reference Type:");
			bomItemRadio = new JRadioButton(
					ClassUtility.getDisplayName(ProcessBomItem.class));
			bomItemRadio.setSelected(true);
			bomItemRadio.addActionListener(this);
			partRadio = new JRadioButton(
					ClassUtility.getDisplayName(Part.class));
			partRadio.addActionListener(this);
			ButtonGroup bg0 = new ButtonGroup();
			bg0.add(bomItemRadio);
			bg0.add(partRadio);

			matchTargetLb = new JLabel("Match Target:");
			bomTargetRadio = new JRadioButton(
					ClassUtility.getDisplayName(ProcessBomItem.class));
			bomTargetRadio.addActionListener(this);
			bomTargetRadio.setSelected(true);
			partTargetRadio = new JRadioButton(
					ClassUtility.getDisplayName(Part.class));
			partTargetRadio.addActionListener(this);
			partClassTargetRadio = new JRadioButton(
					ClassUtility.getDisplayName(PartClass.class));
			partClassTargetRadio.addActionListener(this);
			ButtonGroup bg1 = new ButtonGroup();
			bg1.add(bomTargetRadio);
			bg1.add(partTargetRadio);
			bg1.add(partClassTargetRadio);

			matchPatternLb = new JLabel("Match Pattern:");
			matchPatternCombo = new JComboBox(TemplateMFC.PATTERNS);

			matchValueLb = new JLabel("Match Value:");
			matchValueTf = new JTextField(10);

			partClassLb = new JLabel("Part Class:");
			partClassTf = new JTextField(10);
			partClassLb.setEnabled(false);
			partClassTf.setEnabled(false);

			// Both lookup panels write into the same text fields that sit in the form grid, so
			// typed text and list picks share one field.
			partClassPn = new PartClassPanel(partClassTf);

			carrierClassLb = new JLabel("Carrier Class:");
			carrierClassTf = new JTextField(10);
			carrierClassPn = new CarrierClassPanel(carrierClassTf);

			JPanel panel1 = new JPanel() {
				public Insets getInset() {
					return new Insets(20, 0, 20, 0);
				}
			};
			panel1.setLayout(new GridBagLayout());
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.anchor = GridBagConstraints.WEST;
			gridBagConstraints2.insets = new Insets(5, 5, 2, 5);
			gridBagConstraints2.fill = GridBagConstraints.NONE; // 0
			FoundationGUIHelper.makeConst(gridBagConstraints2, 0, 0, 1, 1, 0,
					1.0, 0, 0);
			panel1.add(finalProductLb, gridBagConstraints2);
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL; // 2
			FoundationGUIHelper.makeConst(gridBagConstraints2, 1, 0, 3, 1, 1.0,
					1.0, 0, 0);
			panel1.add(finalProductCheckBox, gridBagConstraints2);
			gridBagConstraints2.fill = GridBagConstraints.NONE;
			FoundationGUIHelper.makeConst(gridBagConstraints2, 0, 1, 1, 1, 0,
					1.0, 0, 0);
			panel1.add(referenceTypeLb, gridBagConstraints2);
			FoundationGUIHelper.makeConst(gridBagConstraints2, 1, 1, 1, 1, 1.0,
					1.0, 0, 0);
			panel1.add(bomItemRadio, gridBagConstraints2);
			FoundationGUIHelper.makeConst(gridBagConstraints2, 2, 1, 1, 1, 1.0,
					1.0, 0, 0);
			panel1.add(partRadio, gridBagConstraints2);
			FoundationGUIHelper.makeConst(gridBagConstraints2, 0, 2, 1, 1, 0,
					1.0, 0, 0);
			panel1.add(matchTargetLb, gridBagConstraints2);
			FoundationGUIHelper.makeConst(gridBagConstraints2, 1, 2, 1, 1, 0,
					1.0, 0, 0);
			panel1.add(bomTargetRadio, gridBagConstraints2);
			FoundationGUIHelper.makeConst(gridBagConstraints2, 2, 2, 1, 1, 1.0,
					1.0, 0, 0);
			panel1.add(partTargetRadio, gridBagConstraints2);
			FoundationGUIHelper.makeConst(gridBagConstraints2, 3, 2, 1, 1, 1.0,
					1.0, 0, 0);
			panel1.add(partClassTargetRadio, gridBagConstraints2);
			gridBagConstraints2.fill = GridBagConstraints.NONE;
			FoundationGUIHelper.makeConst(gridBagConstraints2, 0, 3, 1, 1, 0,
					1.0, 0, 0);
			panel1.add(matchPatternLb, gridBagConstraints2);
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			FoundationGUIHelper.makeConst(gridBagConstraints2, 1, 3, 3, 1, 1.0,
					1.0, 0, 0);
			panel1.add(matchPatternCombo, gridBagConstraints2);
			gridBagConstraints2.fill = GridBagConstraints.NONE; // 0
			FoundationGUIHelper.makeConst(gridBagConstraints2, 0, 4, 1, 1, 0,
					1.0, 0, 0);
			panel1.add(matchValueLb, gridBagConstraints2);
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL; // 2
			FoundationGUIHelper.makeConst(gridBagConstraints2, 1, 4, 3, 1, 1.0,
					1.0, 0, 0);
			panel1.add(matchValueTf, gridBagConstraints2);
			gridBagConstraints2.fill = GridBagConstraints.NONE; // 0
			FoundationGUIHelper.makeConst(gridBagConstraints2, 0, 5, 1, 1, 0,
					1.0, 0, 0);
			panel1.add(partClassLb, gridBagConstraints2);
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL; // 2
			FoundationGUIHelper.makeConst(gridBagConstraints2, 1, 5, 3, 1, 1.0,
					1.0, 0, 0);
			panel1.add(partClassTf, gridBagConstraints2);
			gridBagConstraints2.fill = GridBagConstraints.NONE; // 0
			FoundationGUIHelper.makeConst(gridBagConstraints2, 0, 6, 1, 1, 0,
					1.0, 0, 0);
			panel1.add(carrierClassLb, gridBagConstraints2);
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL; // 2
			FoundationGUIHelper.makeConst(gridBagConstraints2, 1, 6, 3, 1, 1.0,
					1.0, 0, 0);
			panel1.add(carrierClassTf, gridBagConstraints2);

			// Type 2 puts the out step above the in step; type 1 has no out-step combo, and types
			// 3 to 5 have neither an in-step nor a successor combo.
			switch (mfcType) {
			case 1:
				inStepLb = new JLabel("In Step:", JLabel.RIGHT);
				inStepCombo = new JComboBox();
				inStepCombo.setModel(new DefaultComboBoxModel(getSteps()));
				inStepCombo.setRenderer(new KeyedListRenderer());
				successorLb = new JLabel("Successor");
				successorCombo = new JComboBox();
				// Successor choices begin with a single-space entry, which getSuccessor returns as
				// null.
				successorCombo
						.setModel(new DefaultComboBoxModel(
								getAvailable(TemplateMFC.class)));
				successorCombo.setRenderer(new KeyedListRenderer());

				gridBagConstraints2.fill = GridBagConstraints.NONE;
				FoundationGUIHelper.makeConst(gridBagConstraints2, 0, 7, 1, 1,
						0, 1.0, 0, 0);
				panel1.add(inStepLb, gridBagConstraints2);
				gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
				FoundationGUIHelper.makeConst(gridBagConstraints2, 1, 7, 3, 1,
						1.0, 1.0, 0, 0);
				panel1.add(inStepCombo, gridBagConstraints2);
				gridBagConstraints2.fill = GridBagConstraints.NONE;
				FoundationGUIHelper.makeConst(gridBagConstraints2, 0, 8, 1, 1,
						0, 1.0, 0, 0);
				panel1.add(successorLb, gridBagConstraints2);
				gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
				FoundationGUIHelper.makeConst(gridBagConstraints2, 1, 8, 3, 1,
						1.0, 1.0, 0, 0);
				panel1.add(successorCombo, gridBagConstraints2);

				break;
			case 2:
				outStepLb = new JLabel("Out Step:", JLabel.RIGHT);
				outStepCombo = new JComboBox();
				outStepCombo.setModel(new DefaultComboBoxModel(getSteps()));
				outStepCombo.setRenderer(new KeyedListRenderer());
				inStepLb = new JLabel("In Step:", JLabel.RIGHT);
				inStepCombo = new JComboBox();
				inStepCombo.setModel(new DefaultComboBoxModel(getSteps()));
				inStepCombo.setRenderer(new KeyedListRenderer());
				successorLb = new JLabel("Successor");
				successorCombo = new JComboBox();
				successorCombo
						.setModel(new DefaultComboBoxModel(
								getAvailable(TemplateMFC.class)));
				successorCombo.setRenderer(new KeyedListRenderer());
				gridBagConstraints2.fill = GridBagConstraints.NONE;
				FoundationGUIHelper.makeConst(gridBagConstraints2, 0, 7, 1, 1,
						0, 1.0, 0, 0);
				panel1.add(outStepLb, gridBagConstraints2);
				gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
				FoundationGUIHelper.makeConst(gridBagConstraints2, 1, 7, 3, 1,
						1.0, 1.0, 0, 0);
				panel1.add(outStepCombo, gridBagConstraints2);
				gridBagConstraints2.fill = GridBagConstraints.NONE;
				FoundationGUIHelper.makeConst(gridBagConstraints2, 0, 8, 1, 1,
						0, 1.0, 0, 0);
				panel1.add(inStepLb, gridBagConstraints2);
				gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
				FoundationGUIHelper.makeConst(gridBagConstraints2, 1, 8, 3, 1,
						1.0, 1.0, 0, 0);
				panel1.add(inStepCombo, gridBagConstraints2);
				gridBagConstraints2.fill = GridBagConstraints.NONE;
				FoundationGUIHelper.makeConst(gridBagConstraints2, 0, 9, 1, 1,
						0, 1.0, 0, 0);
				panel1.add(successorLb, gridBagConstraints2);
				gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
				FoundationGUIHelper.makeConst(gridBagConstraints2, 1, 9, 3, 1,
						1.0, 1.0, 0, 0);
				panel1.add(successorCombo, gridBagConstraints2);

				break;
			case 3:
			case 4:
			case 5:
				outStepLb = new JLabel("Out Step:", JLabel.RIGHT);
				outStepCombo = new JComboBox();
				outStepCombo.setModel(new DefaultComboBoxModel(getSteps()));
				outStepCombo.setRenderer(new KeyedListRenderer());
				gridBagConstraints2.fill = GridBagConstraints.NONE;
				FoundationGUIHelper.makeConst(gridBagConstraints2, 0, 7, 1, 1,
						0, 1.0, 0, 0);
				panel1.add(outStepLb, gridBagConstraints2);
				gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
				FoundationGUIHelper.makeConst(gridBagConstraints2, 1, 7, 3, 1,
						1.0, 1.0, 0, 0);
				panel1.add(outStepCombo, gridBagConstraints2);

				break;
			}

			JPanel panel2 = new JPanel();
			panel2.setBorder(BorderFactory.createTitledBorder("Properties"));
			panel2.add(panel1, BorderLayout.NORTH);
			setLayout(new GridBagLayout());

			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.anchor = GridBagConstraints.NORTH;
			gridBagConstraints3.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints3.fill = GridBagConstraints.BOTH;
			FoundationGUIHelper.makeConst(gridBagConstraints3, 0, 0, 1, 1, 1.0,
					1.0, 0, 0);
			add(panel2, gridBagConstraints3);

			JTabbedPane tp = new JTabbedPane();
			tp.add("PartClass", partClassPn);
			// Input controls (type 1) get neither an enabled carrier class field nor a carrier
			// class tab.
			if (1 != mfcType) {
				carrierClassLb.setEnabled(true);
				carrierClassTf.setEnabled(true);
				tp.add("CarrierClass", carrierClassPn);
			} else {
				carrierClassLb.setEnabled(false);
				carrierClassTf.setEnabled(false);
			}
			FoundationGUIHelper.makeConst(gridBagConstraints3, 1, 0, 1, 1, 1.0,
					1.0, 0, 0);
			add(tp, gridBagConstraints3);
		}

		/**
		 * Returns "PBOM" for the ProcessBomItem radio and "Part" otherwise; this mixed case
		 * differs from the "PART" that getMatchTarget returns.
		 */
		String getReferenceType() {
			if (bomItemRadio.isSelected())
				return "PBOM";
			else
				return "Part";
		}

		String getMatchPattern() {
			return ((String) matchPatternCombo.getSelectedItem());
		}

		/**
		 * Returns the trimmed text, or an empty string if reading it throws.
		 */
		String getMatchValue() {
			try {
				return matchValueTf.getText().trim();
			} catch (Exception e) {
				return ("");
			}
		}

		/**
		 * "PARTCLASS" is the fallback when neither other radio is selected, and it is the only
		 * value that validateData checks.
		 */
		String getMatchTarget() {
			if (bomTargetRadio.isSelected())
				return "PBOM";
			else if (partTargetRadio.isSelected())
				return "PART";
			else
				return "PARTCLASS";
		}

		Object getPartClass() {
			return partClassPn.getResult();
		}

		Object getCarrierClass() {
			return carrierClassPn.getResult();
		}

		Object getSelectedInStep() {
			return inStepCombo.getSelectedItem();
		}

		Object getSelectedOutStep() {
			return outStepCombo.getSelectedItem();
		}

		boolean isFinalProduct() {
			return finalProductCheckBox.isSelected();
		}

		/**
		 * Non-control entries, such as the leading blank, become null.
		 */
		Object getSuccessor() {
			Object obj = successorCombo.getSelectedItem();
			if (obj instanceof TemplateMFC) {
				return obj;
			} else
				return null;
		}
	}

	/**
	 * Steps are shown through format as "step:operation"; any other value by toString, and null as
	 * an empty string. Colours follow the list's selection state.
	 */
	class KeyedListRenderer extends JLabel implements ListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			setFont(list.getFont());

			if (value instanceof Step) {
				setText(format((Step) value));
			} else {
				setText(value != null ? value.toString() : "");
			}

			return this;
		}
	}

	/**
	 * Unwraps the tree node before choosing an icon. Controls of types 1 to 5 borrow the matching
	 * toolbar icon, other client objects use IconFactory's default image, and anything else keeps
	 * the default renderer's icon.
	 */
	class TreeCellRenderer extends DefaultTreeCellRenderer {
		public TreeCellRenderer() {
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			Component c = super.getTreeCellRendererComponent(tree, value, sel,
					expanded, leaf, row, hasFocus);
			if (value instanceof TreeNodeAdapter) {
				value = ((TreeNodeAdapter) value).getUserObject();
			}
			Icon icon = null;

			if (value instanceof TemplateMFC) {
				switch (((TemplateMFC) value).getType()) {
				case 1:
					icon = tbNewInputMFC.getIcon();
					break;
				case 2:
					icon = tbNewTransferMFC.getIcon();
					break;
				case 3:
					icon = tbNewOutputMFC.getIcon();
					break;
				case 4:
					icon = tbNewCoProductMFC.getIcon();
					break;
				case 5:
					icon = tbNewByProductMFC.getIcon();
					break;
				}
			} else if (value instanceof AbstractClient) {
				icon = IconFactory.getDefaultImage(value.getClass());
			}

			if (icon != null)
				setIcon(icon);

			return c;
		}
	}

	/**
	 * Builds its columns from TemplateMFC bean properties: after filtering, the constructor puts
	 * referenceType, outStep, inStep, successor, matchTarget, matchPattern, matchValue, partClass
	 * and carrierClass into the leading slots 0 to 8. Column 0 is the tree, and column n shows
	 * descriptor n-1, read by reflection from the row's control.
	 */
	class TemplateMFCTreeTableModel extends AbstractTreeTableModel {

		BeanDescriptor beanDescriptor;
		BeanInfo beanInfo;
		PropertyDescriptor[] descriptors;

		TemplateMFCTreeTableModel(Object root) {
			super(root);
			init(TemplateMFC.class);
			// Keeps properties that are writable, not hidden, not expert and not activityHidden;
			// this call does not exclude debugExtra ones.
			filter(true, true, true, false, true);

			if (descriptors != null) {
				PropertyDescriptor[] temp = new PropertyDescriptor[descriptors.length];
				int index = 6;
				for (int i = 0; i < descriptors.length; i++) {
					String name = descriptors[i].getDisplayName();
					if ("referenceType".equals(name))
						temp[0] = descriptors[i];
					else if ("outStep".equals(name))
						temp[1] = descriptors[i];
					else if ("inStep".equals(name))
						temp[2] = descriptors[i];
					else if ("successor".equals(name))
						temp[3] = descriptors[i];
					else if ("matchTarget".equals(name))
						temp[4] = descriptors[i];
					else if ("matchPattern".equals(name))
						temp[5] = descriptors[i];
					else if ("matchValue".equals(name))
						temp[6] = descriptors[i];
					else if ("partClass".equals(name))
						temp[7] = descriptors[i];
					else if ("carrierClass".equals(name))
						temp[8] = descriptors[i];
					else
						temp[index++] = descriptors[i];
				}
				descriptors = temp;
			}
		}

		private void init(Class clazz) {
			beanInfo = BeanInfoFactory.getBeanInfo(clazz);
			if (beanInfo != null) {
				descriptors = beanInfo.getPropertyDescriptors();
				beanDescriptor = beanInfo.getBeanDescriptor();
			}
		}

		/**
		 * Reloads the descriptors from beanInfo before filtering, so the result does not depend on
		 * any earlier filter pass.
		 */
		private void filter(boolean writeMethodRequired, boolean excludeHidden,
				boolean excludeExpert, boolean excludeDebugExtra,
				boolean excludeActivityHidden) {
			if (beanInfo != null) {
				descriptors = beanInfo.getPropertyDescriptors();
			}
			descriptors = filter(descriptors, writeMethodRequired,
					excludeHidden, excludeExpert, excludeDebugExtra,
					excludeActivityHidden);
		}

		/**
		 * Past the flag checks, a property stays only if its type is Keyed or its name is
		 * matchTarget, matchPattern, matchValue or referenceType. A null array is returned
		 * unchanged.
		 */
		private PropertyDescriptor[] filter(PropertyDescriptor[] descriptors,
				boolean writeMethodRequired, boolean excludeHidden,
				boolean excludeExpert, boolean excludeDebugExtra,
				boolean excludeActivityHidden) {
			if (descriptors != null) {
				ArrayList list = new ArrayList(descriptors.length);
				for (int i = 0; i < descriptors.length; i++) {
					if ((excludeActivityHidden && isTrue(descriptors[i],
							"activityHidden")) ||
							(writeMethodRequired && descriptors[i]
									.getWriteMethod() == null)
							|| (excludeHidden && descriptors[i].isHidden())
							|| (excludeExpert && descriptors[i].isExpert())
							|| (excludeDebugExtra && isTrue(descriptors[i],
									"debugExtra"))) {
						// excluded
					} else {
						String name = descriptors[i].getName();
						if (Keyed.class.isAssignableFrom(descriptors[i]
								.getPropertyType())
								|| "matchTarget".equalsIgnoreCase(name)
								|| "matchPattern".equalsIgnoreCase(name)
								|| "matchValue".equalsIgnoreCase(name)
								|| "referenceType".equalsIgnoreCase(name)) {
							list.add(descriptors[i]);
						}
					}
				}
				return (PropertyDescriptor[]) list
						.toArray(new PropertyDescriptor[list.size()]);
			}
			return descriptors;
		}

		/**
		 * True only for a Boolean attribute set to true; missing or non-Boolean values count as
		 * false.
		 */
		private boolean isTrue(PropertyDescriptor descriptor, String attribute) {
			Object value = descriptor.getValue(attribute);
			return value instanceof Boolean ? ((Boolean) value).booleanValue()
					: false;
		}

		/**
		 * Only TreeNodeAdapter nodes have children; any other node is a leaf.
		 */
		public Object getChild(Object parent, int index) {
			if (parent instanceof TreeNodeAdapter) {
				return ((TreeNodeAdapter) parent).getChildAt(index);
			}
			return null;
		}

		public int getChildCount(Object parent) {
			if (parent instanceof TreeNodeAdapter) {
				return ((TreeNodeAdapter) parent).getChildCount();
			}
			return 0;
		}

		/**
		 * isCellEditable uses TreeTableModel.class to find the tree column.
		 */
		public Class getColumnClass(int column) {
			if (column == 0)
				return TreeTableModel.class;
			else
				return getPropertyDescriptor(column).getPropertyType();
		}

		/**
		 * One column for each kept property, plus the tree column.
		 */
		public int getColumnCount() {
			return descriptors.length + 1;
		}

		public String getColumnName(int column) {
			if (column == 0)
				return "Template Material Flow Control";
			else
				return getPropertyDescriptor(column).getDisplayName();
		}

		/**
		 * Columns at or below 0 return the node's own object, which callers ask for with -1. Other
		 * columns read a property only for TemplateMFC rows, so the recipe row shows empty
		 * property cells.
		 */
		public Object getValueAt(Object node, int column) {
			Object value = null;
			if (column <= 0) {
				value = ((TreeNodeAdapter) node).getUserObject();
			} else if (node instanceof TreeNodeAdapter) {
				Object bean = ((TreeNodeAdapter) node).getUserObject();
				if (bean instanceof TemplateMFC) {
					PropertyDescriptor descriptor = getPropertyDescriptor(column);
					value = (bean != null && descriptor != null) ? getProperty(
							bean, descriptor) : null;
				}
			}
			return value;
		}

		/**
		 * Reads a property by reflection. A getter with parameters gets newly constructed
		 * arguments after a console warning. Invocation errors are printed and leave the result
		 * null, so the cell shows empty instead of failing.
		 */
		protected Object getProperty(Object bean, PropertyDescriptor descriptor) {
			Method m = descriptor.getReadMethod();
			Object result = null;
			if (m != null) {
				Class parms[] = m.getParameterTypes();
				Object args[] = new Object[parms.length];
				try {
					for (int i = 0; i < parms.length; i++) {
						System.out.println("\tShouldn't happen! getValueAt "
								+ "getter = " + m + " parameter = " + parms[i]);
						args[i] = parms[i].newInstance();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					result = m.invoke(bean, args);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodError e) {
					System.out
							.println("NoSuchMethodError for method invocation");
					System.out.println("Bean: " + bean.toString());
					System.out.println("Getter: " + m.getName());
					System.out.println("Getter args: ");
					for (int i = 0; i < args.length; i++)
						System.out.println("\ttype: " + parms[i] + " value: "
								+ args[i]);
					e.printStackTrace();
				}
			}
			return result;
		}

		/**
		 * Column 0 has no descriptor; column n maps to descriptors[n - 1].
		 */
		protected PropertyDescriptor getPropertyDescriptor(int column) {
			return column > 0 ? descriptors[column - 1] : null;
		}

		/**
		 * Only the tree column is reported editable; every property column returns false, whatever
		 * the row holds.
		 */
		public boolean isCellEditable(Object node, int column) {
			if (getColumnClass(column) == TreeTableModel.class) {
				return true;
			} else {
				Object bean = ((TreeNodeAdapter) node).getUserObject();
				if (bean == null) {
					return false;
				}
				if (bean instanceof TemplateMFC) {
					return false;
				}
				return false;
			}
		}

		/**
		 * Forwards to setProperty or to the superclass only when isCellEditable allows the cell.
		 */
		public void setValueAt(Object value, Object node, int column) {
			if (isCellEditable(node, column)) {
				if (column > 0) {
					setProperty(((TreeNodeAdapter) node).getUserObject(),
							getPropertyDescriptor(column), value);

					if (value != null && "Part".equalsIgnoreCase(value.toString())) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								if ("PBOM".equalsIgnoreCase(getValueAt(node, 5)
										.toString())) {
									setValueAt("PART", node, 5);
									mfcTable.repaint();
								}
							}
						});
					}
				} else {
					super.setValueAt(value, node, column);
				}
			}
		}

		/**
		 * Calls the setter with the single value. Each reflection failure shows a modal Property
		 * Error dialog with no parent and returns false; a setter's own exception is also printed.
		 */
		protected boolean setProperty(Object bean, PropertyDescriptor descriptor, Object value) {
			Method writer = descriptor.getWriteMethod();
			boolean success = false;
			if (writer != null) {
				try {
					writer.invoke(bean, new Object[] { value });
					success = true;
				} catch (IllegalArgumentException e) {
					showError("IllegalArgumentException: setting property "
							+ descriptor.getName() + " to " + formatValue(value));
					success = false;
				} catch (IllegalAccessException e) {
					showError("IllegalAccessException: setting property "
							+ descriptor.getName() + " to " + formatValue(value));
					success = false;
				} catch (InvocationTargetException e) {
					if (e.getTargetException() != null)
						e.getTargetException().printStackTrace();
					showError("InvocationTargetException: setting property "
							+ descriptor.getName() + " to " + formatValue(value));
					success = false;
				}
			}
			return success;
		}

		private String formatValue(Object value) {
			if (value == null)
				return "<null>";
			else
				return value.toString();
		}

		protected void showError(Component comp, String msg) {
			JOptionPane.showMessageDialog(comp, msg, 
					"Property Error", JOptionPane.ERROR_MESSAGE);
		}

		protected void showError(String msg) {
			showError(null, msg);
		}

		/**
		 * Wraps one node as a one-element child array of its parent.
		 */
		void nodeChanged(Object source, DefaultTreeNode changedNode) {
			nodeChanged(source, (DefaultTreeNode) changedNode.getParent(),
					new DefaultTreeNode[] { changedNode });
		}

		/**
		 * Looks up each child's index under the parent before firing; nothing is fired when the
		 * parent is null.
		 */
		void nodeChanged(Object source, DefaultTreeNode parent,
				DefaultTreeNode[] children) {
			int[] childIndices = new int[children != null ? children.length : 0];
			for (int i = 0; i < childIndices.length; i++) {
				childIndices[i] = getIndexOfChild(parent, children[i]);
			}
			if (parent != null) {
				super.fireTreeNodesChanged(source, parent.getPath(),
						childIndices, children);
			}
		}
	}

	/**
	 * A tree node that listens for property changes on the client object it wraps and builds its
	 * children lazily. Only a recipe node gets children, one per control in getTemplateMFCs order;
	 * control nodes end up with an empty child list.
	 */
	class TreeNodeAdapter extends DefaultTreeNode implements
			PropertyChangeListener {

		TreeNodeAdapter(Object obj) {
			super(obj);
		}

		/**
		 * Moves the property listener from the previous client object to the new one, so the node
		 * stops receiving changes from an object it no longer holds.
		 */
		public void setUserObject(Object obj) {

			Object bean = getUserObject();
			if (bean instanceof AbstractClient) {
				((AbstractClient) bean).removePropertyChangeListener(this);
			}
			super.setUserObject(obj);
			bean = getUserObject();
			if (bean instanceof AbstractClient) {
				((AbstractClient) bean).addPropertyChangeListener(this);
			}
		}

		/**
		 * Runs once, because a non-null children vector marks the node as built. The children
		 * reflect the recipe at that moment; controls added later appear only after setObject
		 * builds a new tree.
		 */
		private void init() {
			if (children == null) {
				children = new Vector();
				if (getUserObject() instanceof TemplateRecipe) {
					List kids = ((TemplateRecipe) getUserObject())
							.getTemplateMFCs();
					for (int i = 0; i < kids.size(); i++) {
						add(new TreeNodeAdapter(kids.get(i)));
					}
				}
			}
		}

		public int getChildCount() {
			if (children == null) {
				init();
			}
			return super.getChildCount();
		}

		public TreeNode getChildAt(int childIndex) {
			if (children == null) {
				init();
			}
			return super.getChildAt(childIndex);
		}

		/**
		 * A "name" change refreshes this node's row. The selected row index is captured first and
		 * reselected once the event queue runs the SelectRow task.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			if ("name".equals(evt.getPropertyName())) {
				final int index = mfcTable.getSelectedRow();
				((TemplateMFCTreeTableModel) mfcTable.getTreeTableModel())
						.nodeChanged(evt.getSource(), this);
				if (index != -1) {
					SwingUtilities.invokeLater(this.new SelectRow(index));
				}
			}
		}

		/**
		 * Used only as a Runnable passed to invokeLater, so run executes on the event dispatch
		 * thread and no thread is started.
		 */
		class SelectRow extends Thread {
			int index;

			SelectRow(int index) {
				this.index = index;
			}

			public void run() {
				mfcTable.getSelectionModel().setSelectionInterval(index, index);
			}
		}
	}

	/**
	 * Reads the recipe's step capacities on every call, so rows follow the live list. Column -1
	 * returns the StepCapacity, column 0 its step (read-only), and column 1 its capacity, the only
	 * column setValueAt writes.
	 */
	class StepCapacityTableModelAdapter extends AbstractTableModel {
		String[] columns = { "Step", "Capacity" };

		/**
		 * Returns null when no recipe is bound; otherwise rows follow getStepCapacities order.
		 */
		private Object getObject(int row) {
			return templateRecipe != null ? templateRecipe.getStepCapacities()
					.get(row) : null;
		}

		public boolean isCellEditable(int row, int column) {
			switch (column) {
			case 0:
				return false;
			default:
				return true;
			}
		}

		public Class getColumnClass(int column) {
			switch (column) {
			case 0:
				return Step.class;
			default:
				return MeasuredValue.class;
			}
		}

		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int column) {
			return columns[column];
		}

		public int getRowCount() {
			return templateRecipe != null ? templateRecipe.getStepCapacities()
					.size() : 0;
		}

		public Object getValueAt(int row, int column) {
			StepCapacity sc = (StepCapacity) getObject(row);
			switch (column) {
			case -1:
				// the whole row object
				return sc;
			case 0:
				return sc.getStep();
			case 1:
				return sc.getCapacity();
			}
			return null;
		}

		/**
		 * Writes to any other column are ignored, and the value must be a MeasuredValue for the
		 * cast to succeed.
		 */
		public void setValueAt(Object value, int row, int column) {
			StepCapacity sc = (StepCapacity) getObject(row);
			switch (column) {
			case 1:
				sc.setCapacity((MeasuredValue) value);
				break;
			}
		}
	}

	/**
	 * Chooses editor and renderer by the model's column class, not by column index: MeasuredValue
	 * columns use one lazily created MeasuredValueCellEditor, and Step columns the keyed renderer.
	 */
	class StepCapacityTable extends JTable {

		DefaultTableCellRenderer tcrKeyed = new KeyedCellRenderer();
		MeasuredValueCellEditor tceMeasuredValue;

		public StepCapacityTable() {
			setRowHeight(22);
			// This JTable client property ends cell editing when the table loses focus, so a
			// capacity edit is not left open.
			putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		}

		private TableCellEditor getMeasuredValueEditor() {
			if (tceMeasuredValue == null) {
				tceMeasuredValue = new MeasuredValueCellEditor();
			}
			return tceMeasuredValue;
		}

		public TableCellEditor getCellEditor(int row, int column) {
			if (getModel().getColumnClass(column) == MeasuredValue.class) {
				return getMeasuredValueEditor();
			}
			return super.getCellEditor(row, column);
		}

		public TableCellRenderer getCellRenderer(int row, int column) {
			if (getModel().getColumnClass(column) == Step.class) {
				return tcrKeyed;
			}
			return super.getCellRenderer(row, column);
		}
	}

	/**
	 * Wraps one MeasuredValueControl that is reused for every edited cell. A non-null value that
	 * is not a MeasuredValue leaves the control showing its previous value. getCellEditorValue
	 * returns the control's current value, which the table passes to the model's setValueAt.
	 */
	class MeasuredValueCellEditor extends AbstractCellEditor implements
			TableCellEditor {

		private MeasuredValueControl pMeasuredValue = new MeasuredValueControl();

		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			if (value == null) {
				pMeasuredValue.setValue(null);
			} else if (value instanceof MeasuredValue) {
				pMeasuredValue.setValue((MeasuredValue) value);
			}
			return pMeasuredValue;
		}

		public Object getCellEditorValue() {
			return pMeasuredValue.getValue();
		}
	}

	/**
	 * Steps are rendered through the editor's format as "step:operation"; all other values,
	 * including other Keyed objects, get the default renderer text.
	 */
	class KeyedCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			if (value instanceof Step) {
				value = TemplateRecipeEditor.this.format((Step) value);
			}
			return super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
		}
	}

	/**
	 * A tree table whose editors are chosen per column from the model's property descriptors.
	 * Keyed properties get a combo of available objects, and the match target, match pattern and
	 * reference type columns get combos filled from TemplateMFC's constant lists. The table and
	 * its tree both use a row height of 22, so tree nodes line up with table rows.
	 */
	class TemplateMFCTreeTable extends JTreeTable {
		TreeTableModel model;

		DefaultTableCellRenderer tcrKeyed = new KeyedCellRenderer();
		DefaultCellEditor tceKeyed;
		JComboBox cbObjects;

		JComboBox matchPatternCombo;
		DefaultCellEditor matchPatternCellEditor;
		JComboBox refTypeCombo;
		DefaultCellEditor refTypeCellEditor;

		JComboBox matTargetCombo;
		DefaultCellEditor matchTargetCellEditor;

		TemplateMFCTreeTable(TreeTableModel model) {
			super(model);
			// getTreeTableModel returns this field, so the casts in getCellRenderer and
			// getCellEditor see the model passed in here.
			this.model = model;
			setIntercellSpacing(new Dimension(1, 1));
			setShowGrid(true);
			setAutoResizeMode(AUTO_RESIZE_OFF);
			setRowHeight(22);
			putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

			JTree tree = getTree();

			if (tree != null) {
				tree.setRowHeight(22);
				tree.setCellRenderer(new TreeCellRenderer());
			}
		}

		/**
		 * One combo editor is shared by all Keyed columns. Its model is rebuilt on each request
		 * with a leading null entry followed by getAvailable(clazz), so the choices match the
		 * column's class and the value can be cleared to null.
		 */
		private TableCellEditor getObjectEditor(Class clazz) {
			if (tceKeyed == null) {
				cbObjects = new JComboBox();
				tceKeyed = new DefaultCellEditor(cbObjects);
			}
			cbObjects.setModel(new DefaultComboBoxModel(Utility.add(
					new Object[] { null },
					TemplateRecipeEditor.this.getAvailable(clazz))));
			return tceKeyed;
		}

		private TableCellEditor getMatchPatternEditor() {
			if (matchPatternCellEditor == null) {
				matchPatternCombo = new JComboBox();
				matchPatternCellEditor = new DefaultCellEditor(
						matchPatternCombo);
			}
			matchPatternCombo.setModel(new DefaultComboBoxModel(
					TemplateMFC.PATTERNS));
			return matchPatternCellEditor;
		}

		/**
		 * The editor and combo are created once, but the list is reloaded into the combo on every
		 * request, as in the other two string editors.
		 */
		private TableCellEditor getMatchTargetEditor() {
			if (matchTargetCellEditor == null) {
				matTargetCombo = new JComboBox();
				matchTargetCellEditor = new DefaultCellEditor(matTargetCombo);
			}
			matTargetCombo.setModel(new DefaultComboBoxModel(
					TemplateMFC.TARGETS_2));
			return matchTargetCellEditor;
		}

		private TableCellEditor getReferenceTypeEditor() {
			if (refTypeCellEditor == null) {
				refTypeCombo = new JComboBox();
				refTypeCellEditor = new DefaultCellEditor(refTypeCombo);
			}
			refTypeCombo.setModel(new DefaultComboBoxModel(
					TemplateMFC.REF_TYPES));
			return refTypeCellEditor;
		}

		public TableCellRenderer getCellRenderer(int row, int column) {
			if (getTreeTableModel() instanceof TemplateMFCTreeTableModel) {
				PropertyDescriptor descriptor = ((TemplateMFCTreeTableModel) getTreeTableModel())
						.getPropertyDescriptor(column);
				if (descriptor != null
						&& Keyed.class.isAssignableFrom(descriptor
								.getPropertyType())) {
					return tcrKeyed;
				}
			}
			return super.getCellRenderer(row, column);
		}

		/**
		 * Keyed types are checked before the three property names, so a Keyed property never
		 * reaches the string-list editors. Column 0 has no descriptor and falls through to
		 * super.getCellEditor.
		 */
		public TableCellEditor getCellEditor(int row, int column) {
			if (getTreeTableModel() instanceof TemplateMFCTreeTableModel) {
				PropertyDescriptor descriptor = ((TemplateMFCTreeTableModel) getTreeTableModel())
						.getPropertyDescriptor(column);

				if (descriptor != null
						&& Keyed.class.isAssignableFrom(descriptor
								.getPropertyType())) {
					return getObjectEditor(descriptor.getPropertyType());
				} else if (descriptor != null
						&& "matchTarget".equalsIgnoreCase(descriptor.getName())) {
					getValueAt(row, 0);
					return getMatchTargetEditor();
				} else if (descriptor != null
						&& "matchPattern"
								.equalsIgnoreCase(descriptor.getName())) {
					return getMatchPatternEditor();
				} else if (descriptor != null
						&& "referenceType".equalsIgnoreCase(descriptor.getName())) {
					return getReferenceTypeEditor();
				}
			}
			return super.getCellEditor(row, column);
		}

		public TreeTableModel getTreeTableModel() {
			return model;
		}
	}

	/**
	 * On a double click, finds the control from the tree's selected path rather than the clicked
	 * point. It then opens the edit dialog for that control's type on a later event-queue turn and
	 * repaints the table afterwards. Rows that do not hold a TemplateMFC are ignored.
	 */
	class TemplateMFCTableMouseAdapter extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() >= 2 && e.getSource() instanceof TemplateMFCTreeTable) {
				Object node = ((TemplateMFCTreeTable) e.getSource()).getTree()
						.getSelectionPath().getLastPathComponent();
				if (node instanceof TreeNodeAdapter) {

					final Object userObj  = ((TreeNodeAdapter) node).getUserObject();
					if (userObj instanceof TemplateMFC) {
						// The edit dialogs are modal, so the repaint below runs only after the
						// dialog closes and then shows the edited values.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								TemplateMFC tb = (TemplateMFC) userObj;
								switch (tb.getType()) {
								case 1:
									doModifyInputMFC(tb);
									break;
								case 2:
									doModifyTransferMFC(tb);
									break;
								case 3:
									doModifyOutputMFC(tb);
									break;
								case 4:
									doModifyCoProductMFC(tb);
									break;
								case 5:
									doModifyByProductMFC(tb);
									break;
								}
								mfcTable.repaint();
							}
						});
					}
				}
			}
		}
	}
}
