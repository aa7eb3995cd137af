/*
 * Adds a "UDAs" tab to the inherited tab pane and passes the edited object to that tab only when
 * it is a DataDictionaryElement.
 */
package com.allevia.compatibility.client;

/**
 * DataDictionaryElementCustomizer - Customizer used for customizing DataDictionaryElements.
 */
public class DataDictionaryElementCustomizer extends com.allevia.compatibility.client.AbstractCustomizer
{
	UDAControl udasupport;
	
    public DataDictionaryElementCustomizer()
    {
	udasupport = new UDAControl();
	tabPane.add("UDAs", udasupport);
    }

	public void setObject(Object object)
	{
		// The base customizer receives every object; the UDA tab is updated only for elements.
		super.setObject(object);

		// check object type
		if (object instanceof DataDictionaryElement)
		{
			udasupport.setObject(object);
		}
	}

}
