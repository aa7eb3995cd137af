/*
 * Modal-style chooser that asks the user for an input mode and reports it as a one-letter code.
 * Each of the three buttons stores its code ("N", "T" or "M") in mode and then hides the dialog,
 * so showDialog returns whatever mode holds once show() returns. Closing the window or calling
 * closeDialog only hides it, leaving mode unchanged.
 */
package com.allevia.compatibility.runtime;

import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.plantops.swing.JBaseDialog;
import com.allevia.plantops.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class DlgSelectMode extends JBaseDialog
{
    /**
     * Default result: stays "N" if the dialog is dismissed without pressing a button.
     */
    private String mode = "N";
	private JTextArea caption = new JTextArea();
	private JButton btnNormal;
	private JButton btnTouch;
	private JButton btnMobile;
	
	/**
	 * Constructor 1 - used for creation
	 * @param parent - component used to find the owning frame
	 */
	public DlgSelectMode(Component parent)
	{
		// Owner is the parent itself when it is a Frame, otherwise its nearest Frame ancestor;
		// with no such ancestor the cast yields a null owner.
		this((Frame)(parent instanceof Frame ? parent : 
			SwingUtilities.getAncestorOfClass(Frame.class, parent)), true);
		
		// Runs after initForm has set the final size, so centering over parent uses the real
		// dialog dimensions.
		setLocationRelativeTo(parent);		
	}

	/**
	 * Constructor with args
	 * @param frame - controls parent for dialog
	 * @param t - modal flag
	 */
    private DlgSelectMode(Frame frame, boolean t)
    {
        super(frame, t);
        initForm();
        
    }

    public String showDialog()
    {
        show();
        return mode;
    }

	/**
	 * occurs when the window is initially created
	 */
	private void initForm() {
		// One 128x64 size shared by all three buttons.
		Dimension dim = new Dimension (128, 64);
		caption.setText(UIConstants.modeCaption);
		caption.setEditable(false);
		caption.setLineWrap(true);
		caption.setWrapStyleWord(true);
		caption.setFocusable(false);
		// Read-only, unfocusable, same background: the text area acts as a wrapping label.
		caption.setBackground(this.getBackground());
		
		btnNormal = new JButton(UIConstants.modeNormal);
		btnNormal.setPreferredSize(dim);
		btnNormal.setSize(dim);
		btnNormal.setEnabled(true);
		btnNormal.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doNormal(e);
			}
		});

		btnTouch = new JButton(UIConstants.modeTouch);
		btnTouch.setPreferredSize(dim);
		btnTouch.setSize(dim);
		btnTouch.setEnabled(true);
		btnTouch.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doTouchscreen(e);
			}
		});

		btnMobile = new JButton(UIConstants.modeMobile);
		btnMobile.setPreferredSize(dim);
		btnMobile.setSize(dim);
		btnMobile.setEnabled(true);
		btnMobile.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doMobile(e);
			}
		});
		
		JPanel buttonPanel = new JPanel();
		// NORTH, CENTER and SOUTH stack the three buttons vertically with a 5-pixel gap.
		buttonPanel.setLayout(new BorderLayout(0,5));
		buttonPanel.add(btnNormal, BorderLayout.NORTH);
		buttonPanel.add(btnTouch, BorderLayout.CENTER);
		buttonPanel.add(btnMobile, BorderLayout.SOUTH);

		JPanel main = new JPanel();		
		main.setLayout(new BorderLayout(0,5));
		// Caption takes the leftover height; the button stack sits at the bottom.
		main.add(caption, BorderLayout.CENTER);
		main.add(buttonPanel, BorderLayout.SOUTH);

		main.setBorder(UIConstants.dialogBorder);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(main, BorderLayout.CENTER);
		this.setTitle(UIConstants.modeTitle);
		this.setVisible(false);
		// Sized from the FormEnvironment mobile constants, 20 pixels shorter in height.
		this.setSize(FormEnvironment.MOBILE_WIDTH, FormEnvironment.MOBILE_HEIGHT-20);
		this.addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent e)
			{
				DlgSelectMode_windowClosing();
			}
		});
	}

	/**
	 * Sets mode before hiding so the caller of showDialog reads the new code.
	 */
	private void close(String m)
	{
		this.mode = m;
		this.DlgSelectMode_windowClosing();
	}

	private void DlgSelectMode_windowClosing()
	{
		setVisible(false);
	}

	private void doNormal(java.awt.event.ActionEvent e)
	{
		close("N");
	}

	private void doTouchscreen(java.awt.event.ActionEvent e)
	{
		close("T");
	}

	private void doMobile(java.awt.event.ActionEvent e)
	{
		close("M");
	}

	
	public static void main(String[] args){
        Frame frame = new Frame();
        new DlgSelectMode(frame).show();
    }
	/**
	 * Hides without touching mode, so the previous choice is returned.
	 */
	protected void closeDialog()
	{
		this.DlgSelectMode_windowClosing();		
	}

}
