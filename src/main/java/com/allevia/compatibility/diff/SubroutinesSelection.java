package com.allevia.compatibility.diff;

import com.allevia.compatibility.client.Subroutine;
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
 * Class used to select Subroutines for comparison
 */
public class SubroutinesSelection
{

   /**
    * Function used to display the Subroutine selection Dialog.
    * @param parent parent Component (needed as reference for layout)
    */
   public static JPanel showSubroutineSelectionDialog(Component parent) 
   {
      // The cast in SubroutineChooserControl.getRevisions relies on this manager type.
      final ChooserControl chooser = new SubroutineChooserControl(ServerImpl.getDefaultServer().getSubroutineManager());
      chooser.addAncestorListener(new AncestorListener()
      {
         public void ancestorAdded(AncestorEvent ancestorEvent)
         {
            // Runs after the option pane has created its dialog, so the ancestor lookup can
            // succeed.
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  JDialog frame = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, chooser);
                  // Makes the option-pane dialog resizable; skipped if there is no JDialog
                  // ancestor.
                  if (frame != null) frame.setResizable(true);
               }
            });
         }
         public void ancestorMoved(AncestorEvent ancestorEvent) {}
         public void ancestorRemoved(AncestorEvent ancestorEvent) {}
      });
      // Blocks; only OK_OPTION goes on to a comparison.
      int ret = JOptionPane.showOptionDialog(
         parent,chooser,"Subroutine Compare Selection Dialog",
         JOptionPane.OK_CANCEL_OPTION,JOptionPane.PLAIN_MESSAGE,null,null,null);
      if (ret == JOptionPane.OK_OPTION) return showDiff(parent, chooser.getLeft(), chooser.getRight());
      return null;
   }

   /**
    * Function used to actually produce the Subroutine difference on
    * both sources passed as arguments.
    * @param parent parent Component (needed as reference for layout)
    * @param left Left Subroutine (or list of Subroutines)
    * @param right Right Subroutine (or list of Subroutines)
    */
   protected static JPanel showDiff(Component parent, Object left, Object right)
   {
      // A lone subroutine against a list is wrapped in a one-element list so the list comparison
      // applies.
      if (left instanceof List && right instanceof Subroutine)
      {
         List rightList = new Vector(1);
         rightList.add(right);
         right = rightList;
      }
      else if (left instanceof Subroutine && right instanceof List)
      {
         List leftList = new Vector(1);
         leftList.add(left);
         left = leftList;
      }
      // Only two single subroutines get the detailed diff; other combinations return null.
      if ((left instanceof Subroutine) && (right instanceof Subroutine))
      {
         // Wait cursor during construction; an exception would leave it set.
         parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         SubroutineDiff dialog = new SubroutineDiff((Subroutine)left,(Subroutine)right);
         parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         // Modal show blocks until the OK button disposes the dialog.
         SubroutinesSelection.createDialog(parent,"Subroutine Comparison",dialog).show();
         return dialog;
      }
      else if ((left instanceof List) && (right instanceof List))
      {
         parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         ListDiff dialog = new ListDiff((List)left,(List)right);
         parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         SubroutinesSelection.createDialog(parent,"List Comparison",dialog).show();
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
      // Modal; the owner is null when no Frame encloses the parent.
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
      // Size is fixed by pack before it is read for centring.
      dialog.pack();
      dialog.validate();
      Toolkit tk = Toolkit.getDefaultToolkit();
      Dimension d = tk.getScreenSize();
      Dimension s = dialog.getSize();
      int x = (d.width - s.width) / 2;
      int y = (d.height - s.height) / 2;
      // Centred on the screen and clamped at 0, e.g. a dialog 200 wider than the screen gives x =
      // -100, which becomes 0.
      dialog.setLocation((x < 0) ? 0 : x, (y < 0) ? 0 : y);
      return dialog;
   }

}
