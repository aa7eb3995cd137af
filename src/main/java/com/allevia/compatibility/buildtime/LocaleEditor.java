/*
 * Extends the generic object editor with toolbar buttons that create and delete locale variants,
 * and for its own list only logs property changes and reloads on client-object events. Every
 * variant operation goes through the LocaleManager of the default server, which is fetched again
 * on each call. Creation asks for a name, checks it in order (blank, too long, already present)
 * and saves it as not system-defined. Deletion offers the sorted variant names, refuses one that a
 * locale still contains, and removes the first case-insensitive match.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.client.event.ClientObjectEvent;
import com.allevia.client.event.ClientObjectListener;
import com.allevia.compatibility.client.LocaleVariant;
import com.allevia.compatibility.manager.LocaleManager;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.swing.UpperCaseTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * A panel to display content of <code>Locale</code> object.
 * 
 */
public class LocaleEditor extends ObjectEditor implements PropertyChangeListener, ClientObjectListener 
{
    JButton 		tbNewVariant = new ToolBarButton("New Variant", "images/new.gif");
    JButton 		tbDeleteVariant = new ToolBarButton("Delete Variant", "images/delete.gif");

	/**
	 * The superclass builds the toolbar, so the variant buttons can only be added after super()
	 * returns.
	 */
	public LocaleEditor()
	{
        super();
        augmentingToolbar();
	}
	
    private void augmentingToolbar() {
        this.tbNewVariant.addActionListener(new ActionListener()  {
            public void actionPerformed(ActionEvent e)  {
            	doDlgCreateVariant();
            }
        });
        this.tbDeleteVariant.addActionListener(new ActionListener()  {
            public void actionPerformed(ActionEvent e)  {
            	doDlgDeleteLocaleVariant();
            }
        });
        // Close is removed and added again so that it stays the last button, after the two variant
        // buttons.
        toolBar.remove(tbClose);        
        toolBar.add(tbNewVariant);
        toolBar.add(tbDeleteVariant);
        toolBar.add(tbClose);
    }	
 
	public void propertyChange(PropertyChangeEvent e) {
		// Property changes are only logged; they do not reload the editor.
		EventLog.Write("LocaleEditor.propertyChange " + e.getPropertyName());
	}
	
    public void dispatch(ClientObjectEvent e) {		// used for updating an open editor when an object changes
    	EventLog.Write("LocaleEditor.propertyChange " + e.toString());
		setObject(getObject());	
	}
    
	// -----------------------------------------------------------------------------------
	//
	// The following section contains all methods related to creating and deleting
	// a Locale Variant.
	// 
	// -----------------------------------------------------------------------------------
	
	
	/**
	 * The user may create a new locale variant string.
	 *
	 * @return	String	the entered variant name, null if the dialog was cancelled
	 */
	public String doDlgCreateVariant() {
		// UpperCaseTextField is the input field; the text is also uppercased here before any
		// check.
		UpperCaseTextField variant = new UpperCaseTextField();
		Object[] dlgMsg = {"Variant: ", variant};
		String variantName = null;
		if (JOptionPane.showOptionDialog(this, dlgMsg, "Create New Locale Variant", 
			JOptionPane.OK_CANCEL_OPTION, 
			JOptionPane.PLAIN_MESSAGE, null, null, null
			) != JOptionPane.OK_OPTION) {
			// nothing to do
		}
		else {
			// The checks run in order and the first failure shows its own message, skipping the
			// later checks and the save. Trimming is used only in the blank test, so a name with
			// surrounding spaces is measured, compared and saved with those spaces. Any OK press
			// returns this name, whether or not the checks and the save succeeded.
			variantName = variant.getText().toUpperCase();
			if (variantName == null || variantName.trim().length() == 0) {
				JOptionPane.showMessageDialog(
					this, 
                      "The locale variant string is not valid." 
                    + System.getProperty("line.separator")
                    + "Please try again.",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
			}
			else if (variantName.length() > 50) {
				JOptionPane.showMessageDialog(
					this, 
                      "The locale variant string must be less than 50 characters long."
                    + System.getProperty("line.separator")
                    + "Please try again.", 
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
			}
			else if (getLocaleManager().variantAlreadyExists(variantName)) {
				JOptionPane.showMessageDialog(
					this, 
                      "Variant " + variantName + " already exists."
                    + System.getProperty("line.separator")
					+ "Please use a different variant label.",
					"Error",
					JOptionPane.ERROR_MESSAGE
					);
			}
			// save the variant
			else if ( ! saveLocaleVariant(variantName)) {
				JOptionPane.showMessageDialog(
					this, 
                      "Failed to save locale variant."
                    + System.getProperty("line.separator")
					+ "Please check the logs and try again.",
					"Error",
					JOptionPane.ERROR_MESSAGE
					);
			}
		}
		return variantName;
	}
	
	/**
	 * Builds a new variant through the manager, marks it as user-defined and stores it with the
	 * current time and a fixed note; any exception is logged and reported as false.
	 */
	public boolean saveLocaleVariant(String localeVariant) {
		boolean success = true;
		try {
			LocaleVariant newLocaleVariant = getLocaleManager().createLocaleVariant();
			newLocaleVariant.setLocaleVariant(localeVariant);
			newLocaleVariant.setSystemDefined(false);
			getLocaleManager().saveLocaleVariantToDB(
				newLocaleVariant, 
				Calendar.getInstance(),
				"Locale Variant created in ProcessDesigner.LocaleEditor"
				);
		}
		catch(Exception e) {
			EventLog.logException(e, this, "saveLocaleVariant");
			success = false;
		}
		return success;
	}
	
	/**
	 * A null or blank name returns false without any lookup. Otherwise the first variant whose
	 * name matches, ignoring case, is removed; if no name matches the result is false, and any
	 * exception is logged and also gives false.
	 */
	public boolean deleteLocaleVariant(String variantName) {
		boolean success = false;
		if (variantName != null && variantName.trim().length() != 0) {
			try {
				for (Iterator iterator = getLocaleManager().getLocaleVariants().iterator(); iterator.hasNext(); ) {
					LocaleVariant localeVariant = (LocaleVariant)iterator.next();
					if (localeVariant.getLocaleVariant().equalsIgnoreCase(variantName)) {
						getLocaleManager().removeLocaleVariantFromDB(
							localeVariant, 
							Calendar.getInstance(),
							"localeVariant deleted in ProcessDesigner.LocaleEditor"
							);
						success = true;
						break;
					}
				}
			}
			catch(Exception e) {
				EventLog.dispatchException(e, this, "deleteLocaleVariant");
				success = false;
			}
		}
		return success;
	}
	
    /**
     * A single-selection list restricts deletion to one variant; pressing OK with nothing selected
     * does nothing.
     */
    private void doDlgDeleteLocaleVariant() {
		String[] variants = getLocaleManager().getVariants();
		Arrays.sort(variants);
		JList list = new JList(variants);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		Object[] dlgMsg = {"Variants: ", new JScrollPane(list)};
		if (JOptionPane.showOptionDialog(
			this, dlgMsg, 
			"Delete Locale Variant", 
			JOptionPane.OK_CANCEL_OPTION, 
			JOptionPane.PLAIN_MESSAGE,
			null, null, null
			) == JOptionPane.OK_OPTION) {
			Object value = list.getSelectedValue();
			if (value == null ) return;
			String deletedVariant = value.toString();
            // A variant that a locale still contains is refused, and the message names that
            // locale.
            String containingLocale = getLocaleManager().getContainingLocaleName(deletedVariant);
			if (containingLocale != null) {
				JOptionPane.showMessageDialog(
					this, 
                       "Cannot delete " + deletedVariant + "."
                    + " Please check Locale object " + containingLocale + ".", 
					"Delete Locale Variant", 
					JOptionPane.INFORMATION_MESSAGE
					);
				return;
			}
			// On a false result no dialog is shown here; deleteLocaleVariant has already
			// dispatched any exception.
			if (deleteLocaleVariant(deletedVariant)) {
				JOptionPane.showMessageDialog(
					this, 
                      "Successfully deleted variant: '" 
                    + deletedVariant 
                    + "'.  This variant will no longer be available when new Locales are created.", 
					"Delete Locale Variant", 
					JOptionPane.INFORMATION_MESSAGE
					);
			}
		}
    }
    
	private LocaleManager getLocaleManager() {
		return ServerImpl.getDefaultServer().getLocaleManager();
	}
	
}
