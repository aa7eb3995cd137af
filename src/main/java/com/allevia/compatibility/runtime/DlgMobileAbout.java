package com.allevia.compatibility.runtime;

import com.allevia.compatibility.controls.DlgAbout;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.plantops.common.dataobjects.DDBInfo;

import javax.swing.JLabel;

public class DlgMobileAbout extends DlgAbout {
    public DlgMobileAbout(java.awt.Component c, String app, DDBInfo dbInfo, String connectionInfo) {
        super(c, app, dbInfo, connectionInfo);
        this.setLogoVisible(false);
        getTable().getColumnModel().getColumn(0).setMaxWidth(80);
        JLabel[] labels = getCopyrights();
        // Indexes 0 to 2 must exist in the array returned by getCopyrights, or this throws.
        labels[0].setVisible(false);
        labels[1].setVisible(true);
        labels[2].setVisible(true);
        // Height is kept 20 pixels under the mobile height, the same margin the other mobile
        // dialogs here use.
        setSize(FormEnvironment.MOBILE_WIDTH, FormEnvironment.MOBILE_HEIGHT - 20);
    }

    public static void main(String[] args) {
        java.awt.Frame frame = new java.awt.Frame();
        new DlgMobileAbout(frame, "About", null, "RMI-IIOP").show();
    }
}
