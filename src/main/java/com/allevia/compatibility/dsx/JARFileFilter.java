package com.allevia.compatibility.dsx;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows only directories and files whose name ends in ".jar", in any letter case, so a file
 * chooser can browse folders while picking JARs.
 */
public class JARFileFilter extends FileFilter {

	//
	// Method Name :	getExtension
	// Purpose	Description :	Returns the file extension
	// @param f 
	// @return String 
	// @exceptions
	//
    private String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        // Returns null when there is no dot, when the only dot is the first character (e.g.
        // ".jar"), or when the dot is last, so such names never match.
        if (i > 0 &&  i < s.length() - 1) {
            ext = s.substring(i+1).toLowerCase();
        }
        return ext;
    }
    
	//
	// Method Name 		: accept
	// Purpose / Description 	: Accept method 
	// @param f
	// @return boolean 
	// @exceptions
	//
    //Accept all directories and all jar files.
    public boolean accept(File f) {
        // Directories always pass so the user can still move through folders.
        if (f.isDirectory()) {
            return true;
        }

        String extension = getExtension(f);
        if (extension != null) {
            if (extension.equals("jar")) {
                    return true;
            } else {
                return false;
            }
        }

        return false;
    }
    
	//
	// Method Name 	: getDescription
	// Purpose / Description 	: Returns the value of Description 
	// @return String
	// @exceptions
	//
    //The description of this filter
    public String getDescription() {
        return "JAR Files (*.jar)";
    }
}
