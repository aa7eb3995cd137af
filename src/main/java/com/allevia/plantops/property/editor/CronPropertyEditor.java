/*
 * Edits a string value through a text field with a "..." button beside it. The button opens
 * DlgCron on the field's current text, and a confirmed result is written back into the field and
 * stored. The listener registration methods forward to the text field only, so typing is reported
 * but the button is not.
 */
package com.allevia.plantops.property.editor;

import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

public class CronPropertyEditor extends EditorSupport implements ActionListener {

  
  private JTextField edCron;
  private JButton button;

  public CronPropertyEditor() {
    edCron = new JTextField();
    
    button = new JButton("...");
    button.setMargin(EditorSupport.BUTTON_MARGIN);
    button.addActionListener(this);


    panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.add(edCron, BorderLayout.CENTER);
    panel.add(button, BorderLayout.EAST);
    
  }

  public void setFont(Font f) {
    edCron.setFont(f);
    button.setFont(f);
    panel.setFont(f);
  }

  /**
   * This editor registers itself only on the button. A cancelled dialog leaves both the field and
   * the stored value unchanged, and the dialog is disposed either way.
   */
  public void actionPerformed(ActionEvent ev) {
    if( (ev.getSource() instanceof JButton) ) {
      // The dialog is parented to the editor panel and starts from whatever is currently typed,
      // not from the last stored value.
      DlgCron dlg = new DlgCron(panel, edCron.getText(), getServer());
      if (dlg.showDialog()) {
        String sv = dlg.getObject();
        edCron.setText(sv);
        setValue(sv);
      }
      dlg.dispose();
    }
  }

  public void setValue(Object val) {
    super.setValue(val);
    // A null value shows as an empty field.
    edCron.setText(val!=null ? val.toString() : "");
  }

  /**
   * This reads the live field text rather than the stored value, so typed edits are returned even
   * without setValue, and an empty field yields "" rather than null.
   */
  public Object getValue() {
    return new String(edCron.getText());
  }

  public void addMouseListener(MouseListener ml) {
    edCron.addMouseListener(ml);
  }

  public void addKeyListener(KeyListener kl) {
    edCron.addKeyListener(kl);
  }

  public void addFocusListener(FocusListener fl) {
    edCron.addFocusListener(fl);
  }
  
  public void addDocumentListener(DocumentListener dl) {
    edCron.getDocument().addDocumentListener(dl);
  }

  /**
   * Style codes 0 to 3 select none, single, fixed 3D and raised 3D borders. Any other code leaves
   * the border as it is but is still recorded in borderStyle.
   */
  public void setBorderStyle(int style) {
    switch (style) {
      case 0:
        edCron.setBorder(UIConstants.noneBorder);
        break;
      case 1:
        edCron.setBorder(UIConstants.singleBorder);
        break;
      case 2:
        edCron.setBorder(UIConstants.fixed3dBorder);
        break;
      case 3:
        edCron.setBorder(UIConstants.raised3dBorder);
        break;
    }
    borderStyle = style;
  }
}
