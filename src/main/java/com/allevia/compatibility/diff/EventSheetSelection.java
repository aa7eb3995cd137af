package com.allevia.compatibility.diff;

import com.allevia.compatibility.client.EventSheetHolder;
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
 * Class used to select EventSheets for comparison
 */
public class EventSheetSelection
{

   /**
    * Function used to display the EventSheet selection Dialog.
    * @param parent parent Component (needed as reference for layout)
    */
   public static JPanel showEventSheetSelectionDialog(Component parent) 
   {
      // The chooser fetches its entries from the default server's EventSheet manager, so a server
      // connection must be set up before this dialog opens.
      final ChooserControl chooser = new EventSheetChooserControl(ServerImpl.getDefaultServer().getEventSheetManager());
      chooser.addAncestorListener(new AncestorListener()
      {
         public void ancestorAdded(AncestorEvent ancestorEvent)
         {
            // Deferred until the option pane has put the chooser inside its JDialog; run directly,
            // the ancestor lookup may find no dialog yet.
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  // JOptionPane builds a fixed-size dialog, so this makes it resizable once it
                  // exists; null means the chooser was not placed in a JDialog and nothing
                  // changes.
                  JDialog frame = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, chooser);
                  if (frame != null) frame.setResizable(true);
               }
            });
         }
         public void ancestorMoved(AncestorEvent ancestorEvent) {}
         public void ancestorRemoved(AncestorEvent ancestorEvent) {}
      });
      // Blocks until the user closes the modal dialog. Cancel, the close box or Escape all give a
      // value other than OK_OPTION.
      int ret = JOptionPane.showOptionDialog(
         parent,chooser,"EventSheet Compare Selection Dialog",
         JOptionPane.OK_CANCEL_OPTION,JOptionPane.PLAIN_MESSAGE,null,null,null);
      // Only OK starts a comparison; it returns null when the selection cannot be compared, the
      // same as a cancel.
      if (ret == JOptionPane.OK_OPTION) return showDiff(parent, chooser.getLeft(), chooser.getRight());
      return null;
   }

   /**
    * Function used to actually produce the EventSheet difference on
    * both sources passed as arguments.
    * @param parent parent Component (needed as reference for layout)
    * @param left Left EventSheet (or list of EventSheets)
    * @param right Right EventSheet (or list of EventSheets)
    */
   protected static JPanel showDiff(Component parent, Object left, Object right)
   {
      // A single sheet against a list is turned into two lists, so the list comparison below
      // handles it, e.g. a list of 3 against one sheet becomes 3 against 1.
      if (left instanceof List && right instanceof EventSheetHolder)
      {
         List rightList = new Vector(1);
         rightList.add(right);
         right = rightList;
      }
      else if (left instanceof EventSheetHolder && right instanceof List)
      {
         List leftList = new Vector(1);
         leftList.add(left);
         left = leftList;
      }
      // Two single sheets get a detailed diff; any other mix, such as null or unknown types, falls
      // through to return null.
      if ((left instanceof EventSheetHolder) && (right instanceof EventSheetHolder))
      {
         // Building the diff can be slow, so a wait cursor shows while it runs. No finally here,
         // so an exception would leave the wait cursor on.
         parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         EventSheetDiff dialog = new EventSheetDiff((EventSheetHolder)left,(EventSheetHolder)right);
         parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         // show() on a modal dialog blocks until OK, so the panel is returned only after the user
         // closes it.
         EventSheetSelection.createDialog(parent,"EventSheet Comparison",dialog).show();
         return dialog;
      }
      else if ((left instanceof List) && (right instanceof List))
      {
         parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         ListDiff dialog = new ListDiff((List)left,(List)right);
         parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         EventSheetSelection.createDialog(parent,"List Comparison",dialog).show();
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
      // Modal dialog; the owner may be null when the parent has no Frame ancestor.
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
            // Disposing releases the native window; the panel stays reachable through the returned
            // value.
            dialog.dispose();
         }
      };
      okButton.addActionListener(listener);
      buttonPanel.add(okButton);
      dialog.getContentPane().setLayout(new BorderLayout());
      dialog.getContentPane().add(diff, BorderLayout.CENTER);
      dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
      // pack sizes the dialog from its contents, and that size is needed for the centring below.
      dialog.pack();
      dialog.validate();
      Toolkit tk = Toolkit.getDefaultToolkit();
      Dimension d = tk.getScreenSize();
      Dimension s = dialog.getSize();
      int x = (d.width - s.width) / 2;
      int y = (d.height - s.height) / 2;
      // Clamped so that a dialog larger than the screen keeps its top-left corner visible; e.g.
      // screen width 1024 and dialog width 1200 give x = -88, which becomes 0.
      dialog.setLocation((x < 0) ? 0 : x, (y < 0) ? 0 : y);
      return dialog;
   }

}
