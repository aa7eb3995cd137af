/*
 * Shows a document URL in a modal dialog, using a JIEPanel when JIEPanel.canUseIECanvas allows it
 * and a message that the dialog cannot be used otherwise. The public constructor delegates to the
 * private one, which builds the layout through initForm, then sets position, title and URL. The
 * Done button, the window close box and closeDialog each hide the dialog, first disposing the
 * panel in the panel case.
 */
package com.allevia.plantops.utility;

import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.ie.JIEPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class DocumentDisplayDialog extends JBaseDialog
{
	JButton btnDone = new JButton("Done");

	private String documentURL;
	JIEPanel iepanel = null;

	/**
	 * Displays a URL in a dialog box.
	 */
	public DocumentDisplayDialog(Component parent, String title, String documentURL)
	{
		// The owner is parent itself when it is a Frame, otherwise its nearest Frame ancestor,
		// which may be null; the dialog is always modal.
		this(parent instanceof Frame ? (Frame)parent : (Frame)SwingUtilities.getAncestorOfClass(Frame.class, parent), true);

		// Runs after initForm has set the 800x600 size, so the dialog is placed relative to parent
		// using its final size.
		setLocationRelativeTo(parent);
		setTitle(title);

		this.documentURL = documentURL;

		// initForm ran inside this(...) before documentURL was assigned, so the panel was built
		// with a null URL and gets the real one here; iepanel stays null when the panel cannot be
		// used.
		if ((iepanel != null) && (documentURL != null))
			iepanel.setURL(documentURL);
	}

	private DocumentDisplayDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		initForm();
	}

	private void initForm()
	{
		JPanel pnlDone = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pnlDone.add(btnDone);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pnlDone, BorderLayout.SOUTH);

		if (JIEPanel.canUseIECanvas())
		{
			iepanel = new JIEPanel(documentURL);

			iepanel.setCanvasVisible(true);

			getContentPane().add(iepanel, BorderLayout.CENTER);

			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					iepanel.dispose();
					hide();
				}
			});
			btnDone.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent event) {
					iepanel.dispose();
					hide();
				}
			});
		}
		else
		{
			JLabel lblNotUseable = new JLabel("The document display dialog is not useable in your environment.");
			lblNotUseable.setHorizontalAlignment(SwingConstants.CENTER);

	        getContentPane().add(lblNotUseable, BorderLayout.NORTH);
	        // The empty centre panel keeps the message at the top and the Done button at the
	        // bottom.
	        getContentPane().add(new JPanel(), BorderLayout.CENTER);

			btnDone.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent event) {
					hide();
				}
			});
		}

		setSize(800, 600);
	}

	protected void closeDialog()
	{
		// Takes the same branch as initForm, so iepanel is only disposed where initForm created
		// it.
		if (JIEPanel.canUseIECanvas())
		{
			iepanel.dispose();
			hide();
		}
		else
		{
			hide();
		}
	}
}
