/*
 * Toolbar for locale and variant actions that places a Create Locale button, then Create Variant
 * and Remove Variant, each built from a named action of the given action manager, and lets callers
 * toggle the Remove Variant button.
 */
package com.allevia.compatibility.buildtime;

import com.allevia.compatibility.buildtime.action.LocaleVariantToolBarActionManager;
import com.allevia.plantops.swing.util.CommonToolBar;

import java.awt.Dimension;

import javax.swing.JButton;

public class LocaleVariantToolBar extends CommonToolBar {
    JButton m_btnCreateLocale;
    JButton m_btnCreateVariant;
    JButton m_btnRemoveVariant;
    
    public LocaleVariantToolBar(LocaleVariantToolBarActionManager actionManager) {
        super(actionManager);
    }

    protected void addButtons() {
        // A leading 5x20 spacer, then Create Locale, a separator and the two variant buttons; only
        // the buttons stored in fields can be changed later.
        addSeparator(new Dimension(5, 20));
        m_btnCreateLocale = addButton(manager.getAction("Create Locale"));
        addSeparator(LocaleVariantToolBarActionManager.TOOLBAR_SEPARATOR);
        m_btnCreateVariant = addButton(manager.getAction("Create Variant"));
        m_btnRemoveVariant = addButton(manager.getAction("Remove Variant"));
    }
    
    public void setEnabledBtnRemoveVariant(boolean b) {
    	// m_btnRemoveVariant is assigned in addButtons, so this may only be called after the
    	// buttons have been added.
    	m_btnRemoveVariant.setEnabled(b);
    }
}
