/*
 * Lets a combo-box string editor gain new entries: it listens to the editor's combo box and, when
 * the add entry is chosen, shows a modal dialog asking for a name. The dialog is built once in the
 * constructor and reused. OK passes the typed name to the editor's newValueAdded and closes the
 * dialog; Cancel or closing the window calls newValueCanceled and closes it.
 */
package com.allevia.compatibility.buildtime.tablehelper;

import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * class to listen to the <new value> selection of a
 * MultipleStringCellEditor
 *
 */
class MultipleStringActionListener implements ActionListener
{
  /**
   * The editor whose combo box fires this listener and which receives the added or cancelled
   * value.
   */
  private final MultipleStringCellEditor typeCellEditor;

  private final JDialog dlgNewTypeDlg;
  private final JTextField txfNewType;

  // Create the OK button
  JButton
  	btnOk = new JButton();

  public MultipleStringActionListener(MultipleStringCellEditor cellEditor, Frame parentFrame)
  {
    typeCellEditor = cellEditor;
    dlgNewTypeDlg = new JDialog(parentFrame,
      "Create a new " + typeCellEditor.COLUMN_NAME, true);
    dlgNewTypeDlg.setLocationRelativeTo(parentFrame);
    // Closing from the window frame goes through doClose just as Cancel does, so the editor always
    // hears of the cancellation.
    dlgNewTypeDlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    dlgNewTypeDlg.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        doClose();
      }
    });

    Container dlgPane = dlgNewTypeDlg.getContentPane();
    JLabel lblLabel = new JLabel("Define a new " + typeCellEditor.COLUMN_NAME + "");
    JLabel lblTypeName = new JLabel("Name:");

    // The default name is "New_" plus the column name, e.g. "New_Type"; nothing resets the field
    // between showings, so a later opening shows the last typed text.
    txfNewType = new JTextField("New_" + typeCellEditor.COLUMN_NAME);
    txfNewType.setSelectionStart(0);

    // One constraints object is reused for every cell, so settings not reassigned, such as ipadx,
    // insets and the horizontal fill, carry over to later rows.
    GridBagConstraints panelConstraints = new GridBagConstraints();

    dlgPane.setLayout(new GridBagLayout());

    // Main label
    panelConstraints.ipadx = 5;
    panelConstraints.insets = new Insets(5, 2, 5, 2);
    panelConstraints.weightx = 0.0;
    panelConstraints.weighty = 0.0;
    panelConstraints.gridwidth = 2;
    panelConstraints.gridx = 0;
    panelConstraints.gridy = 0;
    dlgPane.add(lblLabel, panelConstraints);

    // Type name label
    panelConstraints.weightx = 0.0;
    panelConstraints.weighty = 0.0;
    panelConstraints.gridwidth = 1;
    panelConstraints.gridx = 0;
    panelConstraints.gridy = 1;
    dlgPane.add(lblTypeName, panelConstraints);

    // Edit box for the type name
    panelConstraints.weightx = 1.0;
    panelConstraints.weighty = 0.0;
    panelConstraints.gridwidth = 1;
    panelConstraints.gridx = 1;
    panelConstraints.gridy = 1;
    panelConstraints.fill = GridBagConstraints.HORIZONTAL;
    dlgPane.add(txfNewType,panelConstraints);

    // Button panel
    panelConstraints.weightx = 1.0;
    panelConstraints.weighty = 0.0;
    panelConstraints.gridwidth = 2;
    panelConstraints.gridx = 0;
    panelConstraints.gridy = 2;
    JPanel p = new JPanel();
    FlowLayout flowlayout = new FlowLayout();
        flowlayout.setAlignment(FlowLayout.RIGHT);

        p.setLayout(flowlayout);

        btnOk.setText(UIConstants.okButtonText);
        btnOk.setMnemonic(UIConstants.okButtonMnemonic);
        // As the default button, OK is pressed by Enter in the text field.
        dlgNewTypeDlg.getRootPane().setDefaultButton(btnOk);

        JButton btnClose = new JButton();
        btnClose.setText(UIConstants.cancelButtonText);
        btnClose.setMnemonic(UIConstants.cancelButtonMnemonic);

        UIUtilities.setMaximumWidthToMaximumPreferredWidth(
          new JComponent[] {btnOk, btnClose});

        dlgPane.add(p, panelConstraints);
        p.add(btnOk);
        p.add(btnClose);

    btnOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try
        {
          // A rejected name throws here; the exception is dispatched to the event log and the
          // dialog stays open for another try.
          doOk();
        }
        catch(Exception ex)
        {
          EventLog.dispatchException(ex, this, "MultipleStringActionListener:actionPerformed");
          ex.printStackTrace();
        }
      }
    });
    btnClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doClose();
      }
    });
    dlgNewTypeDlg.pack();
  }

  private void doOk() throws Exception
  {
    // Only a name exactly equal to the column name is refused; empty or duplicate names pass on to
    // newValueAdded, which selects an existing equal entry instead of adding a second one.
    if (txfNewType.getText().equals(typeCellEditor.COLUMN_NAME))
      throw new Exception("Sorry, the name \"" + typeCellEditor.COLUMN_NAME + "\" is reserved. Please choose another one.");
    else
    {
      typeCellEditor.newValueAdded(txfNewType.getText());
      dlgNewTypeDlg.dispose();
    }
  }

  private void doClose()
  {
    typeCellEditor.newValueCanceled();
    dlgNewTypeDlg.dispose();
  }

  public void actionPerformed(ActionEvent evt)
  {
    // Runs on every combo action; only the add entry opens the dialog, and because it is modal,
    // setVisible blocks here until OK or Cancel disposes it.
    if (typeCellEditor.getCellEditorValue() == null)
      return;
    if (dlgNewTypeDlg == null)
      return;
    if (((String)typeCellEditor.getCellEditorValue()).equals(typeCellEditor.ADD_VALUE_STRING))
    {
      dlgNewTypeDlg.getRootPane().setDefaultButton(btnOk);
      dlgNewTypeDlg.setVisible(true);
    }
  }
}
