/*
 * Modal dialog that collects a username, the old password and a new password typed twice. OK is
 * enabled only while the new and confirm fields hold the same text, and the dialog rechecks this
 * after every edit to either field. OK, Cancel and closeDialog all go through close, which stores
 * rc and hides the dialog. Because the dialog is modal, showDialog blocks in show() until it is
 * hidden, then returns rc. The caller then reads getResult.
 */
package com.allevia.compatibility.controls;

import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;
import com.allevia.plantops.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DlgChangePassword extends JBaseDialog {
	
	/**
	 * Set by close on every OK or Cancel. Closing from the title bar hides the dialog without
	 * changing it.
	 */
	boolean rc = false;
	
	JLabel label = new JLabel();
	JLabel label1 = new JLabel();
	JLabel label2 = new JLabel();
	JLabel label3 = new JLabel();
	JTextField edit = new JTextField();
	JPasswordField edit1 = new JPasswordField();
	JPasswordField edit2 = new JPasswordField();
	JPasswordField edit3 = new JPasswordField();
	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();
	
	public DlgChangePassword(Component owner, String username) {
		// Uses owner itself when it is a Frame, otherwise the nearest enclosing Frame. The dialog
		// is always created modal.
		this((owner instanceof Frame ? (Frame) owner : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, owner)), true);
		setLocationRelativeTo(owner);
		// A supplied username is shown and locked, so only the password fields can be edited.
		if (username != null) {
			edit.setText(username);
			edit.setEnabled(false);
		}
	}
	private DlgChangePassword(Frame frame, boolean modal) {
		super(frame, modal);
		initForm();
		// Runs after initForm, so the four labels already hold their final text when the widths
		// are applied.
		UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent[]{label, label1, label2, label3});
	}
	public String[] getResult() {
		// Order is username, old password, new password. The confirm field is left out because OK
		// is enabled only when it equals the new password.
		return new String[]{edit.getText(),new String(edit1.getPassword()),new String(edit2.getPassword())};
	}
	public boolean showDialog() {
		// On this modal dialog show() returns only after setVisible(false), so rc already holds
		// the outcome.
		show();
		return rc;
	}
	
	/**
	 * For example, "abc" against "ab" disables OK. Two empty fields compare equal, so OK is
	 * enabled again.
	 */
	private void doConfirm() {
		String s1 = new String(edit2.getPassword());
		String s2 = new String(edit3.getPassword());
		btnOK.setEnabled(s1.equals(s2));
	}
	
	private void close(boolean result) {
		// rc must be set before hiding, since hiding lets showDialog return and read it.
		rc = result;
		DlgChangePassword_windowClosing();
	}
	
	private void DlgChangePassword_windowClosing() {
		
		setVisible(false);
	}
	
	private void initForm() {
		
		label.setText(UIConstants.usernameText);
		
		label1.setText(UIConstants.oldPassword);
		
		label2.setText(UIConstants.newPassword);
		
		label3.setText(UIConstants.confirmPassword);
		
		edit.setText("");
		
		edit1.setText("");
		
		edit2.setText("");
		// Both the new and the confirm fields get a listener, so typing in either one rechecks the
		// match.
		edit2.getDocument().addDocumentListener(new DocumentListenerAdapter());
		
		edit3.setText("");
		edit3.getDocument().addDocumentListener(new DocumentListenerAdapter());
		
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
		
		//put the label and the username text box together
		JPanel usernamePanel = new JPanel();
		usernamePanel.setLayout(new BoxLayout(usernamePanel,BoxLayout.X_AXIS));
		usernamePanel.add(label);
		usernamePanel.add(Box.createRigidArea(new Dimension(8, 0)));
		usernamePanel.add(edit);
		
		//put the label and the old password text box together
		JPanel oldPasswordPanel = new JPanel();
		oldPasswordPanel.setLayout(new BoxLayout(oldPasswordPanel,BoxLayout.X_AXIS));
		oldPasswordPanel.add(label1);
		oldPasswordPanel.add(Box.createRigidArea(new Dimension(8,0)));
		oldPasswordPanel.add(edit1);
		
		//put the label and the new password text box together
		JPanel newPasswordPanel = new JPanel();
		newPasswordPanel.setLayout(new BoxLayout(newPasswordPanel,BoxLayout.X_AXIS));
		newPasswordPanel.add(label2);
		newPasswordPanel.add(Box.createRigidArea(new Dimension(8,0)));
		newPasswordPanel.add(edit2);
		
		//put the label and the confirm new password text box together
		JPanel confirmPasswordPanel = new JPanel();
		confirmPasswordPanel.setLayout(new BoxLayout(confirmPasswordPanel,BoxLayout.X_AXIS));
		confirmPasswordPanel.add(label3);
		confirmPasswordPanel.add(Box.createRigidArea(new Dimension(8,0)));
		confirmPasswordPanel.add(edit3);
		
		//stack the four pieces together
		JPanel lblAndEdtPanel = new JPanel();
		lblAndEdtPanel.setLayout(new BoxLayout(lblAndEdtPanel,BoxLayout.Y_AXIS));
		lblAndEdtPanel.add(usernamePanel);
		lblAndEdtPanel.add(Box.createRigidArea(new Dimension(0,11)));
		lblAndEdtPanel.add(oldPasswordPanel);
		lblAndEdtPanel.add(Box.createRigidArea(new Dimension(0,11)));
		lblAndEdtPanel.add(newPasswordPanel);
		lblAndEdtPanel.add(Box.createRigidArea(new Dimension(0,11)));
		lblAndEdtPanel.add(confirmPasswordPanel);
		
		//OK and Cancel buttons
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER,4,0));//center, 4px hgap, 0 vgap
		btnPanel.add(btnOK);
		btnPanel.add(btnCancel);
		
		//sum up
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout(0,11));
		p.add(lblAndEdtPanel,BorderLayout.NORTH);
		p.add(btnPanel,BorderLayout.SOUTH);
		p.setBorder(UIConstants.dialogBorder);
		
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p, BorderLayout.CENTER);
		// Pressing Enter activates OK, but only while doConfirm leaves it enabled.
		getRootPane().setDefaultButton(btnOK);
		
		//final configuration
		setTitle(UIConstants.changePasswordText);
		setVisible(false);
		// A fixed size is used here instead of packing to the components' preferred sizes.
		setSize(330, 203);
		
		//  Listeners
		addWindowListener(new WindowAdapter() {
			
			public void windowClosing(WindowEvent e) {
				
				// Hides the dialog without calling close, so rc keeps its previous value, false
				// unless it was set earlier.
				DlgChangePassword_windowClosing();
			}
		});
	}
	
	/**
	 * Sends insert, remove and attribute changes alike to doConfirm.
	 */
	class DocumentListenerAdapter implements DocumentListener {
		
		public void insertUpdate(DocumentEvent e) {
			doConfirm();
		}
		
		public void removeUpdate(DocumentEvent e) {
			doConfirm();
		}
		
		public void changedUpdate(DocumentEvent e) {
			doConfirm();
		}
		
	}
	
	/**
	 * Ends the dialog the same way as Cancel, with result false.
	 */
	protected void closeDialog() {
		close(false);
	}
}
