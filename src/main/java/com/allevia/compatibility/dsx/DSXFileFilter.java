/*
 * Lets a file chooser show directories and files whose extension is dsx, in any letter case.
 */
package com.allevia.compatibility.dsx;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * <code>DSXFileFilter</code> filters on DSX files
 */

class DSXFileFilter extends FileFilter {
    
    private String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        // The dot must be neither first nor last: 'a.DSX' gives 'dsx', while '.dsx' and 'name.'
        // give null and are rejected.
        if (i > 0 &&  i < s.length() - 1) {
            ext = s.substring(i+1).toLowerCase();
        }
        return ext;
    }
   
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }

        // Only accept dsx files
        String extension = getExtension(f);
        return ("dsx".equals(extension));
    }
    
    public String getDescription() {
        return "DSX Files (*.dsx)";
    }
    
}
