/*
 * Supplies the subroutine data behind a chooser dialog from three sources: subroutine names
 * fetched from the server through a SubroutineFilter, the audit revisions of one chosen
 * subroutine, and subroutines rebuilt from library objects in a DSX file. Every method shows a
 * wait cursor while it works and restores the default cursor in a finally block. Any exception is
 * reported in an error dialog, and the method then returns a list instead of rethrowing.
 */
package com.allevia.compatibility.diff;

import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.SubroutineFilter;
import com.allevia.compatibility.dsx.DSXImporter;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.manager.SubroutineManager;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLibrary;

import java.awt.Cursor;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * <code>SubroutineChooserControl</code> provides the dialog used to select 
 * subroutines.
 */

class SubroutineChooserControl extends ChooserControl {

	SubroutineChooserControl(ObjectManager manager) {
		super(manager,new SubroutineFilter(manager.getServer()));
	}

	protected List getObjects() {
		try {
			// Get the subroutine Objects
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Requests only the SUBROUTINE.subr_name attribute of subroutines that pass the
			// filter; on failure the empty Vector at the end is returned instead.
			return manager.getObjectAttributes(new String[] {"SUBROUTINE.subr_name"},filter);
        } catch (Exception exc) {
    		JOptionPane.showMessageDialog(this,exc.toString(),"Error fetching objects",JOptionPane.ERROR_MESSAGE);
        } finally {
    		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
		
		return new Vector();
	}
	
    protected List getRevisions(Object oldObj) {
        try {
        	// Get the revisions
    		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    		// Get the original item
            if (oldObj instanceof String) {
    		    // A String selection is first looked up through the manager, so the Keyed check
    		    // below also covers it.
    		    oldObj = manager.getObject((String)oldObj);
            }

            // Integer.MAX_VALUE as the limit asks for every audit revision of the key. The cast
            // assumes the manager is a SubroutineManager; if it is not, the ClassCastException
            // lands in the catch below.
            if (oldObj instanceof Keyed) {
                // Get The Revisions
                return ((SubroutineManager)manager).getAuditRevisions(((Keyed)oldObj).getKey(),Integer.MAX_VALUE);
            }
        } catch (Exception exc) {
    		JOptionPane.showMessageDialog(this,exc.toString(),"Error fetching revisions",JOptionPane.ERROR_MESSAGE);
        } finally {
    		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        return new Vector();
    }
    
    protected List read(File file) {
   		List list = new Vector();
        try {
    		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    		DKeyed[] objs = DSXImporter.readObjectsFromFile(file).getObjects();
    		// A null object array gives an empty list; inside it only DLibrary entries are
    		// converted, and objects of other types are skipped.
    		if (objs != null) {
	    		for (int i=0; i<objs.length; i++) {
	    			if (objs[i] instanceof DLibrary) {
	    		        list.add(ManagerSupport.createSubroutine((DLibrary)objs[i],manager.getServer()));
	    			}
	    		}
    		}
        } catch (Exception exc) {
    		JOptionPane.showMessageDialog(this,exc.toString(),"Error reading " + file.getPath(),JOptionPane.ERROR_MESSAGE);
            // On error, the entries converted before the failure are still returned.
            return list;
        } finally {
    		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        return list;
    }

}
