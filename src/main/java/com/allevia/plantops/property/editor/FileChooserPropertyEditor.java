/*
 * Edits a file-path property through a text field and a "..." button that opens a file open
 * dialog, both placed in a horizontal panel. Typed text is stored when Enter is pressed. It is
 * also stored when focus leaves the field, if a key was pressed since the last commit. A path
 * approved in the dialog is stored as an absolute path. setValue stores through the superclass and
 * echoes the value into the field, so both edit routes leave the field and the value in step. The
 * listener-adding methods attach only to the text field.
 */
package com.allevia.plantops.property.editor;

import com.allevia.plantops.swing.UIConstants;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;

/**
 * Property Editor for File Chooser type Parameter
 * 
 */
public class FileChooserPropertyEditor extends EditorSupport
{

	/**
	 * textfield
	 */
	private JTextField textfield;

	/**
	 * chooserButton
	 */
	private JButton chooserButton;

	/**
	 * chooser
	 */
	private JFileChooser chooser;

	/**
	 * isLoading
	 */
	@SuppressWarnings("unused")
	private boolean loading = false;

	/**
	 * isUpdating
	 */
	private boolean updating = false;

	/**
	 * isChanged
	 */
	private boolean changed = false;

	public FileChooserPropertyEditor()
	{
		super();
		textfield = new JTextField();
		chooserButton = new JButton();
		chooser = new JFileChooser();

		setAlignment(textfield);
		textfield.setText("");
		textfield.setPreferredSize(MEDIUM_DIMENSION);
		textfield.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent event)
			{
				// Any key marks the text as edited, including navigation keys that leave the text
				// unchanged.
				changed = true;

				if (event.getKeyCode() == KeyEvent.VK_ENTER)
				{
					setValue(textfield.getText());

					changed = false;
				}

			}
		});
		textfield.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent event)
			{
				// Covers edits that end without Enter; after an Enter commit the flag is already
				// cleared, so the same text is not stored twice.
				if (changed) {
					setValue(textfield.getText());

					changed = false;
				}
			}
		});
		
		chooserButton.setText("...");
		chooserButton.setMargin(BUTTON_MARGIN);
		chooserButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// The dialog is parented to the panel's root window; a cancelled or closed dialog
				// leaves the value unchanged.
				if (chooser.showOpenDialog(SwingUtilities.getRoot(panel)) == JFileChooser.APPROVE_OPTION)
				{
					try
					{
						// Stores the absolute path as a String rather than the File, so the value
						// has the same type that typing produces.
						String value = chooser.getSelectedFile().getAbsolutePath();
						setValue(value);
					} catch (Exception exception)
					{
					}
				}
			}
		});

		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);

		panel.add(textfield);
		panel.add(chooserButton);
	}

	public void setFont(Font font)
	{
		textfield.setFont(font);
		chooserButton.setFont(font);
		chooser.setFont(font);
		panel.setFont(font);
	}

	/**
	 * set Value
	 */
	public void setValue(Object object)
	{
		loading = true;

		super.setValue(object);

		if (!updating)
		{
			// A null value shows as an empty field; while updating is set, the field keeps
			// whatever the user typed.
			textfield.setText(object != null ? object.toString() : "");
		}
		loading = false;
	}

	/**
	 * AddMouseListener
	 * 
	 * @param listener :
	 *            MouseListener
	 */
	public void addMouseListener(MouseListener listener)
	{
		textfield.addMouseListener(listener);
	}

	/**
	 * AddKeyListener
	 * 
	 * @param listener :
	 *            KeyListener
	 */
	public void addKeyListener(KeyListener listener)
	{
		textfield.addKeyListener(listener);
	}

	/**
	 * AddFocusListener
	 * 
	 * @param listener :
	 *            FocusListener
	 */
	public void addFocusListener(FocusListener listener)
	{
		textfield.addFocusListener(listener);
	}

	/**
	 * AddDocumentListener
	 * 
	 * @param listener :
	 *            DocumentListener
	 */
	public void addDocumentListener(DocumentListener listener)
	{
		textfield.getDocument().addDocumentListener(listener);
	}

	/**
	 * Applies the border style (0 none, 1 single, 2 fixed 3D, 3 raised 3D) to
	 * the text fields of the panel.
	 */
	public void setBorderStyle(int size)
	{

		JPanel panel = this.panel;

		// Only JTextField children get a border, so the button is skipped. For size 2 the field
		// gets fixed3dBorder. An unknown size such as 5 changes no border but is still recorded in
		// borderStyle.
		for (int i = 0; i < panel.getComponentCount(); i++)
		{
			Component comp = panel.getComponent(i);
			if (comp instanceof JTextField)
			{
				JTextField textField = (JTextField) (panel.getComponent(i));
				switch (size)
				{
				case 0:
					textField.setBorder(UIConstants.noneBorder);
					break;
				case 1:
					textField.setBorder(UIConstants.singleBorder);
					break;
				case 2:
					textField.setBorder(UIConstants.fixed3dBorder);
					break;
				case 3:
					textField.setBorder(UIConstants.raised3dBorder);
					break;
				default:
					break;
				}
			}
		}

		this.borderStyle = size;
	}
}
