/*
 * Shows one LabelDesign in a panel with a toolbar, a status line and an embedded tree control, and
 * lets the user import raw design bytes from a file, export them, lock the design one way, or
 * close the editor. setObject moves the change listeners to the new design and calls
 * configureButtons, which sets button states, tooltips and status text from the lock flag and from
 * whether retrieveLabelDesign returns null. Every change notice from the design except deletion
 * calls setObject on the same object again, so the controls follow the design's state. Edit
 * listeners are registered both here and on the tree, and Close sends an EditEvent to the ones
 * held here.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.LabelDesign;
import com.allevia.compatibility.client.Locale;
import com.allevia.core.IEditor;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

public class LabelDesignEditor extends JPanel
		implements IEditor, IEditEvent, PropertyChangeListener, ClientObjectListener, KeyedStatusListener {
	/**
	 * The design being edited; null until setObject is called, and every toolbar handler checks
	 * for null before acting.
	 */
	private LabelDesign m_object = null;
	private JLabel lblStatus = new JLabel("initializing");
	private EventListenerList m_listeners = new EventListenerList();

	private JFileChooser fileChooser;

	JToolBar toolBar = new JToolBar();
	JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");
	JButton tbImportLabelDesign = new ToolBarButton("Import label design", "images/btnImportLabelDesign.gif");
	JButton tbExportLabelDesign = new ToolBarButton("Export label design", "images/btnExportLabelDesign.gif");
	JButton tbFixLabelDesign = new ToolBarButton("Lock label design", "images/btnFixLabelDesign.gif");
	LabelDesignControl tree = new LabelDesignControl();
	
	private static final String IMPORT_DISABLED = "This Label Design is defined as locked. No further import of design data is allowed.";
	private static final String TTT_LABEL_DESIGN_ALREADY_LOCKED = "This Label Design is already locked.";
	private static final String TTT_IMPORT_LABEL_DESING = "Import a Label Design.";
	private static final String LABEL_DESIGN_LOCKED = "Label Design is locked.";
	private static final String LABEL_DESIGN_CONTAINS_DATA = "Label Design contains no design data.";
	private static final String TTT_NO_DATA_TO_EXPORT = "This Label Design contains no data. Exporting not possible.";
	private static final String LABEL_DESING_CONTAINS_DATA = "Label Design contains design data.";
	private static final String TTT_EXPORT_DATA = "Export data to file.";
	
	private static final Object REALLY_LOCK_DESIGN_QUESTION = "<html><b>"+"Do you really want to lock the Label Design?"+"</b>"
								+"<br> "+"Locked Label Design data could not be changed any more."
								+"<br>This step is irreversible.</html>";
	
	private static final String LABEL_DEFINED_AS_LOCKED_NO_CHANGES_ALLOWED = "This Label Design is defined as locked. No further data import allowed.";
	
	private static final String LABEL_LOCKED_SAVE_TO_PERSIST = "This Label Design is locked. Save design to persist the Lock.";
	private static final String TTT_LOCK_LABEL_DESIGN = "Lock the Label Design. No further data import will be allowed on this Label Design.";
	private static final String TTT_CANT_LOCK_NO_DATA = "Can't lock. A Label Design which contains no data could not be locked.";

	/**
	 * May be null; setObject only calls updateUI when a frame was given.
	 */
	private final EditFrame editFrame;

	public LabelDesignEditor(EditFrame editFrame) {
		this.editFrame = editFrame;
		initForm();
	}

	@Override
	public Object getObject() {
		return m_object;
	}

	@Override
	public void setObject(Object object) {
		// Listeners are detached before the field is replaced and attached again afterwards, so
		// the frequent setObject(getObject()) refreshes re-register rather than add a second
		// registration.
		if (m_object instanceof LabelDesign) {
			m_object.removePropertyChangeListener(this);
			m_object.removeClientObjectListener(this);
			m_object.removeKeyedStatusListener(this);
		}

		// A non-null object that is not a LabelDesign throws ClassCastException here; null is
		// accepted, and configureButtons then leaves every control as it was.
		m_object = (LabelDesign) object;
		if (editFrame != null)
			editFrame.updateUI();

		configureButtons();
		if (m_object instanceof LabelDesign) {
			m_object.addKeyedStatusListener(this);
			m_object.addClientObjectListener(this);
			m_object.addPropertyChangeListener(this);

		}

	}

	/**
	 * Makes two separate decisions: import and lock buttons follow only the lock flag, while the
	 * status text and export button follow the lock flag and then the presence of data.
	 */
	private void configureButtons(){
		if (m_object!=null){
			tree.setObject(m_object);
			if (m_object.isLocked()) {
				//the Label Design is locked:
				//no further import will take place, no matter if the label design has any data
				tbImportLabelDesign.setEnabled(false);
				tbImportLabelDesign.setToolTipText(IMPORT_DISABLED);
				//no further lock will take place as well: locking is one way only
				tbFixLabelDesign.setEnabled(false);
				tbFixLabelDesign.setToolTipText(TTT_LABEL_DESIGN_ALREADY_LOCKED);
			} else {
				tbImportLabelDesign.setEnabled(true);
				tbImportLabelDesign.setToolTipText(TTT_IMPORT_LABEL_DESING);
				//no way to lock a Label Design which contains no data
				if (m_object.retrieveLabelDesign()==null) {
					UIUtilities.disableComponent(tbFixLabelDesign);
				} else {
					UIUtilities.enableComponent(tbFixLabelDesign);
				}
			}
			// Examples: locked gives "locked" status and leaves the export button as it was;
			// unlocked with null data disables export; unlocked with data enables it.
			if (m_object.isLocked()) {
				lblStatus.setText(LABEL_DESIGN_LOCKED);
			} else if (m_object.retrieveLabelDesign()==null) {
				//no design data: nothing to export
				lblStatus.setText(LABEL_DESIGN_CONTAINS_DATA);
				tbExportLabelDesign.setEnabled(false);
				tbExportLabelDesign.setToolTipText(TTT_NO_DATA_TO_EXPORT);
			} else {
				lblStatus.setText(LABEL_DESING_CONTAINS_DATA);
				tbExportLabelDesign.setEnabled(true);
				tbExportLabelDesign.setToolTipText(TTT_EXPORT_DATA);
			}
		}
	}
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Changes to the "values" property are ignored; any other property name triggers a full
		// reconfiguration.
		if (!"values".equals(event.getPropertyName()))
			setObject(getObject());
	}

	@Override
	public void dispatch(ClientObjectEvent event) {
		setObject(getObject());
	}

	@Override
	public void objectSaved(KeyedStatusEvent event) {
		setObject(getObject());
	}

	@Override
	public void objectRefreshed(KeyedStatusEvent event) {
		setObject(getObject());
	}

	@Override
	public void objectDeleted(KeyedStatusEvent event) {
		// Dropping the object leaves buttons in their last state, but each handler then does
		// nothing because it checks for null.
		setObject(null);
	}

	@Override
	public void addEventListener(IEditEventListener listener) {
		// The listener goes to the tree as well, so edit events raised inside the tree reach the
		// same listeners; removal undoes both.
		tree.addEventListener(listener);
		m_listeners.add(IEditEventListener.class, listener);
	}

	@Override
	public void removeEventListener(IEditEventListener listener) {
		m_listeners.remove(IEditEventListener.class, listener);
		tree.removeEventListener(listener);
	}

	private void invoke(EditEvent event) {
		EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
		// Walks the array from the end, so the most recently added listener is told first.
		for (int i = listeners.length - 1; i >= 0; --i) {
			((IEditEventListener) listeners[i]).onEditEvent(event);
		}
	}

	private void doClose() {
			// The event carries the current object, which may be null, and the code 16.
			invoke(new EditEvent(getObject(), 16));
	}

	private void doImportLabelDesign() {
		// Repeats the rule the disabled button already enforces, for calls made while the button
		// state is out of date.
		if (m_object.isLocked()){
			//no data import, the Label Design is locked
			return;
		}
		if (fileChooser.showDialog(this, "Import") != JFileChooser.APPROVE_OPTION)
			return;
		File selFile = fileChooser.getSelectedFile();
		try {
			// The buffer is sized from available() and filled by a single read; an IOException is
			// logged to EventLog.
			FileInputStream fis = new FileInputStream(selFile);
			byte data[] = new byte[fis.available()];
			fis.read(data);
			m_object.updateLabelDesign(data);
			fis.close();
		} catch (IOException e) {
			EventLog.logException(e, this, "doImportLabelDesign()");
		}
	}

	private void doExportLabelDesign() {
		// The data check comes after the dialog: with null or zero-length data the user picks a
		// file and nothing is written.
		if (fileChooser.showDialog(this, "Export") != JFileChooser.APPROVE_OPTION)
			return;
		if (m_object.retrieveLabelDesign()==null || m_object.retrieveLabelDesign().length==0){
			//no data to export
			return;
		}
		File file = fileChooser.getSelectedFile();
		// Replacing an existing file needs an explicit Yes; No or closing the dialog cancels the
		// export.
		if (file.exists()) {
			String message = file.getPath() + " already exists.\nDo you want to replace it?";
			if (JOptionPane.showConfirmDialog(this, message, "Export Objects", JOptionPane.YES_NO_OPTION)
					!= JOptionPane.YES_OPTION)
				return;
		}
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(m_object.retrieveLabelDesign());
			fos.close();
		} catch (IOException e) {
			EventLog.logException(e, this, "doExportLabelDesign()");
		}
	}
	
	/**
	 * After confirmation the design is locked in memory and only the import and lock buttons are
	 * updated here; the tooltip tells the user a save is still needed for the lock to persist.
	 */
	private void doFixDesign() {
		if (JOptionPane.showConfirmDialog(this, REALLY_LOCK_DESIGN_QUESTION, "Finalize Design",JOptionPane.YES_NO_OPTION) 
				!= JOptionPane.YES_OPTION)
				return;
		this.m_object.lock();
		tbImportLabelDesign.setEnabled(false);
		tbImportLabelDesign.setToolTipText(LABEL_DEFINED_AS_LOCKED_NO_CHANGES_ALLOWED);
		tbFixLabelDesign.setEnabled(false);
		tbFixLabelDesign.setToolTipText(LABEL_LOCKED_SAVE_TO_PERSIST);
	}

	/**
	 * Wires the button actions and lays out the panel; it runs from the constructor, before any
	 * object is set.
	 */
	private void initForm() {
		tbClose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
					doClose();
			}
		});
		// These starting tooltips are replaced by configureButtons once a design is set.
		tbImportLabelDesign.setToolTipText("Import label design");
		tbImportLabelDesign.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (m_object != null)
					doImportLabelDesign();
			}
		});
		tbExportLabelDesign.setToolTipText("Export label design");
		tbExportLabelDesign.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (m_object != null)
					doExportLabelDesign();
			}
		});
		UIUtilities.registerTTTComponent(tbFixLabelDesign, TTT_LOCK_LABEL_DESIGN, TTT_CANT_LOCK_NO_DATA);
		tbFixLabelDesign.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (m_object != null)
					doFixDesign();
			}
		});

		// One chooser serves both import and export, so it keeps the last directory used between
		// the two.
		fileChooser = new JFileChooser();

		toolBar.setFloatable(false);
		toolBar.add(tbClose);
		toolBar.add(tbImportLabelDesign);
		toolBar.add(tbExportLabelDesign);
		toolBar.add(tbFixLabelDesign);

		lblStatus.setText("Status");
		// m_object is still null at this point, so the icon is the one IconFactory gives for null.
		lblStatus.setIcon(IconFactory.getIconForObject(m_object));

		// Three rows in one column: toolbar, status label, then the tree, which alone gets
		// vertical weight and so takes all extra height.
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.weighty = 0;

		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(1, 8, 0, 8);
		add(toolBar, c);

		c.gridy = 1;
		add(lblStatus, c);

		c.fill = GridBagConstraints.BOTH;
		c.gridy = 2;
		c.weighty = 1;
		add(tree, c);
	}

	/**
	 * Tree control that accepts a dragged Locale while a design is loaded and assigns it as the
	 * design's locale; any other drop is refused.
	 */
	private class LabelDesignControl extends ObjectControl {
		@Override
		protected boolean canDrop(Object draggedObject) {
			if (m_object == null)
				return false;

			if (draggedObject instanceof Locale)
				return true;

			return false;
		}

		@Override
		protected void doDrop(Object draggedObject) {
			if (draggedObject instanceof Locale)
				m_object.setLocale((Locale) draggedObject);
		}
	}
}
