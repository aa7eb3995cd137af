package com.allevia.compatibility.diff;

import com.allevia.compatibility.client.DeAnzaForm;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Class used to select Forms for comparison
 */
public class FormsSelection
{

   /**
    * Function used to display the Form selection Dialog.
    * @param parent parent Component (needed as reference for layout)
    */
   public static JPanel showFormSelectionDialog(Component parent) 
   {
      // The Form manager comes from the default server; the cast in
      // FormChooserControl.getRevisions relies on this.
      final ChooserControl chooser = new FormChooserControl(ServerImpl.getDefaultServer().getFormManager());
      chooser.addAncestorListener(new AncestorListener()
      {
         public void ancestorAdded(AncestorEvent ancestorEvent)
         {
            // Deferred so the option pane has already wrapped the chooser in its JDialog before
            // the lookup.
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  JDialog frame = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, chooser);
                  // Option-pane dialogs are not resizable by default; null means there is no
                  // dialog ancestor.
                  if (frame != null) frame.setResizable(true);
               }
            });
         }
         public void ancestorMoved(AncestorEvent ancestorEvent) {}
         public void ancestorRemoved(AncestorEvent ancestorEvent) {}
      });
      // Modal and blocking; anything other than OK, including closing the window, ends with null.
      int ret = JOptionPane.showOptionDialog(
         parent,chooser,"Form Compare Selection Dialog",
         JOptionPane.OK_CANCEL_OPTION,JOptionPane.PLAIN_MESSAGE,null,null,null);
      if (ret == JOptionPane.OK_OPTION) return showDiff(parent, chooser.getLeft(), chooser.getRight());
      return null;
   }

   /**
    * Function used to actually produce the Form difference on
    * both sources passed as arguments.
    * @param parent parent Component (needed as reference for layout)
    * @param left Left DeAnzaForm (or list of DeAnzaForms)
    * @param right Right DeAnzaForm (or list of DeAnzaForms)
    */
   protected static JPanel showDiff(Component parent, Object left, Object right)
   {
      // A single form is wrapped in a one-element list so mixed selections go to the list
      // comparison.
      if (left instanceof List && right instanceof DeAnzaForm)
      {
         List rightList = new Vector(1);
         rightList.add(right);
         right = rightList;
      }
      else if (left instanceof DeAnzaForm && right instanceof List)
      {
         List leftList = new Vector(1);
         leftList.add(left);
         left = leftList;
      }
      // Both sides single forms give a field-level diff; unmatched types return null.
      if ((left instanceof DeAnzaForm) && (right instanceof DeAnzaForm))
      {
         // Wait cursor while the diff is built; an exception would skip the reset.
         parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         FormDiff dialog = new FormDiff((DeAnzaForm)left,(DeAnzaForm)right);
         parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         // Blocks until OK closes the modal dialog.
         FormsSelection.createDialog(parent,"Form Comparison",dialog).show();
         return dialog;
      }
      else if ((left instanceof List) && (right instanceof List))
      {
         parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         ListDiff dialog = new ListDiff((List)left,(List)right);
         parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         FormsSelection.createDialog(parent,"List Comparison",dialog).show();
         return dialog;
      }
      return null;
   }

   /**
    * Utility function used to create the diff dialogs with their OK
    * button.
    * @param parent parent component.
    * @param title title to display in the dialog.
    * @param diff Diff object to be displayed in the dialog.
    */
   private static JDialog createDialog(Component parent, String title, JPanel diff)
   {
      // Find a Frame owner for the modal dialog
      final Frame owner = (parent instanceof Frame) ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class,parent); 
      // Modal; the owner is null when the parent has no Frame ancestor.
      final JDialog dialog = new JDialog(owner,title,true);
      dialog.setResizable(true);
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      String title2 = UIConstants.okButtonText;
      JButton okButton = new JButton(title2);
      ActionListener listener = new ActionListener() 
      {
         public void actionPerformed(ActionEvent e) 
         {
            dialog.setVisible(false); 
            dialog.dispose();
         }
      };
      okButton.addActionListener(listener);
      buttonPanel.add(okButton);
      dialog.getContentPane().setLayout(new BorderLayout());
      dialog.getContentPane().add(diff, BorderLayout.CENTER);
      dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
      // Packed before centring so getSize reflects the content.
      dialog.pack();
      dialog.validate();
      Toolkit tk = Toolkit.getDefaultToolkit();
      Dimension d = tk.getScreenSize();
      Dimension s = dialog.getSize();
      int x = (d.width - s.width) / 2;
      int y = (d.height - s.height) / 2;
      // Negative offsets from an oversized dialog are clamped to 0, e.g. a screen height of 768
      // and a dialog height of 900 give y = -66, which becomes 0.
      dialog.setLocation((x < 0) ? 0 : x, (y < 0) ? 0 : y);
      return dialog;
   }

}
