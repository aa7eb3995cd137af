/*
 * Adds a UDAs tab to the inherited tab pane and passes only ResourceArc objects on to that tab's
 * editor.
 */
package com.allevia.compatibility.client;

public class ResourceArcCustomizer extends AbstractCustomizer {
	
	UDAControl udas = new UDAControl();
	
	public ResourceArcCustomizer() {
		tabPane.add("UDAs", udas);
	}
	
    public void setObject(Object obj) {
        super.setObject(obj);
        if (obj instanceof ResourceArc) {
            udas.setObject(obj);
        }
    }		
}
