package com.allevia.compatibility.client;

/**
 * ActivitySetCustomizer - custom component for editing the properties of the objects
 * ActivitySet
 */
public class ActivitySetCustomizer extends AbstractCustomizer
{
	UDAControl udas = new UDAControl();

	public ActivitySetCustomizer()
	{
		super();
		// The UDA tab is added once, at construction. setObject only rebinds its contents.
		tabPane.add("UDAs",udas);
	}

	public void setObject(Object object)
	{
		super.setObject(object);
		// Objects that are not ActivitySet instances leave the UDA control bound to whatever
		// object it held before.
		if ((object instanceof ActivitySet)) {
			udas.setObject(object);
		}
	}
}
