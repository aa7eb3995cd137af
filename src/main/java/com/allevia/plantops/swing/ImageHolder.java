package com.allevia.plantops.swing;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Base64;

import javax.swing.ImageIcon;

import com.allevia.core.utility.Utility;

/**
 * The bytes of an image (as read from its file) with a description (the file name), so a form can
 * keep and store an image property. The bytes can be given as Base64 text for persistence.
 */
public class ImageHolder implements Serializable {
	private static final long serialVersionUID = 1L;

	private byte[] data;
	private String description;
	/**
	 * The icon is a cache of data. It is transient, so it is rebuilt on the first getImageIcon
	 * after deserialization, and setByteArray clears it.
	 */
	private transient ImageIcon icon;

	public ImageHolder() {
	}

	public ImageHolder(byte[] data) {
		this.data = data;
	}

	/**
	 * The description is the file name without its path. Bytes that do not decode into an image
	 * make the constructor throw IOException.
	 */
	public ImageHolder(File file) throws IOException {
		this(Utility.read(file.getPath()));
		this.description = file.getName();
		if (getImageIcon() == null)
			throw new IOException("Not an image: " + file);
	}

	public byte[] getByteArray() {
		return data;
	}

	public void setByteArray(byte[] data) {
		this.data = data;
		// Drops the cached icon so the next getImageIcon decodes the new bytes.
		this.icon = null;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBase64String() {
		return data != null ? Base64.getEncoder().encodeToString(data) : null;
	}

	public void setBase64String(String s) {
		// The MIME decoder accepts text split into lines. getBase64String writes none, so both
		// forms read back.
		setByteArray(s != null ? Base64.getMimeDecoder().decode(s) : null);
	}

	/** The image, or null when there are no bytes or they are no image. */
	public ImageIcon getImageIcon() {
		// A failed decode leaves icon null, so every call tries decoding again.
		if (icon == null && data != null && data.length > 0) {
			ImageIcon i = new ImageIcon(data);
			if (i.getIconWidth() > 0 && i.getIconHeight() > 0)
				icon = i;
		}
		return icon;
	}

	/**
	 * Only the bytes count. The description is ignored, and two holders without data are equal.
	 */
	public boolean equals(Object o) {
		return o instanceof ImageHolder && Arrays.equals(data, ((ImageHolder) o).data);
	}

	public int hashCode() {
		return Arrays.hashCode(data);
	}

	public String toString() {
		// Prefers the description, then the byte count, then an empty string when there is no
		// data.
		return description != null ? description : data != null ? "Image (" + data.length + " bytes)" : "";
	}
}
