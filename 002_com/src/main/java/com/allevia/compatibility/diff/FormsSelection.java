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

/**
 * Brings up a dialog in which the user selects two forms to compare and then
 * does the comparison.  Type of the two forms being compared is determined
 * by the selection.
 */
public class FormsSelection
{
	/**
	 * Display the dialog for selecting the items to compare.
	 * @param parent Parent of the dialog box.
	 * @return The panel containing the comparison.
	 */
	public static JPanel showFormSelectionDialog(Component parent)
	{
		// Lists the forms held by the default server's form manager.
		ChooserControl chooser = new FormChooserControl(ServerImpl.getDefaultServer().getFormManager());

		int resultStatus = JOptionPane.showOptionDialog(
			parent, chooser, "Form Compare Selection Dialog", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);

		if (resultStatus == JOptionPane.OK_OPTION)
		{
			Object left = chooser.getLeft();
			Object right = chooser.getRight();

			return showDiff(parent, left, right);
		}
		else
			return null;
	}

	/**
	 * @param parent Component the comparison dialog belongs to.
	 * @param left Object to compare on the left.
	 * @param right Object to compare on the right.
	 */
	protected static JPanel showDiff(Component parent, Object left, Object right)
	{
		//When one side is a list and the other a single form,
		//wrap the single form in a list.
		if ((left instanceof java.util.List) && (right instanceof DeAnzaForm))
		{
			java.util.List tmp = new java.util.Vector(1);
			tmp.add(right);
			right = tmp;
		}

		if ((left instanceof DeAnzaForm) && (right instanceof java.util.List))
		{
			java.util.List tmp = new java.util.Vector(1);
			tmp.add(left);
			left = tmp;
		}

		//Do the comparison.
		if ((left instanceof DeAnzaForm) && (right instanceof DeAnzaForm))
		{
			// Wait cursor covers only building the comparison; the modal dialog below blocks until
			// closed.
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			FormDiff cmp = new FormDiff((DeAnzaForm)left, (DeAnzaForm)right);			
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			createDialog(parent, "Form Comparison", (JPanel) cmp).show();
			return cmp;
		}
		
		// Mixed or unknown types fall through to null with no dialog shown.
		if ((left instanceof java.util.List) && (right instanceof java.util.List))
		{
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			ListDiff cmp = new ListDiff((java.util.List)left, (java.util.List)right);
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			
			createDialog(parent, "List Comparison", (JPanel) cmp).show();
			return cmp;
		}

		else
			return null;
	}



	private static JDialog createDialog(Component parent, String title, final JPanel cmp)
	{
		//determine the owner for this modal dialog
		//component passed in
		Frame owner = (parent instanceof Frame) ? (Frame)parent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent);

		final JDialog jd = new JDialog(owner, title, true);
		
		jd.setResizable(true);
		final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton b = new JButton(UIConstants.okButtonText);

		b.addActionListener(new ActionListener(){
			public void	actionPerformed(ActionEvent e) {
				jd.setVisible(false);
				jd.dispose();
			}
		});
		buttonPanel.add(b);


		//lay out panel
		jd.getContentPane().setLayout(new BorderLayout());
		jd.getContentPane().add(cmp, BorderLayout.CENTER);
		jd.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Pack before reading the size so centring uses the real dialog size.
		jd.pack();
		jd.validate();
				
		//position window in center of the screen
		Dimension srcDim	= Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dlgDim	= jd.getSize();
		int			x				= (srcDim.width - dlgDim.width) / 2;
		int			y				= (srcDim.height - dlgDim.height) / 2;
		// Clamped at zero so a dialog larger than the screen keeps its top-left corner visible.
		jd.setLocation(x < 0 ? 0 : x,  y < 0 ? 0 : y);

		return jd;
	}
}
