/*
 * Edits a password property without ever showing it: the label always displays the same fixed
 * mask, and the button opens a password dialog whose confirmed result becomes the value. Only the
 * dialog, not the label, reflects what was entered.
 */
package com.allevia.plantops.property.editor;

import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PasswordPropertyEditor extends EditorSupport implements ActionListener
{
   private JLabel label = new JLabel("**********");
   private JButton button = new JButton("...");

   public PasswordPropertyEditor()
   {
      button.setMargin(BUTTON_MARGIN);
      button.addActionListener(this);

      panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.add(label, BorderLayout.CENTER);
      panel.add(button, BorderLayout.EAST);
   }

   /**
    * This is implemented so that the custom editors will get a nicer font.
    *
    * @param font
    */
   public void setFont(Font font)
   {
      label.setFont(font);
      button.setFont(font);
      panel.setFont(font);
   }

   public void actionPerformed(ActionEvent e)
   {
      Object source = e.getSource();

      if(source instanceof JButton)
      {
         DlgPassword dlgPassword = new DlgPassword(panel);

         // Only a confirmed dialog changes the value, taking the first element of its result; a
         // cancelled one leaves the old value, and either way the dialog is disposed below.
         if (dlgPassword.showDialog())
            setValue(dlgPassword.getResult()[0]);

         dlgPassword.dispose();
      }
   }

   /**
    * Styles 0 to 3 pick a border for the label; any other number leaves the border as it is but is
    * still stored in borderStyle.
    */
   public void setBorderStyle(int style)
   {
      JLabel jComp = label;

      switch (style)
      {
         case 0:
            jComp.setBorder(UIConstants.noneBorder);

            break;

         case 1:
            jComp.setBorder(UIConstants.singleBorder);

            break;

         case 2:
            jComp.setBorder(UIConstants.fixed3dBorder);

            break;

         case 3:
            jComp.setBorder(UIConstants.raised3dBorder);

            break;

         default:
            // leave the border unchanged
            break;
      }

      this.borderStyle = style;
   }
}
