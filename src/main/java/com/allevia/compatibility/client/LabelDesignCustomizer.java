package com.allevia.compatibility.client;

public class LabelDesignCustomizer extends com.allevia.compatibility.client.AbstractCustomizer
{
	/**
	 * The UDA control is created once per customizer and added as its own tab.
	 */
	UDAControl udas = new UDAControl();

	public LabelDesignCustomizer()
	{
		super();
		tabPane.add( "UDAs", udas );
	}

	public void setObject( Object o )
	{
		// The UDA control is bound only to label designs; other objects leave it unchanged.
		super.setObject(o);

		// If we're setting this to a label design, attach the UDA control
		if( o instanceof LabelDesign )
			udas.setObject( o );
	}
}
