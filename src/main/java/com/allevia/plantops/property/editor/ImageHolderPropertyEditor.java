/*
 * Edits an optional image property. A check box marks whether an image is set, an icon button
 * opens an image file chooser, and a disabled text field shows the chosen image's description.
 * Choosing a file wraps it in an ImageHolder and stores it, while unchecking the box stores null.
 * setValue stores the value and then syncs the field text and the check state, so the controls
 * follow the value whichever route set it. The constructor builds the components before attaching
 * listeners, because addComponentListeners registers on the button it creates.
 */
package com.allevia.plantops.property.editor;

import com.allevia.plantops.swing.ImageFileChooser;
import com.allevia.plantops.swing.ImageHolder;
import com.allevia.plantops.swing.UIConstants;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Property Editor for image holder values
 * 
 */
public class ImageHolderPropertyEditor extends EditorSupport
{

	/**
	 * imageCheckBox
	 */
	private JCheckBox imageCheckBox;

	/**
	 * chooseImageButton
	 */
	private JButton chooseImageButton;

	/**
	 * imageName
	 */
	private JTextField imageName;

	private ImageFileChooser chooser;

	public ImageHolderPropertyEditor()
	{
		super();
		createComponents();
		addComponentListeners();
	}

	public void setFont(Font font)
	{
		imageCheckBox.setFont(font);
		chooseImageButton.setFont(font);
		imageName.setFont(font);
		chooser.setFont(font);
		panel.setFont(font);
	}

	private void createComponents()
	{
		// Registers the button icon in the UI defaults under "beaninfo.ImageIcon", loading it
		// relative to this class, then reads it back from there.
		UIManager.getDefaults().put("beaninfo.ImageIcon",
			LookAndFeel.makeIcon(getClass(), "icons/ImageIcon.gif"));
		Icon icon = UIManager.getIcon("beaninfo.ImageIcon");

		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);

		imageCheckBox = createCheckBox();
		imageName = createTextField();
		chooseImageButton = new JButton(icon);
		Dimension buttonSize = new Dimension(icon.getIconWidth(), icon.getIconHeight());

		chooseImageButton.setMargin(BUTTON_MARGIN);

		setAlignment(imageCheckBox);
		setAlignment(imageName);
		setAlignment(imageCheckBox);

		panel.add(imageCheckBox);
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		panel.add(chooseImageButton);
		panel.add(imageName);

		chooser = new ImageFileChooser();
	}

	private JCheckBox createCheckBox()
	{
		JCheckBox checkBox = new JCheckBox();
		checkBox.setText("");
		checkBox.setPreferredSize(SMALL_DIMENSION);
		checkBox.setMinimumSize(SMALL_DIMENSION);
		checkBox.setMaximumSize(SMALL_DIMENSION);
		checkBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Only unchecking acts. Checking alone stores nothing, so the box can stay ticked
				// with no image until a file is chosen.
				if (!imageCheckBox.isSelected())
				{
					setValue(null);
				}
			}
		});
		return checkBox;
	}

	private JTextField createTextField()
	{
		JTextField textfield = new JTextField();
		textfield.setText("");
		// The field is disabled so the name changes only through the chooser or setValue.
		textfield.setEnabled(false);
		textfield.setPreferredSize(MEDIUM_DIMENSION);
		return textfield;
	}

	private void addComponentListeners()
	{
		chooseImageButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				if (chooser.showOpenDialog(SwingUtilities.getRoot(panel)) == JFileChooser.APPROVE_OPTION)
				{
					try
					{
						File selected = chooser.getSelectedFile();
						// An exception while building the holder from the file leaves the stored
						// value as it was.
						ImageHolder holder = new ImageHolder(selected);
						setValue(holder);
					} catch (Exception exception)
					{
					}
				}
			}
		});
	}

	/**
	 * set Value
	 */
	public void setValue(Object object)
	{
		super.setValue(object);
		// Callers must pass an ImageHolder or null; the superclass has already stored the value
		// before this cast runs.
		editorChangeValue((ImageHolder) object);
	}

	private void editorChangeValue(ImageHolder imageHolder)
	{
		if (imageHolder == null)
		{
			imageName.setText("");
			imageCheckBox.setSelected(false);
		} else
		{
			imageName.setText(imageHolder.getDescription());
			imageCheckBox.setSelected(true);
		}
		// Revalidates and repaints because the new description can change the field's content and
		// layout.
		panel.revalidate();
		panel.repaint();
	}

	/**
	 * Applies the border style (0 none, 1 single, 2 fixed 3D, 3 raised 3D) to
	 * the text fields of the panel.
	 */
	public void setBorderStyle(int size)
	{
		JPanel panel = this.panel;
		// Only text field children get a border, which here is the image name field; the check box
		// and the button are left untouched.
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
