/*
 * Supplies form data to a ChooserControl from three sources: form names matching a FormFilter for
 * the manager's server, the audit revisions of one chosen form, and forms read from a DSX file.
 * Each method shows a wait cursor while it works and resets it in finally. Each method also
 * reports any exception in an error dialog rather than throwing, so callers always get a List
 * back. getRevisions casts the manager to FormManager, so the manager given to the constructor
 * must be one for revisions to load.
 */
package com.allevia.compatibility.diff;

import com.allevia.compatibility.client.FormFilter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.dsx.DSXImporter;
import com.allevia.compatibility.manager.FormManager;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.plantops.common.dataobjects.DForm;
import com.allevia.plantops.common.dataobjects.DKeyed;

import java.awt.Cursor;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

class FormChooserControl extends ChooserControl {

	FormChooserControl(ObjectManager manager) {
		super(manager, new FormFilter(manager.getServer()));
	}

	protected List getObjects() {
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Only the FORM.form_name attribute is requested. If the fetch throws, control reaches
			// the empty Vector after the try.
			return manager.getObjectAttributes(new String[] {
				"FORM.form_name"
			}, filter);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.toString(), "Error fetching objects", JOptionPane.ERROR_MESSAGE);
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		return new Vector();
	}

	protected List getRevisions(Object obj) {
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// A String selection is first resolved through manager.getObject. Whatever is not
			// Keyed after that falls through to an empty list.
			if (obj instanceof String) {
				obj= manager.getObject((String)obj);
			}

			if (obj instanceof Keyed) {
				// If the manager is not a FormManager, the cast throws inside the try, so the user
				// sees the error dialog and gets an empty list.
				return ((FormManager)manager).getAuditRevisions(((Keyed)obj).getKey(), Integer.MAX_VALUE);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.toString(), "Error fetching revisions", JOptionPane.ERROR_MESSAGE);
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		return new Vector();
	}

	protected List read(File file) {
		List objects= new Vector();

		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// Reading and wrapping both happen inside the try, so a failure part way through
			// returns the forms added before it.
			DKeyed[] keyed= DSXImporter.readObjectsFromFile(file).getObjects();
			// A null object array from the importer leaves the result empty.
			if (keyed != null) {
				for (int i= 0; i < keyed.length; i++) {
					// Objects that are not forms are skipped.
					if (keyed[i] instanceof DForm) {
						// only forms of type 1 are wrapped as DeAnza forms
						if (((DForm)keyed[i]).getType() == 1) {
							objects.add(ManagerSupport.createDeAnzaForm((DForm)keyed[i], manager.getServer()));
						}
					}
				}
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.toString(), "Error reading " + file.getPath(), JOptionPane.ERROR_MESSAGE);
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		return objects;
	}
}
