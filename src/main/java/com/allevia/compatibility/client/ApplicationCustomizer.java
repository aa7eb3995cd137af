/*
 * Customizer panel for Application beans: it adds a "UDAs" tab and hands the bean to its UDA
 * control only when the bean is an Application.
 */
package com.allevia.compatibility.client;

import javax.swing.JTable;

public class ApplicationCustomizer extends AbstractCustomizer {

    JTable table = new JTable();
    UDAControl udas = new UDAControl();

    public ApplicationCustomizer() {
        this.table.setTableHeader(null);
        this.table.setRowHeight(22);
        this.table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        this.tabPane.add("UDAs", this.udas);
    }

    public void setObject(Object bean) {
        super.setObject(bean);
        if (bean instanceof Application) {
            this.udas.setObject(bean);
        }
    }

}
