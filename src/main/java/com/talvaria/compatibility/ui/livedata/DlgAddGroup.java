/*
 * Modal dialog that edits a live data group's name, update rate, active flag, callback function
 * names and auto-acknowledge settings for the data change, read complete and write complete
 * events. A public constructor fills the controls, either from plain values or from an existing
 * LiveDataGroup. showDialog then blocks until OK, Cancel or a window close hides the dialog, and
 * returns whether OK was accepted. After a true result the caller copies the edited values back
 * with getResult. OK is accepted only when the update rate lies in 1..60000, and setButtonState
 * keeps each auto-acknowledge item and value control enabled only while its checkbox is ticked.
 */
package com.talvaria.compatibility.ui.livedata;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.exceptions.AlleviaException;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;
import com.talvaria.livedata.FTException;
import com.talvaria.livedata.LiveDataGroup;
import com.talvaria.livedata.LiveDataItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Dialog to edit the settings of a live data group.
 */
public class DlgAddGroup extends JBaseDialog
{
	/**
	 * Fills only the general fields, so the three auto-acknowledge item combos keep empty models
	 * and the event fields stay blank. The int rate is boxed because the formatted field holds an
	 * Object value.
	 */
	public DlgAddGroup(Component parent, String title, String groupName, int updateRate, boolean active)
	{
		// A parent that is not a Frame is replaced by its nearest enclosing Frame, which is null
		// when there is none. The dialog is always modal.
		this((parent instanceof Frame) ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent), title, true);
		
		edName.setText(groupName);
		edUpdateRate.setValue(new Integer(updateRate));
		cbActive.setSelected(active);

		// The auto-acknowledge checkboxes start unticked and fire no item event here, so this call
		// is what disables their item and value controls.
		setButtonState();
	}

	public DlgAddGroup(Component parent, String title, LiveDataGroup group)
	{
		this((parent instanceof Frame) ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent), title, true);

		setValues(group);

		// Syncs the enabled state after loading, because setSelected fires no item event when a
		// checkbox is already in the loaded state.
		setButtonState();
	}
	
	/**
	 * Shared setup for both public constructors: it builds the layout, equalizes the button
	 * widths, then centers the dialog on the parent, or on the screen when the parent is null.
	 */
	private DlgAddGroup(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);

		initForm();
	
		// make all buttons the same width
		UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[]{btnOK, btnCancel});

		// Runs after initForm has fixed the 575x355 size, since centering uses the current size.
		setLocationRelativeTo(parent);
	}

	/**
	 * Loads every control from group and fills the three auto-acknowledge item combos with the
	 * names of the group's items.
	 */
	private void setValues(LiveDataGroup group)
	{
		LiveDataItem[] itemArray = group.getItems().getItems();
		
		// One slot more than the item count. For example, 3 items give a length of 4, and indices
		// 1..3 map to items 0..2. A null item array gives just the blank slot.
		String[] aItemList = new String[1 + (itemArray != null ? itemArray.length : 0)];
		// The leading null entry lets the user pick no item, which getText(JComboBox) turns back
		// into null.
		aItemList[0] = null;
		for (int i = 1; i < aItemList.length; i++)
		{
			LiveDataItem item = itemArray[i-1];
			aItemList[i] = item.getName();
		}

		// Each combo gets its own model over the same array, so each keeps its own selection.
		cbAutoAckDataChangeItem.setModel(new DefaultComboBoxModel(aItemList));
		cbAutoAckReadCompleteItem.setModel(new DefaultComboBoxModel(aItemList));
		cbAutoAckWriteCompleteItem.setModel(new DefaultComboBoxModel(aItemList));

		edName.setText(group.getName());
		edUpdateRate.setValue(new Integer(group.getUpdateRate()));
		cbActive.setSelected(group.isActive());
		cbFullGroupDataChange.setSelected(group.isFullGroupDataChange());
		edDataChange.setText(group.getDataChangeFunctionName());
		edReadComplete.setText(group.getReadCompleteFunctionName());
		edWriteComplete.setText(group.getWriteCompleteFunctionName());
		cbAutoAckDataChange.setSelected(group.isAutoAcknowledgeDataChange());
		// The combos are editable, so a stored name that is not among the listed items can still
		// be selected.
		cbAutoAckDataChangeItem.setSelectedItem(group.getAutoAcknowledgeDataChangeItem());
		edAutoAckDataChangeValue.setText(group.getAutoAcknowledgeDataChangeValue());
		cbAutoAckReadComplete.setSelected(group.isAutoAcknowledgeReadComplete());
		cbAutoAckReadCompleteItem.setSelectedItem(group.getAutoAcknowledgeReadCompleteItem());
		edAutoAckReadCompleteValue.setText(group.getAutoAcknowledgeReadCompleteValue());
		cbAutoAckWriteComplete.setSelected(group.isAutoAcknowledgeWriteComplete());
		cbAutoAckWriteCompleteItem.setSelectedItem(group.getAutoAcknowledgeWriteCompleteItem());
		edAutoAckWriteCompleteValue.setText(group.getAutoAcknowledgeWriteCompleteValue());
	}

	public String getName()
	{
		// Trimmed name text, or null when the field is blank.
		return getText(edName);
	}
	
	/**
	 * Copies every control back into group. Blank text fields and blank combo entries are stored
	 * as null.
	 */
	public void getResult(LiveDataGroup group) throws FTException
	{
		group.setName(getText(edName));	

		// If the value is null or not a Number, the group keeps its current update rate.
		if (edUpdateRate.getValue() instanceof Number)
			group.setUpdateRate(((Number)edUpdateRate.getValue()).intValue());

		group.setActive(cbActive.isSelected());

		group.setFullGroupDataChange(cbFullGroupDataChange.isSelected());

		group.setDataChangeFunctionName(getText(edDataChange));
		group.setReadCompleteFunctionName(getText(edReadComplete));
		group.setWriteCompleteFunctionName(getText(edWriteComplete));

		group.setAutoAcknowledgeDataChange(cbAutoAckDataChange.isSelected());
		group.setAutoAcknowledgeDataChangeItem(getText(cbAutoAckDataChangeItem));
		group.setAutoAcknowledgeDataChangeValue(getText(edAutoAckDataChangeValue));

		group.setAutoAcknowledgeReadComplete(cbAutoAckReadComplete.isSelected());
		group.setAutoAcknowledgeReadCompleteItem(getText(cbAutoAckReadCompleteItem));
		group.setAutoAcknowledgeReadCompleteValue(getText(edAutoAckReadCompleteValue));

		group.setAutoAcknowledgeWriteComplete(cbAutoAckWriteComplete.isSelected());
		group.setAutoAcknowledgeWriteCompleteItem(getText(cbAutoAckWriteCompleteItem));
		group.setAutoAcknowledgeWriteCompleteValue(getText(edAutoAckWriteCompleteValue));
	}
	
	/**
	 * show() blocks until the modal dialog is hidden by close or by the window listener, after
	 * which rc holds the outcome.
	 */
	public boolean showDialog()
	{
		show();
		return rc;
	}
	
	/**
	 * Only OK is validated; Cancel always closes. For example, a rate of 0 or an empty field
	 * (value null, read as 0) is rejected, 60000 is accepted, and 60001 is rejected.
	 */
	private void close(boolean rc)
	{
		if (rc) //OK
			try
			{
				Number number0 = (edUpdateRate.getValue() instanceof Number) ? (Number)edUpdateRate.getValue() : null;
				int nUpdateRate = (number0 != null) ? number0.intValue() : 0;
				// The exception goes straight to the catch below, which reports it through
				// EventLog and returns before rc is set, leaving the dialog open with focus on the
				// rate field.
				if ((nUpdateRate < 1) || (nUpdateRate > 60000))
					throw new AlleviaException("Please enter an integer between 1 and 60,000."); 
			}
			catch (Exception e)
			{
				EventLog.dispatchException(e, this, "close(" + rc + ")");
				edUpdateRate.requestFocus();
				return;
			}

		// rc is stored before hiding so that showDialog, which returns once the dialog is hidden,
		// reads the new value.
		this.rc = rc;
		_windowClosing();
	}
	
	/**
	 * Hides without touching rc, so a close from the window frame makes showDialog return the last
	 * rc, which is false on a first showing.
	 */
	private void _windowClosing()
	{
		setVisible(false);
	}

	/**
	 * Trims the text and returns null for empty or whitespace-only input. For example, "  abc "
	 * gives "abc" and "   " gives null.
	 */
	private String getText(JTextField textField)
	{
		String str = textField.getText();
		if (str != null)
			str = str.trim();
		return (str != null && str.length() > 0) ? str : null;
	}
	
	/**
	 * Same rule for a combo's selected item. The cast holds because the model holds String names
	 * or null, and the editable combo yields the typed text.
	 */
	private String getText(JComboBox comboBox)
	{
		String str = (String)comboBox.getSelectedItem();
		if (str != null)
			str = str.trim();
		return (str != null && str.length() > 0) ? str : null;
	}

	/**
	 * Each auto-acknowledge checkbox gates its item combo and value field. This runs from the item
	 * listeners and from the constructors.
	 */
	private void setButtonState()
	{
		cbAutoAckDataChangeItem.setEnabled(cbAutoAckDataChange.isSelected());
		edAutoAckDataChangeValue.setEnabled(cbAutoAckDataChange.isSelected());

		cbAutoAckReadCompleteItem.setEnabled(cbAutoAckReadComplete.isSelected());
		edAutoAckReadCompleteValue.setEnabled(cbAutoAckReadComplete.isSelected());

		cbAutoAckWriteCompleteItem.setEnabled(cbAutoAckWriteComplete.isSelected());
		edAutoAckWriteCompleteValue.setEnabled(cbAutoAckWriteComplete.isSelected());
	}
	
	/**
	 * Builds one constraint per component of a two-column grid, where row i and column j map to
	 * gridy i and gridx j.
	 */
	private GridBagConstraints[][] getGridBagConstraints(Component[][] aComponent)
	{
		GridBagConstraints[][] aGridBagConstraints = new GridBagConstraints[aComponent.length][];
		
		for (int i = 0; i < aComponent.length; i++)
		{
			aGridBagConstraints[i] = new GridBagConstraints[aComponent[i].length];
			
			for (int j = 0; j < aComponent[i].length; j++)
			{
				aGridBagConstraints[i][j] = new GridBagConstraints();
				aGridBagConstraints[i][j].fill = GridBagConstraints.HORIZONTAL;
				aGridBagConstraints[i][j].gridx = j;
				aGridBagConstraints[i][j].gridy = i;
				// Column 1, the editor, takes all extra width. Other columns, the labels, get an
				// 8-pixel right gap instead.
				if (j == 1)
					aGridBagConstraints[i][j].weightx = 1.0;
				else
					aGridBagConstraints[i][j].insets = new Insets(0, 0, 0, 8);
				// Every cell has equal vertical weight, so spare height is spread evenly between
				// rows.
				aGridBagConstraints[i][j].weighty = 1.0;
			}
		}
		
		return aGridBagConstraints;
	}
	
	/**
	 * Lays out a general panel on top, a tab per event below it, and the OK/Cancel column on the
	 * right.
	 */
	private void initForm()
	{
		JPanel panelGeneral;
		JPanel panelDataChange;
		JPanel panelReadComplete;
		JPanel panelWriteComplete;

		// buttonOK
		{
			btnOK.setText(UIConstants.okButtonText);
			btnOK.setMnemonic(UIConstants.okButtonMnemonic);
			btnOK.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// OK goes through the validation in close(true) and may leave the dialog open.
					close(true);
				}
			});		
		}
		
		// buttonCancel
		{
			btnCancel.setText(UIConstants.cancelButtonText);
			btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
			btnCancel.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					close(false);
				}
			});
		}
		
		JPanel panelButtons = new JPanel();
		{
			panelButtons.setLayout(new BoxLayout(panelButtons, BoxLayout.Y_AXIS));
			panelButtons.add(btnOK);
			panelButtons.add(Box.createRigidArea(new Dimension(0, 8)));
			panelButtons.add(btnCancel);
		}
		
		// General Info Panel
		{
		  // Each auto-acknowledge checkbox reruns setButtonState when toggled, so its item and
		  // value controls follow it.
		  cbAutoAckDataChange.addItemListener(
		  new ItemListener()
		  {
		  	public void itemStateChanged(ItemEvent e)
		  	{
		  		setButtonState();
		  	}
		  });

		  // Editable so that an item name can be typed as well as picked.
		  cbAutoAckDataChangeItem.setEditable(true);

		  cbAutoAckReadComplete.addItemListener(
		  new ItemListener()
		  {
		  	public void itemStateChanged(ItemEvent e)
		  	{
		  		setButtonState();
		  	}
		  });

		  cbAutoAckReadCompleteItem.setEditable(true);

		  cbAutoAckWriteComplete.addItemListener(
		  new ItemListener()
		  {
		  	public void itemStateChanged(ItemEvent e)
		  	{
		  		setButtonState();
		  	}
		  });

		  cbAutoAckWriteCompleteItem.setEditable(true);

			Component[][] aComponent = new Component[][]
				{
					{new JLabel("Name:", SwingConstants.RIGHT), edName},
					{new JLabel("Update Rate:", SwingConstants.RIGHT), edUpdateRate},
					{new JLabel("Active:", SwingConstants.RIGHT), cbActive},
				};
			GridBagConstraints[][] aGridBagConstraints = getGridBagConstraints(aComponent);
			
			JPanel panel = new JPanel();
			panel.setLayout(new GridBagLayout());
			// Only the height of 95 matters here, because as the NORTH child the panel is
			// stretched to the full width.
			panel.setPreferredSize(new Dimension(0, 95));
			for (int i = 0; i < aComponent.length; i++)
				for (int j = 0; j < aComponent[i].length; j++)
					panel.add(aComponent[i][j], aGridBagConstraints[i][j]);

			panelGeneral = panel;
		}
		
		// Data Change Panel
		{
			Component[][] aComponent = new Component[][]
				{
					{new JLabel("Data Change Function:", SwingConstants.RIGHT), edDataChange},
					{new JLabel("Auto Acknowledge:", SwingConstants.RIGHT), cbAutoAckDataChange},
					{new JLabel("Auto Acknowledge Item:", SwingConstants.RIGHT), cbAutoAckDataChangeItem},
					{new JLabel("Auto Acknowledge Value:", SwingConstants.RIGHT), edAutoAckDataChangeValue},
					{new JLabel("Full Group Data Change:", SwingConstants.RIGHT), cbFullGroupDataChange},
				};
			GridBagConstraints[][] aGridBagConstraints = getGridBagConstraints(aComponent);
			
			JPanel panel = new JPanel();
			panel.setLayout(new GridBagLayout());
			panel.setBorder(UIConstants.dialogBorder);
			for (int i = 0; i < aComponent.length; i++)
				for (int j = 0; j < aComponent[i].length; j++)
					panel.add(aComponent[i][j], aGridBagConstraints[i][j]);

			panelDataChange = panel;
		}
		
		// Read Complete Panel
		{
			Component[][] aComponent = new Component[][]
				{
					{new JLabel("Read Complete Function:", SwingConstants.RIGHT), edReadComplete},
					{new JLabel("Auto Acknowledge:", SwingConstants.RIGHT), cbAutoAckReadComplete},
					{new JLabel("Auto Acknowledge Item:", SwingConstants.RIGHT), cbAutoAckReadCompleteItem},
					{new JLabel("Auto Acknowledge Value:", SwingConstants.RIGHT), edAutoAckReadCompleteValue},
				};
			GridBagConstraints[][] aGridBagConstraints = getGridBagConstraints(aComponent);
			
			JPanel panel = new JPanel();
			panel.setLayout(new GridBagLayout());
			panel.setBorder(UIConstants.dialogBorder);
			for (int i = 0; i < aComponent.length; i++)
				for (int j = 0; j < aComponent[i].length; j++)
					panel.add(aComponent[i][j], aGridBagConstraints[i][j]);

			panelReadComplete = panel;
		}
		
		// Write Complete Panel
		{
			Component[][] aComponent = new Component[][]
				{
					{new JLabel("Write Complete Function:", SwingConstants.RIGHT), edWriteComplete},
					{new JLabel("Auto Acknowledge:", SwingConstants.RIGHT), cbAutoAckWriteComplete},
					{new JLabel("Auto Acknowledge Item:", SwingConstants.RIGHT), cbAutoAckWriteCompleteItem},
					{new JLabel("Auto Acknowledge Value:", SwingConstants.RIGHT), edAutoAckWriteCompleteValue},
				};
			GridBagConstraints[][] aGridBagConstraints = getGridBagConstraints(aComponent);
			
			JPanel panel = new JPanel();
			panel.setLayout(new GridBagLayout());
			panel.setBorder(UIConstants.dialogBorder);
			for (int i = 0; i < aComponent.length; i++)
				for (int j = 0; j < aComponent[i].length; j++)
					panel.add(aComponent[i][j], aGridBagConstraints[i][j]);

			panelWriteComplete = panel;
		}
		
		JTabbedPane tabbedPane = new JTabbedPane();
		{
			tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
			tabbedPane.add(panelDataChange, "Data Change");
			tabbedPane.add(panelReadComplete, "Read Complete");
			tabbedPane.add(panelWriteComplete, "Write Complete");
		}
		
		JPanel panelTabbedPaneContainer = new JPanel();
		{
			panelTabbedPaneContainer.setLayout(new BorderLayout());
			panelTabbedPaneContainer.add(panelGeneral, BorderLayout.NORTH);
			panelTabbedPaneContainer.add(tabbedPane, BorderLayout.CENTER);
		}
		
		JPanel panelMain = new JPanel();
		{
			panelMain.setLayout(new BorderLayout(11, 0));
			panelMain.add(panelTabbedPaneContainer, BorderLayout.CENTER);
			panelMain.add(panelButtons, BorderLayout.EAST);
			panelMain.setBorder(UIConstants.dialogBorder);
		}
		
		// main dialog
		{
			getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
			getContentPane().add(panelMain);
			// Enter triggers OK, which runs the same validation as a click.
			getRootPane().setDefaultButton(btnOK);
			setVisible(false);
			setSize(575, 355);
			addWindowListener(
			new WindowAdapter()
			{
				public void windowClosing (WindowEvent e)
				{
					_windowClosing();
				}
			});
		}
	}

	/**
	 * Routes this hook to the Cancel path, so rc becomes false.
	 */
	protected void closeDialog()
	{
		close(false);
	}
	
	/**
	 * Outcome read by showDialog; it is true only after OK passed validation.
	 */
	boolean rc = false;

	JTextField edName = new JTextField();
	/**
	 * Integer-only formatter. Its value is a Number once committed, which both close and getResult
	 * check.
	 */
	JFormattedTextField edUpdateRate = new JFormattedTextField(NumberFormat.getIntegerInstance());
	JCheckBox cbActive = new JCheckBox();
	JCheckBox cbFullGroupDataChange = new JCheckBox();

	JTextField edDataChange = new JTextField();
	JTextField edReadComplete = new JTextField();
	JTextField edWriteComplete = new JTextField();

	JCheckBox cbAutoAckDataChange = new JCheckBox();
	/**
	 * Holds a blank entry plus the group's item names when the dialog is built from a
	 * LiveDataGroup.
	 */
	JComboBox cbAutoAckDataChangeItem = new JComboBox();
	JTextField edAutoAckDataChangeValue = new JTextField();

	JCheckBox cbAutoAckReadComplete = new JCheckBox();
	JComboBox cbAutoAckReadCompleteItem = new JComboBox();
	JTextField edAutoAckReadCompleteValue = new JTextField();

	JCheckBox cbAutoAckWriteComplete = new JCheckBox();
	JComboBox cbAutoAckWriteCompleteItem = new JComboBox();
	JTextField edAutoAckWriteCompleteValue = new JTextField();

	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();
}
