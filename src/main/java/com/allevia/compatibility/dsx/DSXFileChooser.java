package com.allevia.compatibility.dsx;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * <code>DSXFileChooser</code> is the file chooser used to select DSX Files
 */

public class DSXFileChooser extends JFileChooser {
	
	// Remember the directory that was last selected
	private static File dir = null;
	
	public DSXFileChooser() {
		// Opens in the directory remembered from the last dialog; while dir is still null, the
		// platform default directory is used.
		super(dir);
        
        // Set the filter for DSX files
        addChoosableFileFilter(new DSXFileFilter());
        
   }

    public int showDialog(Component parent, String approveButtonText)
    throws HeadlessException {
        int ret = super.showDialog(parent,approveButtonText);
        // The directory is remembered even if the user cancels. It is static, so it is shared by
        // all DSXFileChooser instances.
        dir = getCurrentDirectory(); // Remember the current directory
        return ret;
    }
}
