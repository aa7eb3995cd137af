/*
 * Reuses the shared locale picker, changing only its size to the mobile width and 20 pixels under
 * the mobile height.
 */
package com.allevia.compatibility.runtime;

import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.plantops.controls.DlgLocale;

public class DlgMobileLocale extends DlgLocale {
    public DlgMobileLocale(java.awt.Component c, java.util.Locale loc, java.util.Vector locales) {
        super(c, loc, locales);
        setSize(FormEnvironment.MOBILE_WIDTH, FormEnvironment.MOBILE_HEIGHT - 20);
    }

    public static void main(String[] args) {
        java.awt.Frame frame = new java.awt.Frame();
        java.util.Vector locales = new java.util.Vector();
        // The demo list holds only the default locale, which is also passed in as the current one.
        locales.add(java.util.Locale.getDefault());
        new DlgMobileLocale(frame, java.util.Locale.getDefault(), locales).show();
    }
}
