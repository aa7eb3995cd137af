/*
 * Supplies event sheet data to the chooser's trees. Active objects are listed from form-name
 * attributes fetched through the manager with an event sheet holder filter, revisions come from
 * the event sheet manager's audit history, and files are read as DSX exports whose forms become
 * event sheet holders. Each hook shows a wait cursor while it runs and restores the default cursor
 * in a finally block. On error it shows a message dialog and returns an empty or partly filled
 * list.
 */
package com.allevia.compatibility.diff;

import com.allevia.compatibility.client.EventSheetHolderFilter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.dsx.DSXImporter;
import com.allevia.compatibility.manager.EventSheetManager;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.plantops.common.dataobjects.DForm;
import com.allevia.plantops.common.dataobjects.DKeyed;

import java.io.File;
import java.util.List;
import java.util.Vector;

/**
 * The <code>EventSheetChooserControl</code> class.
 */
public class EventSheetChooserControl extends ChooserControl
    {
    EventSheetChooserControl(ObjectManager manager)
        {
        // The filter is built from the manager's server and passed to the base class, which stores
        // it for getObjects().
        super(manager, new EventSheetHolderFilter(manager.getServer()));
        }

    protected List getObjects()
        {
        try
            {
            this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
            // Requests just the FORM.form_name attribute for objects that pass the filter.
            return this.manager.getObjectAttributes(new String[]{"FORM.form_name"}, this.filter);
            }
        catch (Exception exception)
            {
            javax.swing.JOptionPane.showMessageDialog(this, exception.toString(), "Error fetching objects", javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        finally
            {
            this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
            }
        return new Vector();
        }

    protected List getRevisions(Object object)
        {
        try
            {
            this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
            // A name string is first resolved to its object through the manager.
            if (object instanceof String)
                object = this.manager.getObject((String) object);
            // Only keyed objects have revisions looked up; anything else gets an empty list. The
            // cast needs the manager to be an EventSheetManager, and a ClassCastException is
            // caught and reported like any other error.
            if (object instanceof Keyed)
                return ((EventSheetManager) this.manager).getAuditRevisions(((Keyed) object).getKey(), Integer.MAX_VALUE);
            }
        catch (Exception exception)
            {
            javax.swing.JOptionPane.showMessageDialog(this, exception.toString(), "Error fetching revisions", javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        finally
            {
            this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
            }
        return new Vector();
        }

    protected List read(File file)
        {
        // Created before the try so holders built before a failure are still returned.
        List result = new Vector();

        try
            {
            this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
            DKeyed[] wrappers = DSXImporter.readObjectsFromFile(file).getObjects();
            // A null object array from the importer yields an empty list.
            if (wrappers != null)
                for (int i=0; i<wrappers.length; i++)
                    if (wrappers[i] instanceof DForm)
                        {
                        // only forms of type 3 are turned into event sheet holders
                        if (((DForm) wrappers[i]).getType() == 3)
                            result.add(ManagerSupport.createEventSheetHolder((DForm) wrappers[i], this.manager.getServer()));
                        }
            }
        catch (Exception exception)
            {
            javax.swing.JOptionPane.showMessageDialog(this, exception.toString(), "Error reading " + file.getPath(), javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        finally
            {
            this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
            }
        return result;
        }
    }
