package com.allevia.plantops.swing;

import java.awt.Dimension;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A file chooser for image files (GIF, JPEG, PNG, BMP) with a preview of the selected image.
 */
public class ImageFileChooser extends JFileChooser {
	private static final long serialVersionUID = 1L;

	private final JLabel preview = new JLabel("", SwingConstants.CENTER);

	public ImageFileChooser() {
		super();
		// Both "jpg" and "jpeg" are accepted. Setting the filter as current means only images are
		// listed at first.
		FileNameExtensionFilter filter = new FileNameExtensionFilter("Images (gif, jpg, png, bmp)", new String[] { "gif",
				"jpg", "jpeg", "png", "bmp" });
		addChoosableFileFilter(filter);
		setFileFilter(filter);
		preview.setPreferredSize(new Dimension(120, 120));
		preview.setBorder(BorderFactory.createEtchedBorder());
		setAccessory(preview);
		addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				// Runs on every selection change. The new value may be null or a directory, which
				// clears the preview.
				showPreview((File) e.getNewValue());
			}
		});
	}

	private void showPreview(File file) {
		if (file == null || !file.isFile()) {
			preview.setIcon(null);
			return;
		}
		ImageIcon icon = new ImageIcon(file.getPath());
		// An image larger than 110 pixels on either side is scaled so its longer side is 110,
		// keeping the aspect ratio through -1. Example: 440x220 becomes 110x55, fitting the
		// 120x120 preview. Smaller images are shown at full size.
		if (icon.getIconWidth() > 110 || icon.getIconHeight() > 110) {
			boolean wide = icon.getIconWidth() >= icon.getIconHeight();
			icon = new ImageIcon(icon.getImage().getScaledInstance(wide ? 110 : -1, wide ? -1 : 110, Image.SCALE_FAST));
		}
		preview.setIcon(icon);
	}
}
