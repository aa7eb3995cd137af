/*
 * Adapts the shared logon dialog for mobile by setting the window to the mobile width, keeping the
 * height the parent chose, and hiding its icon.
 */
package com.allevia.compatibility.runtime;

import com.allevia.compatibility.controls.DlgLogon;
import com.allevia.compatibility.pnuts.FormEnvironment;

public class DlgMobileLogon extends DlgLogon {

    public DlgMobileLogon(java.awt.Component c) {
        super(c);
        setSize(FormEnvironment.MOBILE_WIDTH, getSize().height);
        setIconVisible(false);
    }

    public static void main(String[] args) {
        java.awt.Frame frame = new java.awt.Frame();
        new DlgMobileLogon(frame).show();
    }
}
