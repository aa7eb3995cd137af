/*
 * Modal Swing dialog that shows one live data item's ID, data type, active flag, default value and
 * validity time, and returns the edited values as an array. The public constructor builds the form
 * and then fills it from the item. The caller then calls showDialog, which blocks until the dialog
 * is hidden, and reads getResult when it returned true. The rc field is the only state shared
 * between the button handlers and showDialog.
 */
package com.talvaria.compatibility.ui.livedata;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class DlgEditItem extends JBaseDialog {
  /**
   * Outcome read by showDialog: only the OK path through close(true) sets it to true, and closing
   * the window hides the dialog without changing it.
   */
  boolean rc = false;
  JTextField edItemID = new JTextField();
  JComboBox cbDatatype = new JComboBox(DlgAddItems.DATATYPES);
  JCheckBox cbActive = new JCheckBox();
  JTextField edDefaultValue = new JTextField();
  JTextField edValidityTime = new JTextField();
  JButton btnOK = new JButton();
  JButton btnCancel = new JButton();

  public DlgEditItem(Component parent, LiveDataItem livedataItem) {
	// The owner is the component itself if it is a Frame, otherwise its nearest Frame ancestor, or
	// null when it has none; the dialog always opens modal.
	this(parent instanceof Frame ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(java.awt.Frame.class, parent), true);
	// Runs after the private constructor has laid out the form, so the values go into components
	// that already exist.
	setValues(livedataItem);
  }

  private DlgEditItem(Frame frame, boolean modal) {
	super(frame, modal);
	
	initForm();
	UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[]{btnOK, btnCancel});
	setLocationRelativeTo(frame);
  }

  private void setValues(LiveDataItem livedataItem) {
	if (livedataItem != null) {
	  // A "NATIVE" type becomes null, so no combo entry is matched and the combo box keeps its
	  // initial selection, the first DATATYPES entry.
	  String type = "NATIVE".equals(livedataItem.getType()) ? null : livedataItem.getType();
	  Object defaultValue = livedataItem.getDefaultValue();
	  edItemID.setText(livedataItem.getName());
	  if (type instanceof String) {
		for (int i = 0; i < DlgAddItems.DATATYPES.length; i++) {
		  if (type.equals(DlgAddItems.DATATYPES[i].type)) {
			cbDatatype.setSelectedIndex(i);
			break;
		  }
		}
	  }
	  cbActive.setSelected(livedataItem.isActive());
	  // A null default value clears the field instead of showing the text "null".
	  edDefaultValue.setText(defaultValue != null ? defaultValue.toString() : null);
	  edValidityTime.setText(String.valueOf(livedataItem.getValidityTime()));
	}
  }

  /**
   * Returns five values in fixed order: ID text, the selected ItemType's type, the active flag as
   * a Boolean, the default value text, and the validity time as an Integer. An empty field gives
   * null. A non-numeric entry such as "30s" is logged through EventLog and also gives null instead
   * of throwing, while "30" gives 30.
   */
  public Object[] getResult() throws Exception {
	Integer validityTime = null;
	if (edValidityTime.getText()!=null && edValidityTime.getText().length() > 0) {
	  try {
		validityTime = new Integer(edValidityTime.getText());
	  }
	  catch (Exception e) {
		EventLog.logException(e, this, "getResult("+edValidityTime.getText()+")");
	  }
	}
	return new Object[]{
		edItemID.getText(), 
		((DlgAddItems.ItemType)cbDatatype.getSelectedItem()).getType(), 
		cbActive.isSelected() ? Boolean.TRUE : Boolean.FALSE,
        edDefaultValue.getText(),
		validityTime
	  };
  }

  public boolean showDialog() {
	// show() blocks on this modal dialog until a handler hides it, so rc is read only after the
	// user has chosen.
	show();
	return rc;
  }

  private void close(boolean ret) {
	rc = ret;
	_windowClosing();
  }

  private void _windowClosing() {
	setVisible(false);
  }

  /**
   * Column 1, the input column, gets weightx 1.0 so it takes all the spare width. Every other
   * column gets an 8 pixel right inset between label and field. For example, cell (row 3, col 0)
   * gets gridx 0, gridy 3 and the inset.
   */
  private GridBagConstraints[][] getGridBagConstraints(Component[][] exampleComponents) {
	GridBagConstraints[][] ret = new GridBagConstraints[exampleComponents.length][];
	for (int row = 0; row < exampleComponents.length; row++) {
	    ret[row] = new GridBagConstraints[exampleComponents[row].length];
	    for (int col = 0; col < exampleComponents[row].length; col++) {
	      ret[row][col] = new GridBagConstraints();
	      ret[row][col].fill = GridBagConstraints.HORIZONTAL;
	      ret[row][col].gridx = col;
	      ret[row][col].gridy = row;
	      if (col == 1) {
	        ret[row][col].weightx = 1.0;
	      }
	      else {
	        ret[row][col].insets = new Insets(0, 0, 0, 8);
	      }
	      ret[row][col].weighty = 1.0;
	    }
	}
	return ret;
  }

  private void initForm() {
	// Buttons
	btnOK.setText(UIConstants.okButtonText);
	btnOK.setMnemonic(UIConstants.okButtonMnemonic);
	btnOK.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
		close(true);
	  }
	});
	btnCancel.setText(UIConstants.cancelButtonText);
	btnCancel.setMnemonic(UIConstants.cancelButtonMnemonic);
	btnCancel.addActionListener(new ActionListener() {
	  public void actionPerformed(ActionEvent e) {
		close(false);
	  }
	});
	// Buttons Panel
	JPanel pnlButtons = new JPanel();
	pnlButtons.setLayout(new BoxLayout(pnlButtons, BoxLayout.Y_AXIS));
	pnlButtons.add(btnOK);
	pnlButtons.add(Box.createRigidArea(new Dimension(0, 8)));
	pnlButtons.add(btnCancel);
	// Fields panel
	Component[][] exampleComponents = {
		{ new JLabel("Item ID:", JLabel.RIGHT), edItemID },
		{ new JLabel("Data Type:", JLabel.RIGHT), cbDatatype },
		{ new JLabel("Active:", JLabel.RIGHT), cbActive },
		{ new JLabel("Default Value:", JLabel.RIGHT), edDefaultValue },
		{ new JLabel("Validity Time:", JLabel.RIGHT), edValidityTime }
	};
	GridBagConstraints[][] constraints = getGridBagConstraints(exampleComponents);
	
	JPanel pnlFields = new JPanel();
	pnlFields.setLayout(new GridBagLayout());
	
	for (int row = 0; row < exampleComponents.length; row++) {
	  for (int col = 0; col < exampleComponents[row].length; col++) {
		pnlFields.add(exampleComponents[row][col],	constraints[row][col]);
	  }
	}
	
	// main panel
	JPanel pnlMain = new JPanel();
	pnlMain.setLayout(new BorderLayout(11, 0));
	pnlMain.add(pnlFields, BorderLayout.CENTER);
	pnlMain.add(pnlButtons, BorderLayout.EAST);
	pnlMain.setBorder(UIConstants.dialogBorder);
	
	getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
	getContentPane().add(pnlMain);
	// Pressing Enter triggers OK, so it commits with rc set to true.
	getRootPane().setDefaultButton(btnOK);
	
	setTitle("Edit Item");
	setVisible(false);
	setSize(343, 212);
	addWindowListener(new java.awt.event.WindowAdapter() {
	  public void windowClosing(WindowEvent e) {
		_windowClosing();
	  }
	});
  }

  /**
   * Hook that behaves like Cancel, leaving rc false.
   */
  protected void closeDialog() {
    close(false);
  }
}
