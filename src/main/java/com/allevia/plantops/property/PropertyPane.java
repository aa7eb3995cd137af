/*
 * Shows and edits the properties of one selected object. The object is bound into a
 * PropertySheetPanel through BeanBinder, using the bean info from BeanInfoFactory. The tool bar's
 * combo switches between a category view and a sorted flat list. The up, down and customizer
 * buttons first ask the owner through downAction, which can veto. When allowed, they act and then
 * report through upAction. Each edit in the sheet is passed to owner.propertySet, followed by
 * upAction and a "message-command" property change. Outside listeners learn of changes through the
 * "selectedItem", "up" and "down" property changes of this panel.
 */
package com.allevia.plantops.property;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.property.util.BeanInfoFactory;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheet;
import com.l2fprod.common.propertysheet.PropertySheetPanel;

/**
 * The property sheet of the designers: shows and edits the properties of the selected item (its
 * bean info, through a BeanBinder). A tool bar offers the view (by category or alphabetical), the
 * item's customizer and buttons to move the item up or down; the owner is asked before such an
 * action (downAction) and told after it (upAction), and told of each property set.
 */
public class PropertyPane extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * These values are also the indices of viewCombo's entries, so the order of the combo's
	 * strings must stay "Categorized", "Alphabetic".
	 */
	public static final int VIEW_CATEGORIES = 0;
	public static final int VIEW_ALPHABETIC = 1;

	private final PropertySheetPanel sheet = new PropertySheetPanel();
	private final BeanBinder binder;
	private final JComboBox viewCombo = new JComboBox(new String[] { "Categorized", "Alphabetic" });
	private final JButton upButton = new JButton("Up");
	private final JButton downButton = new JButton("Down");
	private final JButton custButton = new JButton("...");
	private final JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));

	private Object selectedItem;
	private IPropertyPaneOwner owner;

	public PropertyPane() {
		this(VIEW_CATEGORIES);
	}

	/**
	 * setView runs last so that the mode is applied to the sheet once the sheet is in place; any
	 * view other than VIEW_ALPHABETIC falls back to categories.
	 */
	public PropertyPane(int view) {
		super(new BorderLayout());
		sheet.setDescriptionVisible(true);
		binder = new BeanBinder(sheet, ServerImpl.getDefaultServer());

		viewCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyView(viewCombo.getSelectedIndex());
			}
		});
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doAction("up");
			}
		});
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doAction("down");
			}
		});
		custButton.setToolTipText("Customizer");
		custButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showCustomizer();
			}
		});
		toolBar.add(viewCombo);
		toolBar.add(upButton);
		toolBar.add(downButton);
		toolBar.add(custButton);
		// The customizer button stays hidden until setCustBtnVisible(true); setSelectedItem only
		// enables or disables it.
		custButton.setVisible(false);

		sheet.addPropertySheetChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				propertySet(evt);
			}
		});
		// Focus entering the sheet makes the owner active, if an owner is set.
		sheet.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				if (owner != null)
					owner.activate();
			}
		});
		add(toolBar, BorderLayout.NORTH);
		add(sheet, BorderLayout.CENTER);
		setView(view);
	}

	public PropertySheetPanel getPropertySheetPanel() {
		return sheet;
	}

	public void setPropertyPaneOwner(IPropertyPaneOwner owner) {
		this.owner = owner;
	}

	public IPropertyPaneOwner getPropertyPaneOwner() {
		return owner;
	}

	public Object getSelectedItem() {
		return selectedItem;
	}

	/** Shows the properties of the item (nothing for null). */
	public void setSelectedItem(Object item) {
		Object old = selectedItem;
		selectedItem = item;
		if (item == null) {
			binder.unbind();
		} else {
			BeanInfo info = BeanInfoFactory.getBeanInfo(item.getClass());
			if (info != null)
				binder.bind(item, info, true, true);
			else
				binder.unbind();
		}
		// The button is disabled when there is no item or when the item's bean descriptor names no
		// customizer class.
		custButton.setEnabled(item != null && getCustomizerClass(item) != null);
		// Standard property-change rules apply, so reselecting the same (or an equal) item fires
		// nothing.
		firePropertyChange("selectedItem", old, item);
	}

	/** Reads the values of the selected item again. */
	public void refresh() {
		if (selectedItem != null)
			sheet.readFromObject(selectedItem);
	}

	/** VIEW_CATEGORIES (0) or VIEW_ALPHABETIC (1). */
	public void setView(int view) {
		// A value outside the two constants is normalised, e.g. setView(5) gives VIEW_CATEGORIES.
		if (view != VIEW_ALPHABETIC)
			view = VIEW_CATEGORIES;
		// Changing the index fires the combo's listener, which also applies the view. The explicit
		// applyView below covers the case where the index is already right, such as the
		// constructor's first call with the combo at index 0.
		if (viewCombo.getSelectedIndex() != view)
			viewCombo.setSelectedIndex(view);
		applyView(view);
	}

	public int getView() {
		return viewCombo.getSelectedIndex();
	}

	private void applyView(int view) {
		sheet.setMode(view == VIEW_ALPHABETIC ? PropertySheet.VIEW_AS_FLAT_LIST : PropertySheet.VIEW_AS_CATEGORIES);
		sheet.setSorting(view == VIEW_ALPHABETIC);
	}

	public void setViewComboVisible(boolean visible) {
		viewCombo.setVisible(visible);
	}

	public void setUpDownBtnVisible(boolean visible) {
		upButton.setVisible(visible);
		downButton.setVisible(visible);
	}

	public void setCustBtnVisible(boolean visible) {
		custButton.setVisible(visible);
	}

	/** Asks the owner, fires the action ("up" or "down") for the item, tells the owner. */
	private void doAction(String action) {
		Object item = selectedItem;
		if (item == null)
			return;
		// A false answer from downAction cancels the action; with no owner set, the action always
		// proceeds.
		if (owner != null && !owner.downAction(this, action, item))
			return;
		// The old value is null, so the event fires for any non-null item.
		firePropertyChange(action, null, item);
		if (owner != null)
			owner.upAction(this, item);
	}

	private void propertySet(PropertyChangeEvent evt) {
		Object item = selectedItem;
		// The name comes from the sheet's Property when the event source is one; otherwise the
		// event's own property name is used.
		String name = evt.getSource() instanceof Property ? ((Property) evt.getSource()).getName() : evt.getPropertyName();
		if (owner != null) {
			owner.propertySet(item, name, evt.getOldValue(), evt.getNewValue());
			// The owner gets upAction after every edit, not only after tool bar actions.
			owner.upAction(this, item);
		}
		// The old value is null and the new value is an empty string, so this event always fires.
		firePropertyChange("message-command", null, "");
	}

	private static Class getCustomizerClass(Object item) {
		BeanInfo info = BeanInfoFactory.getBeanInfo(item.getClass());
		// Yields null when the class has no bean info or no bean descriptor.
		return info != null && info.getBeanDescriptor() != null ? info.getBeanDescriptor().getCustomizerClass() : null;
	}

	/** Opens the customizer of the selected item in a modal dialog. */
	private void showCustomizer() {
		Object item = selectedItem;
		// Nothing happens without a selected item or a customizer class, and the owner is not
		// consulted in that case.
		Class type = item != null ? getCustomizerClass(item) : null;
		if (type == null)
			return;
		if (owner != null && !owner.downAction(this, "customize", item))
			return;
		try {
			// The customizer class needs a public no-argument constructor and must be a Component.
			// Any failure while creating or showing it lands in the catch block and is dispatched
			// to the event log.
			Customizer customizer = (Customizer) type.newInstance();
			customizer.setObject(item);
			java.awt.Window window = SwingUtilities.getWindowAncestor(this);
			JDialog dialog = new JDialog(window, "Customizer", java.awt.Dialog.ModalityType.APPLICATION_MODAL);
			dialog.getContentPane().add((Component) customizer);
			dialog.pack();
			dialog.setLocationRelativeTo(this);
			// The dialog is application-modal, so setVisible blocks until it closes. Only then is
			// the dialog disposed and the sheet re-read, which picks up values the customizer
			// changed.
			dialog.setVisible(true);
			dialog.dispose();
			refresh();
		} catch (Exception e) {
			EventLog.dispatchException(e, this, "showCustomizer()");
		}
		// upAction follows both a shown customizer and a failed one, but not a veto or a missing
		// customizer.
		if (owner != null)
			owner.upAction(this, item);
	}
}
