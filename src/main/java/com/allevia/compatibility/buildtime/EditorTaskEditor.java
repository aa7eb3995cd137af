/*
 * A scrollable Swing editor for one EditorTask: task-level panels at the top, then a table of the
 * task's items with per-item controls below it. Selecting a table row loads that TaskItem's
 * message IDs, images, three access privileges, and either a category with max rows or a named
 * filter into the controls. The controls' listeners then write each change straight back to the
 * selected item. Whenever the code itself changes a control, this editor's listener is detached
 * for that change so the item is not rewritten. setObject binds a task, fills the table and
 * panels, and subscribes to the task's events, which later rebind the same task or unbind it.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.client.event.KeyedStatusEvent;
import com.allevia.client.event.KeyedStatusListener;
import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.DsImage;
import com.allevia.compatibility.client.DsMessages;
import com.allevia.compatibility.client.EditorTask;
import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.client.NamedFilter;
import com.allevia.compatibility.client.Task;
import com.allevia.compatibility.client.TaskItem;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.IEditor;
import com.allevia.core.ISelectEvent;
import com.allevia.core.ISelectEventListener;
import com.allevia.core.SelectEvent;
import com.allevia.core.eventlog.EventLog;
import com.allevia.core.utility.Utility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The editor is its own listener for every item combo box, both text fields' Enter action, both
 * radio buttons and the table's selection model; actionPerformed picks the handler by event
 * source.
 */
public class EditorTaskEditor extends JScrollPane implements IEditor, IEditEvent, ISelectEvent, ClientObjectListener, KeyedStatusListener, PropertyChangeListener, ActionListener, FoundationTaskEditor, ListSelectionListener {

    /**
     * Task currently bound by setObject; this editor is registered as its property, client-object
     * and keyed-status listener while it is set.
     */
    private EditorTask              editorTask;

	/**
	 * Holds both IEditEventListener and ISelectEventListener registrations, keyed by interface
	 * type.
	 */
	private EventListenerList		m_listeners			 = new EventListenerList();

	/**
	 * Both panels get this editor at construction and are filled only from task-level values in
	 * setObject, never from the selected item.
	 */
	private FoundationBasicConfigPanel basicConfigPn;
    private FoundationImageConfigPanel imageConfigPn;

	/**
	 * Column 0 holds LocalEditorTaskItem wrappers; a change in the selected row drives
	 * valueChanged and every per-item setter.
	 */
	private EditorTaskItemTable		taskItemTb;

	private JPanel					taskItemConfigPn;

	private JTextField				classNameTf;
    /**
     * Index 0 of each item combo is a "none" entry: "" for the message and image lists, null for
     * the privilege and filter lists. clearCombos selects it, and the setters turn it into a null
     * on the item.
     */
    private JComboBox 				shortDesMsgIDCombo;
	private JComboBox				tooltipMsgIDCombo;
	private JComboBox				standardImgCombo;
	private JComboBox				touchScreenImgCombo;
	private JComboBox				createPrivCombo;
	private JComboBox				updatePrivCombo;
	private JComboBox				deletePrivCombo;
	private JComboBox 				cbFilter;

	/**
	 * Show the resolved message text for the chosen IDs in brackets, or "[]" when no ID is set.
	 */
	private JLabel					shortDescMsgIdTextLb;
	private JLabel					tooltipMsgIdTextLb;
	private JLabel					standardLb;
	private JLabel					touchScreenLb;
	private JButton					addBt;
	private JButton					remBt;

	/**
	 * Sorted list of all NamedFilter objects, reused across row selections until the server's
	 * count differs from its size.
	 */
	private Vector					cachedNamedFilters;

	/**
	 * Category mode uses tfCategory and tfMaxRows; filter mode uses cbFilter. The radio buttons
	 * switch between the two.
	 */
	private JTextField				tfCategory;
	private JTextField				tfMaxRows;
	private JRadioButton			rbCategory;
	private JRadioButton			rbFilter;

	/**
	 * Any edit writes the field's whole current text to the selected item, so the item's category
	 * follows every keystroke. Programmatic setText calls detach this listener first.
	 */
	private DocumentListener		dlCategory = new DocumentListener(){
		public void insertUpdate(DocumentEvent e){
			setCategory(tfCategory.getText());
		}

		public void removeUpdate(DocumentEvent e){
			setCategory(tfCategory.getText());
		}

		public void changedUpdate(DocumentEvent e){
			setCategory(tfCategory.getText());
		}
	};

	/**
	 * Each edit reparses the full text. Typing "12" sets 1 and then 12. Deleting back gives "1"
	 * (sets 1) and then "" (ignored), so the item keeps 1.
	 */
	private DocumentListener		dlMaxRows = new DocumentListener(){
		public void insertUpdate(DocumentEvent e){
			setMaxRows(tfMaxRows.getText());
		}

		public void removeUpdate(DocumentEvent e){
			setMaxRows(tfMaxRows.getText());
		}

		public void changedUpdate(DocumentEvent e){
			setMaxRows(tfMaxRows.getText());
		}
	};

	/**
	 * The table has to exist before initForm, because build_taskItemConfigPn wraps it in a scroll
	 * pane and the remove button acts on it.
	 */
	public EditorTaskEditor() {
		DefaultTableModel tableModel = new DefaultTableModel(FoundationGUIHelper.EDITOR_TASK_ITEM_TB_COL_NAMES, 0);
		taskItemTb = new EditorTaskItemTable(tableModel);
		initForm();
	}

	private void initForm() {

        // Panels are added in the order basic, image, then task item configuration.
        this.basicConfigPn  = new FoundationBasicConfigPanel(this);
        this.imageConfigPn  = new FoundationImageConfigPanel(this);
        build_taskItemConfigPn();

		JPanel contentPn = new JPanel();
		GridBagLayout gbagLayout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5, 4, 0, 0);
		contentPn.setLayout(gbagLayout);

		FoundationGUIHelper.makeConst(constraints, 0, 0, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(basicConfigPn, constraints);
		contentPn.add(basicConfigPn);

        FoundationGUIHelper.makeConst(constraints, 0, 1, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(imageConfigPn, constraints);
		contentPn.add(imageConfigPn);

		FoundationGUIHelper.makeConst(constraints, 0, 2, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(taskItemConfigPn, constraints);
		contentPn.add(taskItemConfigPn);

		// Placing the content in the NORTH slot keeps it at its preferred height at the top of the
		// viewport instead of stretching it to fill the scroll pane.
		JPanel theTopLinePanl = new JPanel(new BorderLayout()) {
			// Overrides
			public Insets getInsets() { return new Insets(0,0,0,0); }
		};
		theTopLinePanl.add(contentPn, BorderLayout.NORTH);
		this.setViewportView(theTopLinePanl);
		// Only the two task-level panels get their first-column labels resized together; the
		// task-item panel keeps its own label widths.
		FoundationGUIHelper.resizeLabelsAtFirstColumn(
			new JPanel[] { basicConfigPn, imageConfigPn }, 11);
	}

    private void build_taskItemConfigPn() {
		JLabel shortDesMsgIDLb = new JLabel("Short Description Message ID");
		JLabel tooltipMsgIDLb = new JLabel("Tooltip Message ID");
		JLabel standardImgLb = new JLabel("Standard Image");
		JLabel touchScreenImgLb = new JLabel("Touch Screen Image");
		JLabel classNameLb = new JLabel("Class Name");
		JLabel createPrivLb = new JLabel("Create Privilege");
		JLabel updatePrivLb = new JLabel("Update Privilege");
		JLabel deletePrivLb = new JLabel("Delete Privilege");
		JLabel maxRowsLb = new JLabel("Max Rows");

        shortDescMsgIdTextLb = new JLabel("[]");
		tooltipMsgIdTextLb = new JLabel("[]");

		// Starts with only the blank entry; real message IDs arrive when valueChanged or
		// setMessagePack installs a model built from a message pack.
		Vector messageIDsForMessagePack = new Vector();
		messageIDsForMessagePack.add(0, "");
		shortDesMsgIDCombo = new JComboBox(messageIDsForMessagePack);
		shortDesMsgIDCombo.addActionListener(this);
		tooltipMsgIDCombo = new JComboBox(messageIDsForMessagePack);
		tooltipMsgIDCombo.addActionListener(this);

		// Both image combos are built on this one vector, whose leading "" means no image.
		Vector dsImageVec = FoundationGUIHelper.getDsImages();
		dsImageVec.add(0, "");
		standardImgCombo = new JComboBox(dsImageVec);
		standardImgCombo.addActionListener(this);
		touchScreenImgCombo = new JComboBox(dsImageVec);
		touchScreenImgCombo.addActionListener(this);

		// Leading null means no privilege; setCreateAP and its siblings store null for any
		// selection that is not an AccessPrivilege.
		Vector accessPrivVec = FoundationGUIHelper.getAllPrivileges();
		accessPrivVec.add(0, null);
		createPrivCombo = new JComboBox(accessPrivVec);
		createPrivCombo.addActionListener(this);
		updatePrivCombo = new JComboBox(accessPrivVec);
		updatePrivCombo.addActionListener(this);
		deletePrivCombo = new JComboBox(accessPrivVec);
		deletePrivCombo.addActionListener(this);

		// Category mode is the default, but the buttons stay disabled until a row is selected.
		rbCategory = new JRadioButton("Filter By Category");
		rbCategory.setBackground(null);
		rbCategory.setEnabled(false);
		rbCategory.setSelected(true);
		rbCategory.addActionListener(this);

		rbFilter = new JRadioButton("Filter By Filter");
		rbFilter.setBackground(null);
		rbFilter.setEnabled(false);
		rbFilter.addActionListener(this);

		// The group lets only one of the two modes be selected at a time.
		ButtonGroup bg = new ButtonGroup();
		bg.add(rbCategory);
		bg.add(rbFilter);

		// Pressing Enter in either field also reaches actionPerformed. The document listeners are
		// only attached later, by valueChanged or the radio handlers.
		tfCategory = new JTextField();
		tfCategory.setEnabled(false);
		tfCategory.addActionListener(this);
		tfMaxRows = new JTextField();
		tfMaxRows.setEnabled(false);
		tfMaxRows.addActionListener(this);

		JPanel maxRowsPanel = new JPanel();
		maxRowsPanel.setLayout(new BoxLayout(maxRowsPanel, BoxLayout.X_AXIS));
		maxRowsPanel.add(maxRowsLb);
		maxRowsPanel.add(Box.createRigidArea(new Dimension(8, 0)));
		maxRowsPanel.add(tfMaxRows);

		// Starts empty; valueChanged replaces its model with the named filters that match the
		// selected item's class.
		cbFilter = new JComboBox();
		cbFilter.setEnabled(false);
		cbFilter.addActionListener(this);

        standardImgCombo.setEditable(false);
        touchScreenImgCombo.setEditable(false);
        createPrivCombo.setEditable(false);
        updatePrivCombo.setEditable(false);
        deletePrivCombo.setEditable(false);
        cbFilter.setEditable(false);

		// Display only; the item's class is fixed when addItem creates it.
		classNameTf = new JTextField(20);
		classNameTf.setEditable(false);

        // Every item control starts disabled and is enabled only through
        // onTaskItemSelectionChanged once a row is selected.
        shortDesMsgIDCombo.setEnabled(false);
		tooltipMsgIDCombo.setEnabled(false);
		standardImgCombo.setEnabled(false);
		touchScreenImgCombo.setEnabled(false);
		createPrivCombo.setEnabled(false);
		updatePrivCombo.setEnabled(false);
		deletePrivCombo.setEnabled(false);
		cbFilter.setEnabled(false);

		standardLb = new JLabel(FoundationGUIHelper.getStandardIcon());
		touchScreenLb = new JLabel(FoundationGUIHelper.getTouchScreenIcon());

		addBt = new JButton(FoundationGUIHelper.getAddIcon());
		addBt.setMaximumSize(new Dimension(30, 30));
		addBt.setPreferredSize(new Dimension(30, 30));
		// Opens the class selector with this editor as its owner.
		addBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                FoundationGUIHelper.getEditableClassSelector(EditorTaskEditor.this).setVisible(true);
			}
		});
		remBt = new JButton(FoundationGUIHelper.getDeleteIcon());
		// Removes the selected item from its parent task and from the table, then disables the
		// item controls and blanks them without writing to any item.
		remBt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				taskItemTb.removeTaskItemFromEditorTask();
				onTaskItemSelectionChanged(-1);
				clearMessageLabels();
				clearMessageCombos();
				clearImageCombos();
				clearPrivilegeCombos();
				clearFilterCombos();
			}
		});
		remBt.setEnabled(false);
		remBt.setMaximumSize(new Dimension(30, 30));
		remBt.setPreferredSize(new Dimension(30, 30));

		// The add and remove buttons stack in two rows 8 pixels apart.
		JPanel buttonsPanel = new JPanel(new GridLayout(2, 1, 0, 8));
		buttonsPanel.setMaximumSize(new Dimension(30, 60));
		buttonsPanel.setPreferredSize(new Dimension(30, 60));
		buttonsPanel.add(addBt);
		buttonsPanel.add(remBt);

		JPanel buttonsHolderPanel = new JPanel(new BorderLayout()) {
			public Insets getInsets(){ return new Insets(22, 5, 5, 5); }
		};
		buttonsHolderPanel.add(buttonsPanel, BorderLayout.NORTH);

		JScrollPane subScrollPn = new JScrollPane(taskItemTb);
		JPanel taskItemPn = new JPanel(new BorderLayout()) {
			public Insets getInsets(){ return new Insets(5, 5, 5, 5); }
		};
		taskItemPn.setMaximumSize(new Dimension(600, 180));
		taskItemPn.setPreferredSize(new Dimension(600, 180));
		taskItemPn.add(subScrollPn, BorderLayout.CENTER);
		taskItemPn.add(buttonsHolderPanel, BorderLayout.EAST);

		JPanel subConfigPn = new JPanel() {
			public Insets getInsets(){ return new Insets(5, 5, 5, 5); }
		};
		GridBagLayout gbagLayout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.WEST;
		subConfigPn.setLayout(gbagLayout);

		constraints.insets = new Insets(8, 4, 0, 0);
		constraints.fill = GridBagConstraints.HORIZONTAL;

		FoundationGUIHelper.makeConst(constraints, 0, 0, 5, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(taskItemPn, constraints);
		subConfigPn.add(taskItemPn);

		constraints.fill = GridBagConstraints.NONE;
		FoundationGUIHelper.makeConst(constraints, 0, 1, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(shortDesMsgIDLb, constraints);
		subConfigPn.add(shortDesMsgIDLb);

		constraints.fill = GridBagConstraints.HORIZONTAL;
		FoundationGUIHelper.makeConst(constraints, 1, 1, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(shortDesMsgIDCombo, constraints);
		subConfigPn.add(shortDesMsgIDCombo);

		FoundationGUIHelper.makeConst(constraints, 2, 1, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(shortDescMsgIdTextLb, constraints);
		subConfigPn.add(shortDescMsgIdTextLb);

		constraints.fill = GridBagConstraints.NONE;
		FoundationGUIHelper.makeConst(constraints, 0, 2, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(tooltipMsgIDLb, constraints);
		subConfigPn.add(tooltipMsgIDLb);

		constraints.fill = GridBagConstraints.HORIZONTAL;
		FoundationGUIHelper.makeConst(constraints, 1, 2, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(tooltipMsgIDCombo, constraints);
		subConfigPn.add(tooltipMsgIDCombo);

		FoundationGUIHelper.makeConst(constraints, 2, 2, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(tooltipMsgIdTextLb, constraints);
		subConfigPn.add(tooltipMsgIdTextLb);

		constraints.fill = GridBagConstraints.NONE;
		FoundationGUIHelper.makeConst(constraints, 0, 3, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(standardImgLb, constraints);
		subConfigPn.add(standardImgLb);

		constraints.fill = GridBagConstraints.HORIZONTAL;
		FoundationGUIHelper.makeConst(constraints, 1, 3, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(standardImgCombo, constraints);
		subConfigPn.add(standardImgCombo);

		FoundationGUIHelper.makeConst(constraints, 2, 3, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(standardLb, constraints);
		subConfigPn.add(standardLb);

		constraints.fill = GridBagConstraints.NONE;
		FoundationGUIHelper.makeConst(constraints, 0, 4, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(touchScreenImgLb, constraints);
		subConfigPn.add(touchScreenImgLb);

		constraints.fill = GridBagConstraints.HORIZONTAL;
		FoundationGUIHelper.makeConst(constraints, 1, 4, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(touchScreenImgCombo, constraints);
		subConfigPn.add(touchScreenImgCombo);

		FoundationGUIHelper.makeConst(constraints, 2, 4, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(touchScreenLb, constraints);
		subConfigPn.add(touchScreenLb);

		constraints.fill = GridBagConstraints.NONE;
		FoundationGUIHelper.makeConst(constraints, 0, 5, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(classNameLb, constraints);
		subConfigPn.add(classNameLb);

		constraints.fill = GridBagConstraints.HORIZONTAL;
		FoundationGUIHelper.makeConst(constraints, 1, 5, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(classNameTf, constraints);
		subConfigPn.add(classNameTf);

		constraints.fill = GridBagConstraints.NONE;
		FoundationGUIHelper.makeConst(constraints, 0, 6, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(createPrivLb, constraints);
		subConfigPn.add(createPrivLb);

		constraints.fill = GridBagConstraints.HORIZONTAL;
		FoundationGUIHelper.makeConst(constraints, 1, 6, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(createPrivCombo, constraints);
		subConfigPn.add(createPrivCombo);

		constraints.fill = GridBagConstraints.NONE;
		FoundationGUIHelper.makeConst(constraints, 0, 7, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(updatePrivLb, constraints);
		subConfigPn.add(updatePrivLb);

		constraints.fill = GridBagConstraints.HORIZONTAL;
		FoundationGUIHelper.makeConst(constraints, 1, 7, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(updatePrivCombo, constraints);
		subConfigPn.add(updatePrivCombo);

		constraints.fill = GridBagConstraints.NONE;
		FoundationGUIHelper.makeConst(constraints, 0, 8, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(deletePrivLb, constraints);
		subConfigPn.add(deletePrivLb);

		constraints.fill = GridBagConstraints.HORIZONTAL;
		FoundationGUIHelper.makeConst(constraints, 1, 8, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(deletePrivCombo, constraints);
		subConfigPn.add(deletePrivCombo);

		constraints.fill = GridBagConstraints.NONE;
		FoundationGUIHelper.makeConst(constraints, 0, 9, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(rbCategory, constraints);
		subConfigPn.add(rbCategory);

		constraints.fill = GridBagConstraints.HORIZONTAL;
		FoundationGUIHelper.makeConst(constraints, 1, 9, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(tfCategory, constraints);
		subConfigPn.add(tfCategory);

		FoundationGUIHelper.makeConst(constraints, 2, 9, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(maxRowsPanel, constraints);
		subConfigPn.add(maxRowsPanel);

		constraints.fill = GridBagConstraints.NONE;
		FoundationGUIHelper.makeConst(constraints, 0, 10, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(rbFilter, constraints);
		subConfigPn.add(rbFilter);

		constraints.fill = GridBagConstraints.HORIZONTAL;
		FoundationGUIHelper.makeConst(constraints, 1, 10, 1, 1, 1.0, 1.0, 0, 0);
		gbagLayout.setConstraints(cbFilter, constraints);
		subConfigPn.add(cbFilter);

		// The table sits at the top of the bordered panel and the per-item form fills the rest.
		taskItemConfigPn = new JPanel(new BorderLayout()) {
			// Overrides
			public Insets getInsets() { return new Insets(22, 5, 5, 5); }
		};
		taskItemConfigPn.setBorder(BorderFactory.createTitledBorder("Object Editor Task Item Configuration"));
		taskItemConfigPn.add(taskItemPn, BorderLayout.NORTH);
		taskItemConfigPn.add(subConfigPn, BorderLayout.CENTER);
    }

	/**
	 * Every branch except the two radio buttons writes the current control value into the selected
	 * TaskItem.
	 */
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src.equals(shortDesMsgIDCombo)){
			// The blank entry at index 0 becomes "", which setShortDesMessageID treats as clearing
			// the ID.
			setShortDesMessageID(shortDesMsgIDCombo.getSelectedItem().toString());
		} else if (src.equals(tooltipMsgIDCombo)){
			setTooltipMessageID(tooltipMsgIDCombo.getSelectedItem().toString());
		} else if (src.equals(standardImgCombo)){
			// The selected object is passed as is; the blank "" entry is not a DsImage, so it
			// clears the image.
			setSmallImage(standardImgCombo.getSelectedItem());
		} else if (src.equals(touchScreenImgCombo)){
			setLargeImage(touchScreenImgCombo.getSelectedItem());
		} else if (src.equals(createPrivCombo)){
			// Privilege setters read their combo themselves, so no value is passed.
			setCreateAP();
		} else if (src.equals(updatePrivCombo)){
			setUpdateAP();
		} else if (src.equals(deletePrivCombo)){
			setDeleteAP();
		} else if (src.equals(cbFilter)){
			// The leading null entry clears the item's filter.
			getEditingItem().setFilter((NamedFilter)cbFilter.getSelectedItem());
		} else if (src.equals(tfCategory)){
			setCategory(tfCategory.getText());
		} else if (src.equals(tfMaxRows)){
			setMaxRows(tfMaxRows.getText());
		} else if (src.equals(rbCategory)){
			// Removing before adding keeps a single registration; adding twice would make each
			// edit call setCategory twice.
			tfCategory.getDocument().removeDocumentListener(dlCategory);
			tfCategory.setEnabled(true);
			tfCategory.getDocument().addDocumentListener(dlCategory);
			tfMaxRows.getDocument().removeDocumentListener(dlMaxRows);
			tfMaxRows.setEnabled(true);
			tfMaxRows.getDocument().addDocumentListener(dlMaxRows);
			// JComboBox fires an action event on setSelectedItem, and this editor is still
			// listening, so the item's filter is cleared too.
			cbFilter.setSelectedItem(null);
			cbFilter.setEnabled(false);
		} else if (src.equals(rbFilter)){
			tfCategory.getDocument().removeDocumentListener(dlCategory);
			// These text resets run with the document listeners detached. They blank only the
			// display and leave the item's stored category and max rows unchanged.
			tfCategory.setText(null);
			tfCategory.setEnabled(false);
			tfCategory.getDocument().addDocumentListener(dlCategory);
			tfMaxRows.getDocument().removeDocumentListener(dlMaxRows);
			tfMaxRows.setText("0");
			tfMaxRows.setEnabled(false);
			tfMaxRows.getDocument().addDocumentListener(dlMaxRows);
			cbFilter.setEnabled(true);
		}
	}

	/**
	 * Enables or disables the per-item controls together; a negative row means no task item is
	 * selected. The category and max-rows fields are enabled only while a task item is selected
	 * and category mode is chosen; the radio-button handler switches them when the mode changes.
	 */
	private void onTaskItemSelectionChanged(int selectedRow) {
		boolean isItemSelected = (selectedRow >= 0);
		remBt.setEnabled(isItemSelected);
		shortDesMsgIDCombo.setEnabled(isItemSelected);
		tooltipMsgIDCombo.setEnabled(isItemSelected);
		standardImgCombo.setEnabled(isItemSelected);
		touchScreenImgCombo.setEnabled(isItemSelected);
		createPrivCombo.setEnabled(isItemSelected);
		updatePrivCombo.setEnabled(isItemSelected);
		deletePrivCombo.setEnabled(isItemSelected);
		rbCategory.setEnabled(isItemSelected);
		rbFilter.setEnabled(isItemSelected);
		cbFilter.setEnabled(isItemSelected);
		tfCategory.setEnabled(isItemSelected && rbCategory.isSelected());
		tfMaxRows.setEnabled(isItemSelected && rbCategory.isSelected());
	}

	/**
	 * Unwraps the selected row's TaskItem; it returns null when no row is selected.
	 */
	private TaskItem getEditingItem() {
		TaskItem taskItem = null;
		if (taskItemTb.getEditingItem() != null){
			taskItem = taskItemTb.getEditingItem().taskItem;
		}
		return taskItem;
	}

	/**
	 * Called for each document change and on Enter with the field's full text.
	 */
	private void setCategory(String category) {
		TaskItem ti = getEditingItem();
		ti.setFilterCategory(category);
	}

	private void setMaxRows(String maxRows) {
		if (maxRows != null && maxRows.length() > 0){
			// A value Integer.parseInt rejects, such as "1a" or an out-of-range number, is
			// swallowed and leaves the item's previous max rows.
			try {
				getEditingItem().setMaxRows(Integer.parseInt(maxRows));
			} catch (Throwable ignored) {
			}
		}
	}

	private void clearMessageLabels() {
		shortDescMsgIdTextLb.setText("[]");
		tooltipMsgIdTextLb.setText("[]");
	}

	private void clearMessageCombos() {
		JComboBox[] boxs = {shortDesMsgIDCombo, tooltipMsgIDCombo};
		clearCombos(boxs);
	}

	private void clearImageCombos() {
		JComboBox[] boxs = {standardImgCombo, touchScreenImgCombo};
		clearCombos(boxs);
	}

	private void clearPrivilegeCombos() {
		JComboBox[] boxs = {createPrivCombo, updatePrivCombo, deletePrivCombo};
		clearCombos(boxs);
	}

	/**
	 * Resets cbFilter to its null entry and the fields to empty and "0", with all listeners
	 * detached, so the item's filter, category and max rows are unchanged.
	 */
	private void clearFilterCombos() {
		JComboBox[] boxs = {cbFilter};
		clearCombos(boxs);

		tfCategory.getDocument().removeDocumentListener(dlCategory);
		tfCategory.setText(null);
		tfCategory.getDocument().addDocumentListener(dlCategory);
		tfMaxRows.getDocument().removeDocumentListener(dlMaxRows);
		tfMaxRows.setText("0");
		tfMaxRows.getDocument().addDocumentListener(dlMaxRows);
	}

	/**
	 * This editor is detached during the reset so the setters do not run. An empty combo is
	 * skipped because setSelectedIndex(0) would throw on it.
	 */
	private void clearCombos(JComboBox[] boxs) {
		if (boxs != null) {
			for (int i = 0; i < boxs.length; i++) {
				boxs[i].removeActionListener(this);
				if (boxs[i].getItemCount() > 0) {
					boxs[i].setSelectedIndex(0);
				}
				boxs[i].addActionListener(this);
			}
		}
	}

	/**
	 * Runs on each table selection change. It first updates which controls are enabled, stops when
	 * no row is selected, and otherwise copies every field of the selected item into the controls.
	 */
	public void valueChanged(ListSelectionEvent e) {
		int selectedRow = taskItemTb.getSelectedRow();
		onTaskItemSelectionChanged(selectedRow);
		if (selectedRow == -1) {
			return;
		}

		TaskItem taskItem = getEditingItem();
		// Message IDs are looked up in the task's pack; with no pack, the combos keep their
		// current model and a set ID shows as "[]".
		DsMessages messagePack = editorTask.getMessagePack();

		String shortDesMsgID = taskItem.getShortDescriptionMsgId();
		String tooltipMsgID = taskItem.getToolTipMsgId();
		String shortDes = "";
		String tooltip = "";
		Vector messgeIDsVec = null;
		if (messagePack != null) {
			shortDes = messagePack.getValue(shortDesMsgID);
			tooltip = messagePack.getValue(tooltipMsgID);
			messgeIDsVec = FoundationGUIHelper.getMessageIDsForMessagePack(messagePack);
			messgeIDsVec.add(0, "");
			shortDesMsgIDCombo.setModel(new DefaultComboBoxModel(messgeIDsVec));
			tooltipMsgIDCombo.setModel(new DefaultComboBoxModel(messgeIDsVec));
		}

		// Each load below detaches this editor so that selecting a value does not write it back
		// into the item.
		shortDesMsgIDCombo.removeActionListener(this);
		if (shortDesMsgID == null) {
			shortDesMsgIDCombo.setSelectedIndex(0);
			shortDescMsgIdTextLb.setText("[]");
		} else {
			shortDesMsgIDCombo.setSelectedItem(shortDesMsgID);
			shortDescMsgIdTextLb.setText("[" + shortDes + "]");
		}
		shortDesMsgIDCombo.addActionListener(this);

		tooltipMsgIDCombo.removeActionListener(this);
		if (tooltipMsgID == null) {
			tooltipMsgIDCombo.setSelectedIndex(0);
			tooltipMsgIdTextLb.setText("[]");
		} else {
			tooltipMsgIDCombo.setSelectedItem(tooltipMsgID);
			tooltipMsgIdTextLb.setText("[" + tooltip + "]");
		}
		tooltipMsgIDCombo.addActionListener(this);

		DsImage smallImg = taskItem.getSmallImage();
		standardImgCombo.removeActionListener(this);
		if (smallImg == null) {
			standardImgCombo.setSelectedIndex(0);
			standardLb.setIcon(FoundationGUIHelper.getStandardIcon());
		} else {
			standardImgCombo.setSelectedItem(smallImg);
			FoundationGUIHelper.showImage(standardLb, smallImg.getImage(), FoundationGUIHelper.getStandardIcon());
		}
		standardImgCombo.addActionListener(this);

		DsImage largeImg = taskItem.getLargeImage();
		touchScreenImgCombo.removeActionListener(this);
		if (largeImg == null){
			touchScreenImgCombo.setSelectedIndex(0);
			touchScreenLb.setIcon(FoundationGUIHelper.getTouchScreenIcon());
		} else {
			touchScreenImgCombo.setSelectedItem(largeImg);
			FoundationGUIHelper.showImage(touchScreenLb, largeImg.getImage(), FoundationGUIHelper.getTouchScreenIcon());
		}
		touchScreenImgCombo.addActionListener(this);

		// The create, update and delete combos map to access privileges 1, 2 and 3 of the item.
		AccessPrivilege apCrt = taskItem.getAccessPrivilege1();
		createPrivCombo.removeActionListener(this);
		if (apCrt == null){
			createPrivCombo.setSelectedIndex(0);
		} else {
			createPrivCombo.setSelectedItem(apCrt);
		}
		createPrivCombo.addActionListener(this);

		AccessPrivilege apUpt = taskItem.getAccessPrivilege2();
		updatePrivCombo.removeActionListener(this);
		if (apUpt == null){
			updatePrivCombo.setSelectedIndex(0);
		} else {
			updatePrivCombo.setSelectedItem(apUpt);
		}
		updatePrivCombo.addActionListener(this);

		AccessPrivilege apDel = taskItem.getAccessPrivilege3();
		deletePrivCombo.removeActionListener(this);
		if (apDel == null){
			deletePrivCombo.setSelectedIndex(0);
		} else {
			deletePrivCombo.setSelectedItem(apDel);
		}
		deletePrivCombo.addActionListener(this);

		// The document listeners are re-added even on the first selection, so category and
		// max-rows edits reach the item from then on.
		tfCategory.getDocument().removeDocumentListener(dlCategory);
		tfCategory.setText(taskItem.getFilterCategory());
		tfCategory.getDocument().addDocumentListener(dlCategory);
		tfMaxRows.getDocument().removeDocumentListener(dlMaxRows);
		tfMaxRows.setText(String.valueOf(taskItem.getMaxRows()));
		tfMaxRows.getDocument().addDocumentListener(dlMaxRows);

		cbFilter.removeActionListener(this);
		// The filter list is rebuilt for the item's class, so a filter that does not fit the class
		// is not offered.
		cbFilter.setModel(new DefaultComboBoxModel(getNamedFilters(taskItem.getClassName())));
		cbFilter.setSelectedItem(taskItem.getFilter());
		cbFilter.addActionListener(this);
		// The mode follows the stored data: a selected filter means filter mode, otherwise
		// category mode. doClick runs the radio handler only when the mode actually changes.
		if (cbFilter.getSelectedItem() != null){
			if (!rbFilter.isSelected()){
				// The rbFilter handler blanks the category text just loaded and shows "0" for max
				// rows, without changing the item.
				rbFilter.doClick();
			}
		} else if (!rbCategory.isSelected()){
			rbCategory.doClick();
		}

		classNameTf.setText(taskItem.getClassName());
	}

	/**
	 * Any click while a row is selected sends a SelectEvent for that item to the select listeners.
	 */
	private void _mouseClicked(MouseEvent e) {
		if (e.getClickCount() > 0){
			TaskItem editingTaskItem = getEditingItem();
			if (editingTaskItem != null) {
				this.invoke(new SelectEvent(editingTaskItem));
			}
		}
	}

    /**
     * Returns the task bound by setObject, or null after objectDeleted.
     */
    public Task getBeingEditedTask(){
		return editorTask;
	}

	/**
	 * Returns the named filters whose inner filter has the same concrete class as the filter
	 * FilterFactory builds for className, with a leading null for "no filter". When className is
	 * null, every cached filter is kept.
	 */
	private Vector getNamedFilters(String className) {
		Vector vec = new Vector();
		Filter namedFilterFilter;
		Filter ff;
		try {
			namedFilterFilter = FilterFactory.createFilter(ServerImpl.getDefaultServer(), NamedFilter.class, Integer.MAX_VALUE);
			// The cache refreshes only when the count differs; for example, 5 cached and 6 on the
			// server triggers exec and sort, while 5 and 5 reuses the cache.
			if (cachedNamedFilters == null || cachedNamedFilters.size() != namedFilterFilter.getCount()) {
				cachedNamedFilters = namedFilterFilter.exec();
				Utility.sort(cachedNamedFilters);
			}
			if (cachedNamedFilters != null) {
				// Works on a copy so the removals below never shrink the shared cache.
				vec = new Vector(cachedNamedFilters);
			}
			// Class.forName throws for an unknown name; the catch below logs it and returns
			// whatever vec holds at that point.
			ff = (className != null)? FilterFactory.createFilter(ServerImpl.getDefaultServer(), Class.forName(className)) : null;
			if (ff != null){
				for (int i = vec.size()-1; i >= 0; i--){
					// Walking from the end keeps the indices still to be visited valid after each
					// removal.
					if (((NamedFilter)vec.get(i)).getFilter().getClass() != ff.getClass()){
						vec.remove(i);
					}
				}
			}
		} catch (Throwable t) {
			EventLog.logException(t, this, "getNamedFilters(" + className + ")");
		}
		// The leading null is always added, even after an error, so index 0 is the "no filter"
		// choice.
		vec.add(0, null);
		return vec;
	}

    /**
     * Changing the pack clears both message IDs of every item, rebuilds the message ID lists when
     * the pack is non-null, and resets the message combos and labels to blank.
     */
    public void setMessagePack(DsMessages msgPack){
		editorTask.setMessagePack(msgPack);

		taskItemTb.onMsgPackChanged();

		if (msgPack != null) {
			Vector messageIDsForMessagePack = FoundationGUIHelper.getMessageIDsForMessagePack(msgPack);
			messageIDsForMessagePack.add(0, "");
			shortDesMsgIDCombo.setModel(new DefaultComboBoxModel(messageIDsForMessagePack));
			tooltipMsgIDCombo.setModel(new DefaultComboBoxModel(messageIDsForMessagePack));
		}

        clearMessageLabels();
        clearMessageCombos();
	}

	/**
	 * Expects the combo's toString value; "" clears the item's ID, and any other value is stored
	 * and resolved through the task's message pack for the label.
	 */
	private void setShortDesMessageID(String newID){
		TaskItem taskItem = getEditingItem();
		if (newID.length() > 0){
			taskItem.setShortDescriptionMsgId(newID);
			String messageText = editorTask.getMessagePack().getValue(newID);
			shortDescMsgIdTextLb.setText("[" + messageText + "]");
		} else {
			taskItem.setShortDescriptionMsgId(null);
		}
	}

	private void setTooltipMessageID(String newID){
		TaskItem taskItem = getEditingItem();
		if (newID.length() > 0){
			taskItem.setToolTipMsgId(newID);
			String messageText = editorTask.getMessagePack().getValue(newID);
			tooltipMsgIdTextLb.setText("[" + messageText + "]");
		} else {
			taskItem.setToolTipMsgId(null);
		}
	}

	/**
	 * Only Class objects are accepted, and a class whose name is already in the table is ignored,
	 * so each class appears at most once.
	 */
	public void addItem(Object obj) {
		if (obj != null && obj instanceof Class) {
			if (!taskItemTb.classAreadyAdded(obj)){
				// The task creates and owns the new item, keyed by the class's fully qualified
				// name.
				TaskItem taskItem = editorTask.createNewEditorTaskItem(((Class)obj).getName());
				taskItemTb.addNewRow(taskItem);
				int rowCount = taskItemTb.getRowCount();
				int rowIdx = rowCount - 1;
				// Selecting the new last row fires valueChanged, which loads the new item into the
				// controls.
				taskItemTb.setRowSelectionInterval(rowIdx, rowIdx);
			}
		}
	}

	/**
	 * A DsImage is stored and previewed; anything else, such as the blank "", clears the image and
	 * restores the default icon.
	 */
	private void setSmallImage(Object obj){
		TaskItem taskItem = getEditingItem();
		if (obj instanceof DsImage){
			taskItem.setSmallImage((DsImage)obj);
			FoundationGUIHelper.showImage(standardLb, ((DsImage)obj).getImage(), FoundationGUIHelper.getStandardIcon());
		} else {
			taskItem.setSmallImage(null);
			standardLb.setIcon(FoundationGUIHelper.getStandardIcon());
		}
	}

	private void setLargeImage(Object obj){
		TaskItem taskItem = getEditingItem();
		if (obj instanceof DsImage){
			taskItem.setLargeImage((DsImage)obj);
			FoundationGUIHelper.showImage(touchScreenLb, ((DsImage)obj).getImage(), FoundationGUIHelper.getTouchScreenIcon());
		} else {
			taskItem.setLargeImage(null);
			touchScreenLb.setIcon(FoundationGUIHelper.getTouchScreenIcon());
		}
	}

	/**
	 * Anything that is not an AccessPrivilege, including the leading null entry, clears privilege
	 * 1.
	 */
	private void setCreateAP(){
		TaskItem taskItem = getEditingItem();
		Object obj = createPrivCombo.getSelectedItem();
		if (obj instanceof AccessPrivilege){
			taskItem.setAccessPrivilege1((AccessPrivilege)obj);
		} else {
			taskItem.setAccessPrivilege1(null);
		}
	}

	private void setUpdateAP(){
		TaskItem taskItem = getEditingItem();
		Object obj = updatePrivCombo.getSelectedItem();
		if (obj instanceof AccessPrivilege){
			taskItem.setAccessPrivilege2((AccessPrivilege)obj);
		} else {
			taskItem.setAccessPrivilege2(null);
		}
	}

	private void setDeleteAP(){
		TaskItem taskItem = getEditingItem();
		Object obj = deletePrivCombo.getSelectedItem();
		if (obj instanceof AccessPrivilege){
			taskItem.setAccessPrivilege3((AccessPrivilege)obj);
		} else {
			taskItem.setAccessPrivilege3(null);
		}
	}

	// PropertyChangeListener Methods
	public void propertyChange(PropertyChangeEvent e) {
	}

	//
	// IEditor Methods
	//
	public Object getObject() {
		return editorTask;
	}

	/**
	 * Rebinds the editor. Listeners are removed from the old task first, and a non-null task
	 * refills the table and panels and resets the item controls. dispatch, objectSaved and
	 * objectRefreshed also call this with the same task to reload it.
	 */
	public void setObject(Object obj) {
		// instanceof is false for null, so the first bind and a bind after deletion skip the
		// removal.
		if (editorTask instanceof EditorTask) {
			editorTask.removePropertyChangeListener(this);
			editorTask.removeClientObjectListener(this);
			editorTask.removeKeyedStatusListener(this);
		}

		editorTask = (EditorTask) obj;
		if (obj != null) {
			// The table is cleared before rows are added, so reloading the same task does not
			// duplicate rows.
			taskItemTb.clearTable();
			Vector taskItemVec = editorTask.getTaskItems();
			if (taskItemVec.size() > 0) {
				for (int i = 0; i < taskItemVec.size(); i++) {
					taskItemTb.addNewRow((TaskItem) taskItemVec.get(i));
				}
			}

			DsMessages mp = editorTask.getMessagePack();
			String shortDesMsgID = editorTask.getShortDescriptionMsgId();
			String tooltipMsgID = editorTask.getToolTipMsgId();
			AccessPrivilege ap = editorTask.getTaskPermittedPrivilege();
			basicConfigPn.populateData(mp, shortDesMsgID, tooltipMsgID, ap);

			DsImage smallImg = editorTask.getSmallImage();
			DsImage largeImg = editorTask.getLargeImage();
            imageConfigPn.populateData(smallImg, largeImg);

            // The item controls are blanked with listeners detached, so no item is written during
            // the reload.
            clearImageCombos();
            clearMessageLabels();
            clearMessageCombos();
            clearPrivilegeCombos();
            clearFilterCombos();
        }

		// Re-adding after the removal above keeps exactly one registration per listener across
		// repeated reloads of the same task.
		if (editorTask instanceof EditorTask) {
			editorTask.addPropertyChangeListener(this);
			editorTask.addClientObjectListener(this);
			editorTask.addKeyedStatusListener(this);
		}
	}

	//
	// IEditEvent Methods
	//
	public void addEventListener(IEditEventListener listener) { m_listeners.add(IEditEventListener.class, listener); }
	/**
	 * Both listener kinds share m_listeners under their own interface key, so lookups by one type
	 * never return the other.
	 */
	public void removeEventListener(IEditEventListener listener) { m_listeners.remove(IEditEventListener.class, listener); }

	//
	// ISelectEvent Methods
	//
	public void addEventListener(ISelectEventListener listener) { m_listeners.add(ISelectEventListener.class, listener); }
	public void removeEventListener(ISelectEventListener listener) { m_listeners.remove(ISelectEventListener.class, listener); }

	/**
	 * Walks the array from the end, so the most recently added listener is notified first.
	 */
	private void invoke(SelectEvent event) {
		EventListener[] listeners = m_listeners.getListeners(ISelectEventListener.class);
		for (int i=listeners.length-1; i >= 0; i--) {
			((ISelectEventListener) listeners[i]).onSelectEvent(event);
		}
	}

    // ClientObjectListener Methods
    public void dispatch(ClientObjectEvent evt) {
        // Events with ID CHILD_ADDED do not cause a reload; every other client object event rebuilds the
        // editor from the same task.
        if (evt.getID() == ClientObjectEvent.CHILD_ADDED) return;

        // Rebinding to the same task rebuilds the table and panels from the task's current state.
        setObject(getObject());
    }

    // KeyedStatusListener Methods
    public void objectSaved(KeyedStatusEvent e) {
        // Saving and refreshing both reload the editor from the task.
        setObject(getObject());
    }

    public void objectRefreshed(KeyedStatusEvent e) {
        setObject(getObject());
    }

    public void objectDeleted(KeyedStatusEvent e) {
        // Unbinds the deleted task by detaching this editor's listeners; the editor then holds no
        // task.
        setObject(null);
    }

	/**
	 * Table cell for column 0. toString returns the class name, which is the text shown in the
	 * cell and what classAreadyAdded compares against.
	 */
	class LocalEditorTaskItem {
		private TaskItem taskItem;

		private LocalEditorTaskItem(TaskItem taskItem) {
			this.taskItem = taskItem;
		}

		public String toString() {
			return taskItem.getClassName();
		}
	}

	/**
	 * Table of task items; each row is built from a TaskItem and edits to the description columns
	 * go straight to that item.
	 */
	class EditorTaskItemTable extends FoundationTaskItemTable {
		EditorTaskItemTable(DefaultTableModel model) {
			super(model);
			// The outer editor listens to row selection, which is what loads an item into the
			// form.
			getSelectionModel().addListSelectionListener(EditorTaskEditor.this);
		}

		/**
		 * Builds a row of wrapper, short description and tooltip; anything that is not a TaskItem
		 * yields null.
		 */
		protected Object[] createNewRow(Object obj) {
			Object[] data = null;
			if (obj instanceof TaskItem) {
				LocalEditorTaskItem editorTaskItem = new LocalEditorTaskItem((TaskItem) obj);
				data = new Object[] {
					editorTaskItem,
					editorTaskItem.taskItem.getShortDescription(),
					editorTaskItem.taskItem.getToolTip()

				};
			}
			return data;
		}

		/**
		 * Needs a selected row; the remove button is enabled only while one is selected. The item
		 * is removed from its parent task before its row is removed from the table.
		 */
		private void removeTaskItemFromEditorTask() {
			DefaultTableModel tableModel = (DefaultTableModel) getModel();
			LocalEditorTaskItem editorTaskItem = (LocalEditorTaskItem) tableModel.getValueAt(getSelectedRow(), 0);
			((Task) editorTaskItem.taskItem.getParent()).removeTaskItem(editorTaskItem.taskItem);
			super.removeRow();
		}

		/**
		 * Column 0, the class name, is read-only; description edits go through setValueAt.
		 */
		public boolean isCellEditable(int row, int col) {
			boolean res = false;
			if (col > 0) res = true;
			return res;
		}

		/**
		 * Column 0 reports the wrapper type; every column except 4 reports String.
		 */
		public Class getColumnClass(int col) {
			switch (col) {
				case 0:
					return LocalEditorTaskItem.class;
				case 4:
					return Integer.class;
				default:
					return String.class;
			}
		}

		/**
		 * Columns 1 and 2 update both the TaskItem and the cell, with null kept as null. Other
		 * columns above 0 are neither stored nor passed on, and column 0 only updates the cell.
		 */
		public void setValueAt(Object obj, int row, int col) {
			if (col > 0) {
				LocalEditorTaskItem editorTaskItem = (LocalEditorTaskItem) super.getValueAt(row, 0);
				if (editorTaskItem == null) return;
				switch (col) {
					case 1:/* for shortDescription */
						String newShortDescription = (obj == null) ? null : obj.toString();
						editorTaskItem.taskItem.setShortDescription(newShortDescription);
						super.setValueAt(obj, row, col);
						break;
					case 2:/* for tooltip */
						String newTooltip = (obj == null) ? null : obj.toString();
						editorTaskItem.taskItem.setToolTip(newTooltip);
						super.setValueAt(obj, row, col);
						break;
				}
			} else {
				super.setValueAt(obj, row, col);
			}
		}

		/**
		 * Column 0 holds LocalEditorTaskItem objects, so this compares the passed class's name
		 * with the class name each wrapper shows.
		 */
		boolean classAreadyAdded(Object clsObj) {
			boolean res = false;
			DefaultTableModel tableModel = (DefaultTableModel) getModel();
			for (int i = 0; i < tableModel.getRowCount(); i++) {
				if (((Class) clsObj).getName().equals(String.valueOf(tableModel.getValueAt(i, 0)))) {
					res = true;
					break;
				}
			}
			return res;
		}

		/**
		 * Returns the wrapper in the selected row, or null when no row is selected.
		 */
		LocalEditorTaskItem getEditingItem() {
			LocalEditorTaskItem editingItem = null;
			int selectedRow = taskItemTb.getSelectedRow();
			if (selectedRow >= 0) {
				editingItem = (LocalEditorTaskItem) taskItemTb.getValueAt(selectedRow, 0);
			}
			return editingItem;
		}

		/**
		 * Clears both message IDs of every row's item, so no item keeps IDs that belong to the
		 * previous pack.
		 */
		private void onMsgPackChanged() {
			int rowCount = this.getRowCount();
			for (int i=0; i < rowCount; i++){
				LocalEditorTaskItem lot = (LocalEditorTaskItem)taskItemTb.getValueAt(i, 0);
				lot.taskItem.setShortDescriptionMsgId(null);
				lot.taskItem.setToolTipMsgId(null);
			}
		}
	}
}
