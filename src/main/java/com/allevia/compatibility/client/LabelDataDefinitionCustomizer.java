/*
 * Editor with a UDAs tab added to the inherited tab pane.
 */
package com.allevia.compatibility.client;

public class LabelDataDefinitionCustomizer
    extends AbstractCustomizer
{
	UDAControl udas = new UDAControl();



	public LabelDataDefinitionCustomizer()
	{
		super();

		tabPane.add("UDAs", udas);
	}


    public void setObject(Object object)
    {
        super.setObject(object);

        // Other objects still reach the base customizer, but the UDA tab is left unchanged.
        if (object instanceof LabelDataDefinition) {
            udas.setObject(object);
        }
    }

}
