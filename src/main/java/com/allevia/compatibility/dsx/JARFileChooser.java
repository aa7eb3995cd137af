package com.allevia.compatibility.dsx;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * <code>JARFileChooser</code> is the file chooser used to select JAR Files
 */

public class JARFileChooser extends JFileChooser {
	
	// Remember the directory that was last selected
	private static File dir = null;
	
	public JARFileChooser() {
		// Shares the same remembered-directory behavior as DSXFileChooser but keeps its own
		// separate static directory.
		super(dir);
        
        // Set the filter for jars
        addChoosableFileFilter(new JARFileFilter());
        
   }

    public int showDialog(Component parent, String approveButtonText)
    throws HeadlessException {
        int ret = super.showDialog(parent,approveButtonText);
        // Saved even when the dialog is cancelled.
        dir = getCurrentDirectory(); // Remember the current directory
        return ret;
    }
}
