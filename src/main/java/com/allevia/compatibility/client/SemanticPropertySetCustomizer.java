package com.allevia.compatibility.client;

/**
 *
 * SemanticPropertySet Customizer Panel.
 * 
 */
public class SemanticPropertySetCustomizer extends AbstractCustomizer{
	UDAControl udas = new UDAControl();
	public SemanticPropertySetCustomizer(){
		// This adds a tab for editing user-defined attributes alongside the base customizer tabs.
		tabPane.add("UDAs",udas);
	}
	/**
	* Reference to the object being customized.
	*/
	public void setObject(Object aObject){
		super.setObject(aObject);
		// The UDA tab is bound only to SemanticPropertySet objects; for other types it stays
		// unbound.
		if (aObject instanceof SemanticPropertySet) {
			udas.setObject(aObject);
		}
	}
}
