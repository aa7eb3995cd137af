/*
 * Supplies the subroutine-specific data for the chooser panel that SubroutinesSelection shows:
 * subroutine names from the server, audit revisions of a chosen subroutine, and subroutines read
 * from a DSX file. Each fetch method sets a wait cursor, reports any exception in an error dialog
 * instead of throwing, and resets the cursor in finally. Callers therefore always get a List,
 * which is empty or partial on failure.
 */
package com.allevia.compatibility.diff;

import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.SubroutineFilter;
import com.allevia.compatibility.dsx.DSXUtilities;
import com.allevia.compatibility.manager.ObjectManager;
import com.allevia.compatibility.manager.SubroutineManager;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLibrary;

import java.awt.Cursor;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

class SubroutineChooserControl extends ChooserControl
{
   SubroutineChooserControl(ObjectManager mgr)
   {
      super(mgr, new SubroutineFilter(mgr.getServer()));
   }

   protected List getObjects()
   {
      try
      {
         setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         // Fetches the subr_name attribute of each subroutine the filter accepts; the finally
         // block still resets the cursor after this return.
         return manager.getObjectAttributes(new String[] { "SUBROUTINE.subr_name" }, filter);
      }
      catch (Exception e)
      {
         JOptionPane.showMessageDialog(this, e.toString(), "Error fetching objects", JOptionPane.ERROR_MESSAGE);
      }
      finally
      {
         setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
      // Reached only after an error dialog, so a failed fetch yields an empty list, never null.
      return new Vector();
   }

   protected List getRevisions(Object object)
   {
      try
      {
         setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         // A selection may arrive as a name string, which is first resolved to the object.
         // Anything not Keyed after that, including null, falls through to the empty list.
         if (object instanceof String)
         {
            object = manager.getObject((String) object);
         }
         if (object instanceof Keyed)
         {
            // The cast assumes the manager is a SubroutineManager; if it is not, the
            // ClassCastException is caught and shown like any other fetch error.
            return ((SubroutineManager)manager).getAuditRevisions(((Keyed)object).getKey(),Integer.MAX_VALUE);
         }
      }
      catch (Exception e)
      {
         JOptionPane.showMessageDialog(this, e.toString(), "Error fetching revisions", JOptionPane.ERROR_MESSAGE);
      }
      finally
      {
         setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
      return new Vector();
   }

   protected List read(File file)
   {
      List objects = new Vector();
      try
      {
         setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         DKeyed array[] = DSXUtilities.readObjectsFromFile(file).getObjects();
         if (array != null)
         {
            for (int i = 0; i < array.length; i++)
            {
               // Every DLibrary is taken with no type test, unlike the form reader; other object
               // kinds in the file are skipped.
               if (array[i] instanceof DLibrary) 
               {
                  objects.add(ManagerSupport.createSubroutine((DLibrary) array[i], manager.getServer()));
               }
            }
         }
      }
      catch (Exception e)
      {
         // Subroutines converted before the failure stay in the list, so the caller gets a partial
         // result.
         JOptionPane.showMessageDialog(this, e.toString(), "Error reading "+file.getPath(), JOptionPane.ERROR_MESSAGE);
      }
      finally
      {
         setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
      return objects;
   }

}
