package com.allevia.compatibility.client;

/**
 * The customizer associated with the ActivitySetVariable client.
 */
public class ActivitySetVariableCustomizer extends AbstractCustomizer {
	/**
	 * A control managing UDAs.
	 */
	UDAControl udas;
    
    /**
     * Constructs the customizer and add the UDAs tab to it.
     */
    public ActivitySetVariableCustomizer() {
        super();

		// Create the UDA control.
		udas = new UDAControl();
        // tabPane comes from the superclass constructor, so the tab can only be added after
        // super().
        tabPane.add("UDAs", udas);
	}
    
	/**
	 * Sets the target object of the customizer.
     * We have to override the base class to capture our own
     * UDAs customizer objects.
	 *
	 * @param object the target object of the customizer.
	 */
	public void setObject(Object object) {
		super.setObject(object);

        // Other object types are passed only to the base customizer, so the UDA tab keeps its
        // previous target.
        if (object instanceof ActivitySetVariable)
			udas.setObject(object);
    }
}
